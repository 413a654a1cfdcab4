/*
 * Covers the book reader, the Wing payment screen, the video screens and several lesser screens,
 * each started against the base class's stub server. The reader tests pin paging: 10 pages first,
 * more at the end, none past a short book's end, and a retry once the server returns on the same
 * port. The player tests drive ActivityControllers through lifecycle steps. They read the private
 * player and wake-lock fields by name to check which ExoPlayer instances are released and when the
 * lock is held. The rest open screens with the extras they read and check that none finishes at
 * once.
 */
package com.zalmerex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.zalmerex.app.app.detailview.FullScreenActivity;
import com.zalmerex.app.app.detailview.StudentDetailActivity;
import com.zalmerex.app.app.detailview.ViewPDFActivity;
import com.zalmerex.app.app.detailview.ViewVideoActivity;
import com.zalmerex.app.app.detailview.WingPaymentActivity;
import com.zalmerex.app.app.leftmenu.StudentActivityBackup;
import com.zalmerex.app.app.leftmenu.TrainingActivityBackup;
import com.zalmerex.app.app.login.FillCodeActivity;
import com.zalmerex.app.app.login.RegisterMemberActivity;
import com.zalmerex.app.app.main.FavoriteActivity;
import com.zalmerex.app.app.main.YoutubeActivity;
import com.zalmerex.app.app.varify.VerifyPhoneActivity;
import com.zalmerex.app.custome.AlertMessage;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.data.RestManager;
import com.zalmerex.app.models.Video;
import com.zalmerex.app.utils.LocalDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The book reader, the Wing payment and the other screens. */
public class ScreensTest extends AppTestBase {

    @Test
    public void readerShowsTheFirstTenPagesThenTheRestAtTheEnd() {
        // Book 1 first loads 10 pages and still shows 10 after settling; scrolling to the end must
        // bring the total to 14.
        ViewPDFActivity reader = start(ViewPDFActivity.class, book("1", "Book of Growing a Network"));
        assertEquals("Book of Growing a Network", text(reader, R.id.txt_title));
        RecyclerView pages = reader.findViewById(R.id.rec_view);
        waitUntil(() -> pages.getAdapter().getItemCount() == 10);
        settle();
        assertEquals(10, pages.getAdapter().getItemCount());
        scrollToEnd(pages, 14);
    }

    @Test
    public void readerAddsNoPagesPastTheEndOfAShortBook() {
        ViewPDFActivity reader = start(ViewPDFActivity.class, book("2", "Book of Writing a Business Plan"));
        RecyclerView pages = reader.findViewById(R.id.rec_view);
        // Book 2 has 3 pages. Three drags of 80% of the list height past the end must add none.
        waitUntil(() -> pages.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            drag(pages, -pages.getHeight() * 0.8f);
            settle();
        }
        assertEquals(3, pages.getAdapter().getItemCount());
    }

