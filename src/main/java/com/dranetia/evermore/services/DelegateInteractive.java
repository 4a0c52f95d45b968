/*
 * Runs the interactive socket session. It connects, sends login and password requests, rebuilds
 * '!'-terminated records from the arriving bytes, and dispatches each record by the numeric code
 * in its '#'-separated header. Replies update shared state in Constants and Global: order, trade
 * and net-position maps, contracts per watch list, alerts, balances and user info. They also drive
 * screens through activity starts, dialogs and toasts. Every request goes out through
 * SendToManager, which adds a four-digit length prefix. The usual order is ConnectSocket, then
 * onDataConnected sends the pending request, then logon and OTP replies; a download-end reply
 * starts the network-check, heartbeat and session timers, and disconnect or onDisConnected cancel
 * the session countdown and return to Login.
 */
package com.dranetia.evermore.services;

import BelreDex.SocketDelegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.dranetia.evermore.ActivityCharts;
import com.dranetia.evermore.ActivityTrade;
import com.dranetia.evermore.Login;
import com.dranetia.evermore.NewHome;
import com.dranetia.evermore.Quotes;
import com.dranetia.evermore.R;
import com.dranetia.evermore.SearchSymbol;
import com.dranetia.evermore.interfaces.Dialogs;
import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Errorcode;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.TimerCountDown;
import com.dranetia.evermore.utils.TransCode;
import com.dranetia.evermore.utils.Utils;

import java.io.BufferedInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import pojo.AlertSaveDo;
import pojo.BalanceDo;
import pojo.ContractdoRes;
import pojo.DPStockDo;
import pojo.MarketStatusDo;
import pojo.NetBookDo;
import pojo.NotificationMsgDo;
import pojo.OrderBook_Do;
import pojo.OrderPairDo;
import pojo.SearchSymbolDo;
import pojo.SpotPriceDo;
import pojo.TradeBookDo;
import pojo.UserInfoDo;

import static android.content.ContentValues.TAG;

/**
 * Implements the socket callbacks for the interactive connection. The same instance both reacts to
 * socket events and builds the outgoing requests in this class, so its fields live across records.
 */
public class DelegateInteractive implements SocketDelegate {

    /**
     * Static and set to null once a connection arrives, so a watchdog run that comes later finds
     * null and shows nothing.
     */
    public static Timer connectWatchdog;
    /**
     * Created in ConnectSocket and again in onDataConnected. The watchdog, the heartbeat and
     * net-check tasks, and the logoff and OTP-failure handlers all use it, so it must be set
     * before any of them run.
     */
    private Utils UTILS;
    /**
     * Last error text on the logon path. The OK button of the password-expired dialog reads this
     * field when tapped, not when the dialog is posted, so a later reply that overwrites it
     * changes what showErrorMessage receives.
     */
    private String error = "";
    /**
     * Payload of every heartbeat sent by SendHeartBeat. Inside OnDataProcessed, a local array with
     * the same name hides this field.
     */
    String message = "IntHeartBeat";
    /**
     * Built with whatever Constants.GlobalContext holds when this object is created.
     * showErrorMessage replaces it with one for the current context before it opens the
     * password-change dialog.
     */
    Dialogs dialogs = new Dialogs(Constants.GlobalContext);

    /**
     * Overwritten from the calendar on every OnDataProcessed call and used only to build the
     * contract-date preference string.
     */
    private int month;
    private int day;
    private int year;

