/*
 * Checks the home activity outside its tabs: drawer row count and the rows that open screens or
 * dialogs, header state before and after log in and log out, back-press confirmation, the message,
 * policy and payment pages, and OneSignal set-up. tapRow opens the drawer with the menu button and
 * clicks one row's item view. Member state is set by logIn before start and read back through
 * LocalDataStore and SharedPref. One test reaches into OneSignal's static settings by reflection
 * to see which builder options home applied.
 */
package com.zalmerex.app;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;
import com.zalmerex.app.app.leftmenu.MessageActivity;
import com.zalmerex.app.app.leftmenu.PaymentActivity;
import com.zalmerex.app.app.leftmenu.PolicyActivity;
import com.zalmerex.app.app.leftmenu.StudentActivity;
import com.zalmerex.app.app.main.MainActivity;
import com.zalmerex.app.localdata.SharedPref;
import com.zalmerex.app.utils.LocalDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the drawer, the header, log out, the message and policy pages, push set-up and the payment row. */
public class HomeTest extends AppTestBase {

    private static void tapRow(MainActivity main, int position) {
        click(main, R.id.btn_menu);
        // performClick returns false when the view has no click listener, so the assertion fails
        // on a row that does not respond.
        assertTrue(row(main.findViewById(R.id.rec_left_menu), position, R.id.litem).performClick());
        settle();
    }

    @Test
    public void homeHasNineRowsScrollsBackOnTabRetapAndAsksBeforeClosing() {
        MainActivity main = start(MainActivity.class);
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.rec_left_menu)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_register).getVisibility());
        // The first _recyclerview under the pager is the video tab's list.
        RecyclerView videos = main.findViewById(R.id.view_pager).findViewById(R.id._recyclerview);
        waitUntil(() -> videos.getAdapter().getItemCount() > 0);
        // The list is scrolled down first, so the return to position 0 can only come from
        // reselecting the current tab.
        videos.scrollToPosition(9);
        settle();
        LinearLayoutManager layout = (LinearLayoutManager) videos.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        settle();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // Back shows a confirmation dialog first; only its positive button finishes home.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerRowsOneToFourOpenOnlyForTheMembersRole() {
        logIn("1234");
        MainActivity main = start(MainActivity.class);
        // For member "1234" the header shows the phone number and hides the register link.
        assertEquals("012345678", text(main, R.id.txt_phone));
        assertEquals(View.GONE, main.findViewById(R.id.txt_register).getVisibility());
        tapRow(main, 1);
        nextIntent(main, StudentActivity.class);
        Set<String> messages = new HashSet<>();
        // Rows 2 to 4 start nothing for this member and each shows a new dialog; collecting the
        // messages in a set and expecting 3 proves that all three differ.
        for (int row = 2; row <= 4; row++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            tapRow(main, row);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNotSame(before, dialog());
            messages.add(shadowOf(dialog()).getMessage().toString());
        }
        assertEquals(3, messages.size());
    }

    @Test
    public void logInReloadsHomeWithTheMember() {
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = home.get();
        logIn("1234");
        // logIn raises the refresh flag that the open home sees; on resume home is replaced by a
        // new instance that clears the flag and shows the member's name.
        assertTrue(LocalDataStore.getRefresh(before));
        home.pause().resume();
        settle();
        assertNotSame(before, home.get());
        assertFalse(LocalDataStore.getRefresh(home.get()));
        assertEquals("Dara Sok", text(home.get(), R.id.txt_name));
    }

    @Test
    public void logOutFromHeaderAfterConfirming() {
        logIn("1234");
        MainActivity main = start(MainActivity.class);
        // For a logged-in member the header's register area offers log out, which happens only
        // after the positive button.
        click(main, R.id.lregister);
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> main.findViewById(R.id.txt_register).getVisibility() == View.VISIBLE);
        assertFalse(LocalDataStore.getLogin(main));
        // Log out clears both the login flag and the stored user id, leaving 0.
        assertEquals(0, LocalDataStore.getUserID(main));
        // Logging in again afterwards must still work with the same context.
        logIn("1234");
        assertTrue(LocalDataStore.getLogin(main));
    }

    @Test
    public void messageRowShowsTheFirstPage() {
        MainActivity main = start(MainActivity.class);
        // The message is fetched into SharedPref after home starts; waiting for it means row 0 has
        // a page to open.
        waitUntil(() -> SharedPref.getMessage(main) != null);
        tapRow(main, 0);
        MessageActivity message = next(main, MessageActivity.class);
        assertEquals("A message from the founder", text(message, R.id.title));
        assertTrue(text(message, R.id.content).startsWith("Welcome to the group."));
    }

    @Test
    public void policyRowShowsTheSecondPage() {
        MainActivity main = start(MainActivity.class);
        tapRow(main, 8);
        PolicyActivity policy = next(main, PolicyActivity.class);
        // The policy page loads its own text, so the test waits for the title before checking the
        // body.
        waitUntil(() -> text(policy, R.id.title).equals("Our policy"));
        assertTrue(text(policy, R.id.content).startsWith("A member code is for one member"));
    }

    @Test
    public void paymentRowOpensThePaymentPage() {
        MainActivity main = start(MainActivity.class);
        tapRow(main, 6);
        next(main, PaymentActivity.class);
    }

    @Test
    public void homeStartSetsUpPushNotifications() throws Exception {
        // The static settings field is cleared first, so any builder found after start must be the
        // one home created.
        Field settings = OneSignal.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        start(MainActivity.class);
        Object builder = settings.get(null);
        // field reads private fields of the builder, here the in-focus display mode and the
        // unsubscribe flag.
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, field(builder, "inFocusDisplaying"));
        assertEquals(true, field(builder, "unsubscribeWhenNotificationsAreDisabled"));
    }

    @Test
    public void policyPageStopsItsSpinnersWhenTheServerIsAway() {
        server.stop();
        PolicyActivity policy = start(PolicyActivity.class);
        // With the server stopped, neither of the page's two progress bars may stay visible.
        waitUntil(() -> policy.findViewById(R.id.mprogress_bar).getVisibility() != View.VISIBLE
                && policy.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }
}
