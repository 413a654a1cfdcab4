/*
 * Drives the home screen's four tabs (pager positions 0 to 3: videos, sounds, books, interviews)
 * against the stub API server and checks paging, pull-to-refresh, badges, purchase prompts and the
 * intents each row starts. The tab helper selects a tab and returns its list only once rows have
 * arrived, and every tap settles before the test looks for a started activity or dialog. Tests
 * that need a member call logIn and then start a new MainActivity, so the rows are built with that
 * member. The failure tests either edit the server's private data object by reflection or stop and
 * restart the server on the same port.
 */
package com.zalmerex.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmerex.app.app.detailview.ViewPDFActivity;
import com.zalmerex.app.app.detailview.WingPaymentActivity;
import com.zalmerex.app.app.login.MemberLoginActivity;
import com.zalmerex.app.app.main.MainActivity;
import com.zalmerex.app.app.videos.InterviewYoutubeActivity;
import com.zalmerex.app.app.videos.SoundYoutubeActivity;
import com.zalmerex.app.app.videos.VideosViewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Video, Sound, Book and Interview tabs of home. */
public class HomeTabsTest extends AppTestBase {
    /**
     * Badge text expected on an item the logged-in member has already bought; it is written as
     * escapes so the assertion compares exact code points.
     */
    private static final String BOUGHT = "\u1794\u17b6\u1793\u1791\u17b7\u1789";

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives its fragments,
     * "android:switcher:<pager id>:<position>", so the page must already have been created, which
     * tab ensures by selecting it first.
     */
    private static View page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    /**
     * Selecting the tab and settling makes the pager create and attach that page before its list
     * is looked up.
     */
    private static RecyclerView tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        settle();
        RecyclerView list = page(main, position).findViewById(R.id._recyclerview);
        // The adapter can be null until the page's first answer arrives, so both checks are
        // needed; the step after it lets a layout pass bind rows before callers read them.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        step();
        return list;
    }

    /**
     * The settle lets the click's follow-up work run, so the next intent or dialog exists before
     * the caller checks for it.
     */
    private static void tap(View view) {
        view.performClick();
        settle();
    }

    @Test
    public void videoTabPagesRefreshesAndOpensPlayer() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView videos = tab(main, 0);
        // The first page holds 10 rows; scrolling to the end with 20 expected rows loads the
        // second page, whose first row (index 10) is the eleventh video.
        assertEquals(10, videos.getAdapter().getItemCount());
        scrollToEnd(videos, 20);
        assertEquals("Writing a Business Plan", text(row(videos, 10, R.id.txt_title)));
        videos.scrollToPosition(0);
        settle();
        // A refresh must replace the list rather than append to it, so the count goes back to 10
        // instead of 30.
        pull(page(main, 0).findViewById(R.id.swipe_refresh));
        waitUntil(() -> videos.getAdapter().getItemCount() == 10);
        // Row 1 is the second video, so the player gets id 2 with that video's title and page
        // extras.
        tap(row(videos, 1, R.id.lstudent));
        Intent player = nextIntent(main, VideosViewsActivity.class);
        assertEquals(2, player.getIntExtra("id1", 0));
        assertEquals("Building a Team", player.getStringExtra("title1"));
        assertEquals("31IeL2HPcHy", player.getStringExtra("video_page1"));
    }

    @Test
    public void badgesShowFeeUntilAMemberHasBoughtTheItem() {
        MainActivity main = start(MainActivity.class);
        RecyclerView videos = tab(main, 0);
        String fee = main.getString(R.string.fee), free = main.getString(R.string.free);
        // Logged out, row 0 shows the free badge and row 1 the fee badge.
        assertEquals(free, text(row(videos, 0, R.id.txtstatus)));
        assertEquals(fee, text(row(videos, 1, R.id.txtstatus)));
        // After member "1234" logs in, a new home shows row 1 as bought, row 3 still as a fee item
        // and row 4 as free.
        logIn("1234");
        videos = tab(start(MainActivity.class), 0);
        assertEquals(BOUGHT, text(row(videos, 1, R.id.txtstatus)));
        assertEquals(fee, text(row(videos, 3, R.id.txtstatus)));
        assertEquals(free, text(row(videos, 4, R.id.txtstatus)));
    }

    @Test
    public void soundTabAsksToBuyAFeeSoundAndPlaysAFreeOne() {
        MainActivity main = start(MainActivity.class);
        RecyclerView sounds = tab(main, 1);
        scrollToEnd(sounds, 13);
        // Row 0 is a fee sound: the tap starts nothing and shows a dialog, and only its positive
        // button leads to the payment screen.
        tap(row(sounds, 0, R.id.lstudent));
        assertNull(shadowOf(main).getNextStartedActivity());
        press(AlertDialog.BUTTON_POSITIVE);
        nextIntent(main, WingPaymentActivity.class);
        // Row 1 is a free sound, so it opens the player directly with id 2.
        tap(row(sounds, 1, R.id.lstudent));
        Intent player = nextIntent(main, SoundYoutubeActivity.class);
        assertEquals(2, player.getIntExtra("id1", 0));
        assertEquals("Ht61QTC4XAT", player.getStringExtra("video_page1"));
    }

    @Test
    public void bookTabOpensLogInThenReaderOrAsksToBuy() {
        MainActivity main = start(MainActivity.class);
        RecyclerView books = tab(main, 2);
        scrollToEnd(books, 12);
        // Logged out, tapping any book goes to member login first.
        tap(row(books, 0, R.id.lbook));
        nextIntent(main, MemberLoginActivity.class);
        logIn("1234");
        main = start(MainActivity.class);
        books = tab(main, 2);
        // The first two books open the reader, with the id passed as the strings "1" and "2"
        // rather than as ints.
        for (int i = 0; i < 2; i++) {
            tap(row(books, i, R.id.lbook));
            Intent reader = nextIntent(main, ViewPDFActivity.class);
            assertEquals("" + (i + 1), reader.getStringExtra("id1"));
        }
        // Capturing the latest dialog before the tap lets assertNotSame prove that the third book
        // showed a new dialog instead of starting the reader.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(row(books, 2, R.id.lbook));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void interviewTabListsInterviewsWhenOpenedAndOpensPlayer() {
        MainActivity main = start(MainActivity.class);
        RecyclerView interviews = tab(main, 3);
        // The interview list is filled when its tab opens; tapping row 0 opens the player with id
        // 1.
        assertEquals("Talk with Vuthy Keo", text(row(interviews, 0, R.id.txt_title)));
        tap(row(interviews, 0, R.id.lstudent));
        Intent player = nextIntent(main, InterviewYoutubeActivity.class);
        assertEquals(1, player.getIntExtra("id1", 0));
        assertEquals("WisCgEBCY8f", player.getStringExtra("video_page1"));
    }

    /** Takes the server down, or brings it back on the same port. */
    private void serverUp(boolean up) throws Exception {
        // The new ApiServer binds the port the stopped one used, so base URLs the app already
        // holds reach it again.
        if (up) {
            server = new ApiServer(server.getPort());
            server.start();
        } else {
            server.stop();
        }
    }

    private static void spinnerGone(MainActivity main, int position) {
        // GONE marks the end of the current load, whether it succeeded or failed.
        waitUntil(() -> page(main, position).findViewById(R.id.mprogress_bar).getVisibility() == View.GONE);
    }

    /** The tab's next page fails once (its list is gone from the server), then a later scroll loads it. */
    private void failOnceThenLoad(MainActivity main, int position, RecyclerView list, String key, int rows) {
        // The stub server's private data object is read by reflection; removing the key makes the
        // next page request fail.
        JsonObject data = (JsonObject) field(server, "data");
        JsonElement all = data.remove(key);
        // A long upward drag reaches the list's end and asks for the next page, which fails.
        drag(list, -3000);
        spinnerGone(main, position);
        // Putting the same element back restores the list, so the later drags must load the
        // missing page and reach the expected row count.
        data.add(key, all);
        drag(list, 500);
        scrollToEnd(list, rows);
    }

    @Test
    public void videoTabGetsOverAFailedLoadAndAddsEachPageOnce() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView videos = tab(main, 0);
        // After this both pages are in, 20 rows.
        failOnceThenLoad(main, 0, videos, "videos", 20);
        // With the server down the refresh fails; once it is back, three drags must page through
        // to all 22 videos (10 + 10 + 2), with the refreshed list's first video on top.
        serverUp(false);
        videos.scrollToPosition(0);
        settle();
        pull(page(main, 0).findViewById(R.id.swipe_refresh));
        settle();
        serverUp(true);
        for (int i = 0; i < 3; i++) {
            drag(videos, -3000);
            settle();
        }
        spinnerGone(main, 0);
        assertEquals(22, videos.getAdapter().getItemCount());
        assertEquals("Knowing Your Customer", text(row(videos, 0, R.id.txt_title)));
        // A refresh and a load-more both pending: each answer adds its own page once, so the
        // list never holds more rows than the 22 videos.
        pull(page(main, 0).findViewById(R.id.swipe_refresh));
        // The large scroll asks for the next page while the refresh is still pending.
        videos.scrollBy(0, 100000);
        // Waiting for at least 20 rows and then asserting at most 22 shows that overlapping
        // answers never add the same page twice.
        waitUntil(() -> videos.getAdapter().getItemCount() >= 20);
        settle();
        assertTrue(videos.getAdapter().getItemCount() <= 22);
    }

    @Test
    public void soundAndBookTabsHideTheirSpinnersAndGetOverAFailedLoad() throws Exception {
        MainActivity main = start(MainActivity.class);
        tab(main, 1);
        // The sound tab's spinner must hide once its first page has loaded.
        spinnerGone(main, 1);
        RecyclerView books = tab(main, 2);
        SwipeRefreshLayout swipe = page(main, 2).findViewById(R.id.swipe_refresh);
        serverUp(false);
        // A refresh that fails while the server is down must clear both the page spinner and the
        // pull indicator.
        pull(swipe);
        spinnerGone(main, 2);
        assertFalse(swipe.isRefreshing());
        serverUp(true);
        failOnceThenLoad(main, 2, books, "books", 12);
    }
}
