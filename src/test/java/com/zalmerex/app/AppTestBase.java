package com.zalmerex.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;
import com.zalmerex.app.app.login.MemberLoginActivity;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.service.servicev1.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a fresh start of the app's process against a fresh API replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startApp() throws Exception {
        server = new ApiServer(0);
        server.start();
        String api = "http://127.0.0.1:" + server.getPort() + "/";
        ApiHelper.BASE_URL_V1 = api + "api/";
        ApiHelper.BASE_URL_V2 = api + "api/v2.0/";
        com.zalmerex.app.service.ApiHelper.BASE_URL = api;
        // A new process holds none of the last one's singletons.
        clear(RetrofitClient.class, "mInstanceV1", "mInstanceV2", "mInstanceV3");
        clear(DataManager.class, "mInstance");
        // Android creates the manifest's content providers at start; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalmerex.app.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clear(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper, as time passes, until the condition holds (10 s at the most). */
    protected static void waitUntil(BooleanSupplier condition) {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !held; i++) {
            step();
            held = condition.getAsBoolean();
        }
        assertTrue("timed out", held);
    }

    protected static void step() {
        LockSupport.parkNanos(10_000_000L);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            step();
        }
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Waits for the activity that `from` starts, checks its class and starts it as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return start(expected, next[0]);
    }

    protected static Intent nextIntent(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Logs in through the log-in screen with the member code, as a user does. */
    protected static MemberLoginActivity logIn(String code) {
        MemberLoginActivity login = start(MemberLoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_code_number)).setText(code);
        click(login, R.id.txt_sent);
        waitUntil(login::isFinishing);
        return login;
    }
}
