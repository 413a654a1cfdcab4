/*
 * Exercises the YouTube-style players, the business group list and the full-screen ExoPlayer
 * screen against the stub server. play starts a player screen with the extras the list screens
 * pass. fromAgency logs in as member 201900003, opens the agency list once per test and taps its
 * first row to open the full-screen player. Watched time is tested by back-dating start_time in
 * the used_time preferences with watchedFor and then asking the server's checktime endpoint.
 * middayClock moves the default zone so that subtracted minutes stay within the day, and
 * restoreZone puts the zone back after each test.
 */
package com.zalmerex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zalmerex.app.app.detailview.ViewVideoFullActivity;
import com.zalmerex.app.models.Related;
import com.zalmerex.app.app.detailview.WingPaymentActivity;
import com.zalmerex.app.app.leftmenu.AgencyActivity;
import com.zalmerex.app.app.leftmenu.BusinessGroupActivity;
import com.zalmerex.app.app.videos.BussYoutubeActivity;
import com.zalmerex.app.app.videos.InterviewYoutubeActivity;
import com.zalmerex.app.app.videos.SoundYoutubeActivity;
import com.zalmerex.app.app.videos.VideosViewsActivity;
import com.zalmerex.app.utils.LocalDataStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The YouTube players with related lists, and the full-screen player. */
public class PlayersTest extends AppTestBase {
    /**
     * Default zone captured when the test instance is made, so restoreZone can undo middayClock.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Agency screen reused by fromAgency within one test; JUnit makes a new instance for each
     * test, so every test starts with none.
     */
    private AgencyActivity agency;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void videoPlayerListsTheOtherVideosAndPlaysATappedOne() {
        VideosViewsActivity a = play(VideosViewsActivity.class, "video", 1, "Knowing Your Customer", "Lina Chan", "pTyGJMuHbEL");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The related list holds 21 rows that exclude the playing video. After a tap, the list is
        // rebuilt around the new video, so the first video played becomes row 0.
        waitRows(list, 21);
        assertEquals("Building a Team", title(list, 0));
        WebView web = ready(a);
        // The loaded player page embeds the YouTube ID in single quotes, so the check looks for
        // the quoted ID.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'pTyGJMuHbEL'"));
        tap(list, 0);
        assertEquals("Building a Team", text(a, R.id.tv_title));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'31IeL2HPcHy'"));
        waitRows(list, 21);
        assertEquals("Knowing Your Customer", title(list, 0));
    }

    @Test
    public void soundPlayerAsksToBuyAFeeRelatedSound() {
        SoundYoutubeActivity a = play(SoundYoutubeActivity.class, "sound", 2, "Audio: Time Management", "Dara Sok", "Ht61QTC4XAT");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitRows(list, 12);
        ready(a);
        tap(list, 0);
        // A fee item shows a buy dialog instead of switching, so the title is unchanged;
        // confirming opens the Wing payment screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Audio: Time Management", text(a, R.id.tv_title));
        press(AlertDialog.BUTTON_POSITIVE);
        next(a, WingPaymentActivity.class);
    }

    @Test
    public void interviewPlayerAsksToBuyAFeeItemAndPlaysAFreeOne() {
        InterviewYoutubeActivity a = play(InterviewYoutubeActivity.class, "interview", 1, "Talk with Vuthy Keo", "Vuthy Keo", "WisCgEBCY8f");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitRows(list, 11);
        WebView web = ready(a);
        tap(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the purchase closes the dialog, starts nothing and leaves the first video
        // loaded. Row 1 is free and plays directly.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        step();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'WisCgEBCY8f'"));
        tap(list, 1);
        assertEquals("Talk with Rith Nguon", text(a, R.id.tv_title));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'zsGQBJg3UHK'"));
    }

    @Test
    public void businessGroupPagesThenPlaysARelatedVideoThatLeavesTheList() {
        logIn("5678");
        BusinessGroupActivity group = start(BusinessGroupActivity.class);
        RecyclerView rows = group.findViewById(R.id.rec_business);
        // The first page holds at least 10 rows; scrolling to row 9 asks for the next page, which
        // brings the total to 12.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 10);
        rows.scrollToPosition(9);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(0);
        step();
        // Row 0 opens the business player with 5 related rows. Tapping related row 0 plays it, and
        // after settling the list drops to 4 with that video removed.
        assertTrue(rows.getChildAt(0).findViewById(R.id.lstudent).performClick());
        BussYoutubeActivity a = next(group, BussYoutubeActivity.class);
        assertEquals("Knowing Your Customer", text(a, R.id.tv_title));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitRows(list, 5);
        WebView web = ready(a);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'R16ePlljivg'"));
        tap(list, 0);
        assertEquals("Setting Goals", text(a, R.id.tv_title));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'IygfdM7ENA8'"));
        settle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Time Management", title(list, 0));
    }

    @Test
    public void fullScreenPlayerPausesResumesAndReportsWatchedMinutesOnLeaving() throws Exception {
        // Noon local time keeps the 40 minutes back-dated below within the same day.
        middayClock();
        ViewVideoFullActivity full = fromAgency("training");
        assertEquals("Writing a Business Plan", text(full, R.id._title));
        RecyclerView related = full.findViewById(R.id._recyclerview);
        waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 4);
        SimpleExoPlayer player = player(full);
        // Three settles let playback run past 500 ms before the pause; the position must then stay
        // put across another settle.
        settle();
        settle();
        settle();
        click(full, R.id.exo_pause);
        long at = player.getCurrentPosition();
        assertTrue(at > 500);
        settle();
        assertEquals(at, player.getCurrentPosition());
        assertEquals(View.VISIBLE, full.findViewById(R.id.exo_play).getVisibility());
        long since = SystemClock.elapsedRealtime();
        click(full, R.id.exo_play);
        step();
        step();
        assertTrue(player.getPlayWhenReady());
        long now = player.getCurrentPosition();
        // After resume the player must have moved forward, but by no more than the real time since
        // play was clicked: if 300 ms passed, the gain is at most 300 ms.
        assertTrue(now > at && now - at <= SystemClock.elapsedRealtime() - since);
        CompoundButton autoPlay = full.findViewById(R.id._switch);
        assertFalse(autoPlay.isChecked());
        autoPlay.performClick();
        assertTrue(LocalDataStore.getAutoPlay(full));
        // Back-dates the start by 40 minutes. checktime for user 3 and video 121 still answers 200
        // before leaving; closing the screen reports the time, after which the server answers 403.
        watchedFor(full, 40);
        assertTrue(checkTime(3, 121).contains("200"));
        click(full, R.id.imgb_close);
        waitUntil(() -> checkTime(3, 121).contains("403"));
        waitUntil(full::isFinishing);
    }

