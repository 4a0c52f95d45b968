/*
 * Builds an account screen of swipeable pages: a profile page with two collapsible sections, a
 * balances page, a statement request form and, when DP gateways are allowed, a DP holdings list.
 * onCreate registers the activity in Global and calls setview, which inflates each page, fills it
 * from values held in Constants, and hands the pages and their titles, in matching order, to the
 * pager adapter. Balance and last-price requests run on the AsyncTask thread pool. DisplayBalance
 * and UpdateLTPOnDP redraw the balance rows and single DP rows on the UI thread. Touches and
 * resuming reset Constants.TimerCountDown.
 */
package com.dranetia.evermore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.CustomAdptAccountsStatement;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.adapter.custom_balance_lv;
import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.slider.AlternativeDateSlider;
import com.dranetia.evermore.slider.DateSlider;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import java.util.ArrayList;
import java.util.Calendar;

import pojo.DPStockDo;

public class ActivityAccounts extends Activity {

    /**
     * The dialog id both date buttons pass to showDialog; onCreateDialog builds the same slider
     * whatever id it gets.
     */
    static final int ALTERNATIVEDATESELECTOR_ID = 1;
    TabPageIndicator pager_title_strip;
    LinearLayout OrderRow;
    LinearLayout MarginDetails, MarginUtilizeRow, MarginUtilizationMain;
    LinearLayout AccountRow, AccountDematRow, UserDeatilsTableLay, UserDeatilsMain, DematDeatilsMain;
    ListView dpStockListview;
    ViewPager AccountsViewPager;
    TextView Heading;
    ImageView img_home, refreshBtn;
    View UserProfile, dpStock;
    Spinner BalancesExchangeSpin;
    CustomAdptAccountsStatement adptr_accounts;
    int ProgressStatus = 0;
    Handler handler = new Handler();
    Dialog PD;
    /**
     * setview replaces this array with the comma-split of Constants.AllowedGateway, so the 50
     * slots made here are dropped.
     */
    String[] gateways = new String[50];
    /**
     * Paired index by index with strValue: six labels and six values, handed together to
     * custom_balance_lv in setview.
     */
    String[] StrText = new String[]{"text1", "text2", "text3", "text4", "text5", "text6"};
    String[] strValue = new String[]{"0.01", "0", "-1", "0", "0.01", "0"};
    custom_adapter_dpstock adptrDpStock;
    private String SelectExchange = "";
    Button FromDateBtn, ToDateBtn;
    /**
     * Captured once when the activity is built; it supplies the first text of both date buttons,
     * and the start and upper limit of the date slider.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Either "from" or "to", set just before the slider opens; mDateSetListener reads it to choose
     * the button, and any value other than "from" updates the To button.
     */
    String ButtonForDate = "";
    /**
     * Static so that BalanceRefreshRequest, which shows the dialog, and DisplayBalance, which
     * closes it, reach the same instance.
     */
    public static ProgressDialog pdProgress;
    View Statement;

