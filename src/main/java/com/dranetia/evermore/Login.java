/*
 * Drives sign-in and password recovery from one screen. login() checks the fields, saves the login
 * id (and the password when Remember is ticked), resets the shared Constants state, then connect()
 * starts the socket on a worker thread. Replies reach DisplayOTP or DisplayForgotOTP on the socket
 * thread, which post to the UI thread to show an OTP dialog. Each dialog's submit again sends its
 * request off the UI thread. The forgot flow sets isForgotPassword rather than isLoginReq before
 * it connects, so the flags are in place when the connection starts.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetia.evermore.interfaces.Dialogs;
import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Login with OTP, remember me and forgot password. The replies are handled by DelegateInteractive,
 * which dismisses pdProgress and OTPDialog and calls DisplayOTP / DisplayForgotOTP on the socket
 * thread.
 */
public class Login extends Activity {

    /**
     * Date-of-birth format sent in request 48.
     */
    private static final String DOB_FORMAT = "dd/MM/yyyy";

    /**
     * Static and replaced in every onCreate, so it belongs to the latest Login; it is shown before
     * each request leaves this screen and, being non-cancelable, stays up until other code
     * dismisses it.
     */
    public static ProgressDialog pdProgress;
    /**
     * Replies 55 and 134 use it without a null check, so it is created in onCreate.
     */
    public static Dialog OTPDialog;

    private Utils utils;
    private EditText edtLoginId;
    private EditText edtPassword;
    private CheckBox chkRemember;
    /**
     * The login OTP dialog, built once per activity; DisplayOTP points OTPDialog back at it
     * because DisplayForgotOTP may have replaced OTPDialog with its own dialog.
     */
    private Dialog otpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        // Set here and again in onResume, so code outside the activity reaches the Login that is
        // on screen.
        Constants.GlobalContext = this;
        Global.login = this;
        // A new Login is outside any change-password flow, so a later disconnect returns here.
        Constants.isFromChangePassword = false;

        utils = new Utils(this);
        // The constructor sets the file names, so this runs once per process.
        if (LogFile.interactiveLogFile.equals(""))
            new LogFile(this);

