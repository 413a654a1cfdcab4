/*
 * Drives the member-code login screen and the new-request screen under Robolectric against the
 * base class's stub server. The tests check what each answer leaves behind: dialogs, visible
 * views, the stored login flag and the user ID in the rest manager. Most cases reach the request
 * screen through requestFromCodeInUse, which logs in with code 4321, accepts the dialog and stops
 * the login screen while keeping its controller in login.
 * requestWithAllFiveFieldsClosesAndLogInIsRetried later restarts that same controller. fill types
 * the request form one field at a time and records the submit button's state between steps.
 */
package com.zalmerex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.zalmerex.app.app.login.MemberLoginActivity;
import com.zalmerex.app.app.login.RequestNewActivity;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.utils.LocalDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a member code, and a request for a new use of a code. */
public class LoginTest extends AppTestBase {
    /**
     * Controller of the latest login screen built by send, kept so a test can pause, stop and
     * later restart that same activity instance.
     */
    private ActivityController<MemberLoginActivity> login;

    /**
     * Builds and fully sets up a fresh login screen, types the code and clicks send. Each call
     * replaces the controller in login, so only the newest screen can be driven through it
     * afterwards.
     */
    private MemberLoginActivity send(String code) {
        login = Robolectric.buildActivity(MemberLoginActivity.class).setup();
        MemberLoginActivity a = login.get();
        ((EditText) a.findViewById(R.id.edit_code_number)).setText(code);
        click(a, R.id.txt_sent);
        return a;
    }

    /**
     * Code 4321 leads to a dialog rather than a login. Before the positive button is pressed, the
     * test asserts that nothing was stored and that the screen stays open; pressing it must start
     * RequestNewActivity. The login screen is then paused and stopped, as it would be under the
     * new screen, so it can be restarted later.
     */
    private RequestNewActivity requestFromCodeInUse() {
        MemberLoginActivity a = send("4321");
        dialog();
        assertFalse(LocalDataStore.getLogin(a));
        assertFalse(a.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        RequestNewActivity request = next(a, RequestNewActivity.class);
        login.pause().stop();
        return request;
    }

    /**
     * Returns one character per check, 1 when submit is enabled and 0 when not: one before each of
     * the four fields is set and one after the last, so five in all. With the code field already
     * filled, "00001" means submit turns on only once the day is typed. values needs at least four
     * entries.
     */
    private static String fill(RequestNewActivity r, String... values) {
        int[] ids = {R.id.edt_phone, R.id.edt_year, R.id.edt_month, R.id.edt_day};
        StringBuilder enabled = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            enabled.append(r.findViewById(R.id.btn_submit).isEnabled() ? 1 : 0);
            ((EditText) r.findViewById(ids[i])).setText(values[i]);
        }
        return enabled.append(r.findViewById(R.id.btn_submit).isEnabled() ? 1 : 0).toString();
    }

    @Test
    public void sendIsEnabledOnlyFor4_8Or9Characters() {
        MemberLoginActivity a = start(MemberLoginActivity.class);
        EditText code = a.findViewById(R.id.edit_code_number);
        // Starts with "0" only if send is enabled for the empty field, which would make the
        // assertion fail. Each length n that enables send appends its digits, so lengths 4, 8 and
        // 9 give "489".
        StringBuilder enabled = new StringBuilder(a.findViewById(R.id.txt_sent).isEnabled() ? "0" : "");
        for (int n : new int[]{3, 4, 5, 8, 9, 10}) {
            code.setText("1234567890".substring(0, n));
            enabled.append(a.findViewById(R.id.txt_sent).isEnabled() ? n : "");
        }
        assertEquals("489", enabled.toString());
    }

    @Test
    public void codeInUseOnAnotherPhoneOffersANewRequest() {
        RequestNewActivity request = requestFromCodeInUse();
        assertEquals("4321", text(request, R.id.edt_code));
        assertEquals(0, DataManager.getInstance(request).getRestManager().getUserID());
    }

