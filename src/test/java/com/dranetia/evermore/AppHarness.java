package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranetia.evermore.services.DelegateInteractive;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tradeserver.TradeServer;

/**
 * Runs the app from its launcher activity against the replacement server in stubs/, started
 * in-process on free loopback ports. Activities the app starts are created by Robolectric from the
 * intents the app fires, in order.
 */
public abstract class AppHarness {

    protected static TradeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new TradeServer(Paths.get("stubs/server/data"), 0, 0);
            server.start();
        }
        Constants.IntIP = "localhost";
        Constants.BcastIP = "localhost";
        Constants.IntPort = server.getInteractivePort();
        Constants.BcastPort = server.getBroadcastPort();
    }

    /** Ends what the last test's session left running, so the next test starts clean. */
    @After
    public void endSession() {
        for (java.util.Timer t : new java.util.Timer[] {Constants.sessionTimer, Global.intCommTimer,
                Global.bCastTimer, Global.connectionTimer, DelegateInteractive.connectWatchdog})
            if (t != null) t.cancel();
        // As the app's own cancel paths do, so the next login makes new timers.
        Constants.sessionTimer = null;
        Global.intCommTimer = Global.bCastTimer = Global.connectionTimer = DelegateInteractive.connectWatchdog = null;
        Global.interactiveSocket.close();
        Global.broadcastSocket.close();
    }

    /** Lets real time pass for the app: runs the main looper while its socket threads work. */
    protected static void waitFor(String what, BooleanSupplier done) {
        waitFor(what, 40000, done);
    }

    /** The same, allowing timeoutMs. */
    protected static void waitFor(String what, long timeoutMs, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity and creates it, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && !i.getComponent().getClassName().equals(expected.getName()))
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = i;
            return i != null;
        });
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    protected static Login launch() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        return follow(Login.class);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog shownDialog(String what) {
        waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static String waitForToast(String what) {
        waitFor(what, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the login screen, answers the OTP dialog with the server's OTP, and opens the home screen. */
    protected static NewHome login(Login login, String id, String password) {
        enterCredentials(login, id, password);
        waitFor("OTP dialog", () -> Login.OTPDialog.isShowing());
        type(Login.OTPDialog.getWindow().getDecorView(), R.id.login_otp_edt, server.lastOtp(id));
        click(Login.OTPDialog.getWindow().getDecorView(), R.id.login_otp_submit);
        return follow(NewHome.class);
    }

    protected static void enterCredentials(Login login, String id, String password) {
        type(login.getWindow().getDecorView(), R.id.login_edt_id, id);
        type(login.getWindow().getDecorView(), R.id.login_edt_password, password);
        click(login.getWindow().getDecorView(), R.id.login_btn_login);
    }

    /** Draws an activity's window to target/screens/NAME.png. */
    protected static void snap(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