        // Login can be started without the splash having run.
        if (Constants.phoneVersion == null)
            Constants.phoneVersion = "0.0.0.2";
        // Falls back to ANDROID_ID when no device id is set yet; a null id is stored as an empty
        // string, so IMIENO is not left null after this step.
        if (Constants.IMIENO == null || Constants.IMIENO.equals("")) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Constants.IMIENO = androidId != null ? androidId : "";
        }

        pdProgress = new ProgressDialog(this);
        pdProgress.setMessage("Please wait...");
        pdProgress.setCancelable(false);

        otpDialog = createOTPDialog();
        OTPDialog = otpDialog;

        edtLoginId = (EditText) findViewById(R.id.login_edt_id);
        edtPassword = (EditText) findViewById(R.id.login_edt_password);
        chkRemember = (CheckBox) findViewById(R.id.login_chk_remember);
        Button btnLogin = (Button) findViewById(R.id.login_btn_login);
        TextView txtForgot = (TextView) findViewById(R.id.login_txt_forgot);

        // Fields are restored only when Remember was ticked at the last login; login() blanks the
        // stored password otherwise, so an unticked box leaves both fields empty here.
        if (utils.getBoolPref(Constants.PREF_CHECK)) {
            chkRemember.setChecked(true);
            edtLoginId.setText(utils.getPreference(Constants.PREF_LOGIN));
            edtPassword.setText(utils.getPreference(Constants.PREF_PASSWORD));
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        txtForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.GlobalContext = this;
        Global.login = this;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; Dialogs.logOut decides what happens.
        new Dialogs(this).logOut();
    }

    /**
     * The login id is trimmed but the password is not, so spaces typed in a password are sent as
     * part of it; for example "  ab " becomes the id "ab".
     */
    private void login() {
        String loginId = edtLoginId.getText().toString().trim();
        String password = edtPassword.getText().toString();

        // Each check returns early with an error on its field, so no connection is started with an
        // empty id or password.
        if (loginId.equals("")) {
            edtLoginId.setError("Please enter Login ID");
            edtLoginId.requestFocus();
            return;
        }
        if (password.equals("")) {
            edtPassword.setError("Please enter Password");
            edtPassword.requestFocus();
            return;
        }

        // The login id is always kept: the change-password dialog and the log mail read it back.
        utils.setPreference(Constants.PREF_LOGIN, loginId);
        // Unticking Remember clears both the flag and the saved password, so the next onCreate
        // leaves the fields empty.
        if (chkRemember.isChecked()) {
            utils.setBoolPrefrences(Constants.PREF_CHECK, true);
            utils.setPreference(Constants.PREF_PASSWORD, password);
        } else {
            utils.setBoolPrefrences(Constants.PREF_CHECK, false);
            utils.setPreference(Constants.PREF_PASSWORD, "");
        }

        // Puts the request fields in their login state: UniqueId zero, no new password, isLoginReq
        // true and the forgot and change-password flags false, so the coming connection is a login
        // and not a password recovery.
        Constants.LoginId = loginId;
        Constants.Password = password;
        Constants.NewPassword = "";
        Constants.UniqueId = 0;
        Constants.isLoginReq = true;
        Constants.isForgotPassword = false;
        Constants.isFromChangePassword = false;
        Constants.changePasssword = false;

        // Reply 121 sets these only while they are empty.
        Constants.AllowNSEOrBSE = "";
        Constants.IsDPAllowGateway = false;
        // The login download appends to these, so each login starts from empty ones.
        Constants.contract_map.clear();
        Constants.portfoliolist = "";
        Constants.currentSelectedPorfolio = "";
        Constants.OrderMap.clear();
        Constants.TradeMap.clear();
        Constants.NetMap.clear();
        Constants.OrderPairLst.clear();
        Constants.DpStockList.clear();
        Constants.Messagelst.clear();
        Constants.Market_alertLst.clear();
        Constants.MsgUnreadCnt = 0;

        // Shown before connect so it covers the whole connect-and-reply wait; the user cannot
        // dismiss it.
        pdProgress.show();
        connect();
    }

    /**
     * init blocks in the socket read loop, so it runs on its own thread. A connection left open by
     * an earlier attempt is closed first, so that only one read loop uses the socket.
     */
    private void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Global.interactiveSocket.close();
                Global.interactiveMain.init();
            }
        }).start();
    }

    /**
     * Builds the non-cancelable login OTP dialog once. Submit checks the OTP is not blank, shows
     * the progress dialog and sends OTPRequest on its own thread, leaving the dialog open. Cancel
     * closes the dialog and ends the connection, so a new attempt goes through login() and
     * connect() again.
     */
    private Dialog createOTPDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_otp_dialog);
        dialog.setCancelable(false);

        final EditText edtOtp = (EditText) dialog.findViewById(R.id.login_otp_edt);
        Button submit = (Button) dialog.findViewById(R.id.login_otp_submit);
        Button cancel = (Button) dialog.findViewById(R.id.login_otp_cancel);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an OTP of only spaces counts as empty.
                final String otp = edtOtp.getText().toString().trim();
                if (otp.equals("")) {
                    edtOtp.setError("Please enter OTP");
                    return;
                }
                pdProgress.show();
                // Like init in connect, the request runs on its own thread so the UI thread does
                // not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Global.interactiveMain.OTPRequest(otp);
                    }
                }).start();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Global.interactiveMain.disconnect();
            }
        });
        return dialog;
    }

    /**
     * Called on the socket thread after reply 121 asks for the OTP.
     */
    public void DisplayOTP() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The posted code may run after the activity has begun finishing, and then no
                // dialog is shown for it.
                if (isFinishing())
                    return;
                OTPDialog = otpDialog;
                otpDialog.show();
            }
        });
    }

    /**
     * The dialog starts with the id from the main field. Submit checks the id and the date of
     * birth, stores them in Constants as a forgot-password request, closes the dialog and
     * connects. Unlike the OTP dialogs this one can be dismissed with back.
     */
    private void showForgotDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_forgot_dialog);

        final EditText edtId = (EditText) dialog.findViewById(R.id.login_forgot_id);
        final EditText edtDob = (EditText) dialog.findViewById(R.id.login_forgot_dob);
        Button submit = (Button) dialog.findViewById(R.id.login_forgot_submit);
        Button cancel = (Button) dialog.findViewById(R.id.login_forgot_cancel);

        edtId.setText(edtLoginId.getText().toString().trim());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginId = edtId.getText().toString().trim();
                // The date is parsed before the id is checked, but an empty id is still reported
                // first.
                String dob = parseDob(edtDob.getText().toString().trim());
                if (loginId.equals("")) {
                    edtId.setError("Please enter Login ID");
                    return;
                }
                if (dob == null) {
                    edtDob.setError("Please enter date of birth as " + DOB_FORMAT);
                    return;
                }

                // DOB gets the normalised text from parseDob. isForgotPassword true and isLoginReq
                // false mark the connection as a password recovery.
                Constants.LoginId = loginId;
                Constants.DOB = dob;
                Constants.UniqueId = 0;
                Constants.isForgotPassword = true;
                Constants.isLoginReq = false;
                Constants.isFromChangePassword = false;

                dialog.dismiss();
                pdProgress.show();
                connect();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the date as dd/MM/yyyy, or null when it is not a past date from 1900 on.
     */
    private String parseDob(String text) {
        // Non-lenient parsing rejects dates such as 31/02/2000, and the ParsePosition check
        // rejects trailing text such as "01/02/2000x". Single digits are accepted and padded on
        // output, so "1/2/1990" returns "01/02/1990". A two-digit year is read literally, so
        // "01/02/90" means year 90 and is rejected by the 1900 check. Empty text fails to parse
        // and returns null.
        SimpleDateFormat format = new SimpleDateFormat(DOB_FORMAT, Locale.US);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(text, pos);
        // Today's date parses to midnight, which is not after the current time, so it is accepted.
        if (date == null || pos.getIndex() != text.length() || date.after(new Date()))
            return null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) < 1900)
            return null;
        return format.format(date);
    }

    /**
     * Called on the socket thread after reply 48 accepts the login id and date of birth. The
     * dialog becomes OTPDialog, which reply 150 dismisses.
     */
    public void DisplayForgotOTP() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                // A new dialog each time, so the OTP and password fields start empty.
                Dialog dialog = createForgotOTPDialog();
                OTPDialog = dialog;
                dialog.show();
            }
        });
    }

    /**
     * Submit checks the fields in order and stops at the first failure: OTP present, new password
     * present, length 6 to 12, checkInValidPassword, then confirmation equal. For example, "abc12"
     * fails the length check before the character check is reached. Only when every check passes
     * are the OTP and the new password stored and ForgetPasswordOTPReqResp sent on its own thread.
     */
    private Dialog createForgotOTPDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_forgot_otp_dialog);
        dialog.setCancelable(false);

        final EditText edtOtp = (EditText) dialog.findViewById(R.id.login_fotp_otp);
        final EditText edtNew = (EditText) dialog.findViewById(R.id.login_fotp_new);
        final EditText edtConfirm = (EditText) dialog.findViewById(R.id.login_fotp_confirm);
        Button submit = (Button) dialog.findViewById(R.id.login_fotp_submit);
        Button cancel = (Button) dialog.findViewById(R.id.login_fotp_cancel);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtOtp.getText().toString().trim();
                // The passwords are not trimmed, so spaces count toward the 6-to-12 length.
                String newPass = edtNew.getText().toString();
                String confirmPass = edtConfirm.getText().toString();

                if (otp.equals("")) {
                    edtOtp.setError("Please enter OTP");
                } else if (newPass.equals("")) {
                    edtNew.setError("Please enter new password");
                } else if (newPass.length() < 6 || newPass.length() > 12) {
                    edtNew.setError("Password Length must be 6 to 12 character");
                } else if (GlobalFunctions.checkInValidPassword(newPass)) {
                    edtNew.setError("Password Must be AlphaNumeric");
                } else if (!newPass.equals(confirmPass)) {
                    // A wrong confirmation is cleared, so it must be typed again.
                    edtConfirm.setText("");
                    edtConfirm.setError("Confirm Password is not same as New Password");
                } else {
                    Constants.OTP = otp;
                    // The new password goes into the same Constants.Password field that login()
                    // fills.
                    Constants.Password = newPass;
                    pdProgress.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Global.interactiveMain.ForgetPasswordOTPReqResp();
                        }
                    }).start();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // As in the login OTP dialog, cancelling also ends the connection.
                Global.interactiveMain.disconnect();
            }
        });
        return dialog;
    }
}