    @SuppressWarnings({"deprecation", "unused"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts);

        // Assigned before setview sends the first balance request, so its reply finds this
        // screen; the replies post their view work to the UI thread, which runs after onCreate.
        Global.Accounts = this;

        setview();

        AccountsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 3 is the fourth page, which setview adds only when
                // Constants.IsDPAllowGateway is set; without it no page has this index. Each time
                // the page is selected, a fresh set of last-price requests goes out.
                if (position == 3) {
                    try {
                        new sendLTPRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @SuppressWarnings("deprecation")
    public void setview() {
        // The array allocated here is at once replaced by the result of the same split on the next
        // line.
        gateways = new String[Constants.AllowedGateway.split(",").length];
        gateways = Constants.AllowedGateway.split(",");
        Heading = (TextView) findViewById(R.id.heading);
        Heading.setText(getResources().getString(R.string.account));
        pager_title_strip = (TabPageIndicator) findViewById(R.id.account_pager_title_strip);
        AccountsViewPager = (ViewPager) findViewById(R.id.accountsViewPager);
        // Inflated with no parent; the pager adapter receives the view later through ViewsLst.
        View layout_balance = LayoutInflater.from(this).inflate(R.layout.layout_balance, null, false);
        BalancesExchangeSpin = (Spinner) layout_balance.findViewById(R.id.balancesExchangeSpin);
        MarginDetails = (LinearLayout) layout_balance.findViewById(R.id.MarginDetails);
        MarginUtilizationMain = (LinearLayout) layout_balance.findViewById(R.id.MarginUtilizationMain);
        refreshBtn = (ImageView) layout_balance.findViewById(R.id.refreshBtn);

        // Sent only after MarginDetails and MarginUtilizationMain are found, because
        // DisplayBalance clears and fills those two containers.
        new BalanceRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BalanceRefreshRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Balances already stored from an earlier request are shown at once instead of waiting for
        // the new reply.
        if (Constants.BalanceLst.size() != 0) {
            DisplayBalance();
        }

        new custom_balance_lv(layout_balance.getContext(), R.drawable.ic_drawer, StrText, strValue);


        Statement = LayoutInflater.from(this).inflate(R.layout.statement, null, false);
        // Order of the popup entries; the first one is the text shown before the user picks any.
        String[] StatementTypes = {"Contract Note", "Ladger", "Profit And Loss", "DP Holdings"};
        Button doneButton = (Button) Statement.findViewById(R.id.doneBtn);
        final TextView StatementTypesSpinner = (TextView) Statement.findViewById(R.id.statementTypesSpinner);
        final PopupMenu StatementTypePopupMenu = new PopupMenu(ActivityAccounts.this, StatementTypesSpinner);
        StatementTypePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange, StatementTypePopupMenu.getMenu());
        // The menu resource is inflated and then cleared, so the menu ends up holding only the
        // four statement types added below.
        StatementTypePopupMenu.getMenu().clear();
        try {
            for (int i = 0; i < StatementTypes.length; i++) {
                StatementTypePopupMenu.getMenu().add(StatementTypes[i]);
            }
            StatementTypesSpinner.setText(StatementTypes[0]);
        } catch (Exception e) {
        }

        StatementTypesSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatementTypePopupMenu.show();
            }
        });
        StatementTypePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The choice is kept only as the label's text; no field stores it.
                StatementTypesSpinner.setText(item.getTitle().toString());
                return true;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            // Shows a confirmation dialog for the statement request.
            public void onClick(View v) {
                try {
                    final Dialog alert = new Dialog(ActivityAccounts.this);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.setContentView(R.layout.trade_ack);
                    ImageView orderStatusImage = (ImageView) alert.findViewById(R.id.orderStatusImage);

                    orderStatusImage.setImageResource(R.drawable.tick);

                    TextView OrderStatusDetailMessageView = (TextView) alert.findViewById(R.id.orderStatusDetailMessage);
                    TextView OrderStatusMessageView = (TextView) alert.findViewById(R.id.orderStatusMessage);
                    OrderStatusMessageView.setTextColor(getResources().getColor(R.color.white));
                    OrderStatusMessageView.setText(getResources().getString(R.string.statement_successfull));
                    OrderStatusDetailMessageView.setText("Thank You");
                    // The acknowledgement layout has two buttons: the second is hidden, and the
                    // first is relabelled Done and only closes the dialog.
                    Button OrderBookbutton = (Button) alert.findViewById(R.id.orderBookBtn);
                    Button newOrderButton = (Button) alert.findViewById(R.id.newOrderBtn);
                    newOrderButton.setVisibility(View.GONE);

                    OrderBookbutton.setText("Done");
                    OrderStatusMessageView.setVisibility(View.VISIBLE);
                    OrderBookbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.show();

                } catch (Exception e) {
                }
            }
        });

        ListView ExchangeList = (ListView) Statement.findViewById(R.id.exchangeList);
        new ArrayList<String>();
        // One list row per comma-separated entry, so an AllowedGateway of "NSECM,BSE" gives two
        // rows.
        String[] Gateways = Constants.AllowedGateway.split(",");

         adptr_accounts= new CustomAdptAccountsStatement(Statement.getContext(), R.drawable.ic_drawer, Gateways);
        ExchangeList.setAdapter(adptr_accounts);
        ExchangeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps a single selected index, and notifyDataSetChanged redraws the
                // rows so the old and new selection both repaint.
                adptr_accounts.setSelectedIndex(position);
                adptr_accounts.notifyDataSetChanged();

            }
        });

        FromDateBtn = (Button) Statement.findViewById(R.id.fromDateBtn);
        // Each %t conversion takes its own argument, hence c three times: a line separator, then
        // the day of month without padding, the locale's short month name and the four-digit year.
        FromDateBtn.setText(String.format("%n%te/%tb/%tY", c,c, c));

        ToDateBtn = (Button) Statement.findViewById(R.id.toDateBtn);
        ToDateBtn.setText(String.format("%n%te/%tb/%tY", c,c, c));

        ToDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonForDate = "to";
                // showDialog builds the slider through onCreateDialog only on the first call for
                // this id and shows that same dialog on later calls, for either button.
                showDialog(ALTERNATIVEDATESELECTOR_ID);
            }
        });
        FromDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonForDate = "from";
                showDialog(ALTERNATIVEDATESELECTOR_ID);
            }
        });


        UserProfile = LayoutInflater.from(this).inflate(R.layout.user_profile, null, false);
        UserDeatilsTableLay = (LinearLayout) UserProfile.findViewById(R.id.UserDeatilsTableLay);
        UserDeatilsMain = (LinearLayout) UserProfile.findViewById(R.id.UserDeatilsMain);
        LinearLayout lyclickuser = (LinearLayout) UserProfile.findViewById(R.id.lyclickuser);
        final TextView HeadUSer = (TextView) UserProfile.findViewById(R.id.HeadUSer);
        TextView userName = (TextView) UserProfile.findViewById(R.id.tv_user);

        try {// Display User Name
            // A null name leaves the layout's own text in the view; any exception here is
            // swallowed.
            if (Constants.User.getName() != null) {
                userName.setText(Constants.User.getName().toUpperCase());
            }
        } catch (Exception e) {
        }

        LinearLayout lyclickdemat = (LinearLayout) UserProfile.findViewById(R.id.lyclickdemat);
        final TextView HeadDemat = (TextView) UserProfile.findViewById(R.id.HeadDemat);
        DematDeatilsMain = (LinearLayout) UserProfile.findViewById(R.id.DematDeatilsMain);

        // With false as the last argument each call adds a two-column label and value row; the
        // RowNumber picks between branches that set the same colour, and a null value shows as
        // "-".
        createAccountRow("Trading ID", Constants.User.getLoginId(), 0, false);
        createAccountRow("Name", Constants.User.getName(), 1, false);
        createAccountRow("Address", Constants.User.getAddress(), 2, false);
        createAccountRow("Email ID", Constants.User.getEmailId(), 3, false);
        createAccountRow("Exchange", Constants.User.getAllowed(), 4, false);
        createAccountRow("Mobile", Constants.User.getMobileNo(), 5, false);
        createAccountRow("Phone", Constants.User.getPhone(), 6, false);
        createAccountRow("PAN", Constants.User.getPanNo(), 7, false);
        createAccountRow("DOB", Constants.User.getDob(), 8, false);
        createDematRow("Account Type", Constants.User.getAccountType(), 9, false);
        createDematRow("Clinet Name", Constants.User.getName(), 10, false);
        createDematRow("Address", Constants.User.getAddress(), 11, false);
        createDematRow("Email ID", Constants.User.getEmailId(), 12, false);
        createDematRow("Phone", Constants.User.getPhone(), 13, false);
        // The demat section starts collapsed; the user section starts in whatever visibility the
        // layout gives it.
        DematDeatilsMain.setVisibility(View.GONE);
        final Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        final Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Works as an accordion: opening one section closes the other, while closing a section
        // touches only that section. The header arrow is arrowdown when open and arrowup when
        // closed.
        lyclickdemat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DematDeatilsMain.getVisibility() == View.VISIBLE) {
                    DematDeatilsMain.setVisibility(View.GONE);
                    DematDeatilsMain.startAnimation(slide_up);
                    HeadDemat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                } else {
                    DematDeatilsMain.setVisibility(View.VISIBLE);
                    DematDeatilsMain.startAnimation(slide_down);
                    HeadDemat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdown, 0);
                    UserDeatilsMain.setVisibility(View.GONE);
                    UserDeatilsMain.startAnimation(slide_up);
                    HeadUSer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }

            }
        });

        lyclickuser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UserDeatilsMain.getVisibility() == View.VISIBLE) {
                    UserDeatilsMain.setVisibility(View.GONE);
                    UserDeatilsMain.startAnimation(slide_up);
                    HeadUSer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                } else {
                    UserDeatilsMain.setVisibility(View.VISIBLE);
                    UserDeatilsMain.startAnimation(slide_down);
                    HeadUSer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdown, 0);
                    DematDeatilsMain.setVisibility(View.GONE);
                    DematDeatilsMain.startAnimation(slide_up);
                    HeadDemat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }

            }
        });
        // The DP page is inflated only when allowed. Whether it shows the list or the error text
        // is decided once here from the size of Constants.DpStockList.
        if (Constants.IsDPAllowGateway) {
            dpStock = LayoutInflater.from(this).inflate(R.layout.listview_layout_dpholding, null, false);
            TextView errorTv = (TextView) dpStock.findViewById(R.id.dpStockTextError);
            dpStockListview = (ListView) dpStock.findViewById(R.id.dpStockListview);
            if (Constants.DpStockList.size() != 0) {
                errorTv.setVisibility(View.GONE);
                dpStockListview.setVisibility(View.VISIBLE);
                // The adapter holds the Constants.DpStockList reference itself, so entries later
                // changed in that list appear when rows are bound again.
                adptrDpStock = new custom_adapter_dpstock(this, Constants.DpStockList);
                dpStockListview.setAdapter(adptrDpStock);
            } else {
                dpStockListview.setVisibility(View.GONE);
                errorTv.setVisibility(View.VISIBLE);
            }
        }

        // ViewsLst and Titles must keep the same order and length, since the adapter pairs them by
        // index; onPageSelected relies on the DP page staying fourth.
        ArrayList<View> ViewsLst = new ArrayList<View>();
        ViewsLst.add(UserProfile);
        ViewsLst.add(layout_balance);
        ViewsLst.add(Statement);
        if (Constants.IsDPAllowGateway) {
            ViewsLst.add(dpStock);
        }
        ArrayList<String> Titles = new ArrayList<String>();
        Titles.add("My Profile");
        Titles.add("Balances");
        Titles.add("Statement");
        if (Constants.IsDPAllowGateway) {
            Titles.add("DP Holding");
        }

        MyPagerAdapter adapter = new MyPagerAdapter(ViewsLst, Titles, this);
        AccountsViewPager.setAdapter(adapter);
        pager_title_strip.setViewPager(AccountsViewPager);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only one dialog id is used, so id is not checked. The slider starts from c, captured
        // when the activity was created, not from the button's current text; c is also the
        // latest date a statement can be asked for.
        return new AlternativeDateSlider(this, mDateSetListener, c, null, c);
    }

    private DateSlider.OnDateSetListener mDateSetListener = new DateSlider.OnDateSetListener() {
        // Uses the same format as the first button text, so a picked date looks like the starting
        // one.
        public void onDateSet(DateSlider view, Calendar selectedDate) {
            if (ButtonForDate.equals("from")) {
                FromDateBtn.setText(String.format("%n%te/%tb/%tY", selectedDate,selectedDate,selectedDate));
            } else {
                ToDateBtn.setText(String.format("%n%te/%tb/%tY", selectedDate,selectedDate,selectedDate));
            }
        }
    };

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every action reaches the views; only down, up and move reset the timer.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_MOVE) {
            return super.dispatchTouchEvent(ev);
        }
        // Only down, up and move reach this line.
        Constants.TimerCountDown = 0;
        return super.dispatchTouchEvent(ev);
    }  //Resets the inactivity timer on touch.

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen starts the inactivity count again from zero.
        Constants.TimerCountDown = 0;

    }

    public void onBackPressed() {
        // Hands back handling to the parent activity; getParent is null unless this activity runs
        // embedded as a child, so it must be hosted that way.
        getParent().onBackPressed();
    }

    /**
     * Adds one row to DematDeatilsMain. True gives a single bold heading cell on the highlight
     * colour with the arrow on the left; false gives a label cell and a value cell. HeadingColor
     * is unboxed by the comparison, so it must not be null. The AccountDematRow field is replaced
     * on each call and keeps only the last row built.
     */
    private void createDematRow(String title, String value, int RowNumber, Boolean HeadingColor) {
        this.AccountDematRow = new LinearLayout(this);
        if (HeadingColor == true) {
            TextView titleView = new TextView(this);
            titleView.setPadding(10, 10, 10, 10);
            titleView.setText(title);
            if (RowNumber == 0) {
                titleView.setBackgroundColor(getResources().getColor(R.color.Btnselected_color));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.Btnselected_color));
            }


            // FILL_PARENT in both directions; in the heading form nothing shares the row, so the
            // title fills it.
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTypeface(null, Typeface.BOLD);
            getResources().getDrawable(R.drawable.arrowdown);
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowdown, 0, 0, 0);

            // A plain float size is read as scaled pixels, the same unit the other row builders
            // name outright.
            titleView.setTextSize(12);
            titleView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));


            this.AccountDematRow.addView(titleView);

            this.DematDeatilsMain.addView(this.AccountDematRow);
        } else {
            TextView titleView = new TextView(this);
            titleView.setPadding(10, 10, 10, 10);
            titleView.setText(title);

            if (RowNumber == 0) {
                titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            titleView.setTextColor(getResources().getColor(R.color.white));

            titleView.setTextSize(12);
            titleView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            // getLayoutParams returns the object set just above, so changing its fields takes
            // effect before the view is added to the row.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            // Title and value both get weight 1, so each takes half the row's width.
            titleParams.weight = 1.0f;
            titleParams.bottomMargin = 1;
            titleParams.rightMargin = 0;
            //Add a second textview in the row to populate the value
            TextView valueView = new TextView(this);
            valueView.setPadding(10, 10, 10, 10);
            // A missing value shows as "-" rather than an empty cell.
            if (value != null) {
                valueView.setText(value);
            } else {
                valueView.setText("-");
            }


            valueView.setGravity(Gravity.LEFT);

            valueView.setTextSize(12);
            valueView.setTextColor(getResources().getColor(R.color.white));
            if (RowNumber == 0) {
                valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            valueView.setTypeface(Typeface.DEFAULT_BOLD);
            valueView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            valueView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
            valueParams.weight = 1.0f;
            valueParams.bottomMargin = 1;
            valueParams.leftMargin = 0;

            this.AccountDematRow.addView(titleView);
            this.AccountDematRow.addView(valueView);
            this.DematDeatilsMain.addView(this.AccountDematRow);
        }
    }

    /**
     * Works like createDematRow but appends to UserDeatilsMain. The heading arrow
     * sits on the right, and label rows use 11sp text.
     */
    private void createAccountRow(String title, String value, int RowNumber, Boolean HeadingColor) {
        // Replaced on every call, like AccountDematRow, so after setview it holds only the last
        // row added.
        this.AccountRow = new LinearLayout(this);

        if (HeadingColor == true) {
            TextView titleView = new TextView(this);
            titleView.setPadding(10, 10, 10, 10);
            titleView.setText(title);
            if (RowNumber == 0) {
                titleView.setBackgroundColor(getResources().getColor(R.color.Btnselected_color));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.Btnselected_color));
            }

            titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdown, 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            this.AccountRow.addView(titleView);

            this.UserDeatilsMain.addView(this.AccountRow);
        } else {
            TextView titleView = new TextView(this);
            titleView.setPadding(10, 10, 10, 10);
            titleView.setText(title);
            if (RowNumber == 0) {
                titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.weight = 1.0f;
            titleParams.bottomMargin = 1;
            titleParams.rightMargin = 0;
            //Add a second textview in the row to populate the value
            TextView valueView = new TextView(this);
            valueView.setPadding(10, 10, 10, 10);
            if (value != null) {
                valueView.setText(value);
            } else
                valueView.setText("-");
            valueView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            valueView.setGravity(Gravity.LEFT);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            valueView.setTextColor(getResources().getColor(R.color.white));
            if (RowNumber == 0) {
                valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            valueView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
            valueParams.weight = 1.0f;
            valueParams.bottomMargin = 1;
            valueParams.leftMargin = 0;

            this.AccountRow.addView(titleView);
            this.AccountRow.addView(valueView);
            this.UserDeatilsMain.addView(this.AccountRow);
        }
    }

    /**
     * Adds one label and value row to MarginDetails with 11sp text. The value goes to setText
     * unchanged, so unlike the account rows a null value shows blank, not "-".
     */
    private void createBalanceRow(String title, String value, int RowNumber) {

        // OrderRow is overwritten per call and ends up referring only to the last balance row.
        this.OrderRow = new LinearLayout(this);


        //We'll create a new textview , populate it with the value received from the object,
        //and then set some appearance properties
        TextView titleView = new TextView(this);
        titleView.setPadding(10, 10, 10, 10);
        titleView.setText(title);
        if (RowNumber == 0) {
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        titleView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.weight = 1.0f;
        titleParams.bottomMargin = 1;
        titleParams.rightMargin = 0;
        //Add a second textview in the row to populate the value
        TextView valueView = new TextView(this);
        valueView.setPadding(10, 10, 10, 10);
        valueView.setText(value);
        valueView.setGravity(Gravity.LEFT);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        valueView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        valueView.setTextColor(getResources().getColor(R.color.white));
        if (RowNumber == 0) {
            valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        valueView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
        valueParams.weight = 1.0f;
        valueParams.bottomMargin = 1;
        valueParams.leftMargin = 0;

        this.OrderRow.addView(titleView);
        this.OrderRow.addView(valueView);
        this.MarginDetails.addView(this.OrderRow);


    }

    /**
     * Adds one label and value row to MarginUtilizationMain; it matches createBalanceRow except
     * for 12sp text.
     */
    private void createMarginUtilizeRow(String title, String value, int RowNumber) {

        this.MarginUtilizeRow = new LinearLayout(this);


        //We'll create a new textview , populate it with the value received from the object,
        //and then set some appearance properties
        TextView titleView = new TextView(this);
        titleView.setPadding(10, 10, 10, 10);
        titleView.setText(title);
        if (RowNumber == 0) {
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(12);
        titleView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.weight = 1.0f;
        titleParams.bottomMargin = 1;
        titleParams.rightMargin = 0;
        //Add a second textview in the row to populate the value
        TextView valueView = new TextView(this);
        valueView.setPadding(10, 10, 10, 10);
        valueView.setText(value);
        valueView.setGravity(Gravity.LEFT);
        valueView.setTextSize(12);
        valueView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        valueView.setTextColor(getResources().getColor(R.color.white));
        if (RowNumber == 0) {
            valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        valueView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
        valueParams.weight = 1.0f;
        valueParams.bottomMargin = 1;
        valueParams.leftMargin = 0;

        this.MarginUtilizeRow.addView(titleView);
        this.MarginUtilizeRow.addView(valueView);
        this.MarginUtilizationMain.addView(this.MarginUtilizeRow);


    }

    /**
     * Safe to call from any thread because the work is posted to the UI thread. It reads only the
     * first entry of Constants.BalanceLst, and an empty list leaves both containers empty.
     */
    public void DisplayBalance() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The progress dialog from a refresh is closed here, when the balances are
                        // shown; on the first load it is null.
                        if (pdProgress != null) {
                            pdProgress.dismiss();
                        }
                    } catch (Exception e) {

                    }

                    // Both containers are emptied first, so calling this again replaces the rows
                    // instead of adding duplicates.
                    MarginDetails.removeAllViews();
                    MarginUtilizationMain.removeAllViews();
                    if (Constants.BalanceLst.size() > 0) {
                        createBalanceRow("Ladger Balance", Constants.BalanceLst.get(0).getLegerBalance() , 0);
                        createBalanceRow("Cash Release Today", Constants.BalanceLst.get(0).getCashReleased(), 1);
                        createBalanceRow("Utilized Margin", Constants.BalanceLst.get(0).getUtilizedMargin(), 2);
                        createBalanceRow("Available Margin", Constants.BalanceLst.get(0).getAvailabelMargin(), 3);

                        // Row numbers go on from the four balance rows; they only choose between
                        // branches that set the same colour.
                        int row = 4;
                        for (int i = 0; i < Constants.BalanceLst.get(0).getExchangeUtilize().size(); i++) {
                            // split takes a regular expression, so "$" is escaped. For "NSECM
                            // $250.00" the label is "NSECM" after trim and the value is "250.00";
                            // an entry with no "$" gives one part and is skipped, and any parts
                            // after the second are ignored.
                            String[] utilizeParts = Constants.BalanceLst.get(0).getExchangeUtilize().get(i).split("\\$");
                            if (utilizeParts.length > 1) {
                                createMarginUtilizeRow(utilizeParts[0].trim(), utilizeParts[1], row);
                                row++;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds DP holding rows: symbol, quantity and last price, with the price coloured by the
     * direction of its change since the row was last shown.
     */
    public class custom_adapter_dpstock extends ArrayAdapter<DPStockDo> {
        @SuppressWarnings("unused")
        private String[] mKeys;
        String dpName = null;
        Double oldvalue = 0.0;
        ArrayList<DPStockDo> dpList = new ArrayList<DPStockDo>();
        Context context;

        @SuppressLint("ResourceType")
        public custom_adapter_dpstock(Context context, ArrayList<DPStockDo> dpList) {
            // getView below inflates its own row layout instead of this resource.
            super(context, R.drawable.ic_launcher);
            this.context = context;
            this.dpList = dpList;
        }

        @Override
        public int getCount() {
            // The count comes from dpList, not from the superclass, which is given no items.
            return dpList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Double incomingPrice = 0.0;
            Double shownPrice = 0.0;

            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.listview_row_dpstock, null, false);
            }

            ScrollingTextView symbolView = (ScrollingTextView) convertView.findViewById(R.id.dpcol1);
            TextView qtyView = (TextView) convertView.findViewById(R.id.dpcol2);
            TextView ltpView = (TextView) convertView.findViewById(R.id.dpcol3);
            try {
                // With "NSECM" the NSE symbol is preferred, and the BSE symbol is used when the
                // NSE symbol is empty. With "BSE" only the BSE symbol is shown. Any other value
                // leaves symbolView as it was, which may be text from a recycled row.
                if (Constants.AllowNSEOrBSE.trim().equals("NSECM")) {
                    if (dpList.get(position).getNSESymbol().trim() != null && !dpList.get(position).getNSESymbol().equals("")) {
                        symbolView.setText(dpList.get(position).getNSESymbol());
                    } else if (dpList.get(position).getBSESymbol().trim() != null) {
                        symbolView.setText(dpList.get(position).getBSESymbol());
                    }
                } else if (Constants.AllowNSEOrBSE.trim().equals("BSE")) {
                    if (dpList.get(position).getBSESymbol() != null) {
                        symbolView.setText(dpList.get(position).getBSESymbol());
                    }
                }

                // Quantity is shown as the string held in the list, with no formatting.
                qtyView.setText(dpList.get(position).getDPStockQty());

                // The layout's placeholder text is R.string.ltp, which is not a number, so it is
                // skipped and shownPrice stays 0.0; any positive first price then turns green. Any
                // other non-numeric text makes Double.valueOf throw, and the catch skips the rest
                // of this row's binding, including the new price.
                if (!ltpView.getText().toString().equals(context.getResources().getString(R.string.ltp))) {
                    // shownPrice holds the price already shown in ltpView, and incomingPrice below receives the
                    // incoming price from the list.
                    shownPrice = Double.valueOf(ltpView.getText().toString());
                }
                // The text is set before the null check; a null price leaves the view blank and
                // its colour unchanged.
                ltpView.setText(dpList.get(position).getLTP());
                if (dpList.get(position).getLTP() != null) {
                    incomingPrice = Double.valueOf((dpList.get(position).getLTP()));
                    // A shown "101.5" followed by an incoming "100" turns the text red; equal
                    // prices keep the colour the view already had.
                    if (shownPrice < incomingPrice) {
                        ltpView.setTextColor(context.getResources().getColor(R.color.green));
                    } else if (shownPrice > incomingPrice) {
                        ltpView.setTextColor(context.getResources().getColor(R.color.red));
                    }

                }
            } catch (Exception e) {
            }

            return convertView;
        }


    }
//send ltp request
    private class sendLTPRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... p) {
            try {
                // One request is sent per DP stock, using the NSE token when it is non-empty and
                // the BSE token otherwise. The try surrounds the whole loop, so an exception on
                // one stock stops the requests for every later stock.
                for (int i = 0; i < Constants.DpStockList.size(); i++) {
                    if (Constants.DpStockList.get(i).getNSETokenNo().trim() != null && !Constants.DpStockList.get(i).getNSETokenNo().equals("")) {
                        Global.broadCastMain.BoradcastLTPRequest("NSECM", "NSECM", Constants.DpStockList.get(i).getNSETokenNo(), "100");
                    } else
                        Global.broadCastMain.BoradcastLTPRequest("BSE", "BSE", Constants.DpStockList.get(i).getBESTokenNo(), "100");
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
     * Re-binds one DP row after its price changes. It needs the adapter, which setview attaches
     * only when DpStockList was non-empty at creation.
     */
    public void UpdateLTPOnDP(final int Position) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Re-bind the row at Position if it is currently visible
                View view = dpStockListview.getChildAt(Position - dpStockListview.getFirstVisiblePosition());
                // Binding this one row directly, rather than notifying the whole adapter, makes
                // the colour comparison use this row's own previous price.
                dpStockListview.getAdapter().getView(Position, view, dpStockListview);
            }
        });
    }

    /**
     * Refresh started by the button: a blocking progress dialog is shown, then a new balance
     * request is sent.
     */
    private class BalanceRefreshRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The dialog is not cancelable and is not dismissed in onPostExecute; it stays up
                // until DisplayBalance runs, or the request fails.
                pdProgress = new ProgressDialog(ActivityAccounts.this);
                pdProgress.setMessage("Processing Request...");
                pdProgress.setIndeterminate(false);
                pdProgress.setCancelable(false);
                pdProgress.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... p) {
            try {
                Global.interactiveMain.BalanceRequest();

            } catch (Exception e) {
                // No reply comes to a request that failed, so DisplayBalance would never close
                // the dialog.
                if (pdProgress != null) {
                    pdProgress.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * The first balance request from setview: no dialog is shown and any failure is ignored, so
     * the page stays empty until balances arrive.
     */
    private class BalanceRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... p) {
            try {
                Global.interactiveMain.BalanceRequest();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

}
