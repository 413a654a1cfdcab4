/*
 * A run harness rather than a check: it points the app's API base URLs at a given server, starts
 * the splash screen and follows each explicitly started intent by building that activity, until
 * MainActivity is reached. Between steps it pumps the main looper in 10 ms slices with real
 * sleeps, so background network calls can finish. It then waits for the video rows and their
 * images, prints the tabs, drawer rows, member header, visible video titles and banner count, and
 * draws the window into a PNG. The URL fields must be set before the splash activity is built, so
 * that its first requests use them.
 */
package com.zalmerex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;
import com.zalmerex.app.app.main.SplashScreenActivity;
import com.zalmerex.app.localdata.SharedPref;
import com.zalmerex.app.service.servicev1.ApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for a run of the app: Android (here Robolectric) starts the launcher, runs the
 * main looper while the app waits on its server (-Dapi, the API replacement), starts each activity
 * that the app starts, then prints what the home screen shows and saves it as target/home.png.
 * Run: mvn -q test -Dtest=LaunchApp -Dapi=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String api = System.getProperty("api", "http://127.0.0.1:8080/");
        ApiHelper.BASE_URL_V1 = api + "api/";
        ApiHelper.BASE_URL_V2 = api + "api/v2.0/";
        com.zalmerex.app.service.ApiHelper.BASE_URL = api;
        // Android creates the manifest's content providers at start; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalmerex.app.com.squareup.picasso");

        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("started " + activity.getLocalClassName());
        // Capped at 1000 rounds so a launch that never reaches home still ends; each round either
        // builds the next started activity or runs the looper once.
        for (int i = 0; i < 1000 && !activity.getLocalClassName().endsWith("MainActivity"); i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                run();
                continue;
            }
            // The class is taken from the intent's component, so only explicit intents can be
            // followed here.
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(c, next).setup().get();
            System.out.println("started " + activity.getLocalClassName());
        }
        // The first _recyclerview under the pager is the video tab's list.
        RecyclerView videos = activity.findViewById(R.id.view_pager).findViewById(R.id._recyclerview);
        // Waits up to 1000 rounds for the first rows; the 100 rounds after that give the image
        // loads time to finish.
        for (int i = 0; i < 1000 && videos.getAdapter().getItemCount() == 0; i++) {
            run();
        }
        for (int i = 0; i < 100; i++) {
            run(); // the images arrive
        }

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder s = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            s.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        System.out.println(s);
        // Each texts call lists only rows currently attached to the list, meaning what is on
        // screen.
        System.out.println("drawer rows: " + texts(activity.findViewById(R.id.rec_left_menu), R.id.txt_title));
        System.out.println("member: " + ((TextView) activity.findViewById(R.id.txt_name)).getText()
                + " / " + ((TextView) activity.findViewById(R.id.txt_phone)).getText()
                + (activity.findViewById(R.id.txt_register).getVisibility() == View.VISIBLE ? " (register link shown)" : ""));
        System.out.println("videos: " + texts(videos, R.id.txt_title));
        System.out.println("banners: " + SharedPref.getBanner(activity).size());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the w411dp-h891dp qualifier sets that
        // size, and NATIVE graphics mode lets draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist; under Maven the build creates it.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/home.png");
    }

    /**
     * Reads only attached children, so rows scrolled out of view are not included.
     */
    private static String texts(RecyclerView list, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(" [").append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(']');
        }
        return s.toString();
    }

    private static void run() throws InterruptedException {
        // The real sleep lets network threads progress, and idleFor advances the paused main
        // looper 10 ms and runs the tasks that fall due.
        Thread.sleep(10);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
