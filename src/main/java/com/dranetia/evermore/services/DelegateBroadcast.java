/*
 * Maintains the broadcast socket session. It connects and logs in, keeps the link alive with a
 * heartbeat, and turns each incoming text line into updates of shared static state in Constants
 * and calls on whichever screens are held in Global. Incoming bytes pass through onDataArrival,
 * which rebuilds newline-ended lines across chunks; OnDataProcessed then splits each line on '#'
 * and dispatches on its numeric first field to a handler. A session runs in order: connect,
 * onDataConnected sends the login, and only the login reply starts the 30-second heartbeat and
 * sets Constants.IsBroadcastConnected; a disconnect clears that flag and reconnects while
 * Constants.IsSocketConnect is true. Every outgoing request, the login and heartbeat included,
 * goes through SendToBroadCastManager, which adds a header and a decimal length prefix. Chart bars
 * are shared through Constants.OHLCLst and Constants.TempOHLCLst, filled by chart replies and live
 * market pictures and merged when the download ends.
 */
package com.dranetia.evermore.services;

import BelreDex.SocketDelegate;

import android.app.Activity;
import android.util.Log;

import com.dranetia.evermore.ActivityNotification;
import com.dranetia.evermore.R;
import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.TransCode;
import com.dranetia.evermore.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pojo.AlertSaveDo;
import pojo.ContractdoRes;
import pojo.IndexBroadcastDo;
import pojo.MarketDepth_do;
import pojo.MarketPictureDo;
import pojo.OHLCDataDo;

import static com.dranetia.evermore.utils.Constants.DpStockList;
import static com.dranetia.evermore.utils.Constants.IndexBroadcastlst;
import static com.dranetia.evermore.utils.Constants.Market_alertLst;
import static com.dranetia.evermore.utils.Constants.contractTemp;
import static com.dranetia.evermore.utils.Constants.contract_map;
import static com.dranetia.evermore.utils.Constants.currentSelectedPorfolio;

public class DelegateBroadcast implements SocketDelegate
{

    /**
     * Built in onDataConnected before the login request goes out, so it exists by the time the
     * login reply starts the heartbeat, whose timer asks it whether the network is up.
     */
    private Utils UTILS;

    /**
     * Body text of every heartbeat the timer in SendHeartBeat sends.
     */
    String message="bcastHeartBeat";
    /**
     * Starts a connection to Constants.BcastIP and Constants.BcastPort through the shared
     * Global.broadcastSocket, and is called again from onDisConnected to reconnect. Nothing is
     * sent here; the login follows in onDataConnected.
     */
    public void ConnectSocket()
    {

        Log.i("ContentValues", "ConnectSocket: Now 2");
        InputStream inputStream = Constants.GlobalContext.getResources().openRawResource(R.raw.socketevermorein);
        BufferedInputStream b1 = new BufferedInputStream(inputStream);
        Global.broadcastSocket.ConnectToServer(Constants.BcastIP, Constants.BcastPort);
    }

    /**
     * Prepares a new connection. The link does not count as connected (IsBroadcastConnected) until
     * OnDataProcessed handles the reply to the login sent here.
     */
    public void onDataConnected()
    {

        UTILS = new Utils(Constants.GlobalContext);
        // A line cut off when the last connection closed would swallow this one's login reply.
        sb = new StringBuilder();

        // The login must be the first request of each connection; the heartbeat, the flash-message
        // request and index broadcast handling all wait for its reply.
        SendBroadCastLoginRequest();


        Log.i("BroadcastSocket Connect", "Sucess");

    }

    /**
     * Nothing happens after a send; each outgoing message is already logged in
     * SendToBroadCastManager.
     */
    public void onDataSend()
    {



    }

    /**
     * Clearing the flag makes OnDataProcessed drop index broadcasts until the next login reply.
     * The reconnect runs only while Constants.IsSocketConnect is set, and the new connection logs
     * in again through onDataConnected.
     */
    public void onDisConnected()
    {

        Log.i("Broadcast DisConnect", "Sucess");
        Constants.IsBroadcastConnected = false;

        if(Constants.IsSocketConnect)
            ConnectSocket();

    }

    /**
     * Carries an unfinished line from one onDataArrival call to the next. It is the only state
     * shared between chunks and is reset on each new connection.
     */
    StringBuilder sb=new StringBuilder();

    /**
     * Rebuilds whole lines from chunks of any size. Example: a chunk "5#a\n6#b" dispatches "5#a"
     * and leaves "6#b" buffered. A next chunk "c\n" makes the buffer "6#bc\n", which splits to the
     * one line "6#bc", and the buffer is emptied.
     */
    public void onDataArrival(byte[] data)
    {

        // The bytes are decoded with the platform default charset.
        char []CArray=new String(data).toCharArray();

        for (int index =0;index<CArray.length;index++)
        {
            // A NUL byte ends the useful text of the chunk; anything after it in the same chunk is
            // dropped.
            if(CArray[index]=='\0')
                break;

            // Plus signs and carriage returns are removed wherever they appear, so they never
            // reach any field value.
            if(CArray[index]!='+' && CArray[index]!='\r' )
                sb.append(CArray[index]);
        }


        // split drops trailing empty strings, so a buffer ending in "\n" yields exactly its
        // complete lines. An empty line between two newlines still comes through; it fails the
        // short parse in OnDataProcessed, where that failure is caught.
        String[] myData = sb.toString().split("\n");
        int countMessage = myData.length;
        // Without a final newline the last piece is incomplete, so it goes back into the buffer
        // and is left out of the count. An empty buffer gives one empty piece, which is put back,
        // so nothing is dispatched.
        if(!sb.toString().endsWith("\n")){
            sb=new StringBuilder();
            sb.append(myData[myData.length-1]);
            countMessage--;
        }else {sb=new StringBuilder();}

        // Lines are handled in arrival order. One that fails is caught inside OnDataProcessed, so
        // the rest still run.
        for(int i=0;i<countMessage;i++)
            {
                OnDataProcessed(myData[i]);
            }

    }