    @Test
    public void refusedCodeShowsAnAlertAndStaysLoggedOut() {
        MemberLoginActivity a = send("87654321");
        AlertDialog alert = dialog();
        // The refusal dialog hides its negative button, and no next activity is started.
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(LocalDataStore.getLogin(a));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void offlineShowsRetryThatLogsInOnceOnline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager cm = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Swaps in a disconnected Wi-Fi network so that send finds no connection; the original
        // info is kept in online for later.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MemberLoginActivity a = send("1234");
        View retry = a.findViewById(R.id._went_wrong);
        View logging = a.findViewById(R.id._logging);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Offline, retry still starts an attempt: the logging view shows, then goes away again
        // without the screen finishing.
        assertTrue(retry.performClick());
        assertEquals(View.VISIBLE, logging.getVisibility());
        waitUntil(() -> logging.getVisibility() == View.GONE);
        assertFalse(a.isFinishing());
        // With the saved network back, the second retry succeeds: the screen finishes, and user 1
        // is stored with the saved-login status as the string "true".
        cm.setActiveNetworkInfo(online);
        assertTrue(retry.performClick());
        waitUntil(a::isFinishing);
        assertEquals(1, DataManager.getInstance(a).getRestManager().getUserID());
        assertEquals("true", DataManager.getInstance(a).getRestManager().getSaveLoginStatus());
    }

    @Test
    public void requestWithAllFiveFieldsClosesAndLogInIsRetried() {
        RequestNewActivity request = requestFromCodeInUse();
        View submit = request.findViewById(R.id.btn_submit);
        // Submit stays off until the four filled fields and the code are all set. Replacing the
        // code with a single space turns it off again, so whitespace alone does not count as a
        // code.
        assertEquals("00001", fill(request, "010999888", "1997", "9", "30"));
        ((EditText) request.findViewById(R.id.edt_code)).setText(" ");
        assertFalse(submit.isEnabled());
        ((EditText) request.findViewById(R.id.edt_code)).setText("4321");
        assertTrue(submit.performClick());
        // Confirming closes the request screen. Restarting the stopped login screen must then
        // retry the login by itself and finish with user 6 stored and the login flag set.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(request.isFinishing());
        login.restart().resume();
        waitUntil(login.get()::isFinishing);
        assertEquals(6, DataManager.getInstance(request).getRestManager().getUserID());
        assertTrue(LocalDataStore.getLogin(login.get()));
    }

    @Test
    public void wrongDateOfBirthKeepsTheFormForAnotherTry() {
        RequestNewActivity request = requestFromCodeInUse();
        // Day 29 instead of 30 is refused. The form container is hidden while the dialog shows and
        // comes back, with the typed values kept, once the dialog is dismissed.
        fill(request, "010999888", "1997", "9", "29");
        click(request, R.id.btn_submit);
        dialog();
        assertEquals(View.GONE, request.findViewById(R.id._container).getVisibility());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(request.isFinishing());
        assertEquals(View.VISIBLE, request.findViewById(R.id._container).getVisibility());
        assertEquals("29", text(request, R.id.edt_day));
    }

    @Test
    public void failedLogInHidesTheLoadingView() {
        // With the stub server stopped, the login request fails, and the loading view must still
        // be hidden again.
        server.stop();
        MemberLoginActivity a = send("1234");
        waitUntil(() -> a.findViewById(R.id._logging).getVisibility() == View.GONE);
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedRequestBringsTheFormBackOnRetry() {
        RequestNewActivity request = requestFromCodeInUse();
        fill(request, "010999888", "1997", "9", "30");
        // The server is stopped after filling, so the submit fails; pressing the dialog's button
        // must hide the loading view and show the form again.
        server.stop();
        click(request, R.id.btn_submit);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, request.findViewById(R.id._logging).getVisibility());
        assertEquals(View.VISIBLE, request.findViewById(R.id._container).getVisibility());
    }

    @Test
    public void answersAfterTheScreenIsClosedShowNoDialog() {
        RequestNewActivity request = requestFromCodeInUse();
        fill(request, "010999888", "1997", "9", "29");
        click(request, R.id.btn_submit);
        // The close icon's and back's delayed finish, before the answer is handled.
        request.finish();
        // Pending work runs after the finish, so the answer arrives for a finished screen and no
        // dialog may be showing.
        settle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        MemberLoginActivity a = send("87654321");
        // The same holds for a refused login when back is pressed before the answer is handled.
        a.onBackPressed();
        settle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
