/*
 * Checks that Send Log mails the app's log files over SMTPS, using a GreenMail server started on a
 * free port in the test. Before the app runs, the test points the app's mail host and port at that
 * server and sets the JVM's default SSL context to one that trusts GreenMail's certificate. It
 * then logs in, opens settings and taps Send Log, and reads the received mail's subject and two
 * attachments. It stops the server and expects a failure toast on the next send. The finally block
 * puts back the SSL context, host and port it changed.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/**
 * Send Log mails the log files the app wrote, over SMTP/SSL, to a local GreenMail server. The
 * JDK's own TLS runs both ends here (GreenMail's server socket asks for cipher suites that the
 * sandbox's default provider refuses).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SendLogTest extends ScreensHarness {

    @Test
    public void sendLogMailsTheLogFilesTheAppWrote() throws Exception {
        // A fresh process: the log files are named and created on this run's storage.
        LogFile.interactiveLogFile = "";
        // The log folder field is set from this run's external storage, so the files the app
        // writes here are the ones attached.
        ReflectionHelpers.setStaticField(LogFile.class, "root",
                new File(Environment.getExternalStorageDirectory(), LogFile.logFolder));
        // A dynamic port keeps the server from clashing with any fixed port already taken.
        ServerSetup smtps = ServerSetupTest.SMTPS.dynamicPort();
        smtps.setServerStartupTimeout(30000);
        GreenMail mail = new GreenMail(smtps);
        mail.setUser("logs@mailer.example", "logs@mailer.example", "PASSWORD_PLACEHOLDER");
        mail.start();
        // The default context and mail settings are saved here so the finally block can put them
        // back for later tests.
        SSLContext before = SSLContext.getDefault();
        String host = Constants.MailHost, port = Constants.MailPort;
        try {
            SSLContext.setDefault(trusting(mail));   // this test's client trusts GreenMail's certificate
            Constants.MailHost = "127.0.0.1";
            // The app keeps the port as a string, so the server's port number is converted.
            Constants.MailPort = String.valueOf(mail.getSmtps().getPort());

            NewHome home = login(launch(), "TRADER4", "Deriv123");
            // Row 5 of the side menu opens the settings screen.
            drawerItem(home.mDrawerList, 5);
            ActivitySetting settings = follow(ActivitySetting.class);
            click(settings.getWindow().getDecorView(), R.id.sendLogBtn);
            waitFor("the sent toast", () -> "Log file send successfully...".equals(ShadowToast.getTextOfLatestToast()));

            // Waits up to 20000 ms for a single message.
            assertTrue(mail.waitForIncomingEmail(20000, 1));
            MimeMessage sent = mail.getReceivedMessages()[0];
            assertEquals("Log_File of TRADER4", sent.getSubject());
            Multipart parts = (Multipart) sent.getContent();
            // The mail has exactly two parts, the interactive log first and the broadcast log
            // second.
            assertEquals(2, parts.getCount());
            BodyPart interactive = parts.getBodyPart(0);
            // The attachment's name ends with the interactive log file name chosen on this run.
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
            // Stopping again here covers the case where an assertion failed before the stop above.
            mail.stop();
        }
    }

    /** An SSL context whose trust store holds GreenMail's own certificate. */
    private static SSLContext trusting(GreenMail mail) throws Exception {
        // Loads the PKCS12 store packaged with GreenMail and builds trust managers from it with
        // the default algorithm, then a TLS context with no key managers, since only the client
        // side is built here.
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
        // Reads 4096-byte blocks until read returns -1 at end of stream; a 10000-byte stream is
        // read as 4096, 4096 and 1808.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
