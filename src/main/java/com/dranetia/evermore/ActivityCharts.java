/*
 * Shows a price chart and a live quote header for the contract held in Constants.contractTemp. The
 * screen lets the user switch chart type and time filter, add the contract to a watch-list group,
 * or go on to the trade screen. onCreate inflates the layout and registers the screen in
 * Global.charts. setupViews then wires the views and sends the chart request on a background
 * thread. Other code pushes results back: DisUpdateChart marks the download done and builds the
 * chart with showChart, Update feeds ticks to that chart once the download flag is set, and
 * setMarketPicture refreshes the header. Leaving through Buy, Sell or Back sends a delete-chart
 * request first.
 */
package com.dranetia.evermore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.chart.AreaChart;
import com.dranetia.evermore.chart.CandleStickView;
import com.dranetia.evermore.chart.Chart_LineChart;
import com.dranetia.evermore.chart.OHLCCHART;
import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.ui.QuickActionAdapter;
import com.dranetia.evermore.ui.QuickActionItemDetails;
import com.dranetia.evermore.ui.QuickActionView;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.DateTimeFormatter;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import pojo.MarketPictureDo;
import pojo.OHLCDataDo;

/**
 * Most state lives in shared Constants fields (contractTemp, OHLCLst, IsChartDownload,
 * ChartDuration) that this screen reads and writes, so other screens see the same contract and
 * chart data.
 */
@SuppressLint("ResourceAsColor")
public class ActivityCharts extends CommonActivity {
	PopupMenu chartTimePopupMenu;
    Chart_LineChart line;
	QuickActionView quickaction;
	RelativeLayout quotesBottom;
	RelativeLayout titleLayout;
	LinearLayout quotesTop;
	String selectedGroup;
	View msgDialog;
	ImageView MainMenu;
	private String[] watchListGroupDisplayNames;
	private String[] watchListGroupIds;
	/**
	 * Labels for the time-filter popup and the duration text. The index order matches the saved
	 * filter values "1", "5", "10" and "15" that setupViews maps back to a label.
	 */
	private String[] resolution = { "1 MIN", "5 MIN", "10 MIN", "15 MIN" };
	CandleStickView candlestick;
	OHLCCHART ohlcChart;
	AreaChart areachart;
	LinearLayout customProgress;
	OHLCDataDo ohlc;
	private ImageButton types;
	private ImageButton CrossHair;
	private ImageView AddToWatch;
	private TextView symbol;
	private TextView last;
	private TextView Change;
	private TextView time;
	private TextView duration;
    private String exchange = null;
    private String sym = null;
    private String token = null;
    private String sType = null;
    private String mDay = null;
    private String mYear = null;
    private String lots = null;
    private String multiplier = null;
    private String ticksize = null;
    private String trading_unit = null;
    private ImageView homeBtn;
    LinearLayout BuySellLayout;
    private Button sellBtn;
    private Button buyBtn;
    private LinearLayout ChartLayout;
    private ImageView imgLeft;
    private ImageView imgRight;
    private LinearLayout CustomProgress;
    private TextView loadingText;
    private String Description = null;
    private String exchangeId = null;
    private String expiry = null;
    private String strikePrice = null;
    private String optionType = null;
    /**
     * Lets the flip animation and the "Release to Refresh" label happen once per drag; ACTION_UP
     * sets it back to true.
     */
    Boolean firstTimeAnim = true;
    private boolean isFirstTime = true;
    private String updatedDate;
    private LinearLayout mTopLayout;
    private LinearLayout pullLayout;
    /**
     * Y-coordinate of finger during previous event
     */
    private float mLastTouchY;
    /**
     * Drag distance in pixels added up across ACTION_MOVE events; ACTION_UP resets it to 0, so the
     * next drag starts from the top.
     */
    private float mPosY = 0;
    /**
     * Largest top margin a pull may reach: one fifth of the display height, set in pulltorefresh.
     */
    private int heightToPull;
    private String updatedTime;
    private static final int ANI_DURATION = 250;
    private ImageView mImgPullToRefresh;
    private TextView pullLabel;
    RotateAnimation flipAnimation;
    private TextView txtTime;
    private ProgressBar progressBar;
    private int intialTopMargin = 0;
    private boolean firsttime = true;
    private boolean mailRequestSent = false;
    private TextView exchangeText;
    Toast toast;
    /**
     * Set when a drag passes one third of heightToPull; onRefresh reads it and clears it on
     * release.
     */
    Boolean sendRequest =false;
    private TextView heading;