    /**
     * Holds the unfinished tail of a record between onDataArrival calls. It is reset on each new
     * connection and whenever a chunk ends exactly on '!'.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * A new task is made for each download end, because a TimerTask can be scheduled only once.
     */
    TimerCountDown countDown;
    /**
     * Starts a connection attempt: it arms a 30-second watchdog, then asks the shared interactive
     * socket to connect to the configured IP and port. The result arrives later through
     * onDataConnected, which picks the request to send from flags that must be set before this
     * call.
     */
    public void ConnectSocket ()
    {
        Log.i(TAG, "ConnectSocket: come for socket connect");
        UTILS = new Utils(Constants.GlobalContext);
        connectWatchdog = new Timer();
        // Watchdog: if no connection arrives within 30 seconds, the login progress is closed and a
        // toast is shown. onDataConnected cancels and nulls connectWatchdog first. UI work is posted because
        // TimerTask runs on the timer's own thread.
        connectWatchdog.schedule(new TimerTask() {
            @Override
            public void run() {
                if (connectWatchdog != null) {
                    connectWatchdog.cancel();
                    ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Login.pdProgress != null) {
                                Login.pdProgress.dismiss();
                            }
                            UTILS.Toast("Server is not reponding...");
                        }
                    });
                }
            }
        }, 1000 * 30);

        final BufferedInputStream pks_char = new BufferedInputStream(Constants.GlobalContext.getResources().openRawResource(R.raw.socketevermorein));
        Log.i(TAG, "ConnectSocket: 3");
        Global.interactiveSocket.ConnectToServer(Constants.IntIP, Constants.IntPort);
    }

    /**
     * Runs when the socket connects, and sends exactly one request chosen by flags. A pending
     * login sends the logon request. Otherwise, the forgot-password flag sends the login id and
     * date of birth. With neither flag set, it sends the OTP and new password that verify a
     * forgot-password reset.
     */
    @Override public void onDataConnected() {

        Log.i(TAG, "onDataConnected: You are here now");
        UTILS = new Utils(Constants.GlobalContext);
        // A record cut off when the last connection closed would swallow this one's first reply.
        sb = new StringBuilder();
        Constants.IsSocketConnect = true;
        if (connectWatchdog != null) {
            connectWatchdog.cancel();
            connectWatchdog = null;
        }
       if (Constants.isLoginReq)
        {
           Log.i(TAG, "onDataConnected: LoginReq");
            SendLoginRequest();
        }
        else if (Constants.isForgotPassword)
        {
            ForgetPasswordReqResp(Constants.LoginId,Constants.DOB);
        }
        else
        {
            ForgetPasswordOTPReqResp();
        }
    }

    /**
     * Nothing follows a send; all replies are handled in onDataArrival.
     */
    @Override public void onDataSend() {
    }

    /**
     * Called when the socket closes. It marks the socket as down and clears the login flag, so a
     * later connect does not resend the logon unless the flag is set again. It also stops the
     * broadcast connection and, unless a password change is in progress, restarts Login as the
     * root of a cleared task and finishes the current activity.
     */
    @Override public void onDisConnected() {
        Log.i("Socket DisConnect", "Success");

        Constants.IsSocketConnect = false;
        Constants.isLoginReq = false;
        // Constants.sessionTimer is the countdown started after login (code 134). Each disconnect path here
        // cancels and nulls it.
        if (Constants.sessionTimer != null) {
            Constants.sessionTimer.cancel();
            Constants.sessionTimer = null;
        }
        Global.broadCastMain.disconnect();
        // isFromChangePassword is set by the password-expired logon path. While it is true, the
        // current screen stays up after the socket drops.
        if(!Constants.isFromChangePassword) {
            Constants.GlobalContext.startActivity(new Intent(Constants.GlobalContext, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            ((Activity) Constants.GlobalContext).finish();
        }

    }

    /**
     * Rebuilds records from raw chunks. Bytes are decoded with the platform charset and copied
     * into sb up to the first NUL, dropping '+' and '\r', then split on '!'. Example: with sb
     * holding "A" and a chunk "1#x!B#y", the text "A1#x!B#y" splits into "A1#x" and "B#y". Because
     * it does not end in '!', "B#y" stays in sb and only "A1#x" is processed.
     */
    @Override public void onDataArrival(byte[] data) {
        int rep;
        char[] ch = new String(data).toCharArray();
        String response = "";
        String[] Disseminated;
        for (rep = 0; rep < ch.length; rep++) {
            if (ch[rep] == '\0')
                break;
            else {
                if (ch[rep] != '+' && ch[rep] != '\r')
                    sb.append(ch[rep]);
            }
        }
        response = sb.toString();
        int len;
        // String.split drops trailing empty strings, so text ending in '!' yields no empty last
        // element, and every part is then a complete record.
        Disseminated = response.split("!");
        len = Disseminated.length;
        /** CHECK THE COMPLETE DATA PATTERN AND UPDATE **/

        if (!(response.endsWith("!"))) {
            sb = new StringBuilder();
            sb.append(Disseminated[Disseminated.length - 1]);
            len = len - 1;
        } else
            sb = new StringBuilder();

        for (int i = 0; i < len; i++) {
            // Newlines are stripped from each record before dispatch.
            OnDataProcessed(Disseminated[i].replace("\n", ""));
        }
    }

    /**
     * Parses one record and dispatches on its code. Fields are split on '#', keeping trailing
     * empties. Field 0 is a '$'-separated header: part 0 is the code, and part 3, where read, is a
     * status. Example: "9$a$b$0#u$1#text#" gives four fields, the last one empty, with code 9 and
     * status 0. Records with two or fewer fields are dropped.
     */
    public void OnDataProcessed (String response) {

        String output = new String(response);
        Utils util = new Utils(Constants.GlobalContext);

        // Builds today's date as day-month-year without zero padding. Calendar.MONTH starts at 0,
        // hence the +1, so the fifth day of the third month gives "5-3-" followed by the year. The
        // string is stored only when a download ends with isContractSend set.
        Calendar calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);
        day = calender.get(Calendar.DAY_OF_MONTH);
         month = month + 1;
        String dateString = day + "-" + month + "-" + year;

        Log.d("output", output);
        try {
            String[] message = output.split("#", -1);
            if (message.length <= 2) {
                Log.d("Error Length", "Length less than 2");
                return;
            }
            String[] MSGHeader = message[0].split("\\$");
            Short transCode;
            LogFile.InteractivelogMessage("DATA Recieved::"+ Arrays.toString(message));
                // A non-numeric code throws NumberFormatException, which the handler at the end
                // catches; that handler only closes the login progress dialog.
                transCode = Short.parseShort(MSGHeader[0].trim());
            switch (transCode) {


                // Reply to a password change or a forgot-password reset. Status 0 shows a fixed
                // success text, status 1 shows the server text from field 2, and any other value
                // is looked up in Errorcode. Pressing OK closes the socket connection.
                case TransCode.ChangePasswordResponse: {
                    Short msgType = Short.parseShort(MSGHeader[3]);

                    if (Login.OTPDialog != null) {
                        Login.OTPDialog.dismiss();
                    }
                    if (Login.pdProgress != null) {
                        Login.pdProgress.dismiss();
                    }

                    final String ForgotPassmsg;

                    if (msgType == 0)
                        ForgotPassmsg = "Sucessfully Change Password \n Login with New Password";
                    else if (msgType == 1)
                        ForgotPassmsg = message[2];
                    else
                        ForgotPassmsg = Errorcode.GetErrorMessage(msgType);

                    ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Constants.GlobalContext);
                            builder.setMessage(ForgotPassmsg)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            Global.interactiveSocket.SocketDiconnect();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                    break;
                }

                // Reply to the forgot-password request. Status 0 opens OTP entry through the login
                // screen, if that screen is registered. Any other status shows field 2 in a
                // dialog, and the socket is not closed here.
                case TransCode.ForgetPasswordOTPReqResp: {
                    Short outMsg = Short.parseShort(MSGHeader[3]);
                    final String Message = message[2];
                    if (Login.pdProgress != null) {
                        Login.pdProgress.dismiss();
                    }

                    if (outMsg == 0) {

                        if (Global.login != null)
                            Global.login.DisplayForgotOTP();
                    } else {
                        ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Constants.GlobalContext);
                                builder.setMessage(Message)
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });

                    }
                    break;

                }
                // Each record carries one watch-list contract, which setContract files under the
                // list named in field 20. Errors are logged and not rethrown, so one bad contract
                // does not end the record loop.
                case TransCode.Nifty50Bse30Contract: {

                    try {
                        setContract (message);
                        LogFile.InteractivelogMessage("Nifty50Bse30Contract"+ Arrays.toString(message));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogFile.InteractiveErrorlogMessage("Nifty50Bse30Contract",e);
                    }
                    break;
                }


                // On status 0, setSymbol parses the symbol list in field 3, and a reply without
                // field 3 makes the search screen show its error. On success, setSymbol closes the
                // progress dialog; this case does not.
                case TransCode.SymbolResponse: {

                    short Status = Short.parseShort(MSGHeader[3]);
                    // Any reply ends the wait: the timeout is cancelled here, and a non-zero status
                    // closes the progress dialog, shows field 2 and skips the result list.
                    if (SearchSymbol.searchTimeout != null) {
                        SearchSymbol.searchTimeout.cancel();
                        SearchSymbol.searchTimeout = null;
                    }
                    if (Status != 0) {
                        SearchSymbol.pdProgress.dismiss();
                        Utils utils = new Utils(Constants.GlobalContext);
                        utils.Toast(message[2]);
                        break;
                    }

                    try {
                        Constants.searchResonse = "";
                        if (message.length > 3)
                            setSymbol(message[3]);
                        else {
                            if (Global.searchsymbol != null)
                                Global.searchsymbol.ShowError();
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                    break;

                }
                // Parses the contract into Constants.contractTemp, then opens the trade screen
                // with FromActivity set to Notification.
                case TransCode.ContractAddResponse: {
                    Contract_desc(message);
                    Constants.FromTrade = "Notification";
                    Intent intent = new Intent(Constants.GlobalContext, ActivityTrade.class);
                    intent.putExtra("FromActivity", "Notification");
                    Constants.GlobalContext.startActivity(intent);
                    break;
                }
                // The list names in the record rebuild Constants.portfoliolist. The break in both
                // the try and the catch leaves the switch either way.
                case TransCode.PortFolioList: {
                    try {
                        LogFile.InteractivelogMessage("PortFolioList" + String.valueOf(1));
                        portfolioList(message);
                        LogFile.InteractivelogMessage("PortFolioList"+ Arrays.toString(message));

                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogFile.InteractiveErrorlogMessage("PortFolioList",e);
                        break;
                    }
                }
                // Marks the end of the post-login download, and the order of steps matters. First
                // the 2-second network check and the 30-second heartbeat start. Then today's date
                // is saved if contracts were requested, the broadcast link starts, and the login
                // and OTP dialogs close. Any exception in this block, including from the OTP
                // dialog call, breaks out before the session countdown and home screen below.
                case TransCode.DownloadEnd: {
                    try {
                        netCheckTimer();
                        SendHeartBeat();

                        if (Constants.isContractSend)
                        {
                            // Saved under contractDate only when this download included contracts.
                            util.setPreference("contractDate",dateString);
                        }
                        GlobalFunctions.BcastSynch();
                        if (Login.pdProgress != null) {
                            Login.pdProgress.dismiss();
                        }
                        if (Login.OTPDialog.isShowing ())
                            Login.OTPDialog.dismiss ();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                           // This countdown starts only if the steps above did not throw, because
                           // that catch breaks out before it. The counter is reset to 0 and ticked
                           // every 60 seconds from now. The cancel paths in this class null
                           // Constants.sessionTimer after cancelling it, so a non-null timer here is expected
                           // to still accept tasks. An IllegalStateException from a cancelled one
                           // is swallowed.
                           try {
                               countDown = new TimerCountDown();
                               Constants.TimerCountDown = 0;
                           if (Constants.sessionTimer != null)
                           Constants.sessionTimer.schedule(countDown, 0L, 1000 * 60);
                           else {
                               Constants.sessionTimer = new Timer();
                               Constants.sessionTimer.schedule(countDown, 0L, 1000 * 60);
                           }
                           }catch (Exception e)
                           {

                           }
                    try {
                        // The home screen opens on the market tab; a failure here is only printed.
                        Constants.GlobalContext.startActivity (new Intent(Constants.GlobalContext, NewHome.class).putExtra("from","Market"));

                    }catch (Exception e){
                        e.printStackTrace ();
                    }
                    break;
                }

                // Only logged; results are handled per ScriptSearchResponse.
                case TransCode.ScriptSearchResponseEnd: {
                    Log.i ("ScriptSearch:", "Call the Contract Description List");
                    break;
                }

                // Contract search result. The timeout and progress dialog are cleared first, and a
                // non-zero status toasts field 2 and stops. Otherwise Contract_desc fills
                // Constants.contractTemp, and Constants.FromSearchSymbol picks the next screen:
                // quotes for getquotes or trade, home after adding to the current watch list for
                // marketwatch, charts for charts, and the trade screen for any other value.
                case TransCode.ScriptSearchResponse: {
                    Short msgType = Short.parseShort(MSGHeader[3]);
                    if (SearchSymbol.searchTimeout != null) {
                        SearchSymbol.searchTimeout.cancel();
                        SearchSymbol.searchTimeout = null;
                    }
                    if (SearchSymbol.pdProgress.isShowing())
                        SearchSymbol.pdProgress.dismiss();

                    if (msgType != 0) {
                        Utils utils = new Utils(Constants.GlobalContext);
                        utils.Toast(message[2]);
                        break;
                    }

                    Contract_desc(message);



                    if (Constants.FromSearchSymbol.equals("getquotes") || Constants.FromSearchSymbol.equals("trade")) {
                        Intent  intent = new Intent(Constants.GlobalContext, Quotes.class);
                            intent.putExtra("FromActivity", "search");
                        Constants.GlobalContext.startActivity(intent);
                    }
                    else if (Constants.FromSearchSymbol.equals("marketwatch")) {
                        // Adds the contract to the selected watch list unless a contract with the
                        // same token number is already there; the list is created on demand. On
                        // add, sendAddMarketWatchContract sends the whole list to the server. The
                        // home screen opens either way.
                        boolean add = true;
                        if (!Constants.contract_map.containsKey(Constants.currentSelectedPorfolio)) {
                            Constants.contract_map.put(Constants.currentSelectedPorfolio, new ArrayList<ContractdoRes>());
                        }
                        if (Constants.contract_map.get(Constants.currentSelectedPorfolio).size() > 0) {
                            for (int i = 0; i < Constants.contract_map.get(Constants.currentSelectedPorfolio).size(); i++) {
                                if (Constants.contract_map.get(Constants.currentSelectedPorfolio).get(i).getTokenNo().equals(Constants.contractTemp.getTokenNo())) {
                                    add = false;
                                    break;
                                }
                            }
                        }

                        if (add) {
                            Constants.contractTemp.setDisplayName ();
                               Constants.contract_map.get(Constants.currentSelectedPorfolio).add(Constants.contractTemp);
                            sendAddMarketWatchContract(Constants.currentSelectedPorfolio);
                        } else
                            util.Toast("Already Exists");

                        Intent intent = new Intent(Constants.GlobalContext, NewHome.class);
                        intent.putExtra("from","Market");
                        Constants.GlobalContext.startActivity(intent);
                    }  else if (Constants.FromSearchSymbol.equals("charts")) {
                        Intent intent = new Intent(Constants.GlobalContext, ActivityCharts.class);

                        Constants.GlobalContext.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(Constants.GlobalContext, ActivityTrade.class);
                        intent.putExtra("FromActivity", "interactive");
                        Constants.GlobalContext.startActivity(intent);
                    }

                    break;
                }

                // Confirms logoff: toasts the server text, then runs disconnect, which returns to
                // Login unless a password change is under way.
                case TransCode.LogoffResponse: {
                    Log.i("Interactive", "Logout Successfully.");
                    UTILS.Toast(message[2]);
                    disconnect();
                    break;
                }
                // Order, trade and net-position records each fill one entry of the matching map in
                // Constants.
                case TransCode.DownloadOrder: {
                    Log.i("DownloadOrder", Arrays.toString(message));
                    FillOrderbook(message);
                    break;
                }
                case TransCode.DownloadTrade: {
                    Log.i("Receiver Trade ORder", Arrays.toString(message));
                    FillTradeBook(message);
                    break;
                }
                case TransCode.DownloadNetPosition: {
                    Log.i("Receiver NetPosition", Arrays.toString(message));
                    FillNetbook(message);
                    break;
                }

                // Confirmations, errors and freezes for new orders all go to FillOrderResponse,
                // which tells them apart by field 1.
                case TransCode.OrderEntryConfirm: {
                    LogFile.InteractivelogMessage("OrderEntryConfirm::"+ Arrays.toString(message));
                    Log.i("Reponse of Order", Arrays.toString(message));
                    FillOrderResponse(message);
                    break;
                }

                case TransCode.TradeConfirmation: {
                    LogFile.InteractivelogMessage("TradeConfirmation::"+ Arrays.toString(message));
                    FillTradeResponse(message);
                    break;
                }

                case TransCode.OrderEntryError: {
                    LogFile.InteractivelogMessage("OrderEntryError::"+ Arrays.toString(message));
                    Log.i("Reponse of Order", Arrays.toString(message));
                    FillOrderResponse(message);
                    break;
                }

                case TransCode.OrderEntryFreeze : {
                    LogFile.InteractivelogMessage("OrderEntryFreeze::"+ Arrays.toString(message));
                    Log.i("Reponse of Order", Arrays.toString(message));
                    FillOrderResponse(message);
                    break;
                }

                // No break here: an exchange cancel is logged, then falls through and is handled
                // exactly like CancelConfirm.
                case TransCode.CancelFromExchange: {
                    LogFile.InteractivelogMessage("CancelFromExchange::"+ Arrays.toString(message));
                }
                case TransCode.CancelConfirm: {
                    LogFile.InteractivelogMessage("CancelConfirm::"+ Arrays.toString(message));
                    FillOrderCancelResponse(message);
                    break;
                }
                case TransCode.ModificationConfirm: {

                    LogFile.InteractivelogMessage("ModificationConfirm::"+ Arrays.toString(message));
                    FillOrderModifyResponse(message);
                    break;
                }
                // Cancel and modify rejections both only post a notification with the order number
                // and the exchange remarks.
                case TransCode.CancelError:
                {
                    LogFile.InteractivelogMessage("CancelError::"+ Arrays.toString(message));
                    ModifyCancelRejectionResponse(message);
                    break;
                }

                case TransCode.ModificationError: {
                    LogFile.InteractivelogMessage("ModificationError::"+ Arrays.toString(message));
                    ModifyCancelRejectionResponse(message);
                    break;
                }

                case TransCode.ChatHistoryReqResp: {
                    FillChatHistory (message);
                    break;
                }

                case TransCode.ChatMessage: {
                    FillMsg(message);
                    break;
                }

                case TransCode.SpotDetails: {
                    setSpotPriceDo(message);
                    break;
                }

                // Code 52 has no TransCode name here; its records go to FillAlerts and become
                // entries of Constants.Market_alertLst.
                case 52: {
                    FillAlerts(message);
                    break;
                }

                case TransCode.UserInfo: {
                    FillUserInfo(message);
                    break;
                }
                case TransCode.DownloadOrderPair: {
                    LogFile.InteractivelogMessage("Download Order" + Arrays.toString(message));
                    FillOrderPair (message);
                    break;
                }
                case TransCode.StopLossTriggerNotification: {
                    FillStopLossTriggerNotification(message);
                    break;
                }
                case TransCode.SystemInfoUpdate: {
                    FillDataOfMarketStatus(message);
                    break;
                }
                case TransCode.MarginDetailResponse: {
                    LogFile.InteractivelogMessage("MarginDetail Response " + Arrays.toString(message));
                    FillMarginBalance(message);
                    break;
                }
                 case TransCode.DPStockResponse: {
                    FillDpStock (message);
                    break;
                }
                // The status picks the outcome. 102 clears the login id and shows a
                // password-expired dialog whose OK opens the password-change flow. 103, 115 and
                // any other unlisted non-zero status pass the Errorcode text to showErrorMessage.
                // 0 either confirms a password change, when field 2 is non-empty, or completes the
                // first login step.
                case TransCode.LogonResponse: {
                    Short msgtype = Short.parseShort(MSGHeader[3]);
                    if (msgtype == 102) {
                        Log.i("Interactive", Errorcode.GetErrorMessage(msgtype));
                        Constants.LoginId = "";
                        error = "CHANGE";
                        // Set before the dialog, so the disconnect inside showErrorMessage, and
                        // onDisConnected, leave the user on the current screen instead of
                        // returning to Login.
                        Constants.isFromChangePassword = true;
                        ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Login.pdProgress != null) {
                                    Login.pdProgress.dismiss();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(Constants.GlobalContext);
                                builder.setMessage("Password Expired!\nPlease change the password")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showErrorMessage(error);
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });
                    } else if (msgtype == 103) {
                        Log.i("Interactive", Errorcode.GetErrorMessage(msgtype));
                        Constants.LoginId = "";
                        error = Errorcode.GetErrorMessage(msgtype);
                        showErrorMessage(error);
                    }else if (msgtype == 115) {
                        Log.i("Interactive", Errorcode.GetErrorMessage(msgtype));
                        Constants.LoginId = "";
                        error = Errorcode.GetErrorMessage(msgtype);
                        showErrorMessage(error);
                    } else if (msgtype == 0) {
                        // A non-empty field 2 on success is treated as a completed password
                        // change, and the user is sent back to Login to sign in with the new
                        // password.
                        if (!message[2].isEmpty ()) {

                            new Utils(Constants.GlobalContext).Toast ("Password Change sucessfully, Login with New Password");

                            Constants.NewPassword = "";
                            disconnect();
                            ((Activity) Constants.GlobalContext).finish();
                            Constants.GlobalContext.startActivity (new Intent(Constants.GlobalContext, Login.class));
                        } else {

                            // Field 1 is "loginId$uniqueId". Constants.IntOrdNo becomes field 8
                            // plus one, so 41 gives 42. A non-numeric unique id or field 8 throws
                            // NumberFormatException, and the outer handler only closes the
                            // progress dialog.
                            String[] userid = message[1].split("\\$");

                            Constants.LoginId = userid[0];

                            Constants.UniqueId = Integer.parseInt(userid[1]);

                            Constants.VERSION = message[4].trim();
                            Constants.AllowedGateway = message[6];
                            Constants.IntOrdNo = Integer.parseInt(message[8]) + 1;
                            Constants.activeLoginMsg = message[9];
                            Constants.AccountType = message[5];

                            // Gateways are comma-separated. The first NSECM or BSE entry fills
                            // AllowNSEOrBSE while it is still empty, and any such entry sets
                            // IsDPAllowGateway. Example: "BSE, NSECM" with AllowNSEOrBSE empty
                            // gives BSE.
                            String[] gateways = Constants.AllowedGateway.split (",");
                            for (int ii = 0; ii < gateways.length; ii++) {
                                if (gateways[ii].trim ().equals ("NSECM") || gateways[ii].trim ().equals ("BSE")) {
                                    if (Constants.AllowNSEOrBSE.equals ("") && !Constants.AllowNSEOrBSE.equals ("NSECM"))
                                        Constants.AllowNSEOrBSE = gateways[ii].trim ();
                                    Constants.IsDPAllowGateway = true;
                                }
                            }

                            // The login screen then shows OTP entry through Global.login, if that
                            // screen is registered.
                            dialogDismiss();
                            if (Global.login != null)
                                Global.login.DisplayOTP();
                        }
                    } else {
                        Log.i("Interactive", Errorcode.GetErrorMessage(msgtype));
                        error = Errorcode.GetErrorMessage(msgtype);
                        showErrorMessage(error);
                    }
                    break;
                }

                // Status 0 requests the download, passing "true" or "false" from isContractSend.
                // Any other status closes the OTP dialog, disconnects and toasts field 2.
                case TransCode.VerifyLoginResp: {
                    if (Short.parseShort(MSGHeader[3]) == 0) {
                        SendToManager(TransCode.DownloadRequest, ("" + Constants.isContractSend).trim(), 0);
                    }
                    else {
                        if (Login.OTPDialog.isShowing ())
                            Login.OTPDialog.dismiss ();
                        disconnect();
                        dialogDismiss();
                        UTILS.Toast(message[2]);
                    }
                    break;
                }

                case TransCode.HeartBeat:{
                    System.out.println("Heart Beat Data :::: "+message);
                    break;
                }

                // Stored only; nothing is shown until a later path passes error to
                // showErrorMessage.
                case TransCode.ErrorMessage: {
                    Log.i("Interactive", output);
                    error = output;
                    break;
                }

                    // Unknown codes are logged with their header and close the login progress
                    // dialog, so a login attempt does not stay stuck behind it.
                    default: {
                        Log.i ("Interactive", "Unhandled Interactive TransCode : " + message [0]);
                        dialogDismiss ();
                        break;
                    }
            }

        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
            dialogDismiss();
            System.gc();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.getLocalizedMessage();
            util.killProcess(Constants.GlobalContext);
        } catch (Exception ee) {
            ee.printStackTrace();
            dialogDismiss();
            System.gc();
        }
    }

    /**
     * Frames and sends one request. GlobalFunctions.SetHeader wraps the payload with the code, the
     * error value, the login id and the unique id. The frame is a zero-padded four-digit length
     * followed by the message, where the length is the message byte count plus 4, so a 26-byte
     * message is sent after "0030". Failures are printed and otherwise ignored, so callers get no
     * sign that a send failed.
     */
    private void SendToManager(short TransCode, String Message, int err) {
        try {
            String SendMsg = GlobalFunctions.SetHeader(TransCode, Message, err, Constants.LoginId.trim (), Constants.UniqueId);
            Log.i (TAG, "SendToManager: " + TransCode);
            byte[] Msg = SendMsg.getBytes();
            short Totallen = (short) (Msg.length + 4);
            String Length = String.valueOf(Totallen);
            byte[] Len = Length.getBytes();
            String Str_Len = new String(Len);
            String Str_regreq = new String(Msg);
            System.out.println("Token Request ::: " + Str_Len);
            String Sending_msg = String.format("%04d", Integer.parseInt(Str_Len.trim())) + Str_regreq.trim();
            Global.interactiveSocket.sendData(Sending_msg.trim());

            Log.i("Send Data", String.valueOf(TransCode));
            Log.i("SEnd Data Length", String.format("%04d", Integer.parseInt(Str_Len.trim())));
        }catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    private void SendHeartBeat()
    {
        // Runs on the UI thread every 30 seconds, first after 30 seconds: reply 134 starts the
        // broadcast link itself, and an immediate run would start a second one while the first is
        // still connecting. With the network up it sends
        // code 101 and restarts the broadcast link if it dropped. With the network down only the
        // broadcast side is stopped here.
        TimerTask Task = new TimerTask()
        {
            @Override
            public void run()
            {
                ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Log.d("Interactive", "::::: Int Timer :::::");
                            if (UTILS.isNetConnected() ) {
                                SendToManager(TransCode.HeartBeat,message,0);
                                if (!Constants.IsBroadcastConnected)
                                {
                                    GlobalFunctions.BcastSynch();
                                }
                            }
                            else
                            {
                                GlobalFunctions.cancelBcastTimer();
                                Global.broadCastMain.disconnect ();
                            }


                        }

                        catch (Exception e)
                        {
                            // Any failure in a tick stops broadcasting and runs disconnect, which
                            // returns to Login unless a password change is under way.
                            if (Global.bCastTimer != null)
                                Global.bCastTimer.cancel();
                            Global.broadCastMain.disconnect();
                            disconnect();
                            e.printStackTrace();

                        }
                    }
                });

            }

        };


        // Each call stores a new Timer in Global.intCommTimer, so calling this twice without
        // cancelling the earlier timer leaves two heartbeats running.
        Global.intCommTimer = new Timer ();
        Global.intCommTimer.schedule(Task, 1000 * 30, 1000 * 30);
    }

    /**
     * Rebuilds Constants.portfoliolist from field 2 onward: each non-blank field is trimmed and
     * followed by a comma. Example: the fields "A", " " and "B" give "A,B,". The trailing comma
     * does no harm, because split(",") drops the empty last part.
     */
    public void portfolioList(String[] message) {
        try {
            Constants.portfoliolist="";
            int len = message.length;
            for (int i = 2; i < len; i++) {
                if (message[i].trim()!=null && !message[i].trim().isEmpty()) {
                    Constants.portfoliolist = Constants.portfoliolist + message[i].trim() + ",";
                    LogFile.InteractivelogMessage("portfoliolist" + message[i].trim());
                }
            }
        } catch (Exception e) {
            LogFile.InteractivelogMessage("Error" + e.getLocalizedMessage());
        }
    }

    /**
     * Closes the login progress dialog if one exists; used by the paths that end a login attempt.
     */
    private void dialogDismiss() {
        try
        {
            if (Login.pdProgress != null) {
                Login.pdProgress.dismiss();
            }
        }catch (Exception e)
        {
            e.printStackTrace ();
        }

    }

    /**
     * Sends the password, new password, user type, phone version and device id joined by '#'.
     * LogonResponse clears NewPassword after a confirmed change, so later logons send that field
     * empty.
     */
    public void SendLoginRequest ()
    {
        SendToManager (TransCode.LogonRequest, Constants.Password + "#"+
                Constants.NewPassword + "#" +
                Constants.UserType +  "#" +
                Constants.phoneVersion + "#" +
                Constants.IMIENO,0);

    }

    /**
     * Creates a new, empty watch list named by Constants.AddMarketWatch. The map entry and the
     * name in portfoliolist are added locally first, then the name is sent with PortFolioRequest
     * and the pending name is cleared. Any exception skips the remaining steps silently.
     */
    public void sendAddMarketWatch () {

        try {
            Addprotfolio(Constants.AddMarketWatch);
            Constants.portfoliolist = Constants.portfoliolist+(Constants.AddMarketWatch+",");
            SendToManager (TransCode.PortFolioRequest, Constants.AddMarketWatch + "#" ,0);
            Constants.AddMarketWatch = "";
        } catch (Exception e) {
        }
    }

    /**
     * Requests one contract by gateway, exchange and token, each followed by '#'.
     */
    public void sendContractAddReq(String Gateway, String Exchange, String TokenNo) {

        SendToManager (TransCode.ContractAddRequest,Gateway + "#"+Exchange + "#"+TokenNo + "#",0);
    }

    public void sendAddMarketWatchContract (String list) {
        try {
            int len = Constants.contract_map.get(list).size();

            String MarketQuotesDetails= list+"#";
            for (int i = 0; i < len; i++) {
                MarketQuotesDetails=MarketQuotesDetails+Constants.contract_map.get(list).get(i).getGateway()+"_"+Constants.contract_map.get(list).get(i).getExchange().replace("_", "")+"_"+Constants.contract_map.get(list).get(i).getTokenNo()+"_"+Constants.contract_map.get(list).get(i).getSymbol()+"_"+Constants.contract_map.get(list).get(i).getInstrumentName()+"#";

            }
            SendToManager (TransCode.PortFolioRequest, MarketQuotesDetails,0);
        } catch (Exception e) {
        }
    }

    /**
     * Removes the exact name from the local portfoliolist and asks the server to delete it; its
     * contract_map entry is left as it is. Example: "A,B," without A becomes "B,".
     */
    public void RemoveMarketWatch (String name) {
        try {
            String[] port=Constants.portfoliolist.split(",");
            Constants.portfoliolist="";
            for (int i = 0; i < port.length; i++) {
                if(port[i].equals(name)==false)
                    Constants.portfoliolist=Constants.portfoliolist+port[i]+",";
            }
            SendToManager (TransCode.PortFolioDeleteRequest, name + "#" ,0);

        } catch (Exception e) {


        }
    }

    /**
     * Sends the same delete request as RemoveMarketWatch, but uses the argument as given and
     * touches no local list.
     */
    public void RemoveMarketWatchContract (String Contract) {
        SendToManager (TransCode.PortFolioDeleteRequest,Contract + "#" ,0);
    }
    /**
     * Like sendAddMarketWatchContract, but each entry carries only gateway, exchange as stored,
     * and token, e.g. "L#G_N_X_5#" for exchange N_X.
     */
    public void SaveMarketWatchContract (String list) {
        try {
            int len = Constants.contract_map.get(list).size();

            String MarketQuotesDetails= list+"#";
            for (int i = 0; i < len; i++) {
                MarketQuotesDetails=MarketQuotesDetails+Constants.contract_map.get(list).get(i).getGateway()+"_"+Constants.contract_map.get(list).get(i).getExchange()+"_"+Constants.contract_map.get(list).get(i).getTokenNo()+"#";

            }



            SendToManager (TransCode.PortFolioRequest, MarketQuotesDetails,0);

        } catch (Exception e) {


        }
    }

    /**
     * Sends CancelRequest with positionId as the whole payload and logs it.
     */
    public void SendCancelOrderRequest(String positionId) {
        try {

            SendToManager (TransCode.CancelRequest,positionId,0);
            LogFile.InteractivelogMessage("SendCancelOrderRequest166"+positionId);
        } catch (Exception e) {
        }
    }

    /**
     * Sends an empty payload; MarginDetailResponse records are handled by FillMarginBalance.
     */
    public void SendBalanceRequest() {

        try {

            SendToManager (TransCode.MarginDetailRequest,"",0);
        } catch (Exception e) {
        }
    }

    /**
     * Sends gateway and search text; SymbolResponse handling fills the symbol list.
     */
    public void symbolRequest(String gateway, String symbol) {



        try {
            SendToManager (TransCode.SymbolRequest,gateway + "#" + symbol,0);

        } catch (Exception e) {


        }
    }
    /**
     * Sends an empty payload; records with the same code are handled by FillChatHistory.
     */
    public void chatHistoryReq(){
        try {

            SendToManager(TransCode.ChatHistoryReqResp, "",0);

        } catch (Exception e) {


        }
    }

    /**
     * Clears spot prices and stops the session countdown, plus the timers cancelled by
     * GlobalFunctions.cancelIntTimer and cancelBcastTimer, before sending the logoff.
     * LogoffResponse then disconnects.
     */
    public void LogoffRequest() {

        try {
            Constants.SpotPriceLSt.clear ();
            if (Constants.sessionTimer != null) {
                Constants.sessionTimer.cancel ();
                Constants.sessionTimer = null;
            }
            GlobalFunctions.cancelIntTimer ();
            GlobalFunctions.cancelBcastTimer ();
            SendToManager (TransCode.LogoffRequest, "",0);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the entered OTP with VerifyLoginReq; a VerifyLoginResp with status 0 starts the
     * download.
     */
    public void OTPRequest(String OTP) {

        try {
            SendToManager(TransCode.VerifyLoginReq,OTP,0);
        } catch (Exception e) {
        }


    }

    /**
     * Starts the forgot-password flow with the login id and date of birth. A
     * ForgetPasswordOTPReqResp reply with status 0 opens OTP entry.
     */
    public void ForgetPasswordReqResp(String loginId,String Dob) {
        try {
            SendToManager(TransCode.ForgetPasswordOTPReqResp, loginId + "#" + Dob,0);
        } catch (Exception e) {
        }

    }

    /**
     * Second step of the reset. Constants.OTP and Constants.Password must be set before the
     * reconnect, because onDataConnected calls this when neither request flag is set.
     */
    public void ForgetPasswordOTPReqResp() {
        try {
            SendToManager(TransCode.VerifyForgetPasswordOTPReqResp,Constants.OTP+"#"+Constants.Password,0);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the old and new passwords joined by '#'.
     */
    public void SendPasswordChangeRequest (String OldPWD, String NewPWD) {
        try {
            SendToManager (TransCode.PasswordChangeRequest, OldPWD + "#" + NewPWD, 0);
        } catch (Exception e) {

        }
    }
    /**
     * Sends six search fields joined by '#', with only Expiry trimmed. ScriptSearchResponse picks
     * the next screen from Constants.FromSearchSymbol, so set it before calling.
     */
    public void SendScriprSearchRequest(String Gateway,String Symbol,String Instrument,String StrikePrice,String Expiry,String Series)
    {
        try
        {
            SendToManager(TransCode.ScriptSearchRequest, Gateway + "#" + Symbol + "#" + Instrument + "#" + StrikePrice + "#" + Expiry.trim() + "#" + Series, 0);

        }

        catch (Exception e)
        {

        }
    }

    /**
     * Fields are joined by '#' with a trailing '#', and the same text is logged.
     */
    public void SendOrderModifyRequest(String IntOrderNo,String Qty,String QtyDisclosed,String OrderPrice,String TriggerPrice,String BookType,String ValidityType,String GtdTime)
    {

        try {

            SendToManager(TransCode.ModificationRequest,IntOrderNo+"#"+Qty+"#"+QtyDisclosed+"#"+OrderPrice+"#"+TriggerPrice+"#"+BookType+"#"+ValidityType+"#"+GtdTime+"#",0);
            LogFile.InteractivelogMessage("SendOrderModifyRequest "+IntOrderNo+"#"+Qty+"#"+QtyDisclosed+"#"+OrderPrice+"#"+TriggerPrice+"#"+BookType+"#"+ValidityType+"#"+GtdTime+"#");
        }catch (Exception e){

        }

    }

    /**
     * Sends sixteen order fields joined by '#' with no trailing '#'. IntOrderNo comes from the
     * caller; the logon reply sets Constants.IntOrdNo.
     */
    public void SendOrderRequest(String Gateway, String LocID,String ClientCode,String AccountType, String BookType, String Exchange, String TokenNo, String GTDTime,
                                 String BuySell, String IntOrderNo, String QtyDisclosed, String QtyMinFill, String QtyTotal,
                                 String OrderPrice, String TriggerPrice, String Validity) {

        try {
            SendToManager(TransCode.OrderEntryRequest, Gateway + "#" + LocID + "#" + ClientCode + "#" + AccountType + "#" + BookType + "#" + Exchange + "#"
                    + TokenNo + "#" + GTDTime + "#" + BuySell + "#" + IntOrderNo + "#" + QtyDisclosed + "#" + QtyMinFill + "#" + QtyTotal + "#"
                    + OrderPrice + "#" + TriggerPrice + "#" + Validity, 0);
            LogFile.InteractivelogMessage("SendOrderRequest 151" + Gateway + "#" + LocID + "#" + ClientCode + "#" + AccountType + "#" + BookType + "#" + Exchange + "#"
                    + TokenNo + "#" + GTDTime + "#" + BuySell + "#" + IntOrderNo + "#" + QtyDisclosed + "#" + QtyMinFill + "#" + QtyTotal + "#"
                    + OrderPrice + "#" + TriggerPrice + "#" + Validity);

        } catch (Exception e) {
        }
    }

    public void SendMessageHistoryRequest() {

        try {
            SendToManager(TransCode.messageHistoryRequest, "",0);

        } catch (Exception e) {

        }

    }

    /**
     * Ends the session from this side. It cancels the session countdown, closes the socket and,
     * unless isFromChangePassword is set, restarts Login in a cleared task. Errors are ignored, so
     * this never throws to its callers.
     */
    public void disconnect()
    {
        try
        {
            if (Constants.sessionTimer != null) {
                Constants.sessionTimer.cancel();
                Constants.sessionTimer = null;
            }
            Global.interactiveSocket.SocketDiconnect();
            if(!Constants.isFromChangePassword) {
                Constants.GlobalContext.startActivity(new Intent(Constants.GlobalContext, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                ((Activity) Constants.GlobalContext).finish();
            }
        }catch (Exception e)
        {

        }
    }

    ///////////////////////////////////////////// On DataArrival Methods ///////////////////////////////////////////////////////////////
    private void FillOrderPair(String[] message) {

        // Appends one exchange, book type and validity combination to Constants.OrderPairLst.
        // Duplicates are not checked, so a repeated download adds them again.
        try {
            OrderPairDo objSet=new OrderPairDo();
            objSet.setExchange(message[2]);
            objSet.setBookType(message[3]);
            objSet.setValidity(message[4]);
            Log.i("Validity Received::",message[4]);
            Constants.OrderPairLst.add(objSet);
        }catch (Exception e){

        }
    }

    /**
     * Makes sure contract_map has a list for this name; an existing list and its contracts are
     * kept.
     */
    public void Addprotfolio(String list) {

        try {
            if (!Constants.contract_map.containsKey(list)) {
                Constants.contract_map.put(list, new ArrayList<ContractdoRes>());
            }
        } catch (Exception e) {

        }


    }

    /**
     * Reads fields 2 to 17 in order. Constants.User is replaced before the fields are read, so a
     * short record leaves a partly filled object.
     */
    private void FillUserInfo(String[] message) {

        try {
            Constants.User = new UserInfoDo();
            Constants.User.setUniqueId(message[2]);
            Constants.User.setAllowed(message[3]);
            Constants.User.setLoginId(message[4]);
            Constants.User.setName(message[5]);
            Constants.User.setAccountType(message[6]);
            Constants.User.setAddress(message[7]);
            Constants.User.setCity(message[8]);
            Constants.User.setState(message[9]);
            Constants.User.setCountry(message[10]);
            Constants.User.setPincode(message[11]);
            Constants.User.setMobileNo(message[12]);
            Constants.User.setEmailId(message[13]);
            Constants.User.setRmsOnOff(message[14]);
            Constants.User.setPanNo(message[15]);
            Constants.User.setDob(message[16]);
            Constants.User.setPhone(message[17]);

        } catch (Exception e) {


        }
    }

    /**
     * Reads fields 1 to 41 and stores the order under its internal order number, replacing any
     * earlier entry. The map is written last, so a short record stores nothing.
     */
    public void FillOrderbook(String[] message) {
        try {

            OrderBook_Do objSet = new OrderBook_Do();
            objSet.setIntOrderNo(message[1]);
            objSet.setExchOrderNo(message[2]);
            objSet.setGatewayId(message[3]);
            objSet.setExchange(message[4]);
            objSet.setInstrumentName(message[5]);
            objSet.setSymbol(message[6]);
            objSet.setExpiryDate(message[7]);
            objSet.setStrikePrice(message[8]);
            objSet.setMultiplier(message[9]);
            objSet.setSeries(message[10]);
            objSet.setTokenNo(message[11]);
            objSet.setQty(message[12]);
            objSet.setQtyDisclosed(message[13]);
            objSet.setQtyDiscRemaining(message[14]);
            objSet.setQtyMinFill(message[15]);
            objSet.setQtyRemaining(message[16]);
            objSet.setQtyTraded(message[17]);
            objSet.setQtyTradedTotal(message[18]);
            objSet.setOrderPrice(message[19]);
            objSet.setTriggerPrice(message[20]);
            objSet.setBuySell(message[21]);
            objSet.setBookType(message[22]);
            objSet.setValidityType(message[23]);
            objSet.setAccountType(message[24]);
            objSet.setClientCode(message[25]);
            objSet.setEntryTime(message[26]);
            objSet.setModifiedTime(message[27]);
            objSet.setGtdTime(message[28]);
            objSet.setTriggerTime(message[29]);
            objSet.setLocationId(message[30]);
            objSet.setMarketProtection(message[31]);
            objSet.setCtclId(message[32]);
            objSet.setMemberId(message[33]);
            objSet.setOrderStatus(message[34]);
            objSet.setUserRemarks(message[35]);
            objSet.setExchRemarks(message[36]);
            objSet.setUniqueId (message [37]);
            objSet.setLotsize (message [38]);
            objSet.setPriceTick (message [39]);
            objSet.setDprLow (message [40]);
            objSet.setDprHigh (message [41]);

            Constants.OrderMap.put(message[1], objSet);
        } catch (Exception e) {

        }

    }

    /**
     * When OrderMap has the order, the trade shares that same object, so these setters also change
     * the order-book entry. The layout differs from the order record, starting with the trade
     * number in field 3. Trades are keyed by trade number.
     */
    public void FillTradeBook(String[] message) {
        try {

            TradeBookDo objSet = new TradeBookDo();

            if (Constants.OrderMap.get(message[1]) != null)
            objSet.order = Constants.OrderMap.get(message[1]);
            else  objSet.order = new OrderBook_Do();
            objSet.order.setIntOrderNo(message[1]);
            objSet.order.setExchOrderNo(message[2]);
            objSet.setTradeNo(message[3]);
            objSet.order.setGatewayId(message[4]);
            objSet.order.setExchange(message[5]);
            objSet.order.setInstrumentName(message[6]);
            objSet.order.setSymbol(message[7]);
            objSet.order.setExpiryDate(message[8]);
            objSet.order.setStrikePrice(message[9]);
            objSet.order.setMultiplier(message[10]);
            objSet.order.setSeries(message[11]);
            objSet.order.setTokenNo(message[12]);
            objSet.order.setQty(message[13]);
            objSet.order.setQtyDisclosed(message[14]);
            objSet.order.setQtyDiscRemaining(message[15]);
            objSet.order.setQtyRemaining(message[16]);
            objSet.order.setQtyTraded(message[17]);
            objSet.order.setQtyTradedTotal(message[18]);
            objSet.setQty(message[13]);
            objSet.setQtyDisclosed(message[14]);
            objSet.setQtyDiscRemaining(message[15]);
            objSet.setQtyRemaining(message[16]);
            objSet.setQtyTraded(message[17]);
            objSet.setQtyTradedTotal(message[18]);
            objSet.order.setOrderPrice(message[19]);
            objSet.setTradePrice(message[20]);
            objSet.order.setBuySell(message[21]);
            objSet.order.setBookType(message[22]);
            objSet.order.setValidityType(message[23]);
            objSet.order.setAccountType(message[24]);
            objSet.order.setClientCode(message[25]);
            objSet.order.setGtdTime(message[26]);
            objSet.setTradeTime(message[27]);
            objSet.order.setCtclId(message[28]);
            objSet.order.setMemberId(message[29]);
            // The unique id comes from the logged-in session, not from the record.
            objSet.order.setUniqueId(String.valueOf(Constants.UniqueId));

            Constants.TradeMap.put(objSet.getTradeNo(), objSet);
        } catch (Exception e) {


        }

    }

    /**
     * Fields 1 to 21 hold identity plus brought-forward, buy and sell totals. Fields 22 to 31 are
     * not read, and 32 to 36 give market price, margin, tick and price band. The no-argument
     * setters at the end run after all field setters and compute the carry-forward and M2M values.
     */
    public void FillNetbook(String[] message) {
        try {

            NetBookDo objSet = new NetBookDo();

            objSet.setGatewayId(message[1]);
            objSet.setExchange(message[2]);
            objSet.setInstrumentName(message[3]);
            objSet.setSymbol(message[4]);
            objSet.setExpiryDate(message[5]);
            objSet.setStrikePrice(message[6]);
            objSet.setMultiplier(message[7]);
            objSet.setSeries(message[8]);
            objSet.setTokenNo(message[9]);
            objSet.setNetId();
            objSet.setDisplayName ();
            objSet.setLotSize (message[10]);
            objSet.setAccountType(message[11]);
            objSet.setClientCode(message[12]);
            objSet.setBFQty(message[13]);
            objSet.setBFAmount(message[14]);
            objSet.setBFAVG(message[15]);
            objSet.setBQty(message[16]);
            objSet.setBAmount(message[17]);
            objSet.setBAvg(message[18]);
            objSet.setSqty(message[19]);
            objSet.setSAmount(message[20]);
            objSet.setSAvg(message[21]);
            objSet.setMarketPrice(message[32]);
            objSet.setMarginPerc(message[33]);
            objSet.setPriceTick (message[34]);
            objSet.setDprLow (message[35]);
            objSet.setDprHigh (message[36]);
            objSet.setCFQty();
            objSet.setCFAmount();
            objSet.setCFAvg();
            objSet.setCFMarketVal();
            objSet.setM2M();
            objSet.setDailyCFQty();
            objSet.setDailyCFAmount();
            objSet.setDailyCFAvg();
            objSet.setDailyCFMarketVal();
            objSet.setDailyM2M();
            Constants.NetMap.put(objSet.getNetId(), objSet);
        } catch (Exception e) {
            e.printStackTrace ();

        }
    }

    /**
     * Loads chat history. Messages from field 2 onward become ChatMsg notifications added with the
     * flag false, unlike live messages in FillMsg, which pass true. The notification screen then
     * refreshes if it is registered.
     */
    private void FillChatHistory (String[] message) {

        try {
            if(message.length > 2)
            {
                // The history replaces the current chat list instead of being merged into it. A
                // new list is put in, since the shown one may only change on the UI thread.
                if (Constants.Messagelst.containsKey("ChatMsg"))
                    Constants.Messagelst.put("ChatMsg", new ArrayList<NotificationMsgDo>());

                // Stops before the last field. In a record ending in '#', that field is the empty
                // string the split keeps.
                for (int i=2;i<message.length-1;i++){

                    GlobalFunctions.AddNotification("ChatMsg",message[i], false);
                }
                if (Global.notification != null)
                    Global.notification.UpdateChatMessage();

            }
        } catch (Exception e) {

        }

    }

    /**
     * Parses one contract description, fields 2 to 20, into Constants.contractTemp, with an id of
     * gateway and token joined by '_', so G and 5 give "G_5". The temp is replaced only after
     * every field is read, so a short record leaves the previous contract in place for the caller
     * to route.
     */
    private void Contract_desc (String[] message) {
        try {
            Boolean contractadd = false;
            ContractdoRes objSet = new ContractdoRes();
            objSet.setId(message[2]+"_"+message[9]);
            objSet.setGateway(message[2]);
            objSet.setExchange(message[3]);
            objSet.setInstrumentName(message[4]);
            objSet.setSymbol(message[5]);
            objSet.setExpiryDate(message[6]);
            objSet.setStrikePrice(message[7]);
            objSet.setSeries(message[8]);
            objSet.setTokenNo(message[9]);
            objSet.setLotSize(message[10]);
            objSet.setMultiplier(message[11]);
            Log.i (TAG, "Contract_desc: " + message[12]);
            objSet.setPriceTick(message[12]);
            objSet.setClosePrice(message[13]);
            objSet.setDprHigh (message [14]);
            objSet.setDprLow (message [15]);
            objSet.setTradingUnit (message [16]);
            objSet.setMaxSingleTransactionQty (message [17]);
            objSet.setMaxSingleTransactionValue (message [18]);
            objSet.setPriceDivisor(message[19]);

            if(message[20] != null) {
                objSet.setLinedata(message[20]);
            }
            Constants.contractTemp = null;
            Constants.contractTemp = objSet;

        } catch (Exception e) {
        }

    }

    /**
     * Stores the time of this update in 12-hour form with AM/PM. It then updates the status of a
     * known exchange or, if none matches, appends a full entry. The loop index doubles as the
     * found test: it equals the list size only when no break happened.
     */
    private void FillDataOfMarketStatus(String[] message) {

        try {
            int a = 0;
            Calendar cal = Calendar.getInstance ();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            String formattedDate = sdf.format(cal.getTime());
            Constants.MarketUpdateTime = formattedDate;
            for (a = 0; a < Constants.MarketstatusLst.size(); a++) {
                if (Constants.MarketstatusLst.get (a).getExchange ().equals (message [2])) {
                    Constants.MarketstatusLst.get (a).setMarketStatus (message [7]);
                    break;
                }
            }
            if (a == Constants.MarketstatusLst.size()) {
                MarketStatusDo objset = new MarketStatusDo();
                objset.setExchange(message[2]);
                objset.setBranchId(message[3]);
                objset.setCtclId(message[4]);
                objset.setMemberId(message[5]);
                objset.setDisclosedQtyPer(message[6]);
                objset.setMarketStatus(message[7]);
                objset.setMarketType(message[8]);
                objset.setLocationId(message[9]);
                // Records of 10 fields or fewer skip these two.
                if(message.length > 10) {
                    objset.setFmcCode(message[10]);
                    objset.setSebiCode(message[11]);
                }
                Constants.MarketstatusLst.add(objset);
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Updates the triggered order in place by internal order number: exchange number, book type,
     * remarks, and field 5 as both trigger and modified time. An unknown order throws inside the
     * try, so no notification is added.
     */
    public void FillStopLossTriggerNotification(String[] message)
    {
        try{
            Constants.OrderMap.get(message[2]).setExchOrderNo(message[3]);
            Constants.OrderMap.get(message[2]).setBookType(message[4]);
            Constants.OrderMap.get(message[2]).setTriggerTime(message[5]);
            Constants.OrderMap.get(message[2]).setModifiedTime(message[5]);


            Constants.OrderMap.get(message[2]).setUserRemarks(message[6]);
            GlobalFunctions.AddNotification("OrderMsg", "Order Triggered,TriggerTime::"+message[5]+"  IntOrderNo::" + message[2]+" ExchangeOrderNo::"+message[3], true);
        }catch(Exception e)
        {

        }

    }


    /**
     * Adds an alert keyed by gateway and token joined by '_' unless one with that key exists.
     * Repeats are only logged, so a changed alert for the same contract does not replace the old
     * one.
     */
    public void FillAlerts(String[] message)   {

        try {
            String data = message[2] + "_" + message[4];

                    int k=0;

                    while (k<Constants.Market_alertLst.size()) {
                            if (Constants.Market_alertLst.get(k).getId().equals(data)) {
                                break;
                            } else {
                                k++;

                            }
                        }

                        if(k==Constants.Market_alertLst.size()){
                            AlertSaveDo save = new AlertSaveDo();
                            save.setId(data);
                            save.setGatewayId(message[2]);
                            save.setExchange(message[3]);
                            save.setTokenNumber(message[4]);
                            save.setSymbol(message[5]);
                            save.setTime(message[6]);
                            save.setBaseLtp(message[7]);
                            save.setDropValue(message[8]);
                            save.setRisesValue(message[9]);
                            save.setDropPer(message[10]);
                            save.setRisesPer(message[11]);
                            save.setOpenInterest(message[12]);
                            save.setStatus(message[13]);
                            Constants.Market_alertLst.add(save);

                        }
                       else {
                            Log.i("Alert Repeated",message[0] + message[1] + message[2]);
                        }
        }catch (Exception e){

        }

    }

    /**
     * Live chat message: it is added as a notification with the flag true, then the current screen
     * is told through notifyMsg.
     */
    private void FillMsg(String[] message) {

        try {

            GlobalFunctions.AddNotification("ChatMsg",message[2], true);
            notifyMsg ();

        }catch (Exception e)
        {
        }

    }

    /**
     * Tells the current screen that a message arrived. The screen is found by the simple class
     * name of Constants.GlobalContext, and the matching Global reference is called. A screen not
     * listed gets nothing, and a null reference throws and is ignored.
     */
    public void notifyMsg()
    {
        try {

            if(Constants.GlobalContext.getClass().getSimpleName().equals("ActivitySetting"))
                Global.activitysettings.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("ActivityCharts")) {
                Global.charts.MsgReceived ();
            }
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("NewHome"))
                Global.newhome.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("ActivityPositionDetails"))
                Global.activitypositiondetails.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("ActivityTrade"))
                Global.ActivityTrade.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("ActivityTradeAck"))
                Global.activitytradeack.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("Quotes"))
                Global.quotes.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("SearchSymbol"))
                Global.searchsymbol.MsgReceived();
            else if(Constants.GlobalContext.getClass().getSimpleName().equals("ActivityNotification"))
                Global.notification.MsgReceived();
        }catch (Exception e){

        }


    }

    /**
     * Rejection of a cancel or modify: posts a notification with field 2 as the order number and
     * field 3 as remarks, then refreshes the order-status screen if it is registered.
     */
    public void ModifyCancelRejectionResponse(String[] response)
    {
        try{
            GlobalFunctions.AddNotification("OrderMsg","Int.Order Number::" + response[2] + " Exchange Remarks::" + response[3], true);
            notifyMsg ();
            if (Global.orderStatus != null )
                Global.orderStatus.orderConfrim();
        }catch (Exception e){

        }
    }

    /**
     * Updates an order already in OrderMap; responses for unknown orders are ignored. A field 1
     * other than "0" sets only the status, taking remarks from field 12 on records longer than 11
     * fields, else from field 5. A field 1 of "0" updates fields 3 to 14. Both paths notify and
     * refresh the order-status screen.
     */
    public void FillOrderResponse(String[] message)
    {
        try {
            if (!Constants.OrderMap.containsKey(message[2]))
                return;
            OrderBook_Do objSet = Constants.OrderMap.get(message[2]);
            if (!message[1].equals("0")) {
                objSet.setOrderStatus(message[4]);
                if(message.length > 11) {

                    objSet.setExchOrderNo (message[3]);
                    objSet.setExchRemarks(message[12]);
                    GlobalFunctions.AddNotification("OrderMsg", "Int.Order Number::" + message[2] + "  Status::" + message[4] + " Exchange Remarks::" + message[12], true);

                }
                else
                GlobalFunctions.AddNotification("OrderMsg", "Int.Order Number::" + message[2] + "  Status::" + message[4] + " Exchange Remarks::" + message[5], true);

            } else {

                objSet.setExchOrderNo(message[3]);
                objSet.setOrderStatus(message[4]);
                objSet.setUserRemarks(message[5]);
                objSet.setOrderPrice(message[6]);
                objSet.setTriggerPrice(message[7]);
                objSet.setEntryTime(message[8]);
                objSet.setTriggerTime(message[9]);
                objSet.setCtclId(message[10]);
                objSet.setMemberId(message[11]);
                objSet.setExchRemarks(message[12]);
                objSet.setLocationId(message[13]);
                objSet.setBookType(message[14]);
                GlobalFunctions.AddNotification("OrderMsg", "Int.Order Number::" + message[2] + "  Status::" + message[4], true);

            }
            notifyMsg ();
            if (Global.orderStatus != null)
                Global.orderStatus.orderConfrim();
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the search list with comma-separated entries whose '|'-separated parts are symbol,
     * instrument, strike and expiry. An entry with fewer than four parts stops parsing, keeping
     * the entries before it. A part that is a single space is kept as is, and expiry is trimmed
     * only when an entry has more than four parts. Example: "ABC|EQ| |X" gives ABC, EQ, " " and X.
     */
    public void setSymbol(String Data) {
        try {
            Constants.SearchSymbolLst.clear();
            String[] response = Data.split(",");

            for(int i=0;i<response.length;i++)
            {
                String[] dat = response[i].split("\\|",-1);

                SearchSymbolDo symbol = new SearchSymbolDo();
                if(dat.length<4)
                {
                    Log.i ("Symbol",response[i]);
                    break;}
                symbol.setSymbol(dat[0].trim());
                if(dat[1].equals(" ")==true  || dat.length <= 2)
                    symbol.setInstrument(dat[1]);
                else
                    symbol.setInstrument(dat[1].trim());
                if(dat[2].equals(" ")==true  || dat.length <= 3)
                    symbol.setStrikePrice(dat[2]);
                else
                    symbol.setStrikePrice(dat[2].trim());
                if (dat[3].equals(" ")==true  || dat.length <= 4)
                    symbol.setExpiryDate(dat[3]);
                else
                    symbol.setExpiryDate(dat[3].trim());
                Constants.SearchSymbolLst.add(symbol);
            }
            // The timeout and dialog are closed only when the search screen is registered;
            // filldata then shows the list.
            if (Global.searchsymbol != null) {
                if (SearchSymbol.searchTimeout != null) {
                    SearchSymbol.searchTimeout.cancel();
                    SearchSymbol.searchTimeout = null;
                }
                if (SearchSymbol.pdProgress.isShowing())
                    SearchSymbol.pdProgress.dismiss();
                Global.searchsymbol.filldata();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Handles only confirmations whose field 1 is "0"; all others return without notice. A known
     * trade number reuses its entry; otherwise a new trade is linked to the order found in
     * OrderMap by field 2 and stored. Quantities, price and time are then copied to both trade and
     * order, a remaining quantity of "0" marks the order Executed, and UpdateNetPosition adds the
     * fill. A failure in that inner block still lets the notification and refresh run.
     */
    public void FillTradeResponse(String[] message)
    {
        try {

            if (!message[1].equals("0")) {
                return;
            }
            try{
                TradeBookDo trade = new TradeBookDo();
                if(Constants.TradeMap.containsKey(message[4]))
                {
                    trade = Constants.TradeMap.get(message[4]);
                }
                else{
                    trade.setTradeNo(message[4]);
                    trade.order = Constants.OrderMap.get(message[2]);
                    trade.order.setOrderPrice (message [11]);
                    if(message[8].equals("0"))
                        trade.order.setOrderStatus("Executed");
                    Constants.TradeMap.put(trade.getTradeNo(),trade);
                }
                trade.order.setQty(message[5]);
                trade.order.setQtyDisclosed(message[6]);
                trade.order.setQtyDiscRemaining(message[7]);
                trade.order.setQtyRemaining(message[8]);
                trade.order.setQtyTraded(message[9]);
                trade.order.setQtyTradedTotal(message[10]);
                trade.order.setOrderPrice (message [11]);
                trade.setQty(message[5]);
                trade.setQtyDisclosed(message[6]);
                trade.setQtyDiscRemaining(message[7]);
                trade.setQtyRemaining(message[8]);
                trade.setQtyTraded(message[9]);
                trade.setQtyTradedTotal(message[10]);
                trade.setTradePrice(message[12]);
                trade.setTradeTime(message[13]);
                trade.order.setExchRemarks(message[14]);
                trade.order.setLocationId(message[15]);
                if(message[8].equals("0"))
                    trade.order.setOrderStatus("Executed");
                UpdateNetPosition(trade);

            }catch (Exception e){

            }
            try{
                GlobalFunctions.AddNotification("OrderMsg", "Int.Order Number::" + message[2] + "  Status::Executed", true);

            }
            catch (Exception e){

            }
            notifyMsg ();
            if (Global.orderStatus != null)
                Global.orderStatus.TradeConform();

        }catch (Exception e){

        }

    }

    /**
     * Adds this fill to the net position, creating the position from the order if it is absent.
     * BUY adds to the buy quantity and amount, and any other value adds to the sell side. The
     * amount grows by traded quantity times trade price times multiplier, so 10 at 100.5 with
     * multiplier 1 adds 10.0 to quantity and 1005.0 to amount. The no-argument setters then
     * recompute the derived values.
     */
    public void UpdateNetPosition(TradeBookDo trade)
    {
        try{
            NetBookDo net = new NetBookDo();
            // The lookup key is gateway and token joined by '_'; a new entry is stored under
            // getNetId(), after setNetId.
            String Id = trade.order.getGatewayId()+"_"+trade.order.getTokenNo();
            if(Constants.NetMap.containsKey(Id))
                net = Constants.NetMap.get(Id);
            else{
                net.setGatewayId(trade.order.getGatewayId());
                net.setAccountType(trade.order.getAccountType());
                net.setUniqueId(trade.order.getUniqueId());
                net.setExchange(trade.order.getExchange());
                net.setClientCode(trade.order.getClientCode());
                net.setTokenNo(trade.order.getTokenNo());
                net.setSymbol(trade.order.getSymbol());
                net.setInstrumentName(trade.order.getInstrumentName());
                net.setSeries(trade.order.getSeries());
                net.setStrikePrice(trade.order.getStrikePrice());
                net.setExpiryDate(trade.order.getExpiryDate());
                net.setLotSize(trade.order.getLotsize());
                net.setMultiplier(trade.order.getMultiplier());
                net.setPriceTick(trade.order.getPriceTick());
                net.setDprHigh(trade.order.getDprHigh());
                net.setDprLow(trade.order.getDprLow());
                net.setNetId();
                net.setDisplayName();
                Constants.NetMap.put(net.getNetId(),net);
            }

            if(trade.order.getBuySell().equals("BUY"))
            {
                net.setBQty(String.valueOf(Double.valueOf(trade.order.getQtyTraded()) + Double.valueOf(net.getBQty())));
                double amount = Double.valueOf(net.getBAmount()) + (Double.valueOf(trade.order.getQtyTraded())*Double.valueOf(trade.getTradePrice())* Double.valueOf(trade.order.getMultiplier()));
                net.setBAmount(String.valueOf(amount));
            }
            else
            {
                net.setSqty(String.valueOf(Double.valueOf(trade.order.getQtyTraded()) + Double.valueOf(net.getSqty())));
                double amount = Double.valueOf(net.getSAmount()) + (Double.valueOf(trade.order.getQtyTraded())*Double.valueOf(trade.getTradePrice())* Double.valueOf(trade.order.getMultiplier()));
                net.setSAmount(String.valueOf(amount));
            }
            net.setCFQty();
            net.setCFAmount();
            net.setCFAvg();
            net.setCFMarketVal();
            net.setM2M();
            net.setDailyCFQty();
            net.setDailyCFAmount();
            net.setDailyCFAvg();
            net.setDailyCFMarketVal();
            net.setDailyM2M();
        }catch (Exception e){

        }
    }

    /**
     * A field 1 other than "0" is a rejection, shown with field 3 as remarks. On "0", fields 3 to
     * 19 overwrite the order's quantities, prices, book type, validity, times, status and remarks.
     * An unknown order throws and is ignored, which skips the notification and the refresh.
     */
    private void FillOrderModifyResponse(String[] message) {
        try {
            if(!message[1].equals("0")) {
                GlobalFunctions.AddNotification("OrderMsg", "Internal Order No::" + message[2]+" Modify Remarks:: "+message[3], true);
                notifyMsg ();
            } else {

                String IntOrderNo=message[2];
                String Qty=message[4];

                Constants.OrderMap.get(IntOrderNo).setExchOrderNo(message[3]);
                Constants.OrderMap.get(IntOrderNo).setQty(message[4]);
                Constants.OrderMap.get(IntOrderNo).setQtyDisclosed(message[5]);

                Constants.OrderMap.get(IntOrderNo).setQtyDiscRemaining(message[6]);
                Constants.OrderMap.get(IntOrderNo).setQtyMinFill(message[7]);
                Constants.OrderMap.get(IntOrderNo).setQtyRemaining(message[8]);
                Constants.OrderMap.get(IntOrderNo).setQtyTraded(message[9]);
                Constants.OrderMap.get(IntOrderNo).setQtyTradedTotal(message[10]);
                Constants.OrderMap.get(IntOrderNo).setOrderPrice(message[11]);
                Constants.OrderMap.get(IntOrderNo).setTriggerPrice(message[12]);
                Constants.OrderMap.get(IntOrderNo).setBookType(message[13]);
                Constants.OrderMap.get(IntOrderNo).setValidityType(message[14]);
                Constants.OrderMap.get(IntOrderNo).setModifiedTime(message[15]);

                Constants.OrderMap.get(IntOrderNo).setGtdTime(message[16]);
                Constants.OrderMap.get(IntOrderNo).setOrderStatus(message[17]);
                Constants.OrderMap.get(IntOrderNo).setUserRemarks(message[18]);

                Constants.OrderMap.get(IntOrderNo).setExchRemarks(message[19]);

                GlobalFunctions.AddNotification("OrderMsg", "Internal Order No::" + message[2]+" Modify Remarks:: Order Modified Sucessfully", true);
                notifyMsg ();

            }
            if (Global.orderStatus != null)
                Global.orderStatus.orderConfrim();
        } catch (Exception e)
        {

        }
    }

    /**
     * Sets the order status from field 17 before looking at field 1, so both outcomes update it.
     * On "0", the notification describes the order from its stored fields, adding expiry, series
     * and strike only when they are non-blank. A series of "XX" leaves out both series and strike.
     * Only this branch calls CancelorderConfrim.
     */
    private void FillOrderCancelResponse (String[] message) {
        try {
            String first = message[1];
            String intOrderNo = message[2];
            Constants.OrderMap.get(intOrderNo).setOrderStatus(message[17]);
            OrderBook_Do order = Constants.OrderMap.get(intOrderNo);
            if (!first.equals("0")) {
                GlobalFunctions.AddNotification("OrderMsg", message[2]+ " Order Cancel Sucessfully " + message[17], true);
                notifyMsg ();
            } else {
                String byOrder = "Internal Order no:"+message[2] + " Exchange Order no:" + message[3] + " Exchange:" + order.getExchange() + " Symbol:" + order.getSymbol();

                if (!order.getExpiryDate().trim().equals(""))
                    byOrder = byOrder + " Expiry:" + order.getExpiryDate().trim();

                if (!order.getSeries().trim().equals("") && !order.getSeries().trim().equals("XX"))
                    byOrder = byOrder + " Series:" + order.getSeries().trim();

                if (!order.getStrikePrice().trim().equals("") && !order.getSeries().trim().equals("XX"))
                    byOrder = byOrder + " StrikePrice:" + order.getStrikePrice().trim();

                byOrder = byOrder + " " + order.getBuySell().trim();

                GlobalFunctions.AddNotification("OrderMsg", byOrder + " " + message[13]+ " " + message[14] + " " + message[17] + " Order Cancel Sucessfully ", true);
                notifyMsg ();
                if (Global.orderStatus != null)
                    Global.orderStatus.CancelorderConfrim();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Appends a spot price and re-sorts the list by id, ignoring case. Entries accumulate until
     * LogoffRequest clears the list.
     */
    public void setSpotPriceDo(String[] message) {
        try {
            SpotPriceDo objSet = new SpotPriceDo();

            objSet.setGateway(message[2]);
            objSet.setExchange(message[3]);
            objSet.setSymbol(message[4]);
            objSet.setTokenNo(message[5]);
            objSet.setPrice(message[6]);
            Constants.SpotPriceLSt.add(objSet);
            Collections.sort(Constants.SpotPriceLSt, new Comparator<SpotPriceDo>() {
                public int compare(SpotPriceDo objSet1, SpotPriceDo objSet2) {


                    return objSet1.getId().compareToIgnoreCase(objSet2.getId());
                }

            });


        } catch (Exception e) {
        }


    }

    /**
     * Files one downloaded contract under the watch list named in field 20, adding that name to
     * portfoliolist if it is missing. Fields 22 and 23 are read when present, and fields 24 to 39
     * except 29 when the record is longer than 23. A short tail throws inside its own try, keeping
     * the fields already set. The contract is appended only if no entry has the same gateway_token
     * id, then the list is sorted by display name, ignoring case.
     */
    public void setContract(String[] message)
    {
        try {
            String[] list = Constants.portfoliolist.split(",");
            boolean addprotfolio = true;

            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(message[20])) {
                    addprotfolio = false;
                }

            }
            if (addprotfolio)
            {
                Constants.portfoliolist=Constants.portfoliolist+(message[20]+",");

            }

            ContractdoRes objSet = new ContractdoRes();
            objSet.setId(message[2]+"_"+message[9]);
            objSet.setGateway(message[2]);
            objSet.setExchange(message[3]);
            objSet.setInstrumentName(message[4]);
            objSet.setSymbol(message[5]);
            objSet.setExpiryDate(message[6]);
            objSet.setStrikePrice(message[7]);
            objSet.setSeries(message[8]);
            objSet.setTokenNo(message[9]);
            objSet.setLotSize(message[10]);
            objSet.setMultiplier(message[11]);
            objSet.setPriceTick(message[12]);
            objSet.setClosePrice(message[13]);
            objSet.setDprHigh(message[14]);
            objSet.setDprLow(message[15]);

            objSet.setTradingUnit(message[16]);

            objSet.setMaxSingleTransactionQty(message[17]);
            objSet.setMaxSingleTransactionValue(message[18]);
            objSet.setPriceDivisor(message[19]);
            objSet.setLinedata(message[20]);

            objSet.setCorporateAction(message[21]);
            try {
                if(message.length > 22) {
                    objSet.setYearlyhigh(message[22]);
                    objSet.setYearlylow(message[23]);

                }
            }catch (Exception e)
            {

            }

            try {
                if(message.length > 23) {
                    objSet.setSymbolDesc(message[24]);
                    objSet.setUnderlyingCommodity(message[25]);
                    objSet.setListingDate(message[26]);
                    objSet.setInstrumentEndDateTime(message[27]);
                    objSet.setCurrency(message[28]);
                    objSet.setDeleveryUnit(message[30]);
                    objSet.setDeliveryLotQty(message[31]);
                    objSet.setPriceNumerator(message[32]);
                    objSet.setPriceDenominator(message[33]);
                    objSet.setGenNumerator(message[34]);
                    objSet.setGenDenominator(message[35]);
                    objSet.setBookClosureStartDate(message[36]);
                    objSet.setBookClosureEndDate(message[37]);
                    objSet.setNoDeliveryStartDate(message[38]);
                    objSet.setNoDeliveryEndDate(message[39]);

                }
            }catch (Exception e)
            {
                
            }



            objSet.setDisplayName ();

            // add becomes true when the contract is already present, so !add means append.
            boolean add = false;
            Addprotfolio(objSet.getLinedata());
            int len = 0;
            len = (Constants.contract_map.get(objSet.getLinedata()).size());

            for (int i = 0; i < len; i++) {
                if (Constants.contract_map.get(objSet.getLinedata()).get(i).getId().equals(objSet.getId())) {
                    add = true;
                    break;
                }

            }
            if (!add) {
                Constants.contract_map.get(objSet.getLinedata()).add(objSet);
                Collections.sort (Constants.contract_map.get (objSet.getLinedata ()), new Comparator<ContractdoRes> () {
                    public int compare (ContractdoRes o1, ContractdoRes o2) {
                        String a = o1.getDisplayName ();
                        String b = o2.getDisplayName ();
                        return a.compareToIgnoreCase (b);
                    }
                });
            }
            LogFile.InteractivelogMessage(Arrays.toString(message));
        }catch (Exception e)
        {
            e.printStackTrace();
            LogFile.InteractiveErrorlogMessage("Set Contract",e);
        }

    }

    /**
     * Adds one DP stock row from trimmed fields 2 to 10. There is no try here, so a short record's
     * ArrayIndexOutOfBoundsException reaches OnDataProcessed, whose handler calls
     * util.killProcess.
     */
    private void FillDpStock(String[] message) {
        DPStockDo dpStockDo = new DPStockDo();
        dpStockDo.setGatewayName(message[2].trim ());
        dpStockDo.setTokenNo(message[3].trim ());
        dpStockDo.setISINNumber(message[4].trim ());
        dpStockDo.setDPStockQty(message[5].trim ());
        dpStockDo.setNSETokenNo(message[6].trim ());
        dpStockDo.setNSESymbol(message[7].trim ());
        dpStockDo.setBESTokenNo(message[8].trim ());
        dpStockDo.setBSESymbol(message[9].trim ());
        dpStockDo.setATp(message[10].trim ());
        Constants.DpStockList.add (dpStockDo);
    }

    /**
     * Replaces the single balance entry with trimmed fields 2 to 6. The distinct values of field 7
     * onward, in arrival order, become the exchange usage list. The balance list is updated before
     * Global.Accounts.DisplayBalance, so it holds the new data even if that call fails.
     */
    public void FillMarginBalance(String[] message) {

        try {
            BalanceDo balanceDo = new BalanceDo();

            balanceDo.setLegerBalance(message[2].trim());
            balanceDo.setCashReleased(message[3].trim());
            balanceDo.setUtilizedMargin(message[4].trim());
            balanceDo.setAvailabelMargin(message[5].trim());
            balanceDo.setM2MLoss(message[6].trim());
            if(message.length>6)
            {
               ArrayList<String> obj = new ArrayList<String>();
               for (int i=7;i<message.length;i++)
               {
                   if((message[i]!=null || !message[i].equals(" ")) && obj.contains(message[i]) ==false) {
                       obj.add(message[i]);
                   }
               }
                balanceDo.setExchangeUtilize(obj);
            }

            Constants.BalanceLst.clear();
            Constants.BalanceLst.add(balanceDo);
            Global.Accounts.DisplayBalance();
        } catch (Exception e) {
        }

    }

    /**
     * Checks the network every 2 seconds on the UI thread, starting at once. On loss it stops the
     * heartbeat and broadcast timers, and disconnects only when isNetcheckFirst is true. It then
     * sets the flag to false, so later failing ticks do nothing more, and a good tick sets it back
     * to true. Example: with ticks up, down, down, up, down, disconnect runs on the first and
     * third down.
     */
    private void netCheckTimer() {
        TimerTask Task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.d("Interactive", "::::: Connection Timer :::::");
                            if (!UTILS.isNetConnected()) {
                                GlobalFunctions.cancelIntTimer();
                                GlobalFunctions.cancelBcastTimer();
                                if (Constants.isNetcheckFirst)
                                    disconnect();
                                Constants.isNetcheckFirst = false;
                            }
                            else {
                                Constants.isNetcheckFirst = true;
                            }


                        } catch (Exception e) {
                            if (Global.bCastTimer != null)
                                Global.bCastTimer.cancel();

                            disconnect();
                            e.printStackTrace();
                        }
                    }
                });

            }

        };


        // Each download end stores a new Timer in Global.connectionTimer.
        Global.connectionTimer = new Timer();
        Global.connectionTimer.schedule(Task, 0, 1000 * 2);
    }

    /**
     * Picks one of three outcomes from the text. "CHANGE" opens the password-change dialog, runs
     * disconnect and toasts the word. An empty text finishes the current activity. Any other text
     * is shown in a dialog while the login progress closes and the socket is closed. The posted
     * runnables use the parameter, which hides the field of the same name.
     */
    public void showErrorMessage(String error) {
        try {
            if (error.equals("CHANGE")) {

                dialogs = new Dialogs(Constants.GlobalContext);
                dialogs.changepassword();
                disconnect();
                new Utils (Constants.GlobalContext).Toast("CHANGE");
            }
            else if(error.equals(""))
            {
                ((Activity) Constants.GlobalContext).finish();
            }
            else {

                ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Constants.GlobalContext);
                        builder.setMessage(error)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
                ((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Login.pdProgress != null) {
                            Login.pdProgress.dismiss();
                        }
                    }
                });
                Global.interactiveSocket.close ();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