    /**
     * Fields are split with limit -1 so trailing empty fields keep their positions, and field 0 is
     * parsed as a short transaction code. A non-numeric code, a missing field or any exception a
     * handler lets through is caught at the end and printed, which ends work on that line only.
     */
    public void OnDataProcessed(String sMessage)
    {
        String transCode="";

        try
        {

            String[] Data = sMessage.split("#",-1);

            transCode = Data[0];



            switch(Short.parseShort(transCode))
            {


                // Chat messages are recognised and ignored.
                case TransCode.ChatMessage:

                    break;
                // Code 12 is matched by its number and feeds UpdateM2MNetPosition.
                case 12:

                    UpdateM2MNetPosition(Data);

                    break;
                case TransCode.BestFiveResponse:

                    setMarketDepth(Data);

                    break;


                case TransCode.SnapQuoteResponse:
                    SetMarketWatchBroadCast(Data);

                    break;

                // Each chart reply only appends bars to Constants.OHLCLst; nothing is redrawn
                // until ChartDownloadEnd.
                case TransCode.ChartResponse:
                    fillChartData(Data);


                    break;


                // History points are appended to the matching index; the chart is shown when
                // IndexHistoryRespEnd arrives.
                case TransCode.IndexHistoryReqResp:

                    IndexChartHistory(Data);

                    break;
                case TransCode.ChartDownloadEnd:

                    try {



                    // Buffered live ticks are appended after the downloaded history, and the temp
                    // list is emptied once its last element is copied, ready for the next chart.
                    // The chart screens are then redrawn.
                    if(Constants.TempOHLCLst!=null && Constants.TempOHLCLst.size()!=0)
                    {
                        // Clearing on the last pass also drops the size to zero, so the loop
                        // condition fails and the loop stops right after.
                        for(int i=0;i<Constants.TempOHLCLst.size();i++)
                        {
                            Constants.OHLCLst.add(Constants.TempOHLCLst.get(i));
                            if(i==Constants.TempOHLCLst.size()-1)
                            {
                                Constants.TempOHLCLst.clear();
                            }
                        }
                    }
                    }
                    catch(Exception ex)
                    {

                    }
                    // Both chart screens are redrawn whenever they exist, even when there was
                    // nothing to merge or the merge threw.
                    if(Global.charts!=null)
                    Global.charts.DisUpdateChart();

                    if(Global.quotes!=null)
                    Global.quotes.DisUpdateChart();


                    break;

                case TransCode.IndexHistoryRespEnd:

                    GlobalFunctions.DisplayChart();

                    break;

                // Any open alert dialogs are closed before AlertFire records the message in field
                // 1 and updates the thresholds.
                case TransCode.AlertResponse:

                    Log.i("Alert Response", Data[1]);
                    if (Global.activity_new_marketwatch != null && Global.activity_new_marketwatch.Dialog != null)
                        Global.activity_new_marketwatch.Dialog.dismiss();
                    if(Global.notification!=null && Global.notification.Dialog != null)
                        Global.notification.Dialog.dismiss();

                    AlertFire(Data);

                    break;
                case TransCode.AlertHistoryReqResp:

                    AlertHistoryMsg(Data);

                    break;

                case TransCode.AlertRequestSuccess:

                    Log.i("Alert Response", Data[1]);
                    try {
                        if (Data[1].equals("1")) {


                            String AlertStr1 = Data[2] + "_" + Data[3];

                            // The alert is the one of the screen that sent the request: its alert
                            // dialog stays open, Cancel disabled, until this reply.
                            AlertSaveDo sent = null;
                            // Screens are checked in the order market watch, notification, quotes,
                            // and the first with a showing dialog supplies the alert. When none
                            // shows, sent stays null and the list is left as it is, though the
                            // dialogs are still dismissed and the toast still shown below.
                            if (Global.activity_new_marketwatch != null && Global.activity_new_marketwatch.Dialog != null && Global.activity_new_marketwatch.Dialog.isShowing())
                                sent = Global.activity_new_marketwatch.Alert;
                            else if (Global.notification != null && Global.notification.Dialog != null && Global.notification.Dialog.isShowing())
                                sent = Global.notification.Alert;
                            else if (Global.quotes != null && Global.quotes.Dialog != null && Global.quotes.Dialog.isShowing())
                                sent = Global.quotes.Alert;

                            // Becomes 1 when an entry with the acknowledged id is found, so no
                            // second copy is appended.
                            int j = 0;

                            // An acknowledged alert (field 1 is "1") is keyed as gateway_token.
                            // It replaces the entry with the same id, or is appended.
                            for (int i = 0; i < Market_alertLst.size(); i++) {
                                if (AlertStr1.equals(Market_alertLst.get(i).getId())) {
                                    if (sent != null)
                                        Constants.Market_alertLst.set(i, sent);
                                    j = 1;
                                    break;
                                }
                            }

                            if (j == 0 && sent != null) {
                                Constants.Market_alertLst.add(sent);
                            }

                            // Each screen has its own try, so a screen whose Dialog is null throws
                            // only within its block and the others are still dismissed and
                            // toasted. Every screen still referenced in Global gets the toast, not
                            // only the one that sent the request.
                            try
                            {
                                if (Global.activity_new_marketwatch != null)
                                {
                                    Global.activity_new_marketwatch.Dialog.dismiss();
                                    Global.activity_new_marketwatch.ToastDisplay("Set Alert Sucessfully..");
                                }
                            }
                            catch (Exception e)
                            {

                            }
                            try
                            {
                                if (Global.notification != null)
                                {
                                    Global.notification.Dialog.dismiss();

                                    Global.notification.ToastDisplay("Set Alert Sucessfully..");
                                }


                            } catch (Exception e)
                            {

                            }
                            try
                            {
                                if (Global.quotes != null)
                                {
                                    Global.quotes.Dialog.dismiss();

                                    Global.quotes.ToastDisplay("Set Alert Sucessfully..");
                                }


                            } catch (Exception e)
                            {

                            }

                        } else {

                            // A reply other than "1" closes the same dialogs with a failure toast
                            // and leaves the alert list untouched.
                            try
                            {
                                if (Global.activity_new_marketwatch != null)
                                {
                                    Global.activity_new_marketwatch.Dialog.dismiss();
                                    Global.activity_new_marketwatch.ToastDisplay("Set Alert Request Failed..");
                                }
                            }
                            catch (Exception e)
                            {

                            }
                            try
                            {
                                if (Global.notification != null)
                                {
                                    Global.notification.Dialog.dismiss();

                                    Global.notification.ToastDisplay("Set Alert Request Failed..");
                                }


                            } catch (Exception e)
                            {

                            }
                            try
                            {
                                if (Global.quotes != null)
                                {
                                    Global.quotes.Dialog.dismiss();

                                    Global.quotes.ToastDisplay("Set Alert Request Failed..");
                                }


                            } catch (Exception e)
                            {

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Errors in this branch, such as an acknowledgement with fewer than four
                        // fields, are logged here rather than reaching the outer catch.
                        Log.i("AlertRequestSuccess::",e.getMessage());
                    }
                    break;
                // Heartbeat replies need no handling beyond a console print.
                case TransCode.HeartBeat:

                    System.out.println("Heart Beat Data :::: "+Data);

                    break;


                // Market pictures update the quote or chart screen and also build live chart bars.
                case TransCode.MarketPicture:

                    setMarketPicture(Data);

                    break;

                case TransCode.RemoveAlertSuccess:

                    // Field 1 equal to "1" means the removal was accepted; fields 2 and 3 form the
                    // id to drop, in the same format as in AlertRequestSuccess.
                    if (Data[1].equals("1"))
                    {

                        String AlertStr = Data[2] + "_" + Data[3];

                        // j ends at the matching position. If no entry matches, j ends equal to
                        // the size, remove throws, and the outer catch ends the handling without a
                        // toast.
                        int j = 0;

                        for (j = 0; j < Market_alertLst.size(); j++)
                        {
                            if (AlertStr.equals(Market_alertLst.get(j).getId()))
                            {
                                break;
                            }
                        }

                        Market_alertLst.remove(j);

                        if(Global.notification!=null)
                        {
                            Global.notification.RemoveAlert();
                            Global.notification.ToastDisplay("Alert Remove Sucessfully..");
                        }

                    }
                    else
                    {
                        // A rejected removal closes the notification dialog with the same failure
                        // text used for a rejected alert request.
                        if (Global.notification != null)
                        {
                            Global.notification.Dialog.dismiss();

                            Global.notification.ToastDisplay("Set Alert Request Failed..");


                        }

                    }


                    break;
                // Index broadcasts are dropped until the login reply sets the flag, and again
                // after a disconnect clears it.
                case TransCode.IndexBroadCast:

                    if (Constants.IsBroadcastConnected)
                        SetIndexBoradcast(Data);

                    break;

                case TransCode.DprChangeNotification:

                    UpdateDpr(Data);

                    break;
                case TransCode.bCastLoginResponse:

                    // This is the only place the heartbeat timer starts, once per login reply, and
                    // the connected flag is set after it.
                    SendHeartBeat();
                    Constants.IsBroadcastConnected = true;
                    Log.d("BroadCast", " Login in BroadCast Manager Successfully.");

                    // Flash messages are requested only when an interval is configured and the
                    // preference is on.
                    if (Constants.FlashInterval != 0 && Constants.prefFlashEnable == true)
                        GlobalFunctions.FlashMessageRequest(Constants.FlashInterval);

                    break;

                case TransCode.bCastLogoffResponse:
                    Log.d("BroadCast", " Logout in BroadCast Manager Successfully.");
                    // The logoff reply closes the socket from this side.
                    disconnect();
                    break;
                case TransCode.ExchangeMessages:

                    // Exchange messages become notifications and ping the visible screen.
                    FillMsg(Data);

                    break;
                default:

                    // Unknown codes are only logged.
                    Log.d("BroadCast", "Unhandled BCast TransCode : " + Data[0]);

                    break;


            }
        }
        catch (Exception exception)
        {

            exception.printStackTrace();
        }
    }

    /**
     * Schedules a repeating task on a new Timer stored in Global.bCastTimer. Each run hops to the
     * UI thread of Constants.GlobalContext, which must therefore be an Activity. There it sends a
     * heartbeat when UTILS reports a network, and disconnects when there is none or the send
     * throws.
     */
    private void SendHeartBeat()
        {



            try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    ((Activity)Constants.GlobalContext).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                Log.d("Interactive", "::::: Bcast Timer :::::");
                                if(UTILS.isNetConnected()) {
                                    SendToBroadCastManager(TransCode.HeartBeat, message, 0);
                                }
                                else
                                {
                                    disconnect();
                                }
                            }
                            catch (Exception e)
                            {
                                disconnect();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }; Global.bCastTimer = new Timer();
                // No initial delay and a 30000 ms period, so the first heartbeat goes out right
                // after the login reply and then one every 30 seconds.
                Global.bCastTimer.schedule(timerTask,0,30000);
        }catch (Exception e){}
    }
    /**
     * A reply is used only when fields 2 and 3 match ActivityNotification.AlertExchange and
     * AlertToken; the fields from 4 onward become the lines of the notification screen's history
     * dialog. Example: with exchange E and token 22, a reply whose fields 2 to 5 are E, 22, a and
     * b shows the lines a and b.
     */
    public void AlertHistoryMsg(String[] Data)
    {
        if(ActivityNotification.AlertExchange.equals(Data[2]) && ActivityNotification.AlertToken.equals(Data[3]))
        {
            ArrayList<String> lst = new ArrayList<>();
            for (int i = 4;i<Data.length;i++)
            {
                lst.add(Data[i]);
            }
            if (Global.notification != null)
            Global.notification.ShowDialog(lst);
        }
    }
    /**
     * The contract id is field 1 and field 3 joined by "_". Fields 4 to 11 are, in order, last
     * price, buy quantity, buy price, sell quantity, sell price, change, change percent and last
     * update time. The trade screen's contractTemp and the matching row of the selected portfolio
     * both take these values.
     */
    private void SetMarketWatchBroadCast(String[] Data)
    {
        try
        {
            if(Global.ActivityTrade!=null)
            {
                // Both updates share one try, so an exception here also skips the market-watch
                // update below.
                if(contractTemp.getId().equals(Data[1] + "_" + Data[3]))
                {
                    contractTemp.setLTP(Data[4]);
                    contractTemp.setBuyQty(Data[5]);
                    contractTemp.setBuyPrice(Data[6]);
                    contractTemp.setSellQty(Data[7]);
                    contractTemp.setSellPrice(Data[8]);
                    contractTemp.setChange(Data[9]);
                    contractTemp.setChangePer(Data[10]);
                    contractTemp.setLastUpdateTime(Data[11]);
                    Global.ActivityTrade.FillSnapQuaot();
                }
            }
            // An empty portfolio name leaves no market-watch list to update; only the selected
            // portfolio is searched.
            if(Global.activity_new_marketwatch!=null && !currentSelectedPorfolio.equals(""))
            {
                int i = 0;
                for(i=0;i<contract_map.get(currentSelectedPorfolio).size();i++)
                    {
                        if(contract_map.get(currentSelectedPorfolio).get(i).getId().equals(Data[1] + "_" + Data[3]))
                        {
                            contract_map.get(currentSelectedPorfolio).get(i).setLTP(Data[4]);
                            contract_map.get(currentSelectedPorfolio).get(i).setBuyQty(Data[5]);
                            contract_map.get(currentSelectedPorfolio).get(i).setBuyPrice(Data[6]);
                            contract_map.get(currentSelectedPorfolio).get(i).setSellQty(Data[7]);
                            contract_map.get(currentSelectedPorfolio).get(i).setSellPrice(Data[8]);
                            contract_map.get(currentSelectedPorfolio).get(i).setChange(Data[9]);
                            contract_map.get(currentSelectedPorfolio).get(i).setChangePer(Data[10]);
                            contract_map.get(currentSelectedPorfolio).get(i).setLastUpdateTime(Data[11]);
                            // The screen gets the row position in the portfolio list, and the
                            // return stops the search at the first matching row.
                            Global.activity_new_marketwatch.UpdateMarketWatch(i,currentSelectedPorfolio);
                            return;
                        }
                    }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Searches Constants.IndexBroadcastlst for the entry whose gateway id is field 2 and index
     * name is field 4, and appends every field from 5 onward to its value list. Constants.ChartPos
     * serves as the loop index and keeps its final value after return: the matching position, or
     * the list size when nothing matched.
     */
    private void IndexChartHistory(String[] Data){


        Constants.ChartPos=0;

        Constants.ChartPos=0;
        for(Constants.ChartPos=0; Constants.ChartPos<Constants.IndexBroadcastlst.size(); Constants.ChartPos++)
        {

            if(Constants.IndexBroadcastlst.get(Constants.ChartPos).getGatewayId().equals(Data[2])  )
            {

                if(Constants.IndexBroadcastlst.get(Constants.ChartPos).getIndexName().equals(Data[4]))
                {

                    for(int i=5;i<Data.length;i++)
                    {

                        Constants.IndexBroadcastlst.get(Constants.ChartPos).getValueTime().add(Data[i]);
                    }
                    break;
                }
            }
        }






    }

    /**
     * The key is field 1 and field 2 joined by "_", and field 3 is the new price. With the
     * position screen open, the price must be set before the four derived values are recomputed in
     * the order shown, then that screen refreshes the key's row. Otherwise, with the accounts
     * screen open, the stock is looked up by the token column that Constants.AllowNSEOrBSE selects
     * ("NSECM" or "BSE"). Any exception, such as a key missing from NetMap, is ignored.
     */
    private void UpdateM2MNetPosition(String[] Data) {
        String Key = "";
        try {

            Key = Data[1] + "_" + Data[2];

            if (Global.ActivityPosition != null) {
                Constants.NetMap.get(Key).setMarketPrice(Data[3]);
                Constants.NetMap.get(Key).setCFMarketVal();
                Constants.NetMap.get(Key).setM2M();
                Constants.NetMap.get(Key).setDailyCFMarketVal();
                Constants.NetMap.get(Key).setDailyM2M();
                Global.ActivityPosition.updateAdapter(Key);
            } else if(Global.Accounts!=null)
                {
                    int i=0;
                    // i ends at the matching row, or at the list size when no token matches or
                    // AllowNSEOrBSE has neither value; UpdateLTPOnDP gets it in both cases.
                    for (i = 0;i<DpStockList.size();i++)
                    {
                        if(Constants.AllowNSEOrBSE.trim().equals("NSECM"))
                        {
                            if(DpStockList.get(i).getNSETokenNo().trim().equals(Data[2].trim()))
                            {
                                DpStockList.get(i).setLTP(Data[3]);
                                break;
                            }
                        }
                        else
                        if(Constants.AllowNSEOrBSE.trim().equals("BSE"))
                        {
                            if(DpStockList.get(i).getBESTokenNo().trim().equals(Data[2].trim()))
                            {
                                DpStockList.get(i).setLTP(Data[3]);
                                break;
                            }
                        }
                    }

                    Global.Accounts.UpdateLTPOnDP(i);
                }


            }
            catch(Exception e)
            {

            }
    }


    /**
     * Field 1, the alert text, is stored and handed to GlobalFunctions.setAlertData. Field 7 holds
     * four thresholds split on '$': drop value, rise value, drop percent and rise percent;
     * "10$20$1$2" sets 10, 20, 1 and 2. Only the first alert whose exchange equals field 3 and
     * token equals field 4 takes them. With no catch here, a field 7 of fewer than four parts
     * throws to OnDataProcessed once a match is found, after the text was already stored.
     */
    public void AlertFire(String[] Data) {

        Constants.AlertMessageLSt.add(Data[1]);
        GlobalFunctions.setAlertData(Data[1]);
        String[] thresholds = Data[7].split("\\$", -1);


        for (int i = 0; i < Constants.Market_alertLst.size(); i++) {
            if (Data[3].equals(Constants.Market_alertLst.get(i).getExchange())) {

                if (Data[4].equals(Constants.Market_alertLst.get(i).getTokenNumber())) {

                    Constants.Market_alertLst.get(i).setDropValue(thresholds[0]);
                    Constants.Market_alertLst.get(i).setRisesValue(thresholds[1]);
                    Constants.Market_alertLst.get(i).setDropPer(thresholds[2]);
                    Constants.Market_alertLst.get(i).setRisesPer(thresholds[3]);
                    break;

                }
            }
        }



    }
    /**
     * The id is field 1 and field 3 joined by "_"; field 4 is the new low band and field 5 the
     * high band. Every portfolio in contract_map is scanned and its first matching row updated,
     * with a notification each time, so a contract held in two portfolios gives two notifications.
     */
    public void UpdateDpr(String[] Data) {

        try {
            String Key = "";

            Key = Data[1] + "_" + Data[3];


            Iterator<Map.Entry<String, ArrayList<ContractdoRes>>> contractMap = contract_map.entrySet().iterator();

            while (contractMap.hasNext()) {
                Map.Entry<String, ArrayList<ContractdoRes>> contractPairs = contractMap.next();
                String contractkey = contractPairs.getKey();

                for (int i = 0; i < contract_map.get(contractkey).size(); i++) {

                    // contractTemp is checked inside the row loop, so it is updated only when at
                    // least one portfolio has at least one row.
                    if(contractTemp.getId().equals(Key)) {
                        contractTemp.setDprHigh(Data[5]);
                        contractTemp.setDprLow(Data[4]);

                    }

                    if (contract_map.get(contractkey).get(i).getId().equals(Key)) {
                        GlobalFunctions.AddNotification("ExchangeMsg", "DPR Update:" + contract_map.get(contractkey).get(i).getExchange() + " " + contract_map.get(contractkey).get(i).getSymbol() + " " + Data[4] + " - " + Data[5], true);

                        contract_map.get(contractkey).get(i).setDprHigh(Data[5]);
                        contract_map.get(contractkey).get(i).setDprLow(Data[4]);

                        break;
                    }
                }

            }



        } catch (Exception e) {

        }
    }
    /**
     * Field 2 becomes an exchange-message notification, then the screen whose class simple name
     * matches Constants.GlobalContext is told. Only the listed screens are told, and the
     * notification screen gets ExchangeMsgReceived instead of MsgReceived. Any exception, such as
     * a matching screen whose Global reference is null, is ignored.
     */
    private void FillMsg(String[] Data) {
        try
        {
            GlobalFunctions.AddNotification("ExchangeMsg", Data[2], true);



                if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivitySetting"))
                {
                    Global.activitysettings.MsgReceived();

                }
                else
                    if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityCharts"))
                    {
                        Global.charts.MsgReceived();

                    }
                    else
                        if (Constants.GlobalContext.getClass().getSimpleName().equals("NewHome"))
                        {
                            Global.newhome.MsgReceived();

                        }
                        else
                            if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityPositionDetails"))
                            {
                                Global.activitypositiondetails.MsgReceived();

                            }
                            else
                                if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityTrade"))
                                {
                                    Global.ActivityTrade.MsgReceived();

                                }
                                else if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityTradeAck"))
                                {
                                    Global.activitytradeack.MsgReceived();

                                }
                                else if (Constants.GlobalContext.getClass().getSimpleName().equals("Quotes"))
                                {
                                    Global.quotes.MsgReceived();
                                }
                                else if (Constants.GlobalContext.getClass().getSimpleName().equals("SearchSymbol"))
                                {
                                    Global.searchsymbol.MsgReceived();

                                }
                                else if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityNotification"))
                                {
                                    Global.notification.ExchangeMsgReceived();

                                }


        }
        catch (Exception e)
        {

        }
    }



    /**
     * Uses the same screen lookup as FillMsg but adds no notification, and here the notification
     * screen gets MsgReceived.
     */
    public void notifyMsg()
    {
        try {

            if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivitySetting"))
            {
                Global.activitysettings.MsgReceived();

            }
            else
                if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityCharts"))
                {
                    Global.charts.MsgReceived();

                }
                else
                    if (Constants.GlobalContext.getClass().getSimpleName().equals("NewHome"))
                    {
                        Global.newhome.MsgReceived();

                    }
                    else
                        if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityPositionDetails"))
                        {
                            Global.activitypositiondetails.MsgReceived();

                        }
                        else
                            if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityTrade"))
                            {
                                Global.ActivityTrade.MsgReceived();

                            }
                            else if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityTradeAck"))
                            {
                                Global.activitytradeack.MsgReceived();

                            }
                            else if (Constants.GlobalContext.getClass().getSimpleName().equals("Quotes"))
                            {
                                Global.quotes.MsgReceived();
                            }
                            else if (Constants.GlobalContext.getClass().getSimpleName().equals("SearchSymbol"))
                            {
                                Global.searchsymbol.MsgReceived();

                            }
                            else if (Constants.GlobalContext.getClass().getSimpleName().equals("ActivityNotification"))
                            {
                                Global.notification.MsgReceived();

                            }


        }
        catch (Exception e)
        {

        }
    }

    /**
     * Each field from 1 onward is one bar "open,high,low,close,volume,time", for example
     * "101.5,102,101,101.8,500,09:15:00", appended to Constants.OHLCLst. A record with fewer than
     * six parts or a non-numeric value ends the whole reply in the catch, keeping the bars already
     * added.
     */
    private void fillChartData(String[] Data)
{

    try {



        for (int i = 1; i < Data.length; i++) {

            String[] item = Data[i].split(",", -1);

            OHLCDataDo bar=new OHLCDataDo();
            if (item[0] != null)
                bar.setOpen(Double.valueOf(item[0].trim()));

            if (item[1] != null)
                bar.setHigh(Double.valueOf(item[1].trim()));
            if (item[2] != null)
                bar.setLow(Double.valueOf(item[2].trim()));

            if (item[3] != null)
                bar.setClose(Double.valueOf(item[3].trim()));
            if (item[4] != null)
                bar.setVolume(Double.valueOf(item[4].trim()));
            if (item[5] != null)
                bar.setTime(item[5].trim());

        Constants.OHLCLst.add(bar);
    }
    }
    catch (Exception e)
    {
    }
}

    /**
     * Nothing is built unless Constants.MarketPictureId is set and equals field 1 and field 3
     * joined by "_". The five levels start at fields 5, 11, 17, 23 and 29, each read as buy
     * quantity, buy price, sell price and sell quantity; the two fields after each level are not
     * read. Level 3 thus reads fields 17 to 20.
     */
    private void setMarketDepth(String[] Data) {
        try{

            if (Constants.MarketPictureId != null)
            {
                if (!Constants.MarketPictureId.equals(Data[1] + "_" + Data[3]))
                    return;

            MarketDepth_do marketDepth_do = new MarketDepth_do();

            marketDepth_do.setGatewayId(Data[1]);
            marketDepth_do.setExchange(Data[2]);
            marketDepth_do.setTokenNumber(Data[3]);
            marketDepth_do.setBuyQty(Data[5]);
            marketDepth_do.setBuyPrice(Data[6]);
            marketDepth_do.setSellPrice(Data[7]);
            marketDepth_do.setSellQty(Data[8]);
            marketDepth_do.setBuyQty2(Data[11]);
            marketDepth_do.setBuyPrice2(Data[12]);
            marketDepth_do.setSellPrice2(Data[13]);
            marketDepth_do.setSellQty2(Data[14]);
            marketDepth_do.setBuyQty3(Data[17]);
            marketDepth_do.setBuyPrice3(Data[18]);
            marketDepth_do.setSellPrice3(Data[19]);
            marketDepth_do.setSellQty3(Data[20]);
            marketDepth_do.setBuyQty4(Data[23]);
            marketDepth_do.setBuyPrice4(Data[24]);
            marketDepth_do.setSellPrice4(Data[25]);
            marketDepth_do.setSellQty4(Data[26]);
            marketDepth_do.setBuyQty5(Data[29]);
            marketDepth_do.setBuyPrice5(Data[30]);
            marketDepth_do.setSellPrice5(Data[31]);
            marketDepth_do.setSellQty5(Data[32]);



            // The built depth goes only to the quotes screen.
            if (Global.quotes != null)
                Global.quotes.SetMarketDepth(marketDepth_do);



        }
    } catch (Exception e)
        {
        }

}

    /**
     * Only the contract in Constants.MarketPictureId is handled, and field 25 is not read. The
     * tick also becomes a bar whose open, high, low and close all equal the last price in field 8,
     * with its time from field 19 and volume from field 23. The quotes screen takes precedence
     * over the charts screen.
     */
    private void setMarketPicture(String[] Data) {

        try {

            if(Constants.MarketPictureId.isEmpty())
                return;


            if(Constants.MarketPictureId.equals(Data[1] + "_" + Data[3]))
            {

                MarketPictureDo marketPictureDo = new MarketPictureDo();

                marketPictureDo.setGateway(Data[1]);
                marketPictureDo.setExchange(Data[2]);
                marketPictureDo.setTokenNumber(Data[3]);
                marketPictureDo.setBuyqty(Data[4]);
                marketPictureDo.setBuyprice(Data[5]);
                marketPictureDo.setSellqty(Data[6]);
                marketPictureDo.setSellprice(Data[7]);
                marketPictureDo.setLtp(Data[8]);
                marketPictureDo.setAtp(Data[9]);
                marketPictureDo.setOpen(Data[10]);
                marketPictureDo.setHigh(Data[11]);
                marketPictureDo.setLow(Data[12]);
                marketPictureDo.setCloseprice(Data[13]);
                marketPictureDo.setYearlyhigh(Data[14]);
                marketPictureDo.setYearlylow(Data[15]);
                marketPictureDo.setChange(Data[16]);
                marketPictureDo.setChangeper(Data[17]);
                marketPictureDo.setLtq(Data[18]);
                marketPictureDo.setLastUpdateTime(Data[19]);
                marketPictureDo.setLastTradeTime(Data[20]);
                marketPictureDo.setTotalBuyQty(Data[21]);
                marketPictureDo.setTotalSellQty(Data[22]);
                marketPictureDo.setTotalQtyTraded(Data[23]);
                marketPictureDo.setTotalTradeValue(Data[24]);
                marketPictureDo.setOpenInterest(Data[26]);
                marketPictureDo.setSpotPrice(Data[27]);

                OHLCDataDo  bar=new OHLCDataDo();


                bar.setOpen(Double.valueOf(Data[8]));
                bar.setHigh(bar.getOpen());
                bar.setLow(bar.getOpen());
                bar.setClose(bar.getOpen());
                bar.setTime(Data[19]);
                bar.setVolume(Double.valueOf(Data[23]));


                if (Global.quotes != null)
                {
                    Global.quotes.setMarketPicture(marketPictureDo);

                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");


                    Date tickTime = null;
                    try {
                        tickTime = format.parse(Data[19]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date lastBarTime = null;

                    try {
                        // There is no last bar while the history has not come.
                        if(!Constants.OHLCLst.isEmpty())
                            lastBarTime = format.parse(Constants.OHLCLst.get(Constants.OHLCLst.size()-1).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // When IsChartDownload is false the tick is parked in TempOHLCLst, which
                    // ChartDownloadEnd appends to the history.
                    if(Constants.IsChartDownload)
                    {

                        // Only the minute field of the two HH:mm:ss times is compared. Example:
                        // the last bar is at 09:15:10 with high 101 and low 100. A tick at
                        // 09:15:40 priced 101.5 raises its high and close to 101.5 and moves its
                        // time to 09:15:40, while a tick at 09:16:02 starts a new bar. With an
                        // empty list, lastBarTime is null, this call throws, and the outer catch
                        // drops the tick.
                        if(tickTime.getMinutes()!=lastBarTime.getMinutes()) {

                              Constants.OHLCLst.add(bar);

                        }
                        else
                            {
                            int LastPos=Constants.OHLCLst.size()-1;
                            Double Ltp= Double.valueOf(Data[8]);

                            if(Constants.OHLCLst.get(LastPos).getHigh() < Ltp)
                                Constants.OHLCLst.get(LastPos).setHigh(Ltp);

                            if(Constants.OHLCLst.get(LastPos).getLow() > Ltp)
                                Constants.OHLCLst.get(LastPos).setLow(Ltp);

                            Constants.OHLCLst.get(LastPos).setTime(Data[19]);
                            Constants.OHLCLst.get(LastPos).setClose(Ltp);

                            // The quotes screen is redrawn only when the last bar was extended.
                            Global.quotes.updatechart(bar);

                        }
                    }
                    else
                    {
                        Constants.TempOHLCLst.add(bar);
                    }

                }
                else
                if (Global.charts != null)
                {
                    Global.charts.setMarketPicture(marketPictureDo);

                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");


                    Date tickTime = null;
                    try {
                        tickTime = format.parse(Data[19]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date lastBarTime = null;

                    try {
                        // There is no last bar while the history has not come.
                        if(!Constants.OHLCLst.isEmpty())
                            lastBarTime = format.parse(Constants.OHLCLst.get(Constants.OHLCLst.size()-1).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if(Constants.IsChartDownload)
                    {

                        if(tickTime.getMinutes()!=lastBarTime.getMinutes()) {

                            Constants.OHLCLst.add(bar);

                        }
                        else
                        {
                            int LastPos=Constants.OHLCLst.size()-1;
                            Double Ltp= Double.valueOf(Data[8]);

                            if(Constants.OHLCLst.get(LastPos).getHigh() < Ltp)
                                Constants.OHLCLst.get(LastPos).setHigh(Ltp);

                            if(Constants.OHLCLst.get(LastPos).getLow() > Ltp)
                                Constants.OHLCLst.get(LastPos).setLow(Ltp);

                            Constants.OHLCLst.get(LastPos).setTime(Data[19]);
                            Constants.OHLCLst.get(LastPos).setClose(Ltp);

                        }
                        // Unlike the quotes branch, the charts screen is updated both for a new
                        // bar and for an extended one.
                        Global.charts.Update(bar);

                    }
                    else
                    {
                        Constants.TempOHLCLst.add(bar);
                    }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Ticks with an empty index name in field 4 are ignored. The entry is found by index name;
     * when none matches, a new one is created with gateway and exchange both taken from field 1.
     * It is appended at position i, which equals the old size, so the updates below reach it.
     * Fields 3, 5, 6 and 7 give time stamp, value, percent change and close.
     */
    private void SetIndexBoradcast(String[] Data) {



        try {

            if(Data[4]==null || Data[4].equals(""))
                return;

            int i = 0;
            for ( i = 0;i<IndexBroadcastlst.size();i++)
            {
                if(Data[4].equals(IndexBroadcastlst.get(i).getIndexName()))
                {
                    break;
                }
            }

            if(i == IndexBroadcastlst.size())
                {
                IndexBroadcastDo indexBroadcastDo = new IndexBroadcastDo();

                indexBroadcastDo.setGatewayId(Data[1]);
                indexBroadcastDo.setExchange(Data[1]);

                indexBroadcastDo.setIndexName(Data[4]);
                indexBroadcastDo.setDisplayName();
                indexBroadcastDo.setSRNo();
                IndexBroadcastlst.add(indexBroadcastDo);
            }
            IndexBroadcastlst.get(i).setExchangeTimeStamp(Data[3].trim());
            IndexBroadcastlst.get(i).setIndexValue(Data[5].trim());
            IndexBroadcastlst.get(i).setPercentChange(Data[6].trim());
            IndexBroadcastlst.get(i).setCloseIndex(Data[7].trim());



            // Each tick is appended to the index's history as "value,time" from fields 5 and 3,
            // the same shape that transaction 36 fills and the dashboard chart plots.
            String time= Data[5].trim() + "," + Data[3].trim();

            IndexBroadcastlst.get(i).getValueTime().add(time);

            try {
                // The list is kept ordered by SR number compared as text, ignoring case, so "10"
                // sorts before "2".
                Collections.sort(IndexBroadcastlst, new Comparator<IndexBroadcastDo>() {
                    @Override
                    public int compare(IndexBroadcastDo first, IndexBroadcastDo second) {
                        return first.getSRNo().compareToIgnoreCase(second.getSRNo());
                    }
                });

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            // GlobalFunctions.UpdateIndicesBroadcast receives the position found before the sort.
            GlobalFunctions.UpdateIndicesBroadcast(i);

        } catch (Exception e) {

        }
    }

    private void SendBroadCastLoginRequest()
    {

        // The login body is the user type and the allowed gateway joined by '#'.
        String data = Constants.UserType + "#" + Constants.AllowedGateway;
        SendToBroadCastManager(TransCode.bCastLoginRequest,data,0);

    }

    /**
     * Request bodies join their arguments with '#' in parameter order; the chart and market
     * picture add requests build the same six-field shape.
     */
    public void BoradcastSnapQuoteAddRequest(String Gateway,String Exchange,String Token,String Symbol,String PriceDivisor,String InstrumentName){


        String Data=Gateway +"#"+Exchange+"#"+Token+"#"+Symbol+"#"+PriceDivisor+"#"+InstrumentName;
        SendToBroadCastManager(TransCode.SnapQuoteAddRequest,Data,0);
    }

    public void BoradcastPortFolioBCastReqRequest(String PortName){

        SendToBroadCastManager(TransCode.PortFolioBCastAddReq,PortName,0);
    }

    public void BoradcastIndexBCastAddReqt(){

        SendToBroadCastManager(TransCode.IndexBCastAddReq,"",0);
    }
    public void BoradcastDeleteChartRequest(){

        // Sent by its raw code with an empty body.
        SendToBroadCastManager((short) 35,"",0);
    }

    public void BoradcastIndexBCastDelReq(){

        SendToBroadCastManager(TransCode.IndexBCastDelReq,"",0);
    }


    public void BoradcastChartRequest(String Gateway,String Exchange,String Token,String Symbol,String PriceDivisor,String InstrumentName) {
        String Data = Gateway + "#" + Exchange + "#" + Token + "#" + Symbol + "#" + PriceDivisor + "#" + InstrumentName;
        SendToBroadCastManager(TransCode.ChartRequest, Data, 0);


    }
    public void BoradcastAlertDeleteRequest(String Exchange,String Token,String Symbol)
    {
        SendToBroadCastManager(TransCode.RemoveAlert,Exchange + "#" + Token + "#" + Symbol,0);
    }

    public void BoradcastLTPRequest(String Gateway,String Exchange,String Token,String PriceDivisor){


        String Data=Gateway +"#"+Exchange+"#"+Token+"#"+PriceDivisor;
        SendToBroadCastManager(TransCode.LTPAddReq,Data,0);
    }
    public void BoradcastAlertHistoryReq(String exchange,String tokenNumber)
    {
        // Replies with this same code are handled by AlertHistoryMsg.
        SendToBroadCastManager(TransCode.AlertHistoryReqResp,exchange + "#" + tokenNumber,0);
    }
    public void BroadcastIndexChartReq(String GatewayId, String ExchangeNameIndex, String IndexName) {

        String Data=GatewayId +"#"+ExchangeNameIndex+"#"+IndexName;
        // Replies with this same code are handled by IndexChartHistory.
        SendToBroadCastManager(TransCode.IndexHistoryReqResp,Data,0);

    }

    public void BoradcastMarketpictureAddRequest(String Gateway,String Exchange,String Token,String Symbol,String PriceDivisor,String InstrumentName){


        String Data=Gateway +"#"+Exchange+"#"+Token+"#"+Symbol+"#"+PriceDivisor+"#"+InstrumentName;
        SendToBroadCastManager(TransCode.tokenAddRequest,Data,0);
    }
    public void BoradcastSnapQuoteDeleteRequest(){

        SendToBroadCastManager(TransCode.SnapQuoteDeleteRequest,"",0);
    }

    public void BoradcastLTPDelReq(){


        SendToBroadCastManager(TransCode.LTPDelReq,"",0);
    }



    /**
     * Wraps the body in the header built by GlobalFunctions.SetHeader with the login and unique
     * ids, then prefixes the byte length plus 2 as decimal text: a 40-byte message goes out as
     * "42" followed by the message. Failures are printed and not thrown, so callers do not learn
     * whether anything was sent.
     */
    private void SendToBroadCastManager(short TransCode,String Data,int TransSerial)
        {
        try {
            String StructureSet = GlobalFunctions.SetHeader(TransCode,Data,TransSerial,Constants.LoginId,Constants.UniqueId);
            byte[] MsgData=StructureSet.getBytes();
            byte[] size=String.valueOf(MsgData.length+2).getBytes();
            String sizeAsString =new String(size);
            String sData=new String(MsgData);

            System.out.println("Token Request ::: "+sizeAsString+ sData);
            LogFile.BroadcastlogMessage("Broadcast Data Send::"+sData);
            String DataToSocket = sizeAsString.trim()+ sData.trim();
            Global.broadcastSocket.sendData(DataToSocket.trim());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The caller picks the code; the token number is trimmed before the body
     * Exchange#Display#Number is built.
     */
    public void SendTokenRequest(short TransCode,String Exchange,String Display,String Number)
        {

        Number=Number.trim();

        SendToBroadCastManager(TransCode,Exchange + "#" + Display+"#"+ Number,0);

    }
    public void SendAlertHistoryRequest()
    {
        SendToBroadCastManager(TransCode.alertHistoryRequest,"",0);
    }
    public void AlertDeleteRequest(String Data) {

        SendToBroadCastManager(TransCode.alertDeleteRquest,Data,0);
    }
    public void FlashMessageAddRequest(String interval){

        SendToBroadCastManager(TransCode.flashmessageAddRequest,interval,0);
    }
    public void FlashMessageDeleteRequest(String interval){

        SendToBroadCastManager(TransCode.flashmessageDeleteRquest,interval,0);
    }

    public void PortfolioBroadcastDelete(){


        SendToBroadCastManager(TransCode.PortFolioBCastDelReq,"",0);
    }



    public void tokenDeleteRequest()
        {

        SendToBroadCastManager(TransCode.tokenDeleteRequest,"",0);

    }
    /**
     * Eight fields, each followed by '#', so the body ends in '#'; the log line has the same
     * fields without that last '#'.
     */
    public void sendBrodAlertRequest(String Exchange, String Token,
                                 String Symbol, String Ltp, String DropValue, String RiseValue,String DropPer,String RisePer)
    {
        Log.i("SendAlertRequest",Exchange + "#" + Token + "#" + Symbol + "#" +
                Ltp + "#" + DropValue + "#" + RiseValue+"#"+DropPer+"#"+RisePer);

        SendToBroadCastManager(TransCode.AlertRequest,Exchange + "#" + Token + "#" + Symbol + "#" +
                Ltp + "#" + DropValue + "#" + RiseValue+"#"+DropPer+"#"+RisePer+"#",0);

    }
    /**
     * The caller picks the code; the body is the segment and the size joined by '#'.
     */
    public void SendMarketMovementRequest(short TransCode,String SegWise,String size)
        {

        SendToBroadCastManager(TransCode,SegWise +"#"+size,0);

    }
    /**
     * Closes the broadcast socket; any exception from the close is ignored, so a failed close is
     * silent.
     */
    public void disconnect() {
        Log.i("BoradcastConnection","Disconnect");
        try {
            Global.broadcastSocket.SocketDiconnect();
        }catch (Exception e){}
    }
}
