/*
 * Checks the drawer's destination screens: the student and training groups from chapters to
 * chapter videos to a player with related videos, the agency list's paging, refresh and
 * full-screen player, the promotions list and detail, and the persisted notification switch. Other
 * tests guard against taps on a list changed but not yet laid out, scrolls right after a pull, and
 * failed loads. Its texts helper scrolls to every adapter position, so whole lists are compared as
 * "|"-joined strings. Several tests edit the stub server's private data object or stop the server
 * before the screen starts.
 */
package com.zalmerex.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmerex.app.app.detailview.PromotinDetialActivity;
import com.zalmerex.app.app.detailview.ViewVideoFullActivity;
import com.zalmerex.app.app.leftmenu.AgencyActivity;
import com.zalmerex.app.app.leftmenu.ChapterActivity;
import com.zalmerex.app.app.leftmenu.PromotionActivity;
import com.zalmerex.app.app.leftmenu.StudentActivity;
import com.zalmerex.app.app.leftmenu.TrainingActivity;
import com.zalmerex.app.app.settings.SettingsActivity;
import com.zalmerex.app.app.videos.VideosStudentActivity;
import com.zalmerex.app.fragments.PromoteFragment;
import com.zalmerex.app.utils.LocalDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student, training and agency groups, promotions and settings. */
public class LeftMenuTest extends AppTestBase {

