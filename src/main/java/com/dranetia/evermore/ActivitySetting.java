/*
 * Builds the settings screen inside the frame container that CommonActivity provides, and connects
 * its controls to stored preferences through Utils. Each choice is also copied into static
 * Constants fields that other screens read. setview must run first, because it fills every view
 * field, creates utils and fills the two popup menus that the listeners in onCreate use. Chart
 * type and chart time are picked from popups built from two label arrays, and the session timeout
 * is picked on a seek bar that snaps to three stops. Sending logs runs sendMail on the thread pool
 * behind a progress dialog, and every touch resets the shared idle counter.
 */
package com.dranetia.evermore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.interfaces.Dialogs;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.Utils;

import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * this activity for Setting of application like Change Password,Faq,Market Watch
 *
 */
public class ActivitySetting extends CommonActivity {

    /**
     * These view fields are assigned in setview and stay null until it runs.
     */
    Button ChangePassBtn, FaqBtn, SendLogBtn, AddMarketWatchBtn;
    /**
     * Static dialog that sendLogoffRequest creates in onPreExecute and dismisses in onPostExecute.
     */
    public static ProgressDialog PdProgress;
    /**
     * A new dialog is created for each sendLogMail run in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog PD;
    Dialogs dialogs;
    ImageView MainMenu;
    TextView heading;
    SeekBar seekBarSession;
    TextView ChartTypeSpin, chartTimeSpin;
    PopupMenu chartTimePopupMenu, chartTypePopupMenu;
    public CharSequence mDrawerTitle;
    public CharSequence mTitle;
    public String[] navMenuTitles;
    /**
     * These labels must match the strings compared in the chart time menu listener, and also the
     * restore lookup that appends " MIN" to the saved number. Renaming a label breaks both.
     */
    private String[] resolution = {"1 MIN", "5 MIN", "10 MIN", "15 MIN"};
    /**
     * Each entry becomes a chart type menu title and is saved as the chartType preference. setview
     * looks the saved string up in this array, and the first entry is the default.
     */
    private String[] ChartSpinValues = {"Line", "Area", "OHLC", "Candle Stick"};
    private Utils utils;
    public Boolean isOpen = false;
    TextView VersionNumber;
    ImageView img_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating into frame_container has to come before setview, because setview's
        // findViewById calls search this hierarchy.
        this.getLayoutInflater().inflate(R.layout.settings, frame_container);
        setview();
        // Registers this instance in the shared globals. onResume repeats this so the globals
        // point here again after another screen has been in front.
        Constants.GlobalContext = this;
        Global.activitysettings = this;

