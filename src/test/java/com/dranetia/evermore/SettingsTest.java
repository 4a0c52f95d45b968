package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.TimerCountDown;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/** Settings: chart choices, session timeout, version, FAQ, watch lists, and mailing the logs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends ScreensHarness {

    private static ActivitySetting openSettings(NewHome home) {
        drawerItem(home.mDrawerList, 5);
        return follow(ActivitySetting.class);
    }

    /** Opens a popup by its label and picks the entry with this title. */
    private static void choose(ActivitySetting settings, int label, String title) {
        click(settings.getWindow().getDecorView(), label);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError(title + " is not offered");
    }

    @Test
    public void chartChoicesAndSessionTimeoutAreKeptAndShownAgainAndTheOtherEntriesWork() throws Exception {
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        ActivitySetting settings = openSettings(home);
        View screen = settings.getWindow().getDecorView();
        assertEquals("0.0.0.2", text(screen, R.id.versionNumber));
        choose(settings, R.id.chartTypeSpin, "Candle Stick");
        choose(settings, R.id.chartTimeSpin, "15 MIN");
        SeekBar session = (SeekBar) screen.findViewById(R.id.seekBar);
        session.setProgress(14);   // the user lets go between the marks: it snaps to 10 minutes
        shadowOf(session).getOnSeekBarChangeListener().onStopTrackingTouch(session);
        assertEquals("Select 10 Mins For Session Time out.", waitForToast("timeout toast"));
        assertEquals(10, session.getProgress());
        snap(settings, "settings");

        click(screen, R.id.setfaqBtn);
        Intent faq = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://help-portal.example", faq.getDataString());
        click(screen, R.id.AddMarketWatchBtn);
        follow(ActivityEditMarketWatch.class);

        // The screen opened again shows what was chosen and saved.
        screen = openSettings(home).getWindow().getDecorView();
        assertEquals("Candle Stick", text(screen, R.id.chartTypeSpin));
        assertEquals("15 MIN", text(screen, R.id.chartTimeSpin));
        assertEquals(10, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
        assertEquals(15, Constants.ChartDuration);
        assertEquals(10, Constants.SessionTimeout);
    }

    @Test
    public void theSessionEndsAfterTheChosenNumberOfIdleMinutes() {
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        ActivitySetting settings = openSettings(home);
        SeekBar session = (SeekBar) settings.findViewById(R.id.seekBar);
        session.setProgress(20);
        assertEquals(15, Constants.SessionTimeout);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Minute ticks of the app's countdown: the 15th idle minute keeps the session ...
        Constants.TimerCountDown = 14;
        new TimerCountDown().run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // ... the 16th logs off and goes back to the login screen.
        new TimerCountDown().run();
        follow(Login.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sendLogMailsTheLogFilesTheAppWrote() throws Exception {
        // A fresh process: the log files are named and created on this run's storage.
        LogFile.interactiveLogFile = "";
        ReflectionHelpers.setStaticField(LogFile.class, "root",
                new File(Environment.getExternalStorageDirectory(), LogFile.logFolder));
        GreenMail mail = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
        mail.setUser("logs@mailer.example", "logs@mailer.example", "PASSWORD_PLACEHOLDER");
        mail.start();
        SSLContext before = SSLContext.getDefault();
        String host = Constants.MailHost, port = Constants.MailPort;
        try {
            SSLContext.setDefault(trusting(mail));   // this test's client trusts GreenMail's certificate
            Constants.MailHost = "127.0.0.1";
            Constants.MailPort = String.valueOf(mail.getSmtps().getPort());

            NewHome home = login(launch(), "TRADER4", "Deriv123");
            ActivitySetting settings = openSettings(home);
            click(settings.getWindow().getDecorView(), R.id.sendLogBtn);
            waitFor("the sent toast", () -> "Log file send successfully...".equals(ShadowToast.getTextOfLatestToast()));

            assertTrue(mail.waitForIncomingEmail(20000, 1));
            MimeMessage sent = mail.getReceivedMessages()[0];
            assertEquals("Log_File of TRADER4", sent.getSubject());
            Multipart parts = (Multipart) sent.getContent();
            assertEquals(2, parts.getCount());
            BodyPart interactive = parts.getBodyPart(0);
            assertTrue(interactive.getFileName().endsWith(LogFile.interactiveLogFile));
            String log = new String(readAll(interactive.getInputStream()), "UTF-8");
            assertTrue(log, log.contains("PortFolioList"));
            assertTrue(parts.getBodyPart(1).getFileName().endsWith(LogFile.broadcastLogFile));
            assertTrue(new String(readAll(parts.getBodyPart(1).getInputStream()), "UTF-8").contains("Broadcast Data Send::"));

            // No mail server: the screen says the logs were not sent.
            mail.stop();
            click(settings.getWindow().getDecorView(), R.id.sendLogBtn);
            waitFor("the failure toast", () -> "Log file could not be sent...".equals(
                    ShadowToast.getTextOfLatestToast()));
        } finally {
            SSLContext.setDefault(before);
            Constants.MailHost = host;
            Constants.MailPort = port;
            mail.stop();
        }
    }

    /** An SSL context whose trust store holds GreenMail's own certificate. */
    private static SSLContext trusting(GreenMail mail) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