    /**
     * Each position is scrolled into view and stepped, so rows beyond the screen are bound and
     * read too; e.g. two chapter rows give "1|2".
     */
    private static String texts(RecyclerView list, int id) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        step();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            step();
            s.append(i > 0 ? "|" : "").append(text(list.getLayoutManager().findViewByPosition(i).findViewById(id)));
        }
        // Returning to the top lets callers use getChildAt(0) as the first row.
        list.scrollToPosition(0);
        step();
        return s.toString();
    }

    /**
     * Logs in with the group's member code, checks the chapter numbers, opens the first chapter
     * and checks its video titles, then opens the first video and checks the player's title and
     * its related list.
     */
    private void groupPath(String code, Class<? extends Activity> screen, String chapters, String videos, String related) {
        logIn(code);
        Activity group = start(screen);
        RecyclerView chapterList = group.findViewById(R.id.rec_chapter);
        assertEquals(chapters, texts(chapterList, R.id.txt_icon_number));
        assertTrue(chapterList.getChildAt(0).performClick());
        ChapterActivity chapter = next(group, ChapterActivity.class);
        RecyclerView videoList = chapter.findViewById(R.id._recyclerview);
        assertEquals(videos, texts(videoList, R.id.txt_title));
        assertTrue(videoList.getChildAt(0).performClick());
        VideosStudentActivity player = next(chapter, VideosStudentActivity.class);
        // split takes a regex, so the bar must be escaped; the player's title must be the first
        // chapter video.
        assertEquals(videos.split("\\|")[0], text(player, R.id.tv_title));
        assertEquals(related, texts(player.findViewById(R.id.recycler_view), R.id.txt_title));
    }

    @Test
    public void studentChaptersVideosAndRelatedVideos() {
        // The related list leaves out the video being played and continues with other group
        // videos.
        groupPath("1234", StudentActivity.class, "1|2", "Pricing Products|Working with Partners|Staying Motivated",
                "Working with Partners|Staying Motivated|Serving Customers|Managing Money|Training New Staff");
    }

    @Test
    public void trainingChaptersVideosAndRelatedVideos() {
        groupPath("20190002", TrainingActivity.class, "5|6", "Setting Goals|Handling Objections",
                "Handling Objections|Time Management|Speaking in Public");
    }

    @Test
    public void agencyPagesRefreshesAndOpensTheFullScreenPlayer() throws Exception {
        logIn("201900003");
        AgencyActivity agency = start(AgencyActivity.class);
        RecyclerView list = agency.findViewById(R.id.rec_agency);
        // The first page holds 10 videos.
        assertTrue(texts(list, R.id.txt_title).startsWith("Writing a Business Plan|Keeping Records|"));
        assertEquals(10, list.getAdapter().getItemCount());
        // The first drag to the end loads the remaining 2 (12 in all); a second drag must add
        // nothing, and the no-data image stays hidden.
        drag(list, -3000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        drag(list, -3000);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, agency.findViewById(R.id.img_no_data).getVisibility());
        list.scrollToPosition(0);
        step();
        // Refreshing replaces the list with the first page of 10 again.
        pull(agency.findViewById(R.id.swipe_refresh));
        waitRows(list, 10);
        // Row 1 opens the full-screen player and stores that video's id, 122, in LocalDataStore.
        assertTrue(list.getChildAt(1).performClick());
        nextIntent(agency, ViewVideoFullActivity.class);
        assertEquals(122, LocalDataStore.getVideoID(agency));
    }

    private JsonObject serverData() throws Exception {
        return (JsonObject) field(server, "data");
    }

    @Test
    public void agencyShowsTheNoDataImageWhenTheServerHasNothing() throws Exception {
        // An empty group video array means no rows, so the no-data image is shown.
        serverData().add("groupvideos", new JsonArray());
        logIn("201900003");
        AgencyActivity agency = start(AgencyActivity.class);
        waitUntil(() -> agency.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) agency.findViewById(R.id.rec_agency)).getAdapter().getItemCount());
    }

    @Test
    public void promotionsRefreshAndTheTappedPromotionShowsItsImageAndText() throws Exception {
        PromotionActivity promotions = start(PromotionActivity.class);
        RecyclerView list = promotions.findViewById(R.id.my_list);
        assertTrue(texts(list, R.id.txtDes).startsWith("New member offer: Join this month"));
        // The first promotion is removed on the server, so after the pull only 2 rows remain and
        // row 0 is the former second promotion, whose text and image the detail must show.
        serverData().getAsJsonArray("promotions").remove(0);
        pull(promotions.findViewById(R.id.swipe_refresh));
        waitRows(list, 2);
        assertTrue(list.getChildAt(0).performClick());
        PromotinDetialActivity detail = next(promotions, PromotinDetialActivity.class);
        TextView desc = detail.findViewById(R.id.txt_desc);
        waitUntil(() -> desc.length() > 0);
        assertEquals("Training week: All training videos are open to every member for one week.", text(desc).trim());
        waitUntil(() -> ((ImageView) detail.findViewById(R.id.img_image)).getDrawable() != null);
    }

    @Test
    public void notificationSwitchIsKept() {
        Switch on = start(SettingsActivity.class).findViewById(R.id.swt_notification);
        // The switch starts off, and each click is saved, so every new SettingsActivity reads the
        // last state.
        assertFalse(on.isChecked());
        on.performClick();
        Switch again = start(SettingsActivity.class).findViewById(R.id.swt_notification);
        assertTrue(again.isChecked());
        again.performClick();
        assertFalse(((Switch) start(SettingsActivity.class).findViewById(R.id.swt_notification)).isChecked());
    }

    @Test
    public void aRowTappedBeforeTheChangedListIsLaidOutIsIgnored() {
        logIn("201900003");
        Activity[] screens = {start(PromotionActivity.class), start(AgencyActivity.class)};
        int[] lists = {R.id.my_list, R.id.rec_agency};
        Class<?>[] opened = {PromotinDetialActivity.class, ViewVideoFullActivity.class};
        // Runs the same check on the promotion and agency screens, using the parallel arrays of
        // list ids and expected screens.
        for (int i = 0; i < screens.length; i++) {
            RecyclerView list = screens[i].findViewById(lists[i]);
            waitUntil(() -> list.getChildCount() > 0);
            // After notifyDataSetChanged and before the next layout the row positions are unknown,
            // so the first click must start nothing; once settle has run a layout pass, the same
            // click opens the detail.
            list.getAdapter().notifyDataSetChanged();
            assertTrue(list.getChildAt(0).performClick());
            settle();
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
            assertTrue(list.getChildAt(0).performClick());
            nextIntent(screens[i], opened[i]);
        }
    }

    @Test
    public void promotionAndAgencyListsScrollRightAfterAPull() throws Exception {
        JsonArray offers = serverData().getAsJsonArray("promotions");
        // Copies the first six promotions so the list has 9 rows, enough to scroll.
        for (int i = 0; i < 6; i++) {
            offers.add(offers.get(i).deepCopy());
        }
        PromotionActivity promotions = start(PromotionActivity.class);
        RecyclerView list = promotions.findViewById(R.id.my_list);
        waitRows(list, 9);
        pull(promotions.findViewById(R.id.swipe_refresh));
        // A drag of 80% of the list's height right after the pull must leave all 9 rows in place.
        drag(list, -list.getHeight() * 0.8f);
        waitRows(list, 9);
        logIn("201900003");
        AgencyActivity agency = start(AgencyActivity.class);
        RecyclerView rows = agency.findViewById(R.id.rec_agency);
        waitRows(rows, 10);
        pull(agency.findViewById(R.id.swipe_refresh));
        drag(rows, -rows.getHeight() * 0.8f);
        waitUntil(() -> rows.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void promotionsAndAgencyStopTheSpinnerWhenTheServerFails() throws Exception {
        // Without the promotions key the request fails, and the spinner must still leave the
        // VISIBLE state.
        serverData().remove("promotions");
        PromotionActivity promotions = start(PromotionActivity.class);
        waitUntil(() -> promotions.findViewById(R.id.mprogress_bar).getVisibility() != View.VISIBLE);
        logIn("201900003");
        // The server is stopped only after logIn, so the agency request fails and its progress bar
        // must become GONE.
        server.stop();
        AgencyActivity agency = start(AgencyActivity.class);
        waitUntil(() -> agency.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void promotionFragmentListsThePromotions() {
        PromoteFragment f = new PromoteFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line; it shows
        // the same 3 promotions.
        start(PromotionActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.requireView().findViewById(R.id.my_list);
        assertTrue(texts(list, R.id.txtDes).startsWith("New member offer: Join this month"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void studentPlayerKeepsItsPlayerOnReturnAndAScrollRightAfterATapFindsTheListWhole() {
        logIn("1234");
        // Starts the player directly with the title, page and id extras of the first student
        // video.
        ActivityController<VideosStudentActivity> c = Robolectric.buildActivity(VideosStudentActivity.class, intent(VideosStudentActivity.class)
                .putExtra("TITLE", "Pricing Products").putExtra("PATH", "b_lk777PZnK").putExtra("VID_ID", 101)).setup();
        VideosStudentActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitRows(list, 5);
        ViewGroup player = a.findViewById(R.id.youtube_player_view);
        WebView web = web(player);
        // A full pause, stop, restart and resume cycle must keep the same WebView inside the
        // player view.
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals(web, web(player));
        ready(a);
        // A touch followed at once by a scroll must still find all 5 related rows, with the first
        // one on top.
        touch(list, 0);
        list.scrollBy(0, 300);
        waitRows(list, 5);
        assertEquals("Pricing Products", text(list.getChildAt(0).findViewById(R.id.txt_title)));
    }
}
