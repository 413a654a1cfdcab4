package com.zalmerex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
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
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(expected, nextIntent(from, expected));
    }

    /** The intent of the activity that `from` has started, checked to be for `expected`. */
    protected static Intent nextIntent(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** An intent for this class of the app. */
    protected static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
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

    /** The text of a TextView. */
    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the TextView with this id in the activity. */
    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** Scrolls the list to the row at this position and returns that row's view with this id. */
    protected static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits until the list holds this many rows, then lets it lay them out. */
    protected static void waitRows(RecyclerView list, int rows) {
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        step();
    }

    /** Waits for the latest AlertDialog to show and returns it. */
    protected static AlertDialog dialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks this button of the showing dialog and lets the app settle. */
    protected static void press(int button) {
        assertTrue(dialog().getButton(button).performClick());
        settle();
    }

    /** Drags a finger dy pixels over the view, from near its top (down) or its bottom (up). */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 20 : 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
        step();
    }

    /** Drags the list up until it holds this many rows (30 drags at the most). */
    protected static void scrollToEnd(RecyclerView list, int rows) {
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() < rows; i++) {
            drag(list, -list.getHeight() * 0.8f);
            settle();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** Pulls a SwipeRefreshLayout down as a finger does and ends its spinner's animation, which starts the refresh. */
    protected static void pull(ViewGroup swipe) throws Exception {
        drag(swipe, 1500);
        settle();
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof ImageView ? 0 : 1));
    }

    /** The value of an object's own field, private or not. */
    protected static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POSTs to the API replacement's api/ path and returns the answer's body. */
    protected static String post(ApiServer server, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
            c.setRequestMethod("POST");
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether the ExoPlayer stand-in was released: a released player keeps no listeners. */
    protected static boolean released(Object player) {
        return ((java.util.List<?>) field(player, "listeners")).isEmpty();
    }

    /** The first WebView in this view or under it. */
    protected static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        WebView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = web(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Tells the YouTube player of this screen that the network is up and its page is ready; returns its WebView. */
    protected static WebView ready(Activity a) {
        a.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        step();
        WebView w = web(a.findViewById(R.id.youtube_player_view));
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(w).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        settle();
        return w;
    }

    /** A finger's tap on the row, with no time for the app to answer. */
    protected static void touch(RecyclerView list, int i) {
        View v = list.getChildAt(i);
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