        dialogs = new Dialogs(this);
        MainMenu.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Sets the plain drawer icon again, which clears the highlighted icon that
                // MsgReceived sets when a message arrives.
                MainMenu.setImageResource(R.drawable.ic_drawer);
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });

        ChangePassBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // dialogs.changepassword() runs on a pool thread, and any exception it throws is
                // dropped.
                new changePasswordRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        heading.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Click callbacks already run on the UI thread, so runOnUiThread runs this
                // runnable at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GlobalFunctions.indicesDialog();

                    }
                });


            }
        });

        chartTimeSpin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chartTimePopupMenu.show();

            }
        });
        SendLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new sendLogMail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        chartTimePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label changes before any preference is written, so it updates even when no
                // branch below matches the title.
                chartTimeSpin.setText(item.getTitle().toString().trim());

                try {
                    // Setting this flag lets setview restore the saved time on the next visit.
                    // Without it the default label stays.
                    utils.setBoolPrefrences("chartTime", true);

                    // For example, picking "5 MIN" sets ChartDuration to 5 and stores the string
                    // "5", which ActivitySplash parses back into ChartDuration at start-up. A
                    // title that matches no branch sets the flag but leaves the duration
                    // unchanged.
                    if (item.getTitle().toString().trim().equals("1 MIN")) {
                        Constants.ChartDuration = 1;
                        utils.setPreference("chartTimeFilter", "1");
                    } else if (item.getTitle().toString().trim().equals("5 MIN")) {
                        Constants.ChartDuration = 5;
                        utils.setPreference("chartTimeFilter", "5");
                    } else if (item.getTitle().toString().trim().equals("10 MIN")) {
                        Constants.ChartDuration = 10;
                        utils.setPreference("chartTimeFilter", "10");
                    } else if (item.getTitle().toString().trim().equals("15 MIN")) {
                        Constants.ChartDuration = 15;

                        utils.setPreference("chartTimeFilter", "15");
                    }
                } catch (Exception e) {
                }
                // Returning true marks the menu click as handled, even when an exception was
                // swallowed above.
                return true;
            }
        });

        chartTypePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            //Handle menu click events here
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    ChartTypeSpin.setText(item.getTitle().toString().trim());

                    // The "Type" flag controls whether setview restores the saved title. The title
                    // is matched against ChartSpinValues there, and a title that is not found
                    // keeps the default.
                    utils.setBoolPrefrences("Type", true);
                    utils.setPreference("chartType", item.getTitle().toString().trim());
                } catch (Exception e) {
                }
                return true;
            }
        });
        //this is use for click on seekBar to set session out time
        seekBarSession.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // SessionTimeout has already been updated by onProgressChanged during the drag, so
                // the toast shows the snapped value.
                Toast.makeText(ActivitySetting.this, "Select " + String.valueOf(Constants.SessionTimeout) + " Mins For Session Time out.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Snaps the bar to three stops. For example, a drag to 14 sets progress 10 and a
                // 10-minute timeout, 17 or more sets 20 and 15 minutes, and anything under 10 sets
                // 0 and 5 minutes. The nested setProgress call lands in the same band, so it
                // writes the same values again.
                if (progress < 10) {
                    seekBarSession.setProgress(0);
                    Constants.SessionTimeout = 5;
                    utils.setIntPrefrences("sessionTime", 5);

                } else if (progress < 17 && progress >= 10) {
                    seekBarSession.setProgress(10);
                    Constants.SessionTimeout = 10;
                    utils.setIntPrefrences("sessionTime", 10);
                } else {
                    seekBarSession.setProgress(20);
                    Constants.SessionTimeout = 15;
                    utils.setIntPrefrences("sessionTime", 15);
                }
            }
        });
        //this is use for add market watch Button
        AddMarketWatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the market watch editor on top of this screen, which stays on the back
                // stack.
                Intent editWatch = new Intent(ActivitySetting.this, ActivityEditMarketWatch.class);
                startActivity(editWatch);

            }
        });
        // this is use for open pop up menu
        ChartTypeSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chartTypePopupMenu.show();
            }
        });
        //this use for showing Frequently Asked Question web site
        FaqBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://help-portal.example"));
                    startActivityForResult(viewIntent, 1);
                } catch (Exception e) {
                    // Raise on activity not found
                }
            }
        });

    }

    public void setview() {
        MainMenu = (ImageView) findViewById(R.id.newmainMenu);
        heading = (TextView) findViewById(R.id.heading);
        // Utils has to exist before the preference reads below and before any listener attached in
        // onCreate uses it.
        utils = new Utils(ActivitySetting.this);
        Constants.isFromChangePassword = true;
        ChartTypeSpin = (TextView) findViewById(R.id.chartTypeSpin);
        chartTimeSpin = (TextView) findViewById(R.id.chartTimeSpin);
        FaqBtn = (Button) findViewById(R.id.setfaqBtn);
        ChangePassBtn = (Button) findViewById(R.id.changePassBtn);
        SendLogBtn = (Button) findViewById(R.id.sendLogBtn);
        seekBarSession = (SeekBar) findViewById(R.id.seekBar);
        AddMarketWatchBtn = (Button) findViewById(R.id.AddMarketWatchBtn);


        chartTypePopupMenu = new PopupMenu(this, ChartTypeSpin);
        // The shared menu resource is inflated and then cleared, so each popup shows only the
        // labels added from the arrays below.
        chartTypePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange, chartTypePopupMenu.getMenu());
        chartTypePopupMenu.getMenu().clear();

        chartTimePopupMenu = new PopupMenu(this, chartTimeSpin);
        chartTimePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange, chartTimePopupMenu.getMenu());
        chartTimePopupMenu.getMenu().clear();

        try {
            // Sets the defaults first. The restore blocks below overwrite them only when a saved
            // value matches a label.
            for (int i = 0; i < ChartSpinValues.length; i++) {
                chartTypePopupMenu.getMenu().add(ChartSpinValues[i]);
            }
            ChartTypeSpin.setText(ChartSpinValues[0]);
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < resolution.length; i++) {
                chartTimePopupMenu.getMenu().add(resolution[i]);
            }
            chartTimeSpin.setText(resolution[0]);
        } catch (Exception e) {
        }
        //this code use for select ChartType on TextView
        if (utils.getBoolPref("Type")) {
            // indexOf returns -1 when the saved string is not one of the labels, and that leaves
            // the default text.
            int index = Arrays.asList(ChartSpinValues).indexOf(utils.getPreference("chartType"));
            if (index >= 0) {
                ChartTypeSpin.setText(ChartSpinValues[index]);
            }
        }
        //this code use for shoe selected time on TextView
        if (utils.getBoolPref("chartTime")) {
            // The preference holds the bare number ("1", "5", ...), the labels end in " MIN".
            int index = Arrays.asList(resolution).indexOf(utils.getPreference("chartTimeFilter") + " MIN");
            if (index >= 0) {
                chartTimeSpin.setText(resolution[index]);
            }
        }
        // Setting this listener replaces any drawer listener set earlier. Only opening the drawer
        // does anything here, and it sets the plain menu icon.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                MainMenu.setImageResource(R.drawable.ic_drawer);

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

        });
        // The bar shows the saved timeout: 5, 10 and 15 minutes sit at 0, 10 and 20.
        seekBarSession.setProgress(Constants.SessionTimeout == 15 ? 20 : Constants.SessionTimeout == 10 ? 10 : 0);
        VersionNumber = (TextView) findViewById(R.id.versionNumber);
        // Shows the version string that ActivitySplash stores in Constants.
        VersionNumber.setText(Constants.phoneVersion);

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Down, up and move reset the idle counter. Every action is passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            Constants.TimerCountDown = 0;
            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here restarts the idle count each time this screen comes back to the front.
        Constants.TimerCountDown = 0;
        Constants.GlobalContext = this;
        Global.activitysettings = this;

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs the password change off the UI thread. The pre- and post-execute steps only call super,
     * so no progress is shown.
     */
    private final class changePasswordRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                dialogs.changepassword();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * This does network I/O, so it has to run off the main thread, as it does from
     * sendLogMail. Every failure is caught here; the result tells whether the mail went
     * out.
     */
    public boolean sendMail() {
        try {

            // mail setting
            MimeMultipart multipart = new MimeMultipart();
            // SMTP over an SSL socket factory, with authentication, uses MailPort both as the
            // socket factory port and as the SMTP port.
            Properties props = new Properties();
            props.put("mail.smtp.host", Constants.MailHost);
            props.put("mail.smtp.socketFactory.port", Constants.MailPort);
            props.put("mail.smtp.socketFactory.class",
                    "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.port", Constants.MailPort);

            // Both log paths are the external storage root, the report folder and a file name read
            // from a preference that is stored elsewhere.
            String interactiveLogPath = Environment
                    .getExternalStorageDirectory()
                    .getPath()
                    + "/evermore_Report_/"
                    + utils.getPreference(Constants.INTERACTIVE_LOG_FILE);

            String broadcastLogPath = Environment
                    .getExternalStorageDirectory()
                    .getPath()
                    + "/evermore_Report_/"
                    + utils.getPreference(Constants.BROADCAST_LOG_FILE);

            // JavaMail caches the default session for the whole process when it is first created.
            // Later calls get that first session, and the authenticator supplies MailUser and
            // MailPassword.
            Session session = Session.getDefaultInstance(props,
                    new Authenticator() {
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(
                                    Constants.MailUser, Constants.MailPassword);
                        }
                    });

            String loginId = utils.getPreference("loginId");

            MimeMessage message = new MimeMessage(session);
            // The subject carries the stored login id, so the two attached logs can be linked to a
            // user.
            message.setSubject("Log_File of " + loginId);
            message.setFrom(new InternetAddress("logs@mailer.example"));
            message.setRecipients(MimeMessage.RecipientType.TO,
                    "logs@mailer.example");

            message.setSentDate(new Date());

            BodyPart interactiveLogPart = new MimeBodyPart();

            interactiveLogPart.setText("PFA");
            FileDataSource interactiveLogSource = new FileDataSource(interactiveLogPath);
            interactiveLogPart.setDataHandler(new DataHandler(interactiveLogSource));
            // The whole path string is given as the file name, so the attachment is named by its
            // full path.
            interactiveLogPart.setFileName(interactiveLogPath);
            multipart.addBodyPart(interactiveLogPart);

            BodyPart broadcastLogPart = new MimeBodyPart();
            broadcastLogPart.setText("PFA");
            FileDataSource broadcastLogSource = new FileDataSource(broadcastLogPath);
            broadcastLogPart.setDataHandler(new DataHandler(broadcastLogSource));
            broadcastLogPart.setFileName(broadcastLogPath);
            multipart.addBodyPart(broadcastLogPart);

            message.setContent(multipart);
            // Transport.send connects, sends and closes the connection. A send failure or an
            // unreadable attachment throws, and the catch below turns that into false.
            Transport.send(message);
            System.err.println(">>>>>");
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void MsgReceived() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    MainMenu.setImageResource(R.drawable.ic_drawer_selected);

                    navDrawerItems.get(7).setCounterVisibility(true);
                    navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * onPreExecute runs on the UI thread and shows a dialog the user cannot cancel, doInBackground
     * calls sendMail off the main thread, and onPostExecute dismisses the dialog and reports the
     * result.
     */
    private class sendLogMail extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PD = new ProgressDialog(ActivitySetting.this);
            PD.setMessage("Log File Send Please Wait....");
            PD.setCancelable(false);
            PD.setIndeterminate(false);
            PD.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // sendMail already catches its own failures, so a false result here means the mail
                // did not go out.
                return sendMail();
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            PD.dismiss();
            utils.Toast(result ? "Log file send successfully..." : "Log file could not be sent...");

        }

    }

    /**
     * Sends a logoff request in the background, then disconnects and goes back to the login
     * screen.
     */
    private class sendLogoffRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PdProgress = new ProgressDialog(getApplicationContext());
            PdProgress.setMessage("please wait...");
            PdProgress.setIndeterminate(false);
            PdProgress.setCancelable(false);
            PdProgress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The logoff request runs off the UI thread. Its failures are dropped, so the
                // disconnect and the navigation below still happen.
                Global.interactiveMain.LogoffRequest();

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Global.interactiveMain.disconnect();
                PdProgress.dismiss();
                Intent login = new Intent(getApplicationContext(), Login.class);
                // Combining NEW_TASK with CLEAR_TASK clears the existing task, so Login becomes
                // the only activity on the back stack.
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                ActivitySetting.this.finish();
            } catch (Exception e) {

            }

        }
    }
}
