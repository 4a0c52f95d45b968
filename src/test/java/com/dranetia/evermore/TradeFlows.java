package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import pojo.ContractdoRes;
import pojo.NotificationMsgDo;
import pojo.OrderBook_Do;

/**
 * Steps the order tests share: the user whose orders they own (ORDERS1, whose own watch list
 * "Hedges" holds the NIFTY future and the USDINR future), the trade screen opened from a
 * watch-list row's long-press menu, popup choices, and an order taken through preview and
 * acknowledgement. Prices move only by setPrice while a test runs.
 */
public abstract class TradeFlows extends AppHarness {
    static final String USER = "ORDERS1";
    static final int NIFTY50 = 0, HEDGES = 2;

    @Before
    public void holdPrices() {
        // Frames only as the clock moves on: the rows' marquee text would otherwise redraw
        // forever within one idle().
        ShadowChoreographer.setPaused(true);
        server.setAutoWalk(false);
        for (String ex : new String[]{"NSECM", "NSEFO", "NSECD"}) server.setMarketStatus(ex, "open");
    }

    @After
    public void releasePrices() {
        server.setAutoWalk(true);
        for (String ex : new String[]{"NSECM", "NSEFO", "NSECD"}) server.setMarketStatus(ex, "open");
    }

    static NewHome start() {
        NewHome home = login(launch(), USER, "Orders123");
        // The first visit's help screens were asked for; later checks see only what later steps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return home;
    }

    static <T extends Activity> T tab(NewHome home, int index) {
        home.getTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked") T a = (T) home.getLocalActivityManager().getCurrentActivity();
        return a;
    }

    /** Long-presses a contract's row on a watch-list page and picks the menu item (e.g. "Trade"). */
    static void watchMenu(NewHome home, int page, String symbol, String item) {
        Activity_New_MarketWatch mw = tab(home, 0);
        mw.PositionsViewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = mw.watchLists[page];
        List<ContractdoRes> contracts = Constants.contract_map.get(mw.watchListNames[page]);
        int at = 0;
        while (!contracts.get(at).getSymbol().equals(symbol)) at++;
        list.setSelection(at);
        final int row = at;
        waitFor("the row of " + symbol, () -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= row
                && row <= list.getLastVisiblePosition());
        assertTrue(list.showContextMenuForChild(list.getChildAt(at - list.getFirstVisiblePosition())));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().equals(item)) {
                items.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the row's menu");
    }

    static ActivityTrade tradeFromWatch(NewHome home, int page, String symbol) {
        watchMenu(home, page, symbol, "Trade");
        return follow(ActivityTrade.class);
    }

    /** Clicks the view that opens a popup menu and picks the entry with this title. */
    static void pick(Activity a, int id, String title) {
        pick(a.findViewById(id), title);
    }

    static void pick(View opener, String title) {
        assertTrue(opener.performClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem m = popup.getMenu().getItem(i);
            seen.add(m.getTitle().toString());
            if (m.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(m);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title + " not among " + seen);
    }

    static List<String> popupTitles(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) titles.add(popup.getMenu().getItem(i).getTitle().toString());
        return titles;
    }

    /** The page (of a pager of lists) that holds this list, for its header views. */
    static View page(View list) {
        View v = list;
        while (v.findViewById(R.id.orhead2) == null) v = (View) v.getParent();
        return v;
    }

    /** Pulls a list down from its top and lets go, as the user does to refresh it. */
    static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        for (int y = 50; y <= 600; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row of a list whose long press opens a details screen. */
    static void longPress(ListView list, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the first screen of this class the app has started since last looked, or null. */
    static Intent started(Class<? extends Activity> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Fills quantity and price (null leaves a field as it is), presses Buy or Sell and opens the preview. */
    static ActivityTradePreview preview(ActivityTrade t, String side, String qty, String price) {
        if (qty != null) type(t.getWindow().getDecorView(), R.id.quantityEdit, qty);
        if (price != null) type(t.getWindow().getDecorView(), R.id.priceEdit, price);
        click(t.getWindow().getDecorView(), side.equals("BUY") ? R.id.trbuyButton : R.id.trsellButton);
        return follow(ActivityTradePreview.class);
    }

    /** Yes on the preview: the order goes out and the acknowledgement shows its internal number. */
    static String confirm(ActivityTradePreview p) {
        click(p.getWindow().getDecorView(), R.id.yesButton);
        ActivityTradeAck ack = follow(ActivityTradeAck.class);
        return text(ack, R.id.orderId);
    }

    static String place(NewHome home, int page, String symbol, String side, String type, String qty, String price) {
        ActivityTrade t = tradeFromWatch(home, page, symbol);
        pick(t, R.id.typeSpinner, type);
        return confirm(preview(t, side, qty, price));
    }

    static OrderBook_Do order(String no) {
        OrderBook_Do o = Constants.OrderMap.get(no);
        assertNotNull("order " + no, o);
        return o;
    }

    static void awaitStatus(String no, String status) {
        waitFor("order " + no + " " + status, () -> status.equals(order(no).getOrderStatus()));
    }

    /** The order and trade notices (the notification list's "Order | Trade Message" page). */
    static List<String> notices() {
        List<String> all = new ArrayList<>();
        if (Constants.Messagelst.containsKey("OrderMsg")) {
            for (NotificationMsgDo n : Constants.Messagelst.get("OrderMsg")) all.add(n.getMsg());
        }
        return all;
    }

    /** The texts of the rows a list now shows, each as its cells' texts joined by blanks. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            StringBuilder b = new StringBuilder();
            for (int id : new int[]{R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5}) {
                if (v.findViewById(id).getVisibility() == View.VISIBLE) b.append(b.length() == 0 ? "" : " ").append(text(v, id));
            }
            rows.add(b.toString());
        }
        return rows;
    }

    static void assertText(String expected, TextView v) {
        assertEquals(expected, v.getText().toString());
    }
}
