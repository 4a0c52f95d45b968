/*
 * Shows the user's orders on three swipeable pages: pending, cancelled or rejected, and trades.
 * Each page is filtered out of the shared Constants.OrderMap or Constants.TradeMap by exchange and
 * symbol. setview builds all three pages once, in order. It fills the exchange list, computes each
 * page's first result, wires an exchange popup and a symbol popup onto each page's headers, and
 * hands the pages to a ViewPager. The Refresh methods rebuild a page from the maps using the
 * exchange and symbol fields, so every popup handler stores its choice before refreshing.
 * TradeConform, CancelorderConfrim and orderConfrim run those refreshes and are reachable through
 * Global.orderStatus.
 */
package com.dranetia.evermore;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.app.PullToRefreshListView;
import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pojo.OrderBook_Do;
import pojo.TradeBookDo;

public class ActivityOrderStatus extends Activity {

    /**
     * Current pending list; the same list object is handed to the pending adapter, so a row
     * position from a long press indexes straight into it.
     */
    ArrayList<OrderBook_Do> Pending;
    /**
     * Cancelled, rejected and freeze list, created in setview; RefreshCancelBook clears it without
     * a null check, so it must exist before any cancelled-page refresh.
     */
    ArrayList<OrderBook_Do> cancel;
    /**
     * Filtered trades, first created in FilterTradebook; RefreshTradeBook clears it without a null
     * check and relies on that first creation.
     */
    ArrayList<TradeBookDo> TradeFilter;
    private boolean GotOrderResponse = false;
    /**
     * Choices for every exchange popup, in display order; onCreate puts "All" at index 0 before
     * setview appends the allowed gateways.
     */
    ArrayList<String> Exchanges = new ArrayList<>();


    ImageView MRefreshViewImage;
    Dialog PD;


    ViewPager Pager;
    TabPageIndicator pager_title_strip;

    TextView ErrorTextViewTrade;
    TextView ErrorTextViewPending;
    TextView ErrorTextViewCancel;
    PullToRefreshListView OrderstatusList;
    PullToRefreshListView OrderBookPending;
    PullToRefreshListView OrderBookcancel;


    custom_adapter_orderBookUpdate cancelOrderAdapter;
    custom_adapter_orderBook pendingOrderAdapter;

    custom_adapter_TradeBook TradeBookAdapter;

    int ProgressStatus = 0;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces by
        // throwing.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orderstatus);
        // "All" must go in before setview runs. setview takes Exchanges.get(0) as the default exchange
        // for every tab, so each tab starts on the "All" wildcard unless
        // Constants.currentTradeExchange overrides it.
        Exchanges.add("All");
        setview();