    private TextView errorText;
    private Utils utils;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout is inflated into frame_container, which comes from CommonActivity. This must
        // happen before setupViews, because its findViewById calls look up views from this layout.
        super.onCreate(savedInstanceState);
        try {
            LayoutInflater inflater = getLayoutInflater();
            @SuppressWarnings("deprecation")
            View contentView = inflater.inflate(R.layout.activity_charts, frame_container);
        } catch (Exception ae) {
            ae.printStackTrace();
        }
        // Other code reaches this screen through these globals to push chart data, quotes and
        // messages, which is why Update, DisUpdateChart, setMarketPicture and MsgReceived post
        // their work with runOnUiThread. Global.charts is set before setupViews sends the chart
        // request, so the replies reach this screen and not an earlier one.
        Global.charts = this;
        setupViews();

        // Other code reads this shared context to reach the screen on top; onResume sets it again
        // when the screen returns.
        Constants.GlobalContext = this;
    }
    /**
     * Runs on every ACTION_UP. Only when the drag crossed the release threshold does it restore
     * the pull-down arrow image and clear sendRequest; it does nothing else.
     */
    private void onRefresh() {

        if(sendRequest){
            mImgPullToRefresh.setImageResource(R.drawable.ox_pulldowntorefresh);
            sendRequest = false;
        }
    }
    /**
     * Looks up the pull-to-refresh views and attaches the touch handler to the chart's top layout.
     * For example, on a 1920-pixel-high display heightToPull is 384, which caps how far the layout
     * can be dragged down.
     */
    private void pulltorefresh(){
        txtTime = ((TextView) findViewById(R.id.txtTime));
        mTopLayout = (LinearLayout)findViewById(R.id.Layout);
        pullLayout = (LinearLayout)findViewById(R.id.pullLayouts);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        heightToPull  = this.getWindowManager().getDefaultDisplay().getHeight()/5;
        // The pull header stays hidden until a drag reaches a quarter of heightToPull.
        pullLayout.setVisibility(View.GONE);
        mTopLayout.setOnTouchListener(pullToRefreshTouch);
        mImgPullToRefresh = ((ImageView) findViewById(R.id.pull_to_refresh_images));
        pullLabel = (TextView) findViewById(R.id.pull_to_refresh_updated_at);

    }
    /**
     * Wires every view and listener, fills the quote header from Constants.contractTemp and starts
     * the chart download. It must run after the layout is inflated.
     */
    private void setupViews(){
        utils = new Utils(this);
        customProgress = (LinearLayout) findViewById(R.id.customProgress);
        // The progress panel stays visible until DisUpdateChart or setMarketPicture hides it.
        customProgress.setVisibility(View.VISIBLE);
        types = (ImageButton) findViewById(R.id.typesBtn);
        types.setOnClickListener(typesClicked);
        CrossHair = (ImageButton) findViewById(R.id.crossHairBtn);
        duration = (TextView) findViewById(R.id.durationSpin);
        BuySellLayout = (LinearLayout) findViewById(R.id.buySellLayout);

        // The line chart is the default until the saved chart-type preference further down is
        // applied.
        selectedChartType = LINE_CHART;
        setTypeImage(selectedChartType);

        MainMenu = (ImageView) findViewById(R.id.newmainMenu);
        MainMenu.setOnClickListener(menuClick);
        heading = (TextView) findViewById(R.id.heading);
        heading.setOnClickListener(headClick);
        AddToWatch =(ImageView)findViewById(R.id.newmenuRightImgBtn2);

        AddToWatch.setVisibility(View.VISIBLE);
        AddToWatch.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_normal));
        AddToWatch.setOnClickListener(addtowatchlistListener);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        quotesBottom = (RelativeLayout) findViewById(R.id.quotesBottom);
        quotesTop = (LinearLayout) findViewById(R.id.quotesTop);
        ChartLayout = (LinearLayout) findViewById(R.id.chartScreenlayout);
        CustomProgress = (LinearLayout) findViewById(R.id.customProgress);
        loadingText = (TextView) findViewById(R.id.progressTextview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, resolution);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // The request runs on the thread pool so network work stays off the UI thread. Replies
        // come back later through DisUpdateChart and Update.
        new SendChartRequest().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);

        chartTimePopupMenu = new PopupMenu(ActivityCharts.this, duration);

        chartTimePopupMenu.getMenuInflater().inflate(
                R.menu.popup_menu_exchange, chartTimePopupMenu.getMenu());

        // Clearing the menu drops the items inflated from the resource, so only the four
        // resolution labels remain.
        chartTimePopupMenu.getMenu().clear();

        try {
            for (int i = 0; i < resolution.length; i++) {
                chartTimePopupMenu.getMenu().add(resolution[i]);
            }
            // Shows "1 MIN" by default; the saved preference below may replace it.
            duration.setText(resolution[0]);
        } catch (Exception ex) {

        }
        duration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chartTimePopupMenu.show();
            }

        });

        // A saved filter of "1", "5", "10" or "15" picks the matching label, and any other value
        // leaves "1 MIN". Only the label is set here; Constants.ChartDuration changes only when a
        // menu item is picked.
        if (!utils.getPreference("chartTimeFilter").equals("")) {

            String ch = utils.getPreference("chartTimeFilter");

            if (ch.equals("1")) {
                duration.setText(resolution[0]);
            } else if (ch.equals("5")) {
                duration.setText(resolution[1]);

            } else if (ch.equals("10")) {
                duration.setText(resolution[2]);
            } else if (ch.equals("15")) {
                duration.setText(resolution[3]);

            }

        }

        // Maps the picked label to minutes, for example "10 MIN" becomes Constants.ChartDuration =
        // 10. It then redraws the current chart type from Constants.OHLCLst with showChart; no new
        // chart request is sent here. Returning true marks the click as handled.
        chartTimePopupMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {

                        duration.setText(item.getTitle().toString().trim());
                        if (item.getTitle().toString().trim().equals("1 MIN")) {
                            Constants.ChartDuration = 1;
                        } else if (item.getTitle().toString().trim()
                                .equals("5 MIN")) {
                            Constants.ChartDuration = 5;
                        } else if (item.getTitle().toString().trim()
                                .equals("10 MIN")) {
                            Constants.ChartDuration = 10;
                        } else if (item.getTitle().toString().trim()
                                .equals("15 MIN")) {
                            Constants.ChartDuration = 15;
                        }



                        showChart(selectedChartType);
                        return true;
                    }
                });

        exchange = "Exchange";
        sym = "Symbol";
        token = "TokenNo";
        sType = "SecurityType";

        mDay = "MONDAY";
        mYear = "2015";
        lots = String.valueOf(10);

        multiplier = String.valueOf(3);
        ticksize = String.valueOf(4);
        trading_unit = String.valueOf(5);
        exchangeId = String.valueOf(300012);
        expiry = String.valueOf(3);

        Description = "Description";
        strikePrice = String.valueOf(500);
        optionType = "OptionType";



        symbol = (TextView) findViewById(R.id.symbolName);

        // When the instrument name is set, the title reads symbol, expiry, then the instrument in
        // brackets. Otherwise it is the symbol alone. Exceptions such as a missing contract are
        // swallowed, so the title may stay empty.
        try {
            if (Constants.contractTemp.getInstrumentName() != null && !Constants.contractTemp.getInstrumentName().equals("")) {
                symbol.setText(Constants.contractTemp.getSymbol() + " " + Constants.contractTemp.getExpiryDate()+ "("+Constants.contractTemp.getInstrumentName()+")");

            } else {
                symbol.setText(Constants.contractTemp.getSymbol());

            }

        } catch (Exception e) {

        }

        // Shows the last traded price; setMarketPicture later compares new prices against this
        // text to pick a colour.
        last = (TextView) findViewById(R.id.lastText);      //LTP TextView

        try {
            last.setText(Constants.contractTemp.getLTP());

        } catch (Exception e) {

        }

        // Both texts scroll as a marquee when they are too long for their views.
        Change = (ScrollingTextView) findViewById(R.id.chageText);  //Change TextView
        exchangeText = (TextView) findViewById(R.id.exchangeText);
        Change.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        exchangeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        try {
            // Replaces the title set above with the bare symbol.
            symbol.setText(Constants.contractTemp.getSymbol());
            String exch = "";
            // Shortens the exchange to NSE or BSE when the name contains either
            // (case-insensitive). Any other exchange is labelled MCX.
            if (Constants.contractTemp.getExchange().toUpperCase().contains("NSE")) {
                exch = "NSE";

            } else if (Constants.contractTemp.getExchange().toUpperCase().contains("BSE")) {
                exch = "BSE";
            } else {
                exch = "MCX";
            }
            // Cash segments (NSECM or BSE) show only the short exchange; every other segment adds
            // a contract suffix below.
            if (Constants.contractTemp.getExchange().toUpperCase()
                    .equals("NSECM") || Constants.contractTemp.getExchange().toUpperCase()
                    .equals("BSE"))

            {
            } else {
                // For options the suffix is CE or PE (CE when the series contains "CE"), then the
                // expiry and the strike. For example, exchange NSEFO, series CE, expiry X and
                // strike 100 give "NSE   CE_X_100". Other instruments get FUT with the expiry, or
                // plain FUT when there is no expiry.
                if (Constants.contractTemp.getInstrumentName().contains(
                        "OPT")) {
                    if (Constants.contractTemp.getSeries().contains("CE")) {
                        exch = exch+ "   " + "CE_" + Constants.contractTemp.getExpiryDate().trim() + "_" + Constants.contractTemp.getStrikePrice().trim();
                    } else {
                        exch = exch+ "   " + "PE_" + Constants.contractTemp.getExpiryDate().trim() + "_" + Constants.contractTemp.getStrikePrice().trim();
                    }
                } else {
                    if (Constants.contractTemp.getExpiryDate() != null) {
                        exch = exch+ "   " + "FUT_" + Constants.contractTemp.getExpiryDate() + "";
                    } else {
                        exch = exch+ "   " + "FUT";
                    }
                }
            }
            exchangeText.setText(exch);
        } catch (Exception e) {

        }

        try {
            // Shows change with its percentage, for example "2.5(1.2%)"; nothing is set when the
            // change is null.
            if (Constants.contractTemp.getChange() != null) {
                Change.setText(Constants.contractTemp.getChange() + "("
                        + Constants.contractTemp.getChangePer() + "%)");
            }

        } catch (Exception e) {

        }

        time = (TextView) findViewById(R.id.timeText);
        time.setTextColor(Color.WHITE);

        try {
            time.setText(Constants.contractTemp.getLastUpdateTime());

        } catch (Exception e) {

        }

        imgLeft = (ImageView) findViewById(R.id.leftImg);
        imgRight = (ImageView) findViewById(R.id.rightImg);
        sellBtn = (Button) findViewById(R.id.sellButton);
        // Tells other code that trading started from the chart and sends the delete-chart request.
        // It then opens the trade screen preset to SELL. The request runs in the background while
        // the new screen starts.
        sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Constants.FromTrade = "chart";
                    new sendDeletChartRequest().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    Intent intent = new Intent(ActivityCharts.this, ActivityTrade.class);
                    intent.putExtra("FromActivity", "chart");
                    intent.putExtra("buysell", "SELL");
                    startActivityForResult(intent, 0);

                } catch (Exception e) {

                }
            }
        });

        // Same steps as Sell, with the trade screen preset to BUY.
        buyBtn = (Button) findViewById(R.id.buyButton);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Constants.FromTrade = "chart";
                    new sendDeletChartRequest().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    Intent intent = new Intent(ActivityCharts.this, ActivityTrade.class);
                    intent.putExtra("FromActivity", "chart");
                    intent.putExtra("buysell", "BUY");
                    startActivityForResult(intent, 0);

                } catch (Exception e) {

                }
            }
        });

        // From here on ChartLayout is the container that showChart empties and refills; the value
        // assigned earlier is replaced.
        ChartLayout = (LinearLayout) findViewById(R.id.chartScreenlayoutch);
        pulltorefresh();
        Constants.GlobalContext = this;
        // Builds the market-picture key as gateway, underscore, token number, for example gateway
        // "1" and token "22" give "1_22".
        Constants.MarketPictureId = Constants.contractTemp.getGateway() + "_" + Constants.contractTemp.getTokenNo();

        // The saved chart type applies only when the boolean "Type" preference is true. The stored
        // names "Line", "Area", "OHLC" and "Candle Stick" map to the chart constants; other names
        // keep the line chart. The first chart is drawn later by DisUpdateChart with this choice.
        if (utils.getBoolPref("Type")) {
            if (utils.getBoolPref("Type")) {

                String ch = utils.getPreference("chartType");

                if (ch.equals("Line")) {
                    selectedChartType = LINE_CHART;
                    setTypeImage(selectedChartType);
                } else if (ch.equals("Area")) {
                    selectedChartType = AREA_CHART;
                    setTypeImage(selectedChartType);
                } else if (ch.equals("OHLC")) {
                    selectedChartType = OHLC_CHART;
                    setTypeImage(selectedChartType);
                } else if (ch.equals("Candle Stick")) {
                    selectedChartType = CANDLE_STICK_CHART;
                    setTypeImage(selectedChartType);
                }
            }
        }

        // Opening the drawer resets the menu icon to the plain drawer image, which clears the
        // highlight set by MsgReceived.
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

    }
    private View.OnClickListener headClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Tapping the heading opens the indices dialog.
            GlobalFunctions.indicesDialog();

        }
    };
    private View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Any tap on the menu button also clears the unread-message highlight.
            MainMenu.setImageResource(R.drawable.ic_drawer);
            // The drawer's own state decides, so this click toggles the drawer.
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);

            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }



        }
    };

    /**
     * Builds the list of groups from the comma-separated Constants.portfoliolist. Empty names and
     * NIFTY50 or BSE30 (any case) are skipped, so "A,,nifty50,B" gives [A, B]. With no groups
     * left, a toast asks the user to add a market watch. Otherwise a dialog lets the user pick the
     * target group from a spinner.
     */
    private OnClickListener addtowatchlistListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                ArrayList<String> watchlist = new ArrayList<String>();
                String[] groupNames = Constants.portfoliolist.split(",");

                for (int i = 0; i < groupNames.length; i++) {
                    if (!groupNames[i].isEmpty()) {
                        if (!groupNames[i].toUpperCase().equals("NIFTY50") && !groupNames[i].toUpperCase().equals("BSE30")) {
                            watchlist.add(groupNames[i]);
                        }

                    }
                }
                if (watchlist.size() != 0) {
                    final Dialog d = new Dialog(ActivityCharts.this);
                    d.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.custom_dialog);

                    TextView alertHeading = (TextView) d
                            .findViewById(R.id.alertHeading);
                    TextView alertMessage = (TextView) d
                            .findViewById(R.id.alertMessage);
                    final Spinner alertspinner = (Spinner) d
                            .findViewById(R.id.alertSpinner);

                    Button alertFailure = (Button) d
                            .findViewById(R.id.alertFailure);
                    Button alertSuccess = (Button) d
                            .findViewById(R.id.alertSuccess);

                    alertMessage.setVisibility(View.GONE);
                    alertSuccess.setVisibility(View.VISIBLE);
                    alertSuccess.setText("Yes");
                    LinearLayout verticalLine = (LinearLayout) d
                            .findViewById(R.id.verticalLine);
                    verticalLine.setVisibility(View.VISIBLE);
                    alertFailure.setText("No");
                    alertFailure.setVisibility(View.VISIBLE);
                    ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(
                            ActivityCharts.this,
                            android.R.layout.simple_list_item_1,
                            watchlist);

                    alertspinner.setAdapter(groupAdapter);
                    alertspinner.setVisibility(View.VISIBLE);
                    alertHeading.setText("Select the Group name");

                    alertSuccess
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // selectedGroup is a field because
                                    // SendAddMArketWatchContractReq reads it when it runs.
                                    selectedGroup = alertspinner
                                            .getSelectedItem().toString().trim();
                                    Boolean flag = true;

                                    // A group with no entry yet gets an empty list first, so the
                                    // duplicate check and the add below always find a list.
                                    if (!Constants.contract_map
                                            .containsKey(selectedGroup)) {
                                        Constants.contract_map
                                                .put(selectedGroup,
                                                        new ArrayList<>());
                                    }

                                    // A contract already in the group is found by token number; a
                                    // match sets flag to false and stops the search. An empty
                                    // group keeps flag true, so the contract is added.
                                    if (Constants.contract_map.get(selectedGroup).size() > 0) {

                                        for (int i = 0; i < Constants.contract_map
                                                .get(selectedGroup)
                                                .size(); i++) {
                                            if (Constants.contract_map
                                                    .get(selectedGroup)
                                                    .get(i)
                                                    .getTokenNo().equals(
                                                            Constants.contractTemp
                                                                    .getTokenNo())) {
                                                flag = false;
                                                break;
                                            }
                                        }
                                    } else {
                                        flag = true;
                                    }

                                    if (flag) {
                                        // Sets the display name before the shared contract object
                                        // is appended, then sends the add request in the
                                        // background.
                                        Constants.contractTemp
                                                .setDisplayName();
                                        Constants.contract_map.get(selectedGroup)
                                                .add(Constants.contractTemp);
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                new SendAddMArketWatchContractReq()
                                                        .executeOnExecutor(
                                                                AsyncTask.THREAD_POOL_EXECUTOR);

                                            }
                                        });

                                    } else {
                                        // Duplicates are only reported with a toast; the group is
                                        // left unchanged.
                                        Toast.makeText(ActivityCharts.this,
                                                "Already Exists",
                                                Toast.LENGTH_LONG).show();

                                    }
                                    // The dialog closes whether or not the contract was added.
                                    d.dismiss();
                                }
                            });

                    alertFailure.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.dismiss();

                        }
                    });

                    d.show();

                } else {
                    Toast.makeText(ActivityCharts.this,
                            "Please Add New Market Watch", Toast.LENGTH_LONG)
                            .show();

                }

            } catch (Exception ex) {

            }

        }
    };

    /**
     * Turns a vertical drag on the top layout into a pull-to-refresh gesture by moving its top
     * margin. Returning true consumes every touch on this layout.
     */
    View.OnTouchListener pullToRefreshTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) v.getLayoutParams();
            switch (v.getId()) {
                case R.id.Layout:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mImgPullToRefresh.clearAnimation();
                            // Screen coordinates: the layout moves with its margin, so its own
                            // coordinates would move under the finger.
                            mLastTouchY = event.getRawY();
                            // The starting margin is recorded on each press.
                            intialTopMargin = param.topMargin;
                            txtTime.setVisibility(View.VISIBLE);
                            mImgPullToRefresh.setVisibility(View.VISIBLE);
                            pullLabel.setText(getResources().getString(R.string.pull_to_refresh_release_label));
                            break;

                        case MotionEvent.ACTION_MOVE:
                            final float eventY = event.getRawY();
                            // Only the change since the last event is added. For example, moving
                            // from raw Y 300 to 340 adds 40 to mPosY.
                            mPosY += eventY - mLastTouchY;
                            mLastTouchY = eventY;

                            int newMargin = (int) mPosY;
                            // Values outside 0 to heightToPull leave the margin where it was, so
                            // the layout stops at the limit instead of following the finger.
                            if (newMargin >= 0 && newMargin <= heightToPull) {
                                param.topMargin = newMargin;
                            }
                            // With heightToPull 384, a margin of 96 (one quarter) shows the pull
                            // header once, while it is still hidden.
                            if (newMargin >= (heightToPull / 4) && pullLayout.getVisibility() == View.GONE) {

                                pullLabel.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
                                pullLayout.setVisibility(View.VISIBLE);
                            }

                            // At 128 (one third) the arrow flips, the label becomes "Release to
                            // Refresh" and sendRequest is set. The "Last updated" time is shown
                            // with dashes in the date turned into slashes. firstTimeAnim stops
                            // this from repeating during the same drag.
                            if (newMargin >= (heightToPull / 3) && firstTimeAnim) {


                                pullLabel.setText("Release to Refresh");
                                sendRequest = true;
                                flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                flipAnimation.setInterpolator(new LinearInterpolator());
                                flipAnimation.setDuration(ANI_DURATION);
                                flipAnimation.setFillAfter(true);
                                txtTime.setVisibility(View.VISIBLE);
                                updatedDate = DateTimeFormatter.normalReverseOrder();
                                updatedTime =  DateTimeFormatter.normalCurrentHourTime(2);
                                txtTime.setText("Last updated:" + updatedDate.replaceAll("-","/")+" "+updatedTime);
                                mImgPullToRefresh.startAnimation(flipAnimation);
                                firstTimeAnim = false;
                            }

                            // The changed margin only takes effect once the params are set back on
                            // the view.
                            v.setLayoutParams(param);
                            break;

                        case MotionEvent.ACTION_UP:

                            mImgPullToRefresh.clearAnimation();
                            // Releasing always snaps the layout back to the top.
                            param.topMargin = 0;
                            v.setLayoutParams(param);
                            if (mImgPullToRefresh.getVisibility() == View.VISIBLE) {
                                // The label text decides the outcome: "Release to Refresh" means
                                // the threshold was crossed, so the refreshing label is shown.
                                // Otherwise the pull header is hidden again.
                                if (pullLabel.getText().equals("Release to Refresh")) {
                                    mImgPullToRefresh.setVisibility(View.GONE);
                                    pullLabel.setText(getResources()
                                            .getString(R.string.pull_to_refresh_refreshing_label));
                                    txtTime.setVisibility(View.GONE);
                                } else {

                                    pullLayout.setVisibility(View.GONE);
                                }


                                mPosY = 0;
                                mLastTouchY = 0;
                            }
                            // Resets drag state for every release, including when the arrow was
                            // hidden, then lets onRefresh act on sendRequest.
                            mPosY = 0;
                            firstTimeAnim=true;
                            onRefresh();

                            break;
                    }
            }
            return true;
        }
    };
    /**
     * Sets the chart-type button icon and the type field for indices 0 to 3, in the order of the
     * chart constants. Any other index leaves both unchanged.
     */
    private void setTypeImage(int index) {

        if (index == 0) {
            types.setImageResource(R.drawable.line_normal);
            type = 0;
        } else if (index == 1) {
            types.setImageResource(R.drawable.area_normal);
            type = 1;
        } else if (index == 2) {
            types.setImageResource(R.drawable.ohlc_normal);
            type = 2;
        } else if (index == 3) {
            types.setImageResource(R.drawable.candle_normal);
            type = 3;
        }

    }

    /**
     * These values match the item order in setupquickaction, so the picked position can be used
     * directly as the chart type.
     */
    private static final int LINE_CHART = 0;
    private static final int AREA_CHART = 1;
    private static final int OHLC_CHART = 2;
    private static final int CANDLE_STICK_CHART = 3;

    private OnClickListener typesClicked = new OnClickListener() {
        public void onClick(View v) {
            setupquickaction(v);
        }
    };

    int type = 0;

    /**
     * Shows a one-column popup of the four chart-type icons, anchored to the tapped button. The
     * items are added in constant order, so the position passed to the listener equals the chart
     * constant.
     */
    private void setupquickaction(final View v) {
        Vector<QuickActionItemDetails> chartTypeItems = new Vector<QuickActionItemDetails>();
        chartTypeItems.add(new QuickActionItemDetails(R.drawable.line_normal,
                true, R.drawable.list_selector_background1));

        chartTypeItems.add(new QuickActionItemDetails(R.drawable.area_normal,
                true, R.drawable.list_selector_background1));
        chartTypeItems.add(new QuickActionItemDetails(R.drawable.ohlc_normal,
                true, R.drawable.list_selector_background1));
        chartTypeItems.add(new QuickActionItemDetails(R.drawable.candle_normal,
                true, R.drawable.list_selector_background1));

        QuickActionAdapter chartTypeAdapter = new QuickActionAdapter(this,
                chartTypeItems);
        chartTypeAdapter.setItemMargin(3, 3, 3, 3);
        chartTypeAdapter.setItemLayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        quickaction = new QuickActionView(v,
                chartTypeAdapter);

        quickaction
                .setLayoutBG(getResources().getColor(R.color.SemiTransparentblack));

        quickaction.setNumColumns(1);

        quickaction.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The dialog is closed first. The chosen type is drawn through showChart with the
                // position, then stored in selectedChartType for later redraws and tick updates.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        types.setImageResource(R.drawable.line_normal);
                        showChart(which);
                        selectedChartType = LINE_CHART;
                        break;
                    case 1:
                        types.setImageResource(R.drawable.area_normal);
                        showChart(which);
                        selectedChartType = AREA_CHART;
                        break;
                    case 2:
                        types.setImageResource(R.drawable.ohlc_normal);
                        showChart(which);
                        selectedChartType = OHLC_CHART;
                        break;
                    case 3:
                        types.setImageResource(R.drawable.candle_normal);
                        showChart(which);
                        selectedChartType = CANDLE_STICK_CHART;
                        break;
                }
            }
        });

        quickaction.show();
    }

    /**
     * Read by DisUpdateChart, Update and the time-filter listener to decide which chart to build
     * or update.
     */
    private int selectedChartType = 0;

    /**
     * Does nothing while Constants.OHLCLst is empty, which is the case from the chart request
     * until data arrives. Otherwise it empties the container and builds a new chart object of the
     * given type from the shared data. The matching field then points at the new chart, and
     * UpdateChart later feeds ticks to it. Unknown types leave the view alone, and exceptions are
     * swallowed.
     */
    private void showChart(int chartType) {
        try {
            if (Constants.OHLCLst.size() != 0) {

                if (chartType == LINE_CHART) {
                    ChartLayout.removeAllViews();

                    line = new Chart_LineChart(ActivityCharts.this);
                    ChartLayout.addView(line.openChart());

                } else if (chartType == AREA_CHART) {
                    ChartLayout.removeAllViews();
                    areachart = new AreaChart(ActivityCharts.this);
                    ChartLayout.addView(areachart.openChart(ActivityCharts.this));

                } else if (chartType == OHLC_CHART) {
                    ChartLayout.removeAllViews();
                    ohlcChart = new OHLCCHART(ActivityCharts.this);
                    ChartLayout.addView(ohlcChart);
                } else if (chartType == CANDLE_STICK_CHART) {
                    ChartLayout.removeAllViews();
                    candlestick = new CandleStickView(ActivityCharts.this);
                    ChartLayout.addView(candlestick);

                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Hands the latest tick in the ohlc field to the chart object of the given type. It relies on
     * showChart having built that same type first; otherwise the field is null, the exception is
     * caught and the tick is not drawn.
     */
    private void UpdateChart(int chartType) {
        try {
            if (Constants.OHLCLst.size() != 0) {

                if (chartType == LINE_CHART) {


                    line.UpdateChart(ohlc);
                } else if (chartType == AREA_CHART) {


                    areachart.UpdateChart(ohlc);
                } else if (chartType == OHLC_CHART) {


                    ohlcChart.UpdateChart(ohlc);
                } else if (chartType == CANDLE_STICK_CHART) {


                    candlestick.UpdateChart(ohlc);
                }

            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen, for example from the trade screen, resets the countdown and
        // takes back the global slots so pushes reach this screen again.
        Constants.TimerCountDown = 0;
        Constants.GlobalContext=this;
        Global.charts = this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only down, up and move reset the countdown. Every action, including cancel and
        // multi-touch pointer actions, reaches the views.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE)

        {
            // Any down, up or move resets the shared countdown, so touch activity keeps it from
            // running out.
            Constants.TimerCountDown = 0;
            return super.dispatchTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Clearing the slot stops pushes from reaching a destroyed screen.
        super.onDestroy();
        // A later chart screen may already have taken the slot.
        if (Global.charts == this) {
            Global.charts = null;
        }
    }

    @Override
    public void onBackPressed() {

        // Sends the delete-chart request in the background before the screen closes.
        new sendDeletChartRequest().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
        finish();

        super.onBackPressed();
    }

    /**
     * Called when the chart download is complete. The flag lets Update start applying ticks, the
     * progress panel is hidden, and the chosen chart type is drawn from Constants.OHLCLst.
     */
    public void DisUpdateChart() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    Constants.IsChartDownload = true;
                    customProgress.setVisibility(View.GONE);
                    showChart(selectedChartType);

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Ticks that arrive before the download flag is set are dropped. The tick is stored in ohlc
     * and drawn on the UI thread, so UpdateChart always reads the tick just stored.
     */
    public void Update(final OHLCDataDo ohlcData) {

        runOnUiThread(new Runnable() {
            public void run() {
                if (Constants.IsChartDownload) {
                    ohlc = ohlcData;
                    UpdateChart(selectedChartType);
                }

            }

        });

    }
    MarketPictureDo Market_Picture;

    /**
     * Applies a quote push on the UI thread: the time, the last price and the change, plus the
     * best bid and ask written back to the shared contract.
     */
    public void setMarketPicture(final MarketPictureDo markdo) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {

                    Market_Picture = markdo;

                    time.setText("LastUpdate at "
                            + markdo.getLastUpdateTime());
                    // The last price shown decides the colour. For example, "100.5" followed by a
                    // new price of "101" turns green, a lower price turns red and an equal price
                    // white. With no price shown yet the old value counts as 0, so any positive
                    // price shows green.
                    Double prevPrice = 0.00;

                    if (!last.getText().toString().equals("")) {
                        prevPrice = Double.valueOf(last.getText()
                                .toString());
                    }
                    // Stored on the shared contract as well, so other code reading
                    // Constants.contractTemp sees the latest price.
                    Constants.contractTemp.setLTP(markdo.getLtp());
                    last.setText(markdo.getLtp());
                    if (prevPrice < Double.valueOf(markdo.getLtp())) {
                        last.setTextColor(getResources().getColor(
                                R.color.green));

                    } else if (prevPrice > Double.valueOf(markdo.getLtp())) {
                        last.setTextColor(getResources().getColor(R.color.red));

                    } else {
                        last.setTextColor(getResources().getColor(
                                R.color.white));

                    }
                    Constants.contractTemp.setChange(markdo.getChange());
                    Change.setText(markdo.getChange() + "("
                            + markdo.getChangeper()
                            + " %)");
                    // A negative change is shown in red with the low arrows; zero or a positive
                    // change is shown in green with the high arrows.
                    if (Double.valueOf(markdo.getChange()) < 0) {
                        Change.setTextColor(getResources().getColor(
                                R.color.red));
                        imgLeft.setImageResource(R.drawable.low_left);
                        imgRight.setImageResource(R.drawable.low_right);

                    } else {
                        Change.setTextColor(getResources().getColor(
                                R.color.green));
                        imgLeft.setImageResource(R.drawable.high_left);
                        imgRight.setImageResource(R.drawable.high_right);

                    }

                    Constants.contractTemp.setBuyPrice(markdo.getBuyprice());
                    Constants.contractTemp.setBuyQty(markdo.getBuyqty());
                    Constants.contractTemp.setSellPrice(markdo
                            .getSellprice());
                    Constants.contractTemp.setSellQty(markdo.getSellqty());

                    // A quote push also hides the progress panel, even before chart data arrives.
                    customProgress.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Sends the chart request for the current contract off the UI thread; it has no result and
     * does no work before or after.
     */
    private class SendChartRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The old series, with the ticks held back for it, is cleared and the download flag
                // reset before the new request, so Update ignores ticks and showChart draws nothing
                // until fresh data arrives.
                Constants.IsChartDownload = false;
                Constants.TempOHLCLst = Collections.synchronizedList(new ArrayList<OHLCDataDo>());
                Constants.OHLCLst.clear();
                // Everything the request needs comes from Constants.contractTemp: gateway,
                // exchange, token, symbol, price divisor and instrument name. Any failure is
                // swallowed, so the progress panel stays up.
                Global.broadCastMain
                        .BoradcastChartRequest(Constants.contractTemp.getGateway(),Constants.contractTemp.getExchange(),

                                Constants.contractTemp.getTokenNo(), Constants.contractTemp.getSymbol(),
                                Constants.contractTemp.getPriceDivisor(), Constants.contractTemp.getInstrumentName());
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
     * Tells the broadcast side to stop the chart stream; runs before leaving for the trade screen
     * or going back.
     */
    private class sendDeletChartRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Global.broadCastMain.BoradcastDeleteChartRequest();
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
     * Sends the watch-list add request for the group in selectedGroup, read when the task runs;
     * errors are swallowed.
     */
    private class SendAddMArketWatchContractReq extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                Global.interactiveMain
                        .setAddMArketWatchContractReq(selectedGroup);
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
     * Called when a message arrives: it highlights the menu icon and shows the unread count on the
     * eighth drawer item, then refreshes the drawer list. The work is posted with runOnUiThread
     * because the call may come from another thread.
     */
    @Override
    public void MsgReceived()
    {
        try{
            runOnUiThread(new Runnable() {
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
}
