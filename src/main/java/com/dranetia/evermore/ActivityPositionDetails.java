/*
 * Shows a read-only, two-column detail table for one record, picked by the "From" intent extra:
 * "Order" reads Constants.orderTemp, "Trade" reads Constants.TradebookTemp, and any other value
 * reads Constants.NetbookTemp. onCreate inflates the layout and then calls Setview, which binds
 * the views, reads From and builds the rows one by one through createPositionsRow. The make-bid,
 * put-stop and square-off buttons go to ActivityTrade through RedirectPage, modify goes there
 * directly, and cancel asks for confirmation before running cancelOrdeRequest in the background.
 * The activity stores itself in Global.activitypositiondetails and Constants.GlobalContext on
 * create and on resume. It zeroes Constants.TimerCountDown on resume and on touches.
 */
package com.dranetia.evermore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

/**
 * Activity class for Netposition details
 */
public class ActivityPositionDetails extends CommonActivity {

    /**
     * MakeBid, PutStop and SquareOff start ActivityTrade with their own action string. CancelOrder
     * and ModifyOrder act on the order shown.
     */
    Button MakeBid, PutStop, SquareOff, CancelOrder, ModifyOrder;
    TextView Heading;
    ImageView MainMenu;
    /**
     * OrderRow holds only the row built most recently, because each createPositionsRow call
     * replaces it. OrderDetailTableLayout receives every row.
     */
    LinearLayout OrderDetailTableLayout, OrderRow, BottomLayout;
    /**
     * The "From" extra, read in Setview. It picks which record is shown and is passed on to
     * ActivityTrade by RedirectPage.
     */
    String From;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setview looks its views up in this inflated layout, so the inflate has to come before
        // the Setview call.
        getLayoutInflater().inflate(R.layout.positions_details, frame_container);
        Setview();
        // onResume repeats these two assignments, so they point at this instance again each time
        // it returns to the foreground.
        Global.activitypositiondetails = this;
        Constants.GlobalContext = this;

