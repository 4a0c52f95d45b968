/*
 * Drives the app's login flows end to end under Robolectric against the in-process trade server
 * held by the harness. The flows are empty fields, a wrong password, a wrong OTP, remember-me,
 * forgotten and expired passwords, a change from settings, logout and session timeout. Small
 * helpers find the newest alert, confirm it, fill the change-password dialog and click side-menu
 * rows, then idle the main looper so the app's handlers run before the next check. Each test polls
 * with waitFor, because server replies arrive asynchronously. Tests that change static app state
 * restore it in a finally block.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import tradeserver.ServerProbe;

/** The login jobs, from the app's start against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppHarness {

    /**
     * Matched exactly against the app's toast text, spelling included, so it has to stay
     * character-for-character identical to what the app shows.
     */
    private static final String CHANGED = "Password Change sucessfully, Login with New Password";

    /** The newest alert the app shows, progress dialogs aside. */
    private static AlertDialog alert(String what) {
        // A one-element array lets the lambda store its result. Each poll rescans every shown
        // dialog and keeps the last showing one, which is the newest.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(what, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
                    found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's click handler and whatever it posts before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Fills the change-password dialog the app shows and submits it. */
    private static void changePassword(String current, String fresh) {
        // The dialog counts only once it is showing and contains the current-password field, so a
        // different dialog that happens to be latest is not filled by mistake.
        waitFor("change-password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.currentPass) != null);
        View dialog = root(ShadowDialog.getLatestDialog());
        type(dialog, R.id.currentPass, current);
        type(dialog, R.id.newPass, fresh);
        type(dialog, R.id.confirmPass, fresh);
        click(dialog, R.id.submitBtn);
    }

    private static void drawerItem(NewHome home, int position) {
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        // Clicks the drawer row without a view, using the position as the id. This is enough for
        // the activity's item listener, which the looper idle then runs.
        drawer.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheUserOnLogin() {
        Login login = launch();
        enterCredentials(login, "", "Trade123");
        assertEquals("Please enter Login ID",
                String.valueOf(((EditText) login.findViewById(R.id.login_edt_id)).getError()));
        enterCredentials(login, "TRADER1", "");
        assertEquals("Please enter Password",
                String.valueOf(((EditText) login.findViewById(R.id.login_edt_password)).getError()));

        enterCredentials(login, "TRADER1", "wrong-password");
        // The login must stop at an alert carrying the server's text, without opening the OTP
        // dialog or starting any activity.
        assertTrue(message(alert("the server's error")).toLowerCase().contains("password"));
        assertFalse(Login.OTPDialog.isShowing());
        // A null next-started activity proves the wrong password never moved the app past the
        // login screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongOtpBringsTheServersTextAndLoginAgain() {
        Login login = launch();
        enterCredentials(login, "TRADER1", "Trade123");
        waitFor("OTP dialog", () -> Login.OTPDialog.isShowing());
        String otp = server.lastOtp("TRADER1");
        // The entered code is always different from the real one. If the server's OTP is "000000",
        // "111111" is typed; otherwise "000000" is.
        type(root(Login.OTPDialog), R.id.login_otp_edt, otp.equals("000000") ? "111111" : "000000");
        click(root(Login.OTPDialog), R.id.login_otp_submit);
        follow(Login.class);
        assertTrue(waitForToast("the server's OTP text").toLowerCase().contains("otp"));
    }

    @Test
    public void loginKeepsThePasswordOutOfTheLogs() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Stdout is captured with auto-flush so everything printed during login reaches the
        // buffer. The finally block restores the real stream even if login fails.
        System.setOut(new PrintStream(printed, true));
        try {
            login(launch(), "TRADER1", "Trade123");
        } finally {
            System.setOut(out);
        }
        // Checks both what was printed to stdout and what went through android.util.Log, as
        // recorded by ShadowLog, for the plain password.
        StringBuilder logged = new StringBuilder(printed.toString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            logged.append(item.msg).append('\n');
        assertFalse(logged.toString().contains("Trade123"));
    }

    @Test
    public void aConnectionResetBringsLoginBack() throws Exception {
        login(launch(), "TRADER1", "Trade123");
        // The probe drops the server side of this user's connection, and the app is expected to
        // fall back to the login screen.
        ServerProbe.reset(server, "TRADER1");
        follow(Login.class);
    }

    @Test
    public void rememberMeFillsTheNextStart() {
        Login login = launch();
        ((android.widget.CheckBox) login.findViewById(R.id.login_chk_remember)).setChecked(true);
        login(login, "TRADER1", "Trade123");

        Login next = launch();
        assertEquals("TRADER1", ((EditText) next.findViewById(R.id.login_edt_id)).getText().toString());
        assertEquals("Trade123", ((EditText) next.findViewById(R.id.login_edt_password)).getText().toString());
        ((android.widget.CheckBox) next.findViewById(R.id.login_chk_remember)).setChecked(false);
        login(next, "TRADER1", "Trade123");
        Login third = launch();
        assertEquals("", ((EditText) third.findViewById(R.id.login_edt_password)).getText().toString());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        Login login = launch();
        click(login.getWindow().getDecorView(), R.id.login_txt_forgot);
        View ask = root(shownDialog("forgot-password dialog"));
        type(ask, R.id.login_forgot_id, "FORGOT1");
        type(ask, R.id.login_forgot_dob, "12/03/1988");
        click(ask, R.id.login_forgot_submit);

        waitFor("OTP and new password dialog", () -> Login.OTPDialog.isShowing()
                && Login.OTPDialog.findViewById(R.id.login_fotp_otp) != null);
        View reset = root(Login.OTPDialog);
        type(reset, R.id.login_fotp_otp, server.lastOtp("FORGOT1"));
        type(reset, R.id.login_fotp_new, "Fresh2024");
        type(reset, R.id.login_fotp_confirm, "Fresh2024");
        click(reset, R.id.login_fotp_submit);
        AlertDialog done = alert("the server's success message");
        // The message text comes from the server, so only its start is compared.
        assertTrue(message(done).startsWith("Sucessfully Change Password"));
        ok(done);

        // Logging in with the new password proves the server stored it.
        login(follow(Login.class), "FORGOT1", "Fresh2024");
    }

    @Test
    public void forgotPasswordWithAWrongBirthDateGetsTheServersReason() {
        Login login = launch();
        click(login.getWindow().getDecorView(), R.id.login_txt_forgot);
        View ask = root(shownDialog("forgot-password dialog"));
        type(ask, R.id.login_forgot_id, "TRADER1");
        type(ask, R.id.login_forgot_dob, "01/01/2000");
        click(ask, R.id.login_forgot_submit);
        assertTrue(message(alert("the server's reason")).toLowerCase().contains("birth"));
    }

    @Test
    public void expiredPasswordIsChangedAndTheNewOneLogsIn() {
        Login login = launch();
        enterCredentials(login, "TRADER2", "Expire123");
        AlertDialog expired = alert("password expired");
        assertTrue(message(expired).startsWith("Password Expired!"));
        ok(expired);
        // The old password is the one the server reported as expired, and the new one must then
        // log in.
        changePassword("Expire123", "Renew2024");
        waitFor("the change's answer", () -> ShadowToast.showedToast(CHANGED));
        login(follow(Login.class), "TRADER2", "Renew2024");
    }

    @Test
    public void settingsChangesThePassword() {
        NewHome home = login(launch(), "CHANGE1", "Change123");
        // Row 5 of the side menu opens settings, as the following follow(ActivitySetting.class)
        // requires.
        drawerItem(home, 5);
        ActivitySetting settings = follow(ActivitySetting.class);
        click(settings.getWindow().getDecorView(), R.id.changePassBtn);
        changePassword("Change123", "Other2024");
        waitFor("the change's answer", () -> ShadowToast.showedToast(CHANGED));
        login(follow(Login.class), "CHANGE1", "Other2024");
    }

    @Test
    public void sideMenuLogoutEndsTheSessionAndTheNextLoginStartsBothFeedsAfresh() {
        NewHome home = login(launch(), "TRADER1", "Trade123");
        // Logoffs are counted per user on the server. Comparing with the count taken now ignores
        // logoffs left over from earlier tests.
        int before = server.logoffs("TRADER1");
        // Row 8 of the side menu is logout, which asks for confirmation first.
        drawerItem(home, 8);
        ok(alert("logout question"));
        Login again = follow(Login.class);
        waitFor("the server's logoff", () -> server.logoffs("TRADER1") > before);
        waitFor("the broadcast feed to close", () -> !Constants.IsBroadcastConnected);

        // Both feeds were cut mid-line as they closed: the next login's replies still count.
        Global.delegateInteractive.onDataArrival("12$0$".getBytes());
        // Both delegates are fed these bytes before the new login, so the test checks that the
        // next login still completes with them in place.
        Global.delegateBroadcast.onDataArrival("29#1#NSECM#".getBytes());
        login(again, "TRADER1", "Trade123");
        // Before the first heartbeat (30 s), which would open a second broadcast connection.
        waitFor("the broadcast login's reply", 20000, () -> Constants.IsBroadcastConnected);
    }

    @Test
    public void backOnHomeLogsOut() {
        NewHome home = login(launch(), "TRADER1", "Trade123");
        int before = server.logoffs("TRADER1");
        home.onBackPressed();
        ok(alert("logout question"));
        follow(Login.class);
        waitFor("the server's logoff", () -> server.logoffs("TRADER1") > before);
    }

    @Test
    public void sessionTimeoutLogsOut() {
        int minutes = Constants.SessionTimeout;
        // With a session timeout of zero, the session should end right after login. The static
        // value is shared by every test in this JVM, so the finally block puts it back.
        Constants.SessionTimeout = 0;
        try {
            int before = server.logoffs("TRADER1");
            enterCredentials(launch(), "TRADER1", "Trade123");
            waitFor("OTP dialog", () -> Login.OTPDialog.isShowing());
            type(root(Login.OTPDialog), R.id.login_otp_edt, server.lastOtp("TRADER1"));
            click(root(Login.OTPDialog), R.id.login_otp_submit);
            // The app returns to the login screen on its own after the OTP is accepted, with no
            // user action.
            follow(Login.class);
            waitFor("the server's logoff", () -> server.logoffs("TRADER1") > before);
        } finally {
            Constants.SessionTimeout = minutes;
        }
    }
}