        // Stores this instance in Global.orderStatus, the reference through which the refresh
        // entry points below are reached; onResume stores it again.
        Global.orderStatus = this;
    }

    /**
     * Per-page filter state read by the Refresh methods. setview replaces these "NSECM" values
     * with Exchanges.get(0), which is "All", and then possibly with
     * Constants.currentTradeExchange. "All" in any of these fields switches that filter off.
     */
    String PendingExchange = "NSECM";
    String PendingSymbol = "All";
    String CancelExchange = "NSECM";
    String CancelSymbol = "All";
    String TradeExchange = "NSECM";
    String TradeSymbol = "All";

    /**
     * Root of the trades page, kept as a field; the other two page roots are locals of setview.
     */
    View TradeOrderView;


    /**
     * The order of steps matters. Each page's list and error views must be found before its first
     * fill. FilterTradebook, called while the trades page is built, attaches the pager and
     * pull-to-refresh listeners, so Pager and all three list views must exist by then.
     */
    public void setview() {
        try {
            // Splits on commas and drops the spaces around them. For example, "A , B" gives "A"
            // and "B", so Exchanges becomes ["All", "A", "B"]. The exchange popups list these entries
            // in this order.
            String[] strArray = Constants.AllowedGateway.split("\\s*,\\s*");
            // Each gateway is appended after "All"; if the split throws, Exchanges keeps only
            // "All".
            for (String str : strArray) Exchanges.add(str);
        } catch (Exception e) {

        }
        // Every page starts on Exchanges.get(0), which is "All" as set up by onCreate.
        try {
            PendingExchange = Exchanges.get(0);
            CancelExchange = Exchanges.get(0);
            TradeExchange = Exchanges.get(0);
        } catch (Exception e) {

        }
        // Only the pending page takes the override here; the cancelled and trades pages apply the
        // same override when their views are built below.
        if (!Constants.currentTradeExchange.equals("")) {
            PendingExchange = Constants.currentTradeExchange;

        }
        pager_title_strip = (TabPageIndicator) findViewById(R.id.pager_title_strip);
        Pager = (ViewPager) findViewById(R.id.pager);
        // Each page inflates its own copy of listview_layout_order, so the same ids resolve to
        // separate views per page; orhead1 is the symbol header and orhead2 the exchange header.
        View pendingView = LayoutInflater.from(this).inflate(R.layout.listview_layout_order, null, false);
        OrderBookPending = (PullToRefreshListView) pendingView.findViewById(R.id.Neworderstatus_list);
        ErrorTextViewPending = (TextView) pendingView.findViewById(R.id.NewlsterrorTextView);
        final TextView pendingExchangeHead = (TextView) pendingView.findViewById(R.id.orhead2);
        final TextView pendingSymbolHead = (TextView) pendingView.findViewById(R.id.orhead1);
        // RefreshPandingBook creates and fills Pending, which the symbol popup below reads, so it
        // has to run first.
        try {
            pendingExchangeHead.setText(PendingExchange);
            RefreshPandingBook();
        } catch (Exception e) {

        }


        // The first symbol menu gets one entry per pending order; the handlers below rebuild it as
        // "All" followed by each distinct symbol.
        try {
            popSymbolPending = new PopupMenu(pendingView.getContext(), pendingSymbolHead);
            // Inflating the menu resource and then clearing it leaves an empty menu, which the
            // loop fills from code.
            popSymbolPending.getMenuInflater().inflate(R.menu.popup_menu_exchange, popSymbolPending.getMenu());
            popSymbolPending.getMenu().clear();
            for (int i = 0; i < Pending.size(); i++) {
                popSymbolPending.getMenu().add(Pending.get(i).getSymbol());
            }

        } catch (Exception e) {

        }
        // A symbol choice keeps the current exchange, refreshes, then rebuilds both menus; a
        // HashSet keeps each symbol once, so orders for X, X and Y give the menu All, X, Y.
        popSymbolPending.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {


                try {

                    Pending.clear();
                    PendingSymbol = item.getTitle().toString().trim();
                    RefreshPandingBook();
                    popSymbolPending.getMenu().clear();
                    popupPending.getMenu().clear();
                    popSymbolPending.getMenu().add("All");
                    // Pending is already filtered by the chosen symbol, so the rebuilt menu holds
                    // only "All" and that symbol, or just "All" when nothing matched; picking
                    // "All" brings back the full list.
                    Set<String> symbolSet = new HashSet<>();
                    for (int i = 0; i < Pending.size(); i++) {
                        if (!symbolSet.contains(Pending.get(i).getSymbol())) {
                            symbolSet.add(Pending.get(i).getSymbol());
                            popSymbolPending.getMenu().add(Pending.get(i).getSymbol());
                        }
                    }
                    for (int i = 0; i < Exchanges.size(); i++) {
                        popupPending.getMenu().add(Exchanges.get(i));
                    }


                } catch (Exception e) {

                }
                return true;
            }
        });

        pendingSymbolHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popSymbolPending.show();
                } catch (Exception e) {

                }
            }
        });

        // The exchange menu lists Exchanges in order, "All" first.
        try {
            popupPending = new PopupMenu(pendingView.getContext(), pendingExchangeHead);
            popupPending.getMenuInflater().inflate(R.menu.popup_menu_exchange, popupPending.getMenu());
            popupPending.getMenu().clear();
            for (int i = 0; i < Exchanges.size(); i++) {
                popupPending.getMenu().add(Exchanges.get(i));
            }

        } catch (Exception e) {

        }
        popupPending.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {


                try {


                    Pending.clear();

                    // Store the exchange first, since the refresh reads it. Both menus are rebuilt
                    // afterwards: symbols come from the new result set, exchanges from Exchanges.
                    PendingExchange = item.getTitle().toString().trim();
                    pendingExchangeHead.setText(PendingExchange);
                    RefreshPandingBook();
                    popSymbolPending.getMenu().clear();
                    popupPending.getMenu().clear();
                    // The symbol filter survives an exchange change, so this rebuilt menu reflects
                    // both filters at once.
                    popSymbolPending.getMenu().add("All");
                    Set<String> symbolSet = new HashSet<>();
                    for (int i = 0; i < Pending.size(); i++) {
                        if (!symbolSet.contains(Pending.get(i).getSymbol())) {
                            symbolSet.add(Pending.get(i).getSymbol());
                            popSymbolPending.getMenu().add(Pending.get(i).getSymbol());
                        }
                    }
                    for (int i = 0; i < Exchanges.size(); i++) {
                        popupPending.getMenu().add(Exchanges.get(i));
                    }


                } catch (Exception e) {

                }
                return true;
            }
        });

        pendingExchangeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupPending.show();
                } catch (Exception e) {

                }
            }
        });


        // A long press hands the order on that row to ActivityPositionDetails through the shared
        // Constants.orderTemp, with "From" set to "Order". Any exception, such as a position
        // outside Pending, is swallowed and the press is still consumed.
        OrderBookPending.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int i, long l) {


                try {
                    Constants.orderTemp = null;
                    Constants.orderTemp = Pending.get(i);
                    Intent intent = new Intent(ActivityOrderStatus.this, ActivityPositionDetails.class);
                    intent.putExtra("From", "Order");
                    startActivity(intent);
                } catch (Exception e) {

                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });


        View cancelView = LayoutInflater.from(this).inflate(R.layout.listview_layout_order, null, false);
        OrderBookcancel = (PullToRefreshListView) cancelView.findViewById(R.id.Neworderstatus_list);
        ErrorTextViewCancel = (TextView) cancelView.findViewById(R.id.NewlsterrorTextView);
        // Same override as the pending page, applied before the cancelled header shows its
        // exchange.
        if (!Constants.currentTradeExchange.equals("")) {
            CancelExchange = Constants.currentTradeExchange;

        }
        final TextView cancelExchangeHead = (TextView) cancelView.findViewById(R.id.orhead2);
        final TextView cancelSymbolHead = (TextView) cancelView.findViewById(R.id.orhead1);
        cancelExchangeHead.setText(CancelExchange);


        // The first fill is done inline instead of through RefreshCancelBook. It ignores
        // CancelSymbol, which is still "All" here, and it does not sort by order number.
        try {


            cancel = new ArrayList<OrderBook_Do>();
            cancel.clear();
            Iterator it = Constants.OrderMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // The cancelled tab takes any status ending in "Cancelled", "Rejected" or
                // "Freezed". Like RefreshCancelBook, this first fill compares getGatewayId, and
                // "All" takes every exchange.
                if (((OrderBook_Do) pair.getValue()).getOrderStatus().endsWith("Cancelled") ||
                        ((OrderBook_Do) pair.getValue()).getOrderStatus().endsWith("Rejected") ||
                        ((OrderBook_Do) pair.getValue()).getOrderStatus().endsWith("Freezed")
                        ) {
                    if (((OrderBook_Do) pair.getValue()).getGatewayId().equals(CancelExchange) || CancelExchange.equals("All")) {
                        cancel.add((OrderBook_Do) pair.getValue());
                    }
                }

            }
        } catch (Exception e) {

        }

        // An empty result hides the list with INVISIBLE, which keeps its space, rather than GONE
        // as the pending page does.
        try {
            if (cancel.size() == 0) {
                ErrorTextViewCancel.setVisibility(View.VISIBLE);
                OrderBookcancel.setVisibility(View.INVISIBLE);
                ErrorTextViewCancel.setText("No cancel orders available");
            } else {
                // The adapter takes its context from the pending list, which is this activity,
                // since every page view is inflated from it.
                cancelOrderAdapter = new custom_adapter_orderBookUpdate(OrderBookPending.getContext(), cancel);
                OrderBookcancel.setAdapter(cancelOrderAdapter);
                OrderBookcancel.setVisibility(View.VISIBLE);
                ErrorTextViewCancel.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // Seeded with "All" and then one entry per cancelled order; the gateway test repeats the
        // fill's own filter, so every entry in cancel passes it.
        try {
            popupSymbolCancel = new PopupMenu(cancelView.getContext(), cancelSymbolHead);
            popupSymbolCancel.getMenuInflater().inflate(R.menu.popup_menu_exchange, popupSymbolCancel.getMenu());
            popupSymbolCancel.getMenu().clear();
            popupSymbolCancel.getMenu().add("All");
            for (int i = 0; i < cancel.size(); i++) {
                if (cancel.get(i).getGatewayId().equals(CancelExchange) || CancelExchange.equals("All")) {
                    popupSymbolCancel.getMenu().add(cancel.get(i).getSymbol());
                }

            }

        } catch (Exception e) {

        }

        // Same rebuild as the pending symbol handler, run over the cancelled list.
        popupSymbolCancel.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {


                try {

                    CancelSymbol = item.getTitle().toString().trim();
                    cancel.clear();
                    RefreshCancelBook();
                    popupSymbolCancel.getMenu().clear();
                    popupCancel.getMenu().clear();
                    popupSymbolCancel.getMenu().add("All");
                    Set<String> symbolSet = new HashSet<>();
                    for (int i = 0; i < cancel.size(); i++) {
                        if (!symbolSet.contains(cancel.get(i).getSymbol())) {
                            symbolSet.add(cancel.get(i).getSymbol());
                            popupSymbolCancel.getMenu().add(cancel.get(i).getSymbol());
                        }
                    }
                    for (int i = 0; i < Exchanges.size(); i++) {
                        popupCancel.getMenu().add(Exchanges.get(i));
                    }


                } catch (Exception e) {

                }
                return true;
            }
        });

        cancelSymbolHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupSymbolCancel.show();
                } catch (Exception e) {

                }
            }
        });

        try {
            popupCancel = new PopupMenu(cancelView.getContext(), cancelExchangeHead);
            popupCancel.getMenuInflater().inflate(R.menu.popup_menu_exchange, popupCancel.getMenu());
            popupCancel.getMenu().clear();
            for (int i = 0; i < Exchanges.size(); i++) {
                popupCancel.getMenu().add(Exchanges.get(i));
            }

        } catch (Exception e) {

        }

        popupCancel.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {


                try {


                    cancel.clear();

                    // The exchange is stored before the refresh because RefreshCancelBook reads
                    // CancelExchange.
                    CancelExchange = item.getTitle().toString().trim();
                    cancelExchangeHead.setText(CancelExchange);
                    RefreshCancelBook();
                    popupSymbolCancel.getMenu().clear();
                    popupCancel.getMenu().clear();
                    popupSymbolCancel.getMenu().add("All");
                    Set<String> symbolSet = new HashSet<>();
                    for (int i = 0; i < cancel.size(); i++) {
                        if (!symbolSet.contains(cancel.get(i).getSymbol())) {
                            symbolSet.add(cancel.get(i).getSymbol());
                            popupSymbolCancel.getMenu().add(cancel.get(i).getSymbol());
                        }
                    }
                    for (int i = 0; i < Exchanges.size(); i++) {
                        popupCancel.getMenu().add(Exchanges.get(i));
                    }


                } catch (Exception e) {

                }
                return true;
            }
        });

        cancelExchangeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupCancel.show();
                } catch (Exception e) {

                }
            }
        });


        // Same hand-off as the pending page, indexing into the cancelled list the adapter shows.
        OrderBookcancel.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                try {
                    Constants.orderTemp = null;
                    Constants.orderTemp = cancel.get(i);
                    Intent intent = new Intent(ActivityOrderStatus.this, ActivityPositionDetails.class);
                    intent.putExtra("From", "Order");
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }
        });


        TradeOrderView = LayoutInflater.from(this).inflate(R.layout.listview_layout_order, null, false);
        OrderstatusList = (PullToRefreshListView) TradeOrderView.findViewById(R.id.Neworderstatus_list);
        ErrorTextViewTrade = (TextView) TradeOrderView.findViewById(R.id.NewlsterrorTextView);
        final TextView tradeSymbolHead = (TextView) TradeOrderView.findViewById(R.id.orhead1);
        final TextView tradeExchangeHead = (TextView) TradeOrderView.findViewById(R.id.orhead2);

        // Only the trades page relabels the fifth header; the trade adapter writes traded quantity
        // into that column, where the order adapters write remaining quantity.
        TextView TradeQty = (TextView) TradeOrderView.findViewById(R.id.orhead5);
        TradeQty.setText("Traded Qty");
        if (!Constants.currentTradeExchange.equals("")) {
            TradeExchange = Constants.currentTradeExchange;

        }
        // FilterTradebook fills TradeFilter and also registers the page change and pull-to-refresh
        // listeners, so it is called only here. Each extra call would add another page change
        // listener, because addOnPageChangeListener keeps earlier ones.
        FilterTradebook();
        try {
            tradeExchangeHead.setText(TradeExchange);
            // The first trade symbol menu gets one entry per filtered trade whose gateway matches,
            // with no "All" entry; any selection rebuilds it with "All" first and each symbol
            // once.
            popupSymbolTrade = new PopupMenu(TradeOrderView.getContext(), tradeSymbolHead);
            popupSymbolTrade.getMenuInflater().inflate(R.menu.popup_menu_exchange, popupSymbolTrade.getMenu());
            popupSymbolTrade.getMenu().clear();

            for (int i = 0; i < TradeFilter.size(); i++) {
                if (TradeFilter.get(i).order.getGatewayId().equals(TradeExchange) || TradeExchange.equals("All")) {
                    popupSymbolTrade.getMenu().add(TradeFilter.get(i).order.getSymbol());
                }
            }
        } catch (Exception e) {

        }

        popupSymbolTrade.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {


                try {

                    TradeSymbol = item.getTitle().toString().trim();
                    // A new list replaces TradeFilter instead of being cleared. RefreshTradeBook
                    // fills the new list and binds a new adapter to it, so the list view shows the
                    // new list.
                    TradeFilter = new ArrayList<TradeBookDo>();
                    RefreshTradeBook();
                    popupSymbolTrade.getMenu().clear();
                    popupTrade.getMenu().clear();
                    popupSymbolTrade.getMenu().add("All");
                    Set<String> symbolSet = new HashSet<>();
                    for (int i = 0; i < TradeFilter.size(); i++) {
                        if (!symbolSet.contains(TradeFilter.get(i).order.getSymbol())) {
                            symbolSet.add(TradeFilter.get(i).order.getSymbol());
                            popupSymbolTrade.getMenu().add(TradeFilter.get(i).order.getSymbol());
                        }

                    }
                    for (int i = 0; i < Exchanges.size(); i++) {
                        popupTrade.getMenu().add(Exchanges.get(i));
                    }


                } catch (Exception e) {

                }
                return true;
            }
        });

        tradeSymbolHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupSymbolTrade.show();
                } catch (Exception e) {

                }
            }
        });

        try {
            popupTrade = new PopupMenu(TradeOrderView.getContext(), tradeExchangeHead);
            popupTrade.getMenuInflater().inflate(R.menu.popup_menu_exchange, popupTrade.getMenu());
            popupTrade.getMenu().clear();

            for (int i = 0; i < Exchanges.size(); i++) {
                popupTrade.getMenu().add(Exchanges.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        popupTrade.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {


                try {


                    TradeFilter.clear();

                    // Stored before the refresh because RefreshTradeBook reads TradeExchange.
                    TradeExchange = item.getTitle().toString().trim();
                    tradeExchangeHead.setText(TradeExchange);
                    RefreshTradeBook();
                    popupSymbolTrade.getMenu().clear();
                    popupTrade.getMenu().clear();
                    popupSymbolTrade.getMenu().add("All");
                    Set<String> symbolSet = new HashSet<>();
                    for (int i = 0; i < TradeFilter.size(); i++) {
                        if (!symbolSet.contains(TradeFilter.get(i).order.getSymbol())) {
                            symbolSet.add(TradeFilter.get(i).order.getSymbol());
                            popupSymbolTrade.getMenu().add(TradeFilter.get(i).order.getSymbol());
                        }
                    }
                    for (int i = 0; i < Exchanges.size(); i++) {
                        popupTrade.getMenu().add(Exchanges.get(i));
                    }


                } catch (Exception e) {

                }
                return true;
            }
        });

        tradeExchangeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupTrade.show();
                } catch (Exception e) {
                }
            }
        });


        // The trade on that row goes to ActivityPositionDetails through Constants.TradebookTemp,
        // with "From" set to "Trade"; the order pages use Constants.orderTemp with "Order".
        OrderstatusList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                try {
                    Constants.TradebookTemp = null;
                    Constants.TradebookTemp = TradeFilter.get(i);
                    Intent intent = new Intent(ActivityOrderStatus.this, ActivityPositionDetails.class);
                    intent.putExtra("From", "Trade");
                    startActivity(intent);

                } catch (Exception e) {

                }
                return true;
            }
        });


        // The order in which pages are added fixes the indices onPageSelected uses: 0 pending, 1
        // cancelled, 2 trades; tabtitle follows the same order.
        ArrayList<View> pageViews = new ArrayList<View>();
        pageViews.add(pendingView);
        pageViews.add(cancelView);

        pageViews.add(TradeOrderView);

        ArrayList<String> tabtitle = new ArrayList<String>();
        tabtitle.add("Pending");
        tabtitle.add("Cancelled");
        tabtitle.add("Trades");


        MyPagerAdapter adapter = new MyPagerAdapter(pageViews, tabtitle, this);
        Pager.setAdapter(adapter);
        pager_title_strip.setViewPager(Pager);

        OrderBookPending.onRefreshComplete();

    }

    PopupMenu popSymbolPending;
    PopupMenu popupPending;

    PopupMenu popupSymbolCancel;
    PopupMenu popupCancel;

    PopupMenu popupSymbolTrade;
    PopupMenu popupTrade;

    /**
     * Builds the first trade list using only the exchange filter and shows it or the empty
     * message. It then registers a page change listener and one pull-to-refresh listener per list.
     * Registration sits outside the try, so it happens even when the fill fails.
     */
    public void FilterTradebook() {


        try {

            TradeFilter = new ArrayList<TradeBookDo>();
            if (Constants.TradeMap.size() != 0) {
                Iterator it = Constants.TradeMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    if (((TradeBookDo) pair.getValue()).order.getGatewayId().equals(TradeExchange) || TradeExchange.equals("All")) {
                        TradeFilter.add((TradeBookDo) pair.getValue());
                    }
                }
            }
            // The empty case ends with the list GONE, the same final state RefreshTradeBook
            // reaches.
            if (TradeFilter.size() == 0) {
                ErrorTextViewTrade.setVisibility(View.VISIBLE);
                ErrorTextViewTrade.setText("No Trade orders available");
                OrderstatusList.setVisibility(View.GONE);
            } else {
                ErrorTextViewTrade.setVisibility(View.GONE);
                TradeBookAdapter = new custom_adapter_TradeBook(OrderstatusList.getContext(), TradeFilter);
                OrderstatusList.setAdapter(TradeBookAdapter);
                OrderstatusList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        Pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                try {

                    // Each page is rebuilt from the maps whenever it is selected, so entries that
                    // changed while another page was showing are current on arrival; any position
                    // other than 0 and 1 refreshes trades.
                    if (position == 0) {
                        RefreshPandingBook();
                    } else if (position == 1) {
                        RefreshCancelBook();
                    } else {
                        RefreshTradeBook();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });


        // The Refresh methods do all their work inline, so the list is rebuilt before
        // onRefreshComplete is called on the next line.
        OrderBookPending.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshPandingBook();
                OrderBookPending.onRefreshComplete();
            }
        });

        OrderBookcancel.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshCancelBook();
                OrderBookcancel.onRefreshComplete();
            }
        });

        OrderstatusList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshTradeBook();
                OrderstatusList.onRefreshComplete();
            }
        });


    }


    /**
     * Rebuilds Pending from every order whose trimmed status ends in "Pending" and that passes
     * both filters, where "All" matches anything. For example, take PendingExchange "All" and
     * PendingSymbol "X". The first two branches need the gateway to equal "All" and fail. The
     * third needs both filters to be "All" and fails. The last branch adds the order only when its
     * symbol is "X".
     */
    public void RefreshPandingBook() {
        try {
            // Clearing instead of replacing keeps the same list object that the popup handlers
            // read.
            if (Pending != null) {
                Pending.clear();
            } else {
                Pending = new ArrayList<OrderBook_Do>();
            }

            Iterator it = Constants.OrderMap.entrySet().iterator();


            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();

                // Only the pending page trims the status before matching it.
                if (((OrderBook_Do) pair.getValue()).getOrderStatus().trim().endsWith("Pending")) {
                    if (PendingSymbol.equals("All") && ((OrderBook_Do) pair.getValue()).getGatewayId().equals(PendingExchange)) {


                        Pending.add((OrderBook_Do) pair.getValue());
                    } else if (((OrderBook_Do) pair.getValue()).getSymbol().equals(PendingSymbol.trim()) && ((OrderBook_Do) pair.getValue()).getGatewayId().equals(PendingExchange)) {


                        Pending.add((OrderBook_Do) pair.getValue());
                    } else if (PendingExchange.equals("All") && PendingSymbol.equals("All")) {
                        Pending.add((OrderBook_Do) pair.getValue());
                    } else {
                        if (PendingExchange.equals("All")) {
                            if (((OrderBook_Do) pair.getValue()).getSymbol().equals(PendingSymbol.trim())) {
                                Pending.add((OrderBook_Do) pair.getValue());
                            }
                        }
                    }

                }


            }

            // The empty message is used only once the pending list view has been found.
            if (Pending.size() == 0 && OrderBookPending != null) {
                ErrorTextViewPending.setVisibility(View.VISIBLE);
                OrderBookPending.setVisibility(View.GONE);
                ErrorTextViewPending.setText("No Pending orders available");

            } else {


                // Orders rows by internal order number. Each number is parsed as an int and
                // zero-padded to three digits, so text comparison follows numeric order up to 999;
                // for example, 7 and 42 become "007" and "042". A value that does not parse throws
                // NumberFormatException, which the outer catch shows as a toast.
                Collections.sort(Pending, new Comparator<OrderBook_Do>() {
                    @Override
                    public int compare(OrderBook_Do first, OrderBook_Do second) {
                        return String.format("%03d", Integer.valueOf(first.getIntOrderNo().trim())).compareToIgnoreCase(String.format("%03d", Integer.valueOf(second.getIntOrderNo().trim())));

                    }
                });


                OrderBookPending.setVisibility(View.VISIBLE);
                ErrorTextViewPending.setVisibility(View.GONE);
                // A new adapter is bound on every refresh; notifyDataSetChanged only redraws what
                // setAdapter has just bound.
                pendingOrderAdapter = new custom_adapter_orderBook(OrderBookPending.getContext(), Pending);
                OrderBookPending.setAdapter(pendingOrderAdapter);

                pendingOrderAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Failures are printed and shown to the user as a long toast carrying the exception
            // message.
            e.printStackTrace();
            Toast.makeText(ActivityOrderStatus.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Rebuilds the cancelled list from orders whose status ends in "Cancelled", "Rejected" or
     * "Freezed". The same four-branch exchange and symbol test as RefreshPandingBook applies.
     * Statuses are not trimmed here, so a trailing space stops a match. Errors are swallowed
     * without a message.
     */
    public void RefreshCancelBook() {
        try {
            cancel.clear();
            Iterator it = Constants.OrderMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (((OrderBook_Do) pair.getValue()).getOrderStatus().endsWith("Cancelled") ||
                        ((OrderBook_Do) pair.getValue()).getOrderStatus().endsWith("Rejected") ||
                        ((OrderBook_Do) pair.getValue()).getOrderStatus().endsWith("Freezed")
                        ) {
                    if (((OrderBook_Do) pair.getValue()).getGatewayId().equals(CancelExchange) && CancelSymbol.equals("All")) {
                        cancel.add((OrderBook_Do) pair.getValue());
                    } else if (((OrderBook_Do) pair.getValue()).getGatewayId().equals(CancelExchange) && ((OrderBook_Do) pair.getValue()).getSymbol().equals(CancelSymbol)) {
                        cancel.add((OrderBook_Do) pair.getValue());
                    } else if (CancelExchange.equals("All") && CancelSymbol.equals("All")) {
                        cancel.add((OrderBook_Do) pair.getValue());
                    } else if (CancelExchange.equals("All")) {
                        if (((OrderBook_Do) pair.getValue()).getSymbol().equals(CancelSymbol)) {
                            cancel.add((OrderBook_Do) pair.getValue());
                        }
                    }
                }

            }


            // INVISIBLE keeps the list's space, matching the first fill in setview.
            if (cancel.size() == 0) {
                ErrorTextViewCancel.setVisibility(View.VISIBLE);
                OrderBookcancel.setVisibility(View.INVISIBLE);
                ErrorTextViewCancel.setText("No cancel orders available");
            } else {

                // Same padded order-number sort as the pending page. A parse failure here lands in
                // the outer catch after cancel has been filled, so the old adapter stays bound.
                Collections.sort(cancel, new Comparator<OrderBook_Do>() {
                    @Override
                    public int compare(OrderBook_Do first, OrderBook_Do second) {
                        return String.format("%03d", Integer.valueOf(first.getIntOrderNo().trim())).compareToIgnoreCase(String.format("%03d", Integer.valueOf(second.getIntOrderNo().trim())));

                    }
                });

                cancelOrderAdapter = new custom_adapter_orderBookUpdate(OrderBookcancel.getContext(), cancel);
                OrderBookcancel.setAdapter(cancelOrderAdapter);
                OrderBookcancel.setVisibility(View.VISIBLE);
                ErrorTextViewCancel.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }
    }


    /**
     * Rebuilds TradeFilter from every trade in Constants.TradeMap, filtering on its order's
     * gateway and symbol; unlike the order pages there is no status test.
     */
    public void RefreshTradeBook() {
        try {
            TradeFilter.clear();
            Iterator it = Constants.TradeMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();

                // Only this branch trims the gateway id before comparing.
                if (((TradeBookDo) pair.getValue()).order.getGatewayId().trim().equals(TradeExchange) && TradeSymbol.equals("All")) {
                    TradeFilter.add((TradeBookDo) pair.getValue());
                } else if (((TradeBookDo) pair.getValue()).order.getGatewayId().equals(TradeExchange) && ((TradeBookDo) pair.getValue()).order.getSymbol().equals(TradeSymbol)) {
                    TradeFilter.add((TradeBookDo) pair.getValue());
                } else if (TradeExchange.equals("All") && TradeSymbol.equals("All")) {
                    TradeFilter.add((TradeBookDo) pair.getValue());
                } else if (TradeExchange.equals("All")) {
                    if (((TradeBookDo) pair.getValue()).order.getSymbol().equals(TradeSymbol)) {
                        TradeFilter.add((TradeBookDo) pair.getValue());
                    }
                }


            }

            // Setting INVISIBLE and then GONE leaves the list GONE, with its space released.
            if (TradeFilter.size() == 0) {
                ErrorTextViewTrade.setVisibility(View.VISIBLE);
                OrderstatusList.setVisibility(View.INVISIBLE);
                ErrorTextViewTrade.setText("No Trade orders available");
                OrderstatusList.setVisibility(View.GONE);
            } else {
                // A failed sort is caught here, so the trades are still shown, in map iteration
                // order.
                try{
                    Collections.sort(TradeFilter, new Comparator<TradeBookDo>() {
                        @Override
                        public int compare(TradeBookDo first, TradeBookDo second) {

                            // compareTo orders the padded digit strings the same way as the
                            // case-insensitive compare used on the order pages.
                            return String.format("%03d", Integer.valueOf(first.order.getIntOrderNo().trim())).compareTo(String.format("%03d", Integer.valueOf(second.order.getIntOrderNo().trim())));
                        }
                    });
                }catch(Exception e){
                e.printStackTrace();
                }
                ErrorTextViewTrade.setVisibility(View.GONE);
                OrderstatusList.setVisibility(View.VISIBLE);
                TradeBookAdapter = new custom_adapter_TradeBook(OrderstatusList.getContext(), TradeFilter);
                OrderstatusList.setAdapter(TradeBookAdapter);
                OrderstatusList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Back is passed to the parent activity that embeds this one instead of finishing this
     * activity; getParent() returns non-null only when this activity is embedded.
     */
    @Override
    public void onBackPressed() {
        this.getParent().onBackPressed();

    }


    /**
     * Re-registers this instance in Global.orderStatus on each return to the foreground and resets
     * the inactivity countdown.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Global.orderStatus = this;
        Constants.TimerCountDown = 0;

    }

    // Touches reset the inactivity countdown; other actions (cancel, second pointers) reach the
    // views too.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_MOVE) {
            Constants.TimerCountDown = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Refreshes the pending and trades pages together. runOnUiThread runs the body at once on the
     * UI thread and posts it otherwise, so this can be called from any thread.
     */
    public void TradeConform() {

        try {
            ActivityOrderStatus.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        RefreshPandingBook();
                        RefreshTradeBook();


                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Row adapter for the trades page. Rows come from Tradelst through the overridden getCount and
     * getView, so the base ArrayAdapter's own item storage stays empty. The list passed in is
     * stored as given.
     */
    public class custom_adapter_TradeBook extends ArrayAdapter<TradeBookDo> {

        ArrayList<TradeBookDo> Tradelst = new ArrayList<TradeBookDo>();
        String s = null;
        Context con;
        private String[] mKeys;

        @SuppressLint("ResourceType")
        public custom_adapter_TradeBook(Context con, ArrayList<TradeBookDo> Tradelst) {
            // The second argument is ArrayAdapter's row layout id. getView is overridden and never
            // uses that base inflation, which is why a drawable id goes through with the lint
            // check suppressed.
            super(con, R.drawable.icon);
            this.con = con;
            this.Tradelst = Tradelst;


        }

        @Override
        public int getCount() {
            return Tradelst.size();
        }

        /**
         * Reuses convertView when given, else inflates listview_row_order. It then fills col1 with
         * the symbol, col3 with quantity, col4 with order price and col5 with traded quantity, and
         * hides col2.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = ((Activity) con).getLayoutInflater();

            if (convertView == null)
                convertView = inflater.inflate(R.layout.listview_row_order, null, false);
            ScrollingTextView txtSymbolTitle = (ScrollingTextView) convertView.findViewById(R.id.col1);

            TextView txtHidden = (TextView) convertView.findViewById(R.id.col2);
            TextView txtQty = (TextView) convertView.findViewById(R.id.col3);
            TextView txtPrice = (TextView) convertView.findViewById(R.id.col4);
            TextView txtTradedQty = (TextView) convertView.findViewById(R.id.col5);
            // Gives the symbol column a layout weight of 0.55 inside its LinearLayout row.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    0.55f);
            txtSymbolTitle.setLayoutParams(llp);
            try {
                if (Tradelst.get(position).order.getSymbol() != null) {
                    txtSymbolTitle.setText(Tradelst.get(position).order.getSymbol());
                }

                txtHidden.setVisibility(View.GONE);

                txtPrice.setText(Tradelst.get(position).order.getOrderPrice());


                txtQty.setText(Tradelst.get(position).getQty());


                txtTradedQty.setText(Tradelst.get(position).getQtyTraded());

                try {
                    // The symbol is green for BUY in any letter case and red for anything else.
                    // getResources resolves to the enclosing activity, because ArrayAdapter
                    // declares no such method.
                    if (Tradelst.get(position).order.getBuySell().equalsIgnoreCase("BUY")) {
                        txtSymbolTitle.setTextColor(getResources().getColor(R.color.chgreen));
                    } else {
                        txtSymbolTitle.setTextColor(getResources().getColor(R.color.chred));
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

            return convertView;
        }
    }


    /**
     * Row adapter for the cancelled page, with the same layout, columns and colouring as the trade
     * adapter, except that col5 holds the order's remaining quantity.
     */
    public class custom_adapter_orderBookUpdate extends ArrayAdapter<OrderBook_Do> {

        ArrayList<OrderBook_Do> orderlst = new ArrayList<OrderBook_Do>();
        Context con;

        @SuppressLint("ResourceType")
        public custom_adapter_orderBookUpdate(Context con,
                                              ArrayList<OrderBook_Do> orderlst) {
            super(con, R.drawable.icon);
            this.con = con;
            this.orderlst = orderlst;

        }

        @Override
        public int getCount() {
            return orderlst.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = ((Activity) con).getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.listview_row_order, null, false);
            ScrollingTextView txtSymbolTitle = (ScrollingTextView) convertView.findViewById(R.id.col1);

            TextView txtHidden = (TextView) convertView.findViewById(R.id.col2);
            TextView txtQty = (TextView) convertView.findViewById(R.id.col3);
            TextView txtPrice = (TextView) convertView.findViewById(R.id.col4);
            TextView txtRemQty = (TextView) convertView.findViewById(R.id.col5);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    0.55f);
            txtSymbolTitle.setLayoutParams(llp);


            try {


                if (orderlst.get(position).getSymbol() != null) {
                    txtSymbolTitle.setText(orderlst.get(position).getSymbol());
                }

                txtHidden.setVisibility(View.GONE);

                txtPrice.setText(orderlst.get(position).getOrderPrice());


                txtQty.setText(orderlst.get(position).getQty());
                // col5 is only written when a remaining quantity is present.
                if (orderlst.get(position).getQtyRemaining() != null) {
                    txtRemQty.setText(orderlst.get(position).getQtyRemaining());
                }

                try {
                    if (orderlst.get(position).getBuySell().equalsIgnoreCase("BUY")) {
                        txtSymbolTitle.setTextColor(getResources().getColor(R.color.chgreen));
                    } else {
                        txtSymbolTitle.setTextColor(getResources().getColor(R.color.chred));
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                Log.i("ORder Book Exception", e.getLocalizedMessage());
            }


            return convertView;
        }
    }


    /**
     * Row adapter for the pending page. It has the same columns as the cancelled adapter, but
     * takes its inflater from the list's own context and also shows a toast when a row fails.
     */
    public class custom_adapter_orderBook extends ArrayAdapter<OrderBook_Do> {
        ArrayList<OrderBook_Do> orderlst = new ArrayList<OrderBook_Do>();
        Context con;
        String s = null;

        @SuppressLint("ResourceType")
        public custom_adapter_orderBook(Context con,
                                        ArrayList<OrderBook_Do> orderlst) {
            super(con, R.drawable.icon);
            this.con = con;
            this.orderlst = orderlst;
        }

        @Override
        public int getCount() {
            return orderlst.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The list view's context is cast to Activity; every list here is inflated from this
            // activity.
            LayoutInflater inflater = ((Activity) parent.getContext())
                    .getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.listview_row_order, null, false);
            ScrollingTextView txtSymbolTitle = (ScrollingTextView) convertView.findViewById(R.id.col1);

            TextView txtHidden = (TextView) convertView.findViewById(R.id.col2);
            TextView txtQty = (TextView) convertView.findViewById(R.id.col3);
            TextView txtPrice = (TextView) convertView.findViewById(R.id.col4);
            TextView txtRemQty = (TextView) convertView.findViewById(R.id.col5);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    0.55f);
            txtSymbolTitle.setLayoutParams(llp);


            try {


                if (orderlst.get(position).getSymbol() != null) {
                    txtSymbolTitle.setText(orderlst.get(position).getSymbol());
                }

                txtHidden.setVisibility(View.GONE);

                txtPrice.setText(orderlst.get(position).getOrderPrice());


                txtQty.setText(orderlst.get(position).getQty());
                if (orderlst.get(position).getQtyRemaining() != null) {
                    txtRemQty.setText(orderlst.get(position).getQtyRemaining());
                }

                try {
                    if (orderlst.get(position).getBuySell().equalsIgnoreCase("BUY")) {
                        txtSymbolTitle.setTextColor(getResources().getColor(R.color.chgreen));
                    } else {
                        txtSymbolTitle.setTextColor(getResources().getColor(R.color.chred));
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                Log.i("ORder Book Exception", e.getLocalizedMessage());
                Toast.makeText(con, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            return convertView;
        }
    }

    /**
     * Refreshes the pending and cancelled pages in one pass, so an order whose status changed to
     * cancelled leaves one page and appears on the other together.
     */
    public void CancelorderConfrim() {

        try {
            ActivityOrderStatus.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        RefreshPandingBook();
                        RefreshCancelBook();


                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Refreshes only the pending page. Unlike the other entry points, the Runnable body has no try
     * of its own; RefreshPandingBook catches its own errors.
     */
    public void orderConfrim() {

        try {
            ActivityOrderStatus.this.runOnUiThread(new Runnable() {
                public void run() {
                    RefreshPandingBook();
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