    @Test
    public void wingFormIsForThisMemberAndProductAndLeavingAsksFirst() {
        // Member code 1234 is user 1 in the URL. With product 3 and type sound, the form URL
        // carries all three as query parameters.
        Activity login = logIn("1234");
        LocalDataStore.setProdcutID(login, 3);
        LocalDataStore.setType(login, "sound");
        WingPaymentActivity wing = start(WingPaymentActivity.class);
        assertEquals("https://app.example/form-wing?user_id=1&product_id=3&product_type=sound",
                shadowOf((WebView) wing.findViewById(R.id._webview)).getLastLoadedUrl());
        // The back icon asks first, naming the product type. The positive button only closes the
        // dialog, while the negative button of the back key's dialog leaves; neither sets the
        // refresh flag.
        click(wing, R.id._back);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(confirm.findViewById(R.id._message)).contains("sound"));
        assertFalse(LocalDataStore.getRefresh(wing));
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(confirm.isShowing());
        assertFalse(wing.isFinishing());
        wing.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        step();
        assertTrue(wing.isFinishing());
        assertFalse(LocalDataStore.getRefresh(wing));
    }

    @Test
    public void otherScreensOpenWithTheExtrasTheyRead() {
        FavoriteActivity favorites = start(FavoriteActivity.class);
        // Four tabs are expected. The screen also serves as the context for storing the video ID,
        // path and title that the full-screen screen reads.
        assertEquals(4, ((TabLayout) favorites.findViewById(R.id.tab_layout)).getTabCount());
        String media = "http://127.0.0.1:" + server.getPort() + "/media/121.mp4";
        LocalDataStore.setVideoID(favorites, 121);
        LocalDataStore.setVideoPATH(favorites, media);
        LocalDataStore.setVideoTitle(favorites, "Writing a Business Plan");
        RegisterMemberActivity register = start(RegisterMemberActivity.class);
        click(register, R.id.img_help);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Each row gives the screen class, its starting intent, the view holding its title and the
        // text that view must show, or 0 and null when nothing is checked.
        Object[][] screens = {
                {VerifyPhoneActivity.class, intent(VerifyPhoneActivity.class), 0, null},
                {FillCodeActivity.class, intent(FillCodeActivity.class), 0, null},
                {YoutubeActivity.class, intent(YoutubeActivity.class).putExtra("id1", "pTyGJMuHbEL")
                        .putExtra("title1", "Knowing Your Customer"), R.id.txt_title, "Knowing Your Customer"},
                {FullScreenActivity.class, intent(FullScreenActivity.class), R.id._title, "Writing a Business Plan"},
                {ViewVideoActivity.class, intent(ViewVideoActivity.class).putExtra("type1", "video")
                        .putExtra("name1", "Lina Chan").putExtra("id1", 121).putExtra("title1", "Writing a Business Plan")
                        .putExtra("video_page1", media).putExtra("image_page1", media), R.id.txt_vdo_title, "Writing a Business Plan"},
                {StudentDetailActivity.class, intent(StudentDetailActivity.class).putExtra("position1", "1"), R.id.txt_name, "Dara Sok"},
                {TrainingActivityBackup.class, intent(TrainingActivityBackup.class), 0, null},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) s[0], (Intent) s[1]);
            settle();
            assertFalse(a.getLocalClassName(), a.isFinishing());
            if (s[3] != null) {
                // Waits, because the title may be filled in after start.
                waitUntil(() -> s[3].equals(text(a.findViewById((int) s[2]))));
            }
            if (a instanceof TrainingActivityBackup) {
                RecyclerView rows = a.findViewById(R.id.rec_training);
                waitRows(rows, 8);
                assertEquals("Setting Goals", text(rows.getChildAt(0).findViewById(R.id.txt_title)));
                // The rows are rebound, and row 0 must still accept a click afterwards.
                rows.getAdapter().notifyDataSetChanged();
                assertTrue(rows.getChildAt(0).performClick());
            }
        }
        // The student backup list never builds its adapter, so it is opened with the server away.
        server.stop();
        Activity students = start(StudentActivityBackup.class);
        settle();
        assertFalse(students.isFinishing());
        // A drag does not start the refresh of a list without an adapter here; its listener is called as a pull does.
        ((SwipeRefreshLayout.OnRefreshListener) field(students.findViewById(R.id.swipe_refresh), "mListener")).onRefresh();
        // The refresh must end with the window's not-touchable flag clear, so the screen takes
        // touches again after the failing request.
        waitUntil(() -> (students.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
    }

    @Test
    public void readerAsksAgainForPagesThatFailedOnceTheNetworkIsBack() throws Exception {
        ViewPDFActivity reader = start(ViewPDFActivity.class, book("1", "Book of Growing a Network"));
        RecyclerView pages = reader.findViewById(R.id.rec_view);
        waitUntil(() -> pages.getAdapter().getItemCount() == 10);
        settle();
        // The port is kept so a new server can be bound to the address the reader already uses.
        // Meanwhile, the drags past the end cannot load pages.
        int port = server.getPort();
        server.stop();
        for (int i = 0; i < 3; i++) {
            drag(pages, -pages.getHeight() * 0.8f);
            settle();
        }
        server = new stubserver.ApiServer(port);
        server.start();
        // A short drag back up, then a scroll to the end, must fetch the failed pages and reach
        // 14.
        drag(pages, pages.getHeight() * 0.5f);
        scrollToEnd(pages, 14);
    }

    @Test
    public void wingBackLeavesOnceThePaymentSucceededAndStudentDetailBearsAnError() throws Exception {
        WingPaymentActivity wing = start(WingPaymentActivity.class);
        // Sets the private paySuccess flag by reflection. With it set, back leaves at once without
        // asking and sets the refresh flag.
        java.lang.reflect.Field paid = WingPaymentActivity.class.getDeclaredField("paySuccess");
        paid.setAccessible(true);
        paid.setBoolean(wing, true);
        wing.onBackPressed();
        assertTrue(wing.isFinishing());
        assertTrue(LocalDataStore.getRefresh(wing));
        // At position 999 the screen stays open with its progress bar still visible.
        StudentDetailActivity student = start(StudentDetailActivity.class, intent(StudentDetailActivity.class).putExtra("position1", "999"));
        settle();
        settle();
        assertFalse(student.isFinishing());
        assertEquals(View.VISIBLE, student.findViewById(R.id.mprogress_bar).getVisibility());
    }

    @Test
    public void videoScreenListsRelatedVideosAndKeepsItsPlayerUntilLeft() {
        String media = "http://127.0.0.1:" + server.getPort() + "/media/121.mp4";
        // The controller is kept so one screen can be paused, stopped and restarted.
        ActivityController<ViewVideoActivity> c = Robolectric.buildActivity(ViewVideoActivity.class, intent(ViewVideoActivity.class)
                .putExtra("id1", 121).putExtra("title1", "Writing a Business Plan").putExtra("video_page1", media)
                .putExtra("image_page1", media)).setup();
        ViewVideoActivity a = c.get();
        RecyclerView related = a.findViewById(R.id.rec_related_vdo);
        waitUntil(() -> related.getAdapter() != null);
        Object player = field(a, "player");
        PowerManager.WakeLock lock = (PowerManager.WakeLock) field(a, "wakeLock");
        // A pause and resume keep a live player. A stop drops the wake lock, and a restart builds
        // a new player and takes the lock again.
        c.pause().resume();
        assertFalse(released(field(a, "player")));
        c.pause().stop();
        assertFalse(lock.isHeld());
        c.restart().start().resume();
        assertTrue(lock.isHeld());
        assertNotSame(player, field(a, "player"));
        assertFalse(released(field(a, "player")));
        // A screen started with no extras must also go from create through resume and back without
        // throwing.
        Robolectric.buildActivity(ViewVideoActivity.class, intent(ViewVideoActivity.class)).setup()
                .pause().stop().restart().start().resume();
    }

    @Test
    public void fullScreenPlayerReleasesThePlayersItReplacesAndStartsEachVideoAtItsOwnPosition() {
        String media = "http://127.0.0.1:" + server.getPort() + "/media/";
        // A plain activity serves only as a context for writing the stored video ID and path.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        LocalDataStore.setVideoID(any, 121);
        LocalDataStore.setVideoPATH(any, media + "121.mp4");
        ActivityController<FullScreenActivity> c = allowed();
        FullScreenActivity a = c.get();
        // create builds a player, and start plus resume replace it, releasing the first. Likewise,
        // the player present after restart is released on the next start and resume, leaving only
        // the newest one live.
        Object first = field(a, "player");
        c.start().resume();
        assertTrue(released(first));
        settle();
        PowerManager.WakeLock lock = (PowerManager.WakeLock) field(a, "mWakeLock");
        c.pause();
        assertFalse(lock.isHeld());
        Object rebuilt = field(c.stop().restart().get(), "player");
        c.start().resume();
        assertTrue(lock.isHeld());
        assertTrue(released(rebuilt));
        assertFalse(released(field(a, "player")));
        settle();
        c.pause();
        // After the stored path is switched to video 122, a new screen must start its player at
        // position 0.
        LocalDataStore.setVideoPATH(a, media + "122.mp4");
        FullScreenActivity other = allowed().start().resume().get();
        assertEquals(0, ((SimpleExoPlayer) field(other, "player")).getCurrentPosition());
    }

    /** A created full-screen player once the server has allowed watching and the player is built. */
    private static ActivityController<FullScreenActivity> allowed() {
        // Only create runs here; the caller decides when to start and resume.
        ActivityController<FullScreenActivity> c = Robolectric.buildActivity(FullScreenActivity.class, intent(FullScreenActivity.class)).create();
        waitUntil(() -> field(c.get(), "player") != null);
        return c;
    }

    /**
     * Reader intent with the id and title extras it reads; the id is passed as a string.
     */
    private static Intent book(String id, String title) {
        return intent(ViewPDFActivity.class).putExtra("id1", id).putExtra("title1", title);
    }

    @Test
    public void savedVideosAreRemovedFromTheFileTheyAreReadFrom() {
        FavoriteActivity favorites = start(FavoriteActivity.class);
        RestManager saved = DataManager.getInstance(favorites).getRestManager();
        // Removing ID "1" from two blank videos leaves the list at 2, and the "later" key is then
        // absent from the video1 preferences. removeAllFavorite makes the next read return null.
        saved.setVideoIntoLocal("later", Arrays.asList(new Video(), new Video()));
        saved.removeFavoriteByone("later", "1");
        assertEquals(2, saved.getVideoFromLocal("later").size());
        assertFalse(favorites.getSharedPreferences("video1", Context.MODE_PRIVATE).contains("later"));
        saved.removeAllFavorite("later");
        assertNull(saved.getVideoFromLocal("later"));
    }

    @Test
    public void messageDialogShowsItsTextAndCloses() {
        AlertMessage alert = new AlertMessage(start(FavoriteActivity.class));
        alert.show();
        // The text is set through the public _message field after show and read back from the view
        // with that ID.
        alert._message.setText("Saved");
        assertEquals("Saved", text(alert.findViewById(R.id._message)));
        assertTrue(alert.findViewById(R.id._close).performClick());
        assertFalse(alert.isShowing());
    }

    @Test
    public void trainingBackupListScrollsRightAfterAPull() throws Exception {
        TrainingActivityBackup training = start(TrainingActivityBackup.class);
        RecyclerView rows = training.findViewById(R.id.rec_training);
        waitRows(rows, 8);
        // After a pull to refresh, a drag made right away must still end with 8 rows.
        pull(training.findViewById(R.id.swipe_refresh));
        drag(rows, -rows.getHeight() * 0.8f);
        waitRows(rows, 8);
    }
}
