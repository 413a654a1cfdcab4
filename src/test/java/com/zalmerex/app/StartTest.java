/*
 * Robolectric tests of the launch flow, built on helpers inherited from AppTestBase. start
 * launches an activity, next follows the activity it starts, and waitUntil polls for results that
 * arrive later. logIn, or the RestManager's saved login status, sets who is signed in before
 * anything starts. The offline case sets the ConnectivityManager shadow's active network to null
 * and then back, and the server-away case stops the inherited server.
 */
package com.zalmerex.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.app.main.MainActivity;
import com.zalmerex.app.app.main.SplashScreenActivity;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.localdata.SharedPref;
import com.zalmerex.app.utils.LocalDataStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: splash to home; the offline panel; a deactivated member; an accepted member code. */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensHomeWithBannersAndVideos() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals(3, SharedPref.getBanner(main).size());
        RecyclerView videos = main.findViewById(R.id.view_pager).findViewById(R.id._recyclerview);
        // The count is polled rather than asserted at once, because the video list fills after the
        // activity opens.
        waitUntil(() -> videos.getAdapter().getItemCount() == 10);
        // The register prompt shows while no member is logged in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_register).getVisibility());
    }

    @Test
    public void acceptedCodeShowsMemberInDrawerHeader() {
        // The login is stored before MainActivity starts, so the drawer header can show the member
        // as soon as the activity is up.
        logIn("1234");
        MainActivity main = start(MainActivity.class);
        assertEquals("Dara Sok", text(main, R.id.txt_name));
    }

    @Test
    public void offlineSplashShowsPanelAndRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so it can be put back before the retry; leaving it null would keep the retry
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        settle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linternet).getVisibility());
        // While offline, the splash must not move on to any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(splash, R.id.img_retry);
        next(splash, MainActivity.class);
    }

    @Test
    public void deactivatedMemberIsLoggedOutAndToldAtHome() {
        // Member 5 logged in on this phone before the group deactivated the code.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getRestManager()
                .doSaveLoginStatus(5, "Rith Nguon", "088666777", "student", "", 2);
        // The splash runs only after the login status is written, so the check at launch sees the
        // deactivated member.
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        MainActivity main = next(splash, MainActivity.class);
        assertFalse(LocalDataStore.getLogin(main));
        assertEquals(0, DataManager.getInstance(main).getRestManager().getUserID());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_register).getVisibility());
        // The latest AlertDialog is the notice that the member was logged out.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void savedMemberWithTheServerAwayGetsTheRetryPanel() {
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getRestManager()
                .doSaveLoginStatus(1, "Dara Sok", "012345678", "student", "", 1);
        // Stopped before the splash starts, so its request fails; the panel is awaited because
        // that failure arrives later.
        server.stop();
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        waitUntil(() -> splash.findViewById(R.id.linternet).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