    @Test
    public void fullScreenPlayerRelatedListFollowsTheStoredType() {
        ViewVideoFullActivity full = fromAgency("student");
        // Each row gives the stored type, the expected related count and the first related title
        // for video 121. The "video" type gets no related adapter at all.
        String[][] types = {{"student", "6", "Reviewing Results"}, {"training", "4", "Closing a Sale"},
                {"business", "6", "Building a Team"}};
        for (String[] t : types) {
            LocalDataStore.setType(full, t[0]);
            LocalDataStore.setVideoID(full, 121);
            ViewVideoFullActivity a = start(ViewVideoFullActivity.class);
            RecyclerView related = a.findViewById(R.id._recyclerview);
            waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == Integer.parseInt(t[1]));
            step();
            assertEquals(t[2], title(related, 0));
        }
        LocalDataStore.setType(full, "video");
        ViewVideoFullActivity a = start(ViewVideoFullActivity.class);
        settle();
        assertNull(((RecyclerView) a.findViewById(R.id._recyclerview)).getAdapter());
    }

    @Test
    public void watchedMinutesAddUpAcrossVisitsAndPastTheLimitTheVideoIsRefused() {
        middayClock();
        ViewVideoFullActivity full = fromAgency("training");
        player(full);
        watchedFor(full, 20);
        click(full, R.id.exo_pause);
        full.onBackPressed();
        waitUntil(full::isFinishing);
        settle();
        // 20 minutes on the first visit still leaves checktime at 200. 10 more on a second visit
        // push it to 403.
        assertTrue(checkTime(3, 121).contains("200"));
        ViewVideoFullActivity again = fromAgency("training");
        player(again);
        watchedFor(again, 10);
        again.onBackPressed();
        waitUntil(() -> checkTime(3, 121).contains("403"));
        // A third visit is refused: a dialog shows, no player is built, and the screen finishes
        // once the dialog is accepted.
        ViewVideoFullActivity refused = fromAgency("training");
        dialog();
        assertNull(field(refused, "player"));
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(refused::isFinishing);
    }

    @Test
    public void fullScreenPlayerPlaysATappedRelatedVideoAndKeepsPlayingItAcrossAPause() {
        LocalDataStore.setType(logIn("201900003"), "training");
        agency = start(AgencyActivity.class);
        RecyclerView rows = agency.findViewById(R.id.rec_agency);
        waitRows(rows, 10);
        assertTrue(rows.getChildAt(0).findViewById(R.id.lstudent).performClick());
        // Built from the intent the agency tap started, through a controller, so the test can
        // pause and resume the same screen.
        ActivityController<ViewVideoFullActivity> c = Robolectric.buildActivity(ViewVideoFullActivity.class,
                nextIntent(agency, ViewVideoFullActivity.class)).setup();
        ViewVideoFullActivity full = c.get();
        RecyclerView related = full.findViewById(R.id._recyclerview);
        waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 4);
        SimpleExoPlayer first = player(full);
        step();
        String tapped = title(related, 1);
        // Registers a 600000 ms duration for the tapped item's path with Robolectric's metadata
        // shadow, so the player built for that item must report that duration.
        ShadowMediaMetadataRetriever.addMetadata(((Related.RelatedEntity) ((List<?>) field(full, "list")).get(1)).getVideoPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        assertTrue(related.getChildAt(1).findViewById(R.id.lstudent).performClick());
        assertEquals(tapped, text(full, R.id._title));
        // The tap releases the first player and replaces the player field with a new one.
        assertTrue(released(first));
        assertEquals(600000, ((SimpleExoPlayer) field(full, "player")).getDuration());
        PowerManager.WakeLock lock = (PowerManager.WakeLock) field(full, "mWakeLock");
        // Pausing drops the wake lock and resuming takes it again. The player present after resume
        // must be live and, by its duration, still the tapped video's.
        c.pause();
        assertFalse(lock.isHeld());
        c.resume();
        assertTrue(lock.isHeld());
        SimpleExoPlayer again = (SimpleExoPlayer) field(full, "player");
        assertFalse(released(again));
        assertEquals(600000, again.getDuration());
    }

    /**
     * Opens the agency list and stores the type only on the first call in a test. Later calls
     * reuse the list and tap row 0 again, so type matters only the first time.
     */
    private ViewVideoFullActivity fromAgency(String type) {
        if (agency == null) {
            LocalDataStore.setType(logIn("201900003"), type);
            agency = start(AgencyActivity.class);
        }
        RecyclerView rows = agency.findViewById(R.id.rec_agency);
        waitRows(rows, 10);
        assertTrue(rows.getChildAt(0).findViewById(R.id.lstudent).performClick());
        return next(agency, ViewVideoFullActivity.class);
    }

    /** Waits for the player, which the screen builds once the server allows watching. */
    private static SimpleExoPlayer player(Activity a) {
        // Polls the private field by name, so renaming that field in the screen breaks this
        // helper.
        waitUntil(() -> field(a, "player") != null);
        return (SimpleExoPlayer) field(a, "player");
    }

    private static void middayClock() {
        // Picks the whole-hour offset that makes the local hour 12: at 09 UTC the offset is +3.
        // UTC hours 0 to 23 give offsets from +12 to -11, all within ZoneOffset's range of -18 to
        // +18.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    private static void watchedFor(Activity a, int minutes) {
        // Writes the start as HH:mm:ss, that many minutes before now in the default zone. commit
        // writes synchronously, so the screen can read the value at once.
        a.getSharedPreferences("used_time", 0).edit().putString("start_time",
                LocalTime.now().minusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm:ss"))).commit();
    }

    /**
     * Posts to the stub server's checktime endpoint and returns the reply, which the tests search
     * for 200 or 403.
     */
    private String checkTime(int user, int video) {
        return post(server, "checktime?user_id=" + user + "&video_id=" + video);
    }

    /**
     * Uses the extra keys the player screens read, with a fixed relative image path.
     */
    private static <T extends Activity> T play(Class<T> c, String type, int id, String title, String author, String youtubeId) {
        return start(c, intent(c).putExtra("type1", type).putExtra("name1", author)
                .putExtra("id1", id).putExtra("title1", title).putExtra("video_page1", youtubeId)
                .putExtra("image_page1", "img/x.png"));
    }

    /**
     * Reads the title of the i-th attached child, which is the i-th row only while the list is
     * scrolled to the top.
     */
    private static String title(RecyclerView list, int i) {
        return text(list.getChildAt(i).findViewById(R.id.txt_title));
    }

    /**
     * Touches a row, then steps once so the tap's handling runs.
     */
    private static void tap(RecyclerView list, int i) {
        touch(list, i);
        step();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScrollRightAfterARelatedTapFindsTheListWhole() {
        // Each entry gives the player class, type, id, YouTube ID and the row to touch. Right
        // after the touch, a scroll must still find more than 5 rows.
        Object[][] players = {{VideosViewsActivity.class, "video", 1, "pTyGJMuHbEL", 0}, {SoundYoutubeActivity.class, "sound", 2, "Ht61QTC4XAT", 2},
                {InterviewYoutubeActivity.class, "interview", 1, "WisCgEBCY8f", 1}};
        for (Object[] p : players) {
            Activity a = play((Class<Activity>) p[0], (String) p[1], (int) p[2], "", "", (String) p[3]);
            RecyclerView list = a.findViewById(R.id.recycler_view);
            waitUntil(() -> list.getAdapter().getItemCount() > 5);
            ready(a);
            touch(list, (int) p[4]);
            list.scrollBy(0, 300);
            waitUntil(() -> list.getAdapter().getItemCount() > 5);
        }
    }

    @Test
    public void videoPlayerStillPlaysATappedVideoAfterTheUserComesBack() {
        // Only the id and YouTube ID extras are passed, with no type, title or author.
        ActivityController<VideosViewsActivity> c = Robolectric.buildActivity(VideosViewsActivity.class,
                intent(VideosViewsActivity.class).putExtra("id1", 1).putExtra("video_page1", "pTyGJMuHbEL")).setup();
        RecyclerView list = c.get().findViewById(R.id.recycler_view);
        waitRows(list, 21);
        WebView web = ready(c.get());
        // A full pause-to-resume cycle must keep the same WebView, which must then still load the
        // tapped video.
        c.pause().stop().restart().start().resume();
        settle();
        tap(list, 0);
        assertEquals(web, web(c.get().findViewById(R.id.youtube_player_view)));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'31IeL2HPcHy'"));
    }
}
