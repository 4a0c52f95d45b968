/*
 * Shows the user's watchlists as swipeable pages, one ListView per name in
 * Constants.portfoliolist, each filled from Constants.contract_map. onCreate, the page listener
 * and onResume keep three things in step: the page index, the selected name in Selected, and the
 * shared Constants.currentSelectedPorfolio. Each change starts sendPortfolioBroadcastRequest on a
 * background thread for that watchlist. A long press on a row opens a context menu whose items can
 * hand the contract to the quote, chart or trade screens through Constants.contractTemp, remove it
 * through a remove request chained to a save request, or edit its price alerts in a dialog. Other
 * code reaches the live instance through Global.activity_new_marketwatch to refresh single rows or
 * show toasts.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.CustomeListview;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.adapter.NewCustomAdapterMarketWatch;
import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import pojo.AlertSaveDo;

/**
 * Per-page views are kept in arrays indexed by page position. The selected watchlist and the
 * contract lists live in Constants and are shared with the screens this activity starts.
 */
public class Activity_New_MarketWatch extends Activity {
    /**
     * The names are split once, when the activity object is built, so Constants.portfoliolist must
     * already hold them by then. "NIFTY50,BSE30,Gold" gives three names and pages 0 to 2. An empty
     * string splits to a single empty name, which onCreate treats as no watchlists.
     */
    String[] watchListNames = Constants.portfoliolist.split(",");
    ViewPager PositionsViewPager;
    /**
     * This array has one slot more than there are watchlists. Page index watchListNames.length is
     * treated as a non-watchlist page in onPageSelected, onResume and UpdateMarketWatch.
     */
    View[] pages = new View[watchListNames.length + 1];
    /**
     * Holds one list view and one message view per watchlist, filled in onCreate at the same index
     * as its page.
     */
    ListView[] watchLists = new ListView[watchListNames.length];
    TextView[] errorTextView = new TextView[watchListNames.length];
    /**
     * Index of the page on screen. It picks the entries of watchLists, errorTextView and adapters
     * in the delete handler and in UpdateMarketWatch.
     */
    int currentPos = 0;
    /**
     * Watchlist name used for broadcast and save requests. The background tasks read it when they
     * run, not when they are created.
     */
    String Selected;
    /**
     * Entries stay null for watchlists that had no contracts when onCreate ran.
     */
    NewCustomAdapterMarketWatch[] adapters;
    CustomeListview cv;
    ArrayList<String> al_Delete_Group = new ArrayList<String>();
    /**
     * Copy of Selected taken at delete time, for sendRemoveMarketWatch.
     */
    String SelectedMktDel;
    TextView DelMrkErrorTextView;
    public Dialog Dialog;
    public AlertSaveDo Alert;
    /**
     * Row position from the last context menu choice. The delete runnable and the alert dialog's
     * button read it later, after the menu has closed.
     */
    int Index;
    public static ProgressDialog PDProgress;
    TextView Heading;
    LinearLayout SpinnerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketwatch_mainlayout);
        PositionsViewPager = (ViewPager) findViewById(R.id.MarketViewPages);
        final TabPageIndicator indicator = (TabPageIndicator) findViewById(
                R.id.market_pager_title_strip);

        adapters = new NewCustomAdapterMarketWatch[watchListNames.length];


        // Only pages that were built go into these lists, so titles and pages stay aligned by
        // index for MyPagerAdapter.
        ArrayList<View> pageViews = new ArrayList<View>();
        ArrayList<String> titleStrings = new ArrayList<String>();
        LogFile.InteractivelogMessage("Marekt Watch Length::" + String.valueOf(watchListNames.length));

        for (int i = 0; i < watchListNames.length; i++) {
            // The first name is checked on every pass. When it is empty, no page is built at all
            // and the pager gets empty lists.
            if (watchListNames[0].trim().equals("")) {
                LogFile.InteractivelogMessage("Marekt Watch Length::" + "0");
                break;
            } else {
                LogFile.InteractivelogMessage("Marekt Watch Length::" + watchListNames[i]);
                pages[i] = LayoutInflater.from(Activity_New_MarketWatch.this).inflate(R.layout.activity_new_marketwatch, null, false);
                watchLists[i] = (ListView) pages[i].findViewById(R.id.lstMarketWatch);
                errorTextView[i] = (TextView) pages[i].findViewById(R.id.errorTextView);
                // A watchlist with contracts gets an adapter. Otherwise the list is hidden, the
                // message is shown instead, and adapters[i] stays null.
                if (Constants.contract_map.containsKey(watchListNames[i]) && Constants.contract_map.get(watchListNames[i]).size() != 0) {
                    adapters[i] = new NewCustomAdapterMarketWatch(Activity_New_MarketWatch.this, Constants.contract_map.get(watchListNames[i]), null);
                    watchLists[i].setAdapter(adapters[i]);
                } else {
                    watchLists[i].setVisibility(View.GONE);
                    errorTextView[i].setVisibility(View.VISIBLE);
                    errorTextView[i].setText("No Symbol exists in the watchlist");
                }
                pageViews.add(pages[i]);
                // The two index watchlists get short tab titles. Every other tab shows the
                // watchlist name as it is.
                if (watchListNames[i].equals("NIFTY50"))
                    titleStrings.add("Nifty");
                else if (watchListNames[i].equals("BSE30"))
                    titleStrings.add("Sensex");
                else
                    titleStrings.add(watchListNames[i]);
                // Registering the list lets a long press on a row reach onCreateContextMenu with
                // that row's position.
                registerForContextMenu(watchLists[i]);
            }
        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(pageViews, titleStrings, this);

        PositionsViewPager.setAdapter(myPagerAdapter);
        // The indicator takes its tab titles from the pager's adapter, so it is attached after
        // setAdapter.
        indicator.setViewPager(PositionsViewPager);
        // Any exception in this block, such as a null saved name, skips the first broadcast
        // request. onResume, which follows onCreate, sends one for currentPos.
        try {
            // Restores the watchlist chosen earlier. indexOf gives -1 when the saved name is no
            // longer in the list, and onResume later moves a negative currentPos back to 0.
            if (!Constants.currentSelectedPorfolio.equals("")) {
                int index = Arrays.asList(watchListNames).indexOf(Constants.currentSelectedPorfolio);
                PositionsViewPager.setCurrentItem(index);
                currentPos = index;
                Selected = Constants.currentSelectedPorfolio;
                Log.i("Profolio", Selected);

                new sendPortfolioBroadcastRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // With no saved choice the first tab is used, and
                // Constants.currentSelectedPorfolio is not written here; onResume writes it.
                currentPos = 0;
                Selected = watchListNames[0];
                new sendPortfolioBroadcastRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
        }

        PositionsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPos is updated for every page, the extra one included, before the guard
                // below.
                currentPos = position;
                // PortfolioBroadcastDelete is called on each page change, before the request for
                // the new page.
                Global.broadCastMain.PortfolioBroadcastDelete();
                // The extra page index, equal to watchListNames.length, does not match a watchlist, so
                // no broadcast is requested for it.
                if (watchListNames.length != 0 && position != watchListNames.length) {
                    Selected = watchListNames[position];
                    // Written to Constants so the context menu handlers find the same watchlist as
                    // the page on screen.
                    Constants.currentSelectedPorfolio = watchListNames[position];
                    Log.i("Profolio", Selected);
                    new sendPortfolioBroadcastRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        Global.activity_new_marketwatch = this;
        GlobalFunctions.showHelpOnce(this, Marketwatch_help.class);
    }

    /**
     * Builds the long-press menu. onContextItemSelected matches the titles added here by their
     * text, so a renamed item must be renamed there as well.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // Only adapter views supply AdapterContextMenuInfo. For any other menu info the menu
            // is left empty.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e("TAG", "bad menuInfo", e);
            return;
        }

        int position = info.position;


        super.onCreateContextMenu(menu, v, menuInfo);
        try {
            // The header is the symbol at the pressed row in the selected watchlist. If that
            // lookup throws, the catch also skips all five items.
            menu.setHeaderTitle(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(position).getSymbol());
            menu.add("View Quote");
            menu.add("Chart");
            menu.add("Trade");
            menu.add("Delete");
            menu.add("Set Alert");

        } catch (Exception e) {

        }

    }

    /**
     * Handles the five menu items by title. Trade returns true at once; the others fall through to
     * the default handling after their work.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo rowInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        // Kept in the Index field because the handlers below use it from callbacks that run later.
        Index = rowInfo.position;

        try {
            // Built from Constants.FilterContract, not from the watchlist, as gateway, underscore
            // and token: gateway "1" and token "2885" give "1_2885". Errors here are ignored.
            Constants.MarketPictureId = Constants.FilterContract.get(Index).getGateway() + "_" + Constants.FilterContract.get(Index).getTokenNo();
        } catch (Exception e) {
        }

        if (menuItem.getTitle().equals("Delete")) {

            try {

                // The two index watchlists cannot lose rows. The check uses Selected, the name of
                // the page on screen.
                if (Selected.equals("NIFTY50")) {
                    Toast.makeText(this, "Deletion of NIFTY is not Allowed",
                            Toast.LENGTH_LONG).show();
                } else if (Selected.equals("BSE30")) {
                    Toast.makeText(this, "Deletion of SENSEX is not Allowed",
                            Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder deleteConfirm = new AlertDialog.Builder(this);
                    deleteConfirm.setTitle("Delete");
                    deleteConfirm.setMessage("Are you sure you want to delete " + Constants.contract_map.get(Selected).get(Index).getSymbol() + " ?");

                    // Nothing changes until YES is pressed.
                    deleteConfirm.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The contract is removed from the local list before
                                            // the remove request is sent. sendRemoveMarketWatch
                                            // then starts sendSaveMarketWatch when it finishes; the
                                            // two name the same watchlist.
                                            Constants.contract_map.get(Constants.currentSelectedPorfolio).remove(Index);
                                            SelectedMktDel = Selected;
                                            new sendRemoveMarketWatch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            // Example: a watchlist with one contract becomes
                                            // empty, so its list is hidden and the message is
                                            // shown. With contracts left, the adapter redraws the
                                            // shorter list.
                                            if (Constants.contract_map.containsKey(watchListNames[currentPos]) && Constants.contract_map.get(watchListNames[currentPos]).size() != 0) {

                                                if (adapters[currentPos] != null) {
                                                    adapters[currentPos].notifyDataSetChanged();
                                                }
                                            } else {
                                                watchLists[currentPos].setVisibility(View.GONE);
                                                errorTextView[currentPos].setVisibility(View.VISIBLE);
                                                errorTextView[currentPos].setText("No Symbol exists in the watchlist");
                                                adapters[currentPos].notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });

                    deleteConfirm.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog deleteAlert = deleteConfirm.create();
                    deleteAlert.show();
                }


            } catch (Exception e) {
            }
        }
        if (menuItem.getTitle().equals("Chart")) {

            try {
                // Chart, View Quote and Trade all hand the row's contract over through the shared
                // Constants.contractTemp and call PortfolioBroadcastDelete before starting the
                // next screen.
                Constants.contractTemp = null;
                Constants.contractTemp = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index);
                Global.broadCastMain.PortfolioBroadcastDelete();
                Intent intent = new Intent(this, ActivityCharts.class);
                intent.putExtra("FromActivity", "MaekteWatch");
                startActivity(intent);
            } catch (Exception e) {

            }
        }
        if (menuItem.getTitle().equals("View Quote")) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Constants.contractTemp = null;
                        Constants.contractTemp = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index);
                        Global.broadCastMain.PortfolioBroadcastDelete();
                        Intent intent = new Intent(Activity_New_MarketWatch.this, Quotes.class);
                        intent.putExtra("FromActivity", "MarketWatch");
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
            }
        }
        if (menuItem.getTitle().equals("Trade")) {
            try {

                Constants.contractTemp = null;
                Constants.contractTemp = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index);
                Global.broadCastMain.PortfolioBroadcastDelete();
                // Trade also records where it was started from in Constants.FromTrade.
                Constants.FromTrade = "marketwatch";
                Intent intent = new Intent(this, ActivityTrade.class);
                intent.putExtra("FromActivity", "marketwatch");
                startActivity(intent);

            } catch (Exception e) {
            }
            return true;
        }

        if (menuItem.getTitle().equals("Set Alert")) {
            try {
                // A fresh dialog is built each time. setCancelable(false) stops back-key and
                // outside-touch dismissal, so it closes only through the dismiss calls in its
                // handlers.
                Dialog = new Dialog(this);
                Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Dialog.setCancelable(false);
                Dialog.setContentView(R.layout.custom_dialog_alert);

                final TextView symbol_name = (TextView) Dialog.findViewById(R.id.tvSymbol);
                final EditText DropValue = (EditText) Dialog.findViewById(R.id.etDropValue);
                final EditText RiseValue = (EditText) Dialog.findViewById(R.id.etRiseValue);
                final EditText DropPer = (EditText) Dialog.findViewById(R.id.etDropPer);
                final EditText RisePer = (EditText) Dialog.findViewById(R.id.etRisePer);

                symbol_name.setText(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getDisplayName());

                final Button Cancel = (Button) Dialog.findViewById(R.id.Cancel);
                Button setAlertBtn = (Button) Dialog.findViewById(R.id.setAlert);

                // i is declared outside the loop so the check after it can tell whether a match
                // was found.
                int i = 0;
                // Looks for an existing alert for this contract by id. A saved value of "0" means
                // unset, so that field is left empty for the user to fill.
                for (i = 0; i < Constants.Market_alertLst.size(); i++) {
                    if (Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getId().equals(Constants.Market_alertLst.get(i).getId())) {
                        if (!(Constants.Market_alertLst.get(i).getDropValue().equals("0"))) {
                            DropValue.setText(Constants.Market_alertLst.get(i).getDropValue());
                        }

                        if (!(Constants.Market_alertLst.get(i).getRisesValue().equals("0"))) {
                            RiseValue.setText(Constants.Market_alertLst.get(i).getRisesValue());
                        }
                        if (!(Constants.Market_alertLst.get(i).getDropPer().equals("0"))) {
                            DropPer.setText(Constants.Market_alertLst.get(i).getDropPer());
                        }
                        if (!(Constants.Market_alertLst.get(i).getRisesPer().equals("0"))) {
                            RisePer.setText(Constants.Market_alertLst.get(i).getRisesPer());
                        }
                        Alert = Constants.Market_alertLst.get(i);
                        break;
                    }
                }

                // When nothing matched, the loop ran to the end and left i equal to the list size.
                // A new alert is then built from the contract, with open interest and status set
                // to "0".
                if (i == Constants.Market_alertLst.size()) {
                    Alert = new AlertSaveDo();
                    Alert.setId(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getId());
                    Alert.setSymbol(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getSymbol());
                    Alert.setExchange(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getExchange());
                    Alert.setGatewayId(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getGateway());
                    Alert.setTokenNumber(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getTokenNo());
                    Alert.setBaseLtp(Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getLTP());

                    // The pattern gives a two-digit day, a short month name and a four-digit year,
                    // followed by a 24-hour time.
                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    Alert.setTime(currentDateandTime);
                    Alert.setOpenInterest("0");
                    Alert.setStatus("0");

                }
                // Empty fields are sent as "0", the same value the lookup above treats as unset.
                // Example: a drop value of 95 with the other three fields empty gives "95", "0",
                // "0", "0".
                setAlertBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dropValueText = (DropValue.getText().toString().equals("")) ? "0" : DropValue.getText().toString();
                        String riseValueText = (RiseValue.getText().toString().equals("")) ? "0" : RiseValue.getText().toString();
                        String dropPerText = (DropPer.getText().toString().equals("")) ? "0" : DropPer.getText().toString();
                        String risePerText = (RisePer.getText().toString().equals("")) ? "0" : RisePer.getText().toString();


                        // With all four fields empty, nothing is stored or sent and the dialog
                        // simply closes.
                        if (DropValue.getText().toString().equals("") && RiseValue.getText().toString().equals("") && DropPer.getText().toString().equals("") && RisePer.getText().toString().equals("")) {
                            Dialog.dismiss();
                            return;
                        } else {
                            // These setters change the Alert chosen above, whether it came from
                            // Market_alertLst or was just created.
                            Alert.setDropValue(dropValueText);
                            Alert.setRisesValue(riseValueText);
                            Alert.setDropPer(dropPerText);
                            Alert.setRisesPer(risePerText);

                            String mSegment = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getExchange();
                            String mToken = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getTokenNo();
                            String mSymbol = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getSymbol();
                            String mLTP = Constants.contract_map.get(Constants.currentSelectedPorfolio).get(Index).getLTP();

                            // The request carries the contract's exchange, token, symbol and last
                            // price together with the four thresholds.
                            Global.broadCastMain.sendBrodAlertRequest(mSegment, mToken, mSymbol, mLTP, dropValueText, riseValueText, dropPerText, risePerText);

                            // After sending, Cancel is disabled, and this handler does not close
                            // the dialog itself.
                            Cancel.setEnabled(false);
                        }
                    }
                });

                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.dismiss();
                    }
                });
                Dialog.show();

            } catch (Exception e) {
            }
        }

        // Chart, View Quote, Delete and Set Alert return whatever the default handling returns.
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down, up and move reset the idle countdown. Every action is passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            Constants.TimerCountDown = 0;
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets the shared selected watchlist to Constants.AddMarketWatch and sends the add request on
     * a worker thread. It then opens NewHome on the main thread with the extra "from" set to
     * "Market".
     */
    private class sendAddMarketWatch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Constants.currentSelectedPorfolio = Constants.AddMarketWatch;
                Global.interactiveMain.setAddMArketWatchReq();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Intent intent = new Intent(Activity_New_MarketWatch.this, NewHome.class);
                intent.putExtra("from", "Market");
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests broadcast data for the watchlist named in Selected, as read when doInBackground
     * runs. Failures are ignored.
     */
    private class sendPortfolioBroadcastRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Global.broadCastMain.BroadCastPortFolioBCastReqRequest(Selected);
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
     * For each entry of Constants.IndexBroadcastlst, empties its stored value-time series and
     * requests chart data by gateway, exchange and index name. An exception stops the loop for the
     * remaining entries.
     */
    private class IndexBroadcastChartReq extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                for (int i = 0; i < Constants.IndexBroadcastlst.size(); i++) {
                    Constants.IndexBroadcastlst.get(i).getValueTime().clear();
                    Global.broadCastMain.BroadcastIndexChartReq(Constants.IndexBroadcastlst.get(i).getGatewayId(),
                            Constants.IndexBroadcastlst.get(i).getExchange(),
                            Constants.IndexBroadcastlst.get(i).getIndexName());
                }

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
     * Runs after onCreate on first start and on every return to this screen. It resets the idle
     * countdown, makes this instance the one held in Global again, and sends a new broadcast
     * request for the page on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constants.TimerCountDown = 0;
        Global.activity_new_marketwatch = this;


        // Covers the -1 that indexOf returns in onCreate for a saved name that is not in the list.
        if (currentPos < 0) {

            currentPos = 0;
        }

        if (watchListNames.length != 0 && currentPos != watchListNames.length) {
            Selected = watchListNames[currentPos];
            Constants.currentSelectedPorfolio = watchListNames[currentPos];
            new sendPortfolioBroadcastRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so code using Global no longer calls into a destroyed screen.
        Global.activity_new_marketwatch = null;

    }

    /**
     * Sends the save request for the watchlist in Selected. It is started by sendRemoveMarketWatch
     * once the remove request has returned.
     */
    private class sendSaveMarketWatch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Global.interactiveMain.setSaveMArketWatchContractReq(Selected);
            } catch (Exception e) {
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);


        }
    }

    /**
     * Sends the remove request for SelectedMktDel on a worker thread. onPostExecute runs on the
     * main thread afterwards, so the save request starts only after the remove call has returned
     * or failed.
     */
    private class sendRemoveMarketWatch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Global.interactiveMain.setRemoveMArketWatchContractReq(SelectedMktDel);
            } catch (Exception e) {
            }

            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            new sendSaveMarketWatch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    /**
     * Called through Global.activity_new_marketwatch with a row position and a watchlist name. The
     * work is posted to the main thread, and a row is redrawn only when the name matches the page
     * on screen.
     */
    public void UpdateMarketWatch(final int pos, final String portfolioRequest) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (currentPos == watchListNames.length) {
                    return;
                }
                if (portfolioRequest.equals(watchListNames[currentPos])) {
                    // A list's children are only the rows on screen, so the child index is the row
                    // position minus the first visible one: row 12 with row 10 at the top is child
                    // 2. For a row off screen the index is out of range and getChildAt yields
                    // null.
                    View row = watchLists[currentPos].getChildAt(pos - watchLists[currentPos].getFirstVisiblePosition());
                    // The existing row is passed as the view to reuse, so an adapter that reuses
                    // it updates that row in place without refreshing the whole list.
                    watchLists[currentPos].getAdapter().getView(pos, row, watchLists[currentPos]);
                }
            }
        });

    }

    /**
     * Back is handed to the parent activity this screen is embedded in.
     */
    public void onBackPressed() {
        getParent().onBackPressed();
    }

    /**
     * Posts the toast to the main thread, so code on background threads can call this through
     * Global.
     */
    public void ToastDisplay(final String Message) {
        try {
            Activity_New_MarketWatch.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(Activity_New_MarketWatch.this, Message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

}