        // Square off, put stop and make bid differ only in the action string they hand to
        // RedirectPage.
        SquareOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedirectPage("squareOff");
            }
        });
        PutStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedirectPage("putStop");
            }
        });

        MainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the icon clears the selected icon that MsgReceived sets for unread
                // messages. After that the click toggles the drawer open or shut.
                MainMenu.setImageResource(R.drawable.ic_drawer);
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });

        MakeBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedirectPage("makebid");
            }
        });

        ModifyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Unlike RedirectPage, this writes the fixed "PositionDetails" rather than
                    // From, and it sends no "From" extra. Any exception is swallowed, so a failed
                    // start leaves the user on this screen.
                    Constants.FromTrade = "PositionDetails";

                    Intent i = new Intent(ActivityPositionDetails.this, ActivityTrade.class);
                    i.putExtra("FromActivity", "Modify");

                    startActivity(i);
                } catch (Exception e) {
                }

            }
        });

        CancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Nothing is sent until the user confirms. YES starts the cancel task and NO
                    // only closes the dialog.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityPositionDetails.this);
                    dialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    dialogBuilder.setIcon(R.drawable.warning);
                    dialogBuilder.setMessage("Do you want to Cancel this Order?");
                    dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityPositionDetails.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // THREAD_POOL_EXECUTOR runs the task in parallel instead of
                                    // queueing it behind other AsyncTasks on the default serial
                                    // executor.
                                    new cancelOrdeRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        }
                    });

                    dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialogBuilder.create().show();

                } catch (Exception e) {
                }
            }

        });

    }

    /**
     * Reads From, binds every view, installs the drawer listener and then fills the table for the
     * chosen record. It expects the layout to be inflated already.
     */
    public void Setview() {
        try {
            From = getIntent().getStringExtra("From");
        } catch (Exception e) {
        }
        Heading = (TextView) findViewById(R.id.heading);

        // Removes any drawables the layout puts around the heading text.
        Heading.setCompoundDrawables(null, null, null, null);
        MainMenu = (ImageView) findViewById(R.id.newmainMenu);

        CancelOrder = (Button) findViewById(R.id.cancelOrder);
        ModifyOrder = (Button) findViewById(R.id.modifyOrder);

        MakeBid = (Button) findViewById(R.id.makeBid);
        PutStop = (Button) findViewById(R.id.putStop);
        SquareOff = (Button) findViewById(R.id.squareOff);
        OrderDetailTableLayout = (LinearLayout) findViewById(R.id.positionsDetailTableLayout);
        BottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        // Only the opened callback does anything: it resets the menu icon the same way the menu
        // click does. The other three callbacks are empty.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                MainMenu.setImageResource(R.drawable.ic_drawer);

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The match is exact and case-sensitive, so "order" or "trade" falls through to the
        // net-position branch.
        if (From.equals("Order")) {

            Heading.setText(getResources().getString(R.string.order_status_detail));
            try {
                Log.i("Order Status", Constants.orderTemp.getOrderStatus());
                // The bottom layout shows only for the exact status "EPending". If reading the
                // status throws, the visibility set in the layout file stays.
                if (Constants.orderTemp.getOrderStatus().equals("EPending")) {
                    BottomLayout.setVisibility(View.VISIBLE);
                } else {
                    BottomLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // rows 1 and 2 are fixed; optional rows continue from 3
            int Cnt = 3;
            // An exception in any row that has no try of its own ends the table at that row. Rows
            // already appended stay on screen.
            try {
                // Header rows ignore Pos and are always transparent. That is why the section
                // headers below pass Cnt without advancing it and share a number with the next
                // row.
                createPositionsRow("ORDER INFO", Constants.orderTemp.getOrderStatus(), 1, true);
                createPositionsRow("EXCHANGE", Constants.orderTemp.getExchange(), 1, false);
                createPositionsRow("SYMBOL", Constants.orderTemp.getSymbol(), 2, false);
                try {
                    // Each optional row has its own try, so a null field skips only that row and
                    // the rows after it are still built.
                    if (!Constants.orderTemp.getInstrumentName().equals(""))
                        createPositionsRow("INSTRUMENT NAME", Constants.orderTemp.getInstrumentName(), Cnt++, false);
                } catch (Exception e) {
                }
                try {
                    if (!Constants.orderTemp.getExpiryDate().trim().equals(""))
                        createPositionsRow("EXPIRY DATE", Constants.orderTemp.getExpiryDate(), Cnt++, false);
                } catch (Exception e) {
                }

                try {
                    // Strike price and series appear only when the instrument name contains "OPT",
                    // checked case-sensitively. Other instruments skip both and their numbers.
                    if (Constants.orderTemp.getInstrumentName().contains("OPT")) {
                        createPositionsRow("STRIKE PRICE", Constants.orderTemp.getStrikePrice(), Cnt++, false);
                        createPositionsRow("SERIES", Constants.orderTemp.getSeries(), Cnt++, false);
                    }

                } catch (Exception e) {
                }

                // Value fields are passed through without a null check. TextView.setText shows a
                // null as an empty cell.
                createPositionsRow("B/S", Constants.orderTemp.getBuySell(), Cnt++, false);

                createPositionsRow("QUANTITY", Constants.orderTemp.getQty(), Cnt++, false);
                createPositionsRow("REM QUANTITY", Constants.orderTemp.getQtyRemaining(), Cnt++, false);
                createPositionsRow("TRADED QUANTITY", Constants.orderTemp.getQtyTraded(), Cnt++, false);
                createPositionsRow("ORDER PRICE", Constants.orderTemp.getOrderPrice(), Cnt++, false);
                createPositionsRow("TRIGGER PRICE", Constants.orderTemp.getTriggerPrice(), Cnt++, false);

                // This is a header, so the status passed as Value is never shown. Only the label
                // "OTHER INFO" appears.
                createPositionsRow("OTHER INFO", Constants.orderTemp.getOrderStatus(), Cnt, true);
                createPositionsRow("BOOK TYPE", Constants.orderTemp.getBookType(), Cnt++, false);
                createPositionsRow("VALIDITY TYPE", Constants.orderTemp.getValidityType(), Cnt++, false);
                createPositionsRow("QUANTITY DISCLOSED", Constants.orderTemp.getQtyDisclosed(), Cnt++, false);
                createPositionsRow("QUANTITY DISCLOSED REM", Constants.orderTemp.getQtyDiscRemaining(), Cnt++, false);

                createPositionsRow("TOTAL TRADED QUANTITY", Constants.orderTemp.getQtyTradedTotal(), Cnt++, false);
                createPositionsRow("ENTRY TIME", Constants.orderTemp.getEntryTime(), Cnt++, false);
                // Trigger time is the only row in this branch that is dropped when its value is
                // null.
                if (Constants.orderTemp.getTriggerTime() != null) {
                    createPositionsRow("TRIGGER TIME", Constants.orderTemp.getTriggerTime(), Cnt++, false);
                }
                createPositionsRow("INTORDER NO", Constants.orderTemp.getIntOrderNo(), Cnt++, false);
                createPositionsRow("EXCHANGE ORDER NO", Constants.orderTemp.getExchOrderNo(), Cnt++, false);
                createPositionsRow("TOKEN NO", Constants.orderTemp.getTokenNo(), Cnt++, false);

                createPositionsRow("ORDER STATUS", Constants.orderTemp.getOrderStatus(), Cnt++, false);

                createPositionsRow("CLIENT CODE", Constants.orderTemp.getClientCode(), Cnt++, false);
                createPositionsRow("LOCATION ID", Constants.orderTemp.getLocationId(), Cnt++, false);
                createPositionsRow("REMARKS", Constants.orderTemp.getOrderStatus(), Cnt, true);
                createPositionsRow("USER REMARKS", Constants.orderTemp.getUserRemarks(), Cnt++, false);
                createPositionsRow("EXCHANGE REMARKS", Constants.orderTemp.getExchRemarks(), Cnt++, false);

            } catch (Exception e) {
            }

        } else if (From.equals("Trade")) {
            // The trade view uses the same heading resource as the order view. It hides the bottom
            // layout and shows the three action buttons.
            Heading.setText(getResources().getString(R.string.order_status_detail));
            BottomLayout.setVisibility(View.GONE);
            MakeBid.setVisibility(View.VISIBLE);
            PutStop.setVisibility(View.VISIBLE);
            SquareOff.setVisibility(View.VISIBLE);
            // rows 1 and 2 are fixed; optional rows continue from 3
            int Cnt = 3;
            try {
                // Header values are unused, so "" is passed.
                createPositionsRow("TRADE INFO", "", 1, true);
                // Fields come from two places: order details from TradebookTemp.order, and
                // quantities, trade price, trade number and trade time from TradebookTemp itself.
                createPositionsRow("EXCHANGE", Constants.TradebookTemp.order.getExchange(), 1, false);
                createPositionsRow("SYMBOL", Constants.TradebookTemp.order.getSymbol(), 2, false);
                try {
                    if (!Constants.TradebookTemp.order.getInstrumentName().equals(""))
                        createPositionsRow("INSTRUMENT NAME", Constants.TradebookTemp.order.getInstrumentName(), Cnt++, false);
                } catch (Exception e) {
                }
                try {
                    if (!Constants.TradebookTemp.order.getExpiryDate().trim().equals(""))
                        createPositionsRow("EXPIRY DATE", Constants.TradebookTemp.order.getExpiryDate(), Cnt++, false);
                } catch (Exception e) {
                }
                try {
                    // Strike price is skipped when it is empty, or when its trimmed text is
                    // exactly "0.00" or "-1.00". For example " -1.00 " is skipped but "-1.0" is
                    // shown.
                    if (!Constants.TradebookTemp.order.getStrikePrice().equals(""))
                        if (!Constants.TradebookTemp.order.getStrikePrice().trim().equals("0.00"))
                            if (!Constants.TradebookTemp.order.getStrikePrice().trim().equals("-1.00"))
                                createPositionsRow("STRIKE PRICE", Constants.TradebookTemp.order.getStrikePrice(), Cnt++, false);
                } catch (Exception e) {
                }
                try {
                    // Series is shown only for names containing "OPT". The strike price above is
                    // decided separately, by its value.
                    if (Constants.TradebookTemp.order.getInstrumentName().contains("OPT")) {
                        createPositionsRow("SERIES", Constants.TradebookTemp.order.getSeries(), Cnt++, false);
                    }
                } catch (Exception e) {
                }
                createPositionsRow("B/S", Constants.TradebookTemp.order.getBuySell(), Cnt++, false);

                createPositionsRow("QUANTITY", Constants.TradebookTemp.getQty(), Cnt++, false);
                createPositionsRow("REM QUANTITY", Constants.TradebookTemp.getQtyRemaining(), Cnt++, false);
                createPositionsRow("TRADED QUANTITY", Constants.TradebookTemp.getQtyTraded(), Cnt++, false);

                createPositionsRow("ORDER PRICE", Constants.TradebookTemp.order.getOrderPrice(), Cnt++, false);

                createPositionsRow("TRIGGER PRICE", Constants.TradebookTemp.order.getTriggerPrice(), Cnt++, false);

                createPositionsRow("TRADE PRICE", Constants.TradebookTemp.getTradePrice(), Cnt++, false);
                createPositionsRow("OTHER INFO", "", Cnt, true);
                createPositionsRow("BOOK TYPE", Constants.TradebookTemp.order.getBookType(), Cnt++, false);
                createPositionsRow("VALIDITY TYPE", Constants.TradebookTemp.order.getValidityType(), Cnt++, false);
                createPositionsRow("QUANTITY DISCLOSED", Constants.TradebookTemp.getQtyDisclosed(), Cnt++, false);
                createPositionsRow("QUANTITY DISCLOSED REM", Constants.TradebookTemp.getQtyDiscRemaining(), Cnt++, false);

                createPositionsRow("TOTAL TRADED QUANTITY", Constants.TradebookTemp.getQtyTradedTotal(), Cnt++, false);
                createPositionsRow("INTORDER NO", Constants.TradebookTemp.order.getIntOrderNo(), Cnt++, false);
                createPositionsRow("EXCHANGE ORDER NO", Constants.TradebookTemp.order.getExchOrderNo(), Cnt++, false);
                createPositionsRow("TRADE NO", Constants.TradebookTemp.getTradeNo(), Cnt++, false);
                createPositionsRow("TOKEN NO", Constants.TradebookTemp.order.getTokenNo(), Cnt++, false);

                createPositionsRow("TRADE TIME", Constants.TradebookTemp.getTradeTime(), Cnt++, false);
                createPositionsRow("CLIENT CODE", Constants.TradebookTemp.order.getClientCode(), Cnt++, false);

                createPositionsRow("REMARKS", "", Cnt, true);

                createPositionsRow("USER REMARKS", Constants.TradebookTemp.order.getUserRemarks(), Cnt++, false);

            } catch (Exception e) {
            }

        } else {
            // Net-position view, used for any From other than "Order" or "Trade". It hides the
            // bottom layout and shows the three action buttons until the CFQty check below.
            Heading.setText("POSITIONS DETAILS");
            BottomLayout.setVisibility(View.GONE);
            MakeBid.setVisibility(View.VISIBLE);
            PutStop.setVisibility(View.VISIBLE);
            SquareOff.setVisibility(View.VISIBLE);
            int Cnt = 1;
            try {
                // Exchange and symbol take Pos 1 and 2, and then Cnt jumps to 3. The optional rows
                // follow from there.
                createPositionsRow("EXCHANGE", Constants.NetbookTemp.getExchange(), Cnt, false);
                createPositionsRow("SYMBOL", Constants.NetbookTemp.getSymbol(), Cnt + 1, false);
                Cnt += 2;
                try {
                    // This branch checks for null explicitly before comparing, rather than relying
                    // on the caught exception.
                    if (Constants.NetbookTemp.getInstrumentName() != null)
                        if (!Constants.NetbookTemp.getInstrumentName().equals(""))
                            createPositionsRow("INSTRUMENT NAME", Constants.NetbookTemp.getInstrumentName(), Cnt++, false);
                } catch (Exception e) {
                }

                try {
                    if (Constants.NetbookTemp.getExpiryDate() != null)
                        if (!Constants.NetbookTemp.getExpiryDate().equals(""))
                            createPositionsRow("EXPIRY DATE", Constants.NetbookTemp.getExpiryDate(), Cnt++, false);
                } catch (Exception e) {
                }
                try {
                    // This branch skips only "" and "-1.00"; a strike price of "0.00" is shown,
                    // unlike in the trade branch.
                    if (Constants.NetbookTemp.getStrikePrice() != null)
                        if (!Constants.NetbookTemp.getStrikePrice().equals(""))
                            if (!Constants.NetbookTemp.getStrikePrice().trim().equals("-1.00"))
                                createPositionsRow("STRIKE PRICE", Constants.NetbookTemp.getStrikePrice(), Cnt++, false);
                } catch (Exception e) {
                }

                try {
                    if (Constants.NetbookTemp.getInstrumentName().contains("OPT")) {

                        createPositionsRow("SERIES", Constants.NetbookTemp.getSeries(), Cnt++, false);

                    }
                } catch (Exception e) {
                }

                // Each amount row is added only when its value is not null, and Cnt advances only
                // for rows that are added. Pos then only sets the background.
                if (Constants.NetbookTemp.getTokenNo() != null) {
                    createPositionsRow("TOKEN NO", Constants.NetbookTemp.getTokenNo(), Cnt, false);
                    Cnt += 1;
                }

                if (Constants.NetbookTemp.getBFQty() != null) {
                    createPositionsRow("BF QTY", Constants.NetbookTemp.getBFQty(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getBFAmount() != null) {
                    createPositionsRow("BF AMOUNT", Constants.NetbookTemp.getBFAmount(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getBFAVG() != null) {
                    createPositionsRow("BF AVG", Constants.NetbookTemp.getBFAVG(), Cnt, false);
                    Cnt += 1;
                }

                if (Constants.NetbookTemp.getBQty() != null) {
                    createPositionsRow("B QTY", Constants.NetbookTemp.getBQty(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getBAmount() != null) {
                    createPositionsRow("B AMOUNT", Constants.NetbookTemp.getBAmount(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getBAvg() != null) {
                    createPositionsRow("B AVG", Constants.NetbookTemp.getBAvg(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getSqty() != null) {
                    createPositionsRow("S QTY", Constants.NetbookTemp.getSqty(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getSAmount() != null) {
                    createPositionsRow("S AMOUNT", Constants.NetbookTemp.getSAmount(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getSAvg() != null) {
                    createPositionsRow("S AVG", Constants.NetbookTemp.getSAvg(), Cnt, false);
                    Cnt += 1;
                }


                if (Constants.NetbookTemp.getCFQty() != null) {
                    createPositionsRow("CF QTY", Constants.NetbookTemp.getCFQty(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getCFAmount() != null) {
                    createPositionsRow("CF AMOUNT", Constants.NetbookTemp.getCFAmount(), Cnt, false);
                    Cnt += 1;
                }
                if (Constants.NetbookTemp.getCFAvg() != null) {
                    createPositionsRow("CF AVG", Constants.NetbookTemp.getCFAvg(), Cnt, false);
                    Cnt += 1;
                }

                // Client code is the last row, so Cnt is not advanced after it.
                if (Constants.NetbookTemp.getClientCode() != null) {
                    createPositionsRow("CLIENT CODE", Constants.NetbookTemp.getClientCode(), Cnt, false);
                }


            } catch (Exception e) {
            }

            try {
                // A flat position (CFQty 0) hides the three buttons. A null or non-numeric CFQty
                // throws and is caught, which leaves the buttons as they were set above.
                // Integer.valueOf also rejects decimal text such as "10.0".
                int shown = Integer.valueOf(Constants.NetbookTemp.getCFQty()) != 0 ? View.VISIBLE : View.GONE;
                MakeBid.setVisibility(shown);
                PutStop.setVisibility(shown);
                SquareOff.setVisibility(shown);
            } catch (Exception e) {
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; the registrations in Global and Constants are left in
        // place.
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back behaves as the superclass defines; nothing is cleared here.
        super.onBackPressed();
    }

    /**
     * Opens ActivityTrade for the requested action ("makebid", "putStop" or
     * "squareOff"). It passes From on as an extra and also copies it to Constants.FromTrade.
     */
    public void RedirectPage(String action) {

        try {
            // Both the static field and the extra get the same From value. ModifyOrder writes
            // "PositionDetails" into this field instead.
            Constants.FromTrade = From;

            Intent i = new Intent(ActivityPositionDetails.this, ActivityTrade.class);
            i.putExtra("FromActivity", action);
            i.putExtra("From", From);
            // Exceptions are swallowed, so a failed start leaves the user on this screen with no
            // message.
            startActivity(i);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.activitypositiondetails = this;
        Constants.GlobalContext = this;
        // Coming back to the foreground counts as activity, the same as a touch in
        // dispatchTouchEvent.
        Constants.TimerCountDown = 0;
    }

    /**
     * Every down, up or move resets Constants.TimerCountDown, so touching the screen counts as
     * activity. Every event, ACTION_CANCEL and second-pointer events too, reaches the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() keeps the pointer-index bits, so a second finger's ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP matches none of these tests and leaves the timer alone.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE) {
            Constants.TimerCountDown = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        // Only defers to the superclass.
        super.onStop();
    }

    /**
     * Appends one row to OrderDetailTableLayout. Rows appear in call order, so Pos does not place
     * the row. Pos only picks the background: 0 gives transparent and anything else gives
     * list_bg_color. Every caller here passes 1 or more. When header is true the row is a single bold
     * header cell and Value is not shown.
     */
    private void createPositionsRow(String text, String Value, int Pos, Boolean header) {
        // A new LinearLayout defaults to horizontal orientation, so the label and value cells sit
        // side by side.
        OrderRow = new LinearLayout(this);
        if (header) {
            TextView labelCell = new TextView(this);
            labelCell.setPadding(10, 10, 10, 10);
            labelCell.setText(text);
            // For a header both branches choose transparent, so Pos has no effect on header rows.
            if (Pos == 0)
                labelCell.setBackgroundColor(getResources().getColor(R.color.transparent));
            else
                labelCell.setBackgroundColor(getResources().getColor(R.color.transparent));
            labelCell.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            labelCell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            labelCell.setTextColor(getResources().getColor(R.color.white));
            // Passing null with BOLD swaps the Arial face set above for the default bold face.
            labelCell.setTypeface(null, Typeface.BOLD);
            labelCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            OrderRow.addView(labelCell);
            OrderDetailTableLayout.addView(OrderRow);
        } else {
            TextView labelCell = new TextView(this);
            labelCell.setPadding(10, 10, 10, 10);
            labelCell.setText(text);
            if (Pos == 0)
                labelCell.setBackgroundColor(getResources().getColor(R.color.transparent));
            else
                labelCell.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            labelCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            labelCell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            labelCell.setTextColor(getResources().getColor(R.color.white));
            labelCell.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // The params are read back from the cell so the weight and margins can be set on them.
            // Both cells are MATCH_PARENT with weight 1, so the negative leftover width is split
            // evenly and each cell gets half the row.
            LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) labelCell.getLayoutParams();
            labelParams.weight = 1.0f;
            // The 1-pixel bottom margin, together with the facing right and left margins, leaves
            // thin gaps between cells and between rows.
            labelParams.bottomMargin = 1;
            labelParams.rightMargin = 1;

            TextView valueCell = new TextView(this);
            valueCell.setPadding(10, 10, 10, 10);
            valueCell.setText(Value);
            // Values are left-aligned in their half; labels keep the default gravity.
            valueCell.setGravity(Gravity.LEFT);
            valueCell.setTextColor(getResources().getColor(R.color.white));
            valueCell.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            if (Pos == 0)
                valueCell.setBackgroundColor(getResources().getColor(R.color.transparent));
            else
                valueCell.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            valueCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            valueCell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueCell.getLayoutParams();
            valueParams.weight = 1.0f;
            valueParams.bottomMargin = 1;
            valueParams.leftMargin = 1;
            OrderRow.addView(labelCell);
            OrderRow.addView(valueCell);
            OrderDetailTableLayout.addView(OrderRow);
        }

    }

    /**
     * Posts the update to the UI thread, so callers on other threads can use it. It marks the menu
     * icon as selected and shows Constants.MsgUnreadCnt on the drawer item at index 7.
     */
    @Override
    public void MsgReceived() {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MainMenu.setImageResource(R.drawable.ic_drawer_selected);
                    navDrawerItems.get(7).setCounterVisibility(true);
                    navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
                    // The adapter is notified after the count changes, so the drawer list redraws
                    // with the new counter.
                    adapter.notifyDataSetChanged();
                }
            });


        } catch (Exception e) {

        }
    }


    /**
     * Sends one cancel request for the order held in Constants.orderTemp, then returns to the home
     * screen; a request that could not be sent says so and stays here.
     */
    private class cancelOrdeRequest extends AsyncTask<Void, Void, Void> {
        /**
         * Set only in doInBackground and read in onPostExecute. AsyncTask makes writes from the
         * background step visible to onPostExecute.
         */
        boolean Failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The order number is read from Constants.orderTemp when the task runs.
                Global.interactiveMain.SendCancelOrderRequest(Constants.orderTemp.getIntOrderNo());

            } catch (Exception e) {
                // Any exception marks the request as failed, including a null
                // Global.interactiveMain or a null Constants.orderTemp.
                Failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On failure the user stays here with a long toast, and the details and buttons are
            // left as they were.
            if (Failed) {
                Toast.makeText(ActivityPositionDetails.this, "Cancel Request Cannot send", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // On success it opens NewHome with the extra from=order and finishes this
                // activity, so Back does not return to the cancelled order.
                Intent i = new Intent(ActivityPositionDetails.this, NewHome.class);
                i.putExtra("from", "order");
                startActivity(i);
                finish();

            } catch (Exception ex) {

            }
        }
    }

}
