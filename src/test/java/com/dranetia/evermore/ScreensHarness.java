package com.dranetia.evermore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import pojo.AlertSaveDo;

/** Helpers for the alerts, messages, market status, settings and help screens (issue 7). */
abstract class ScreensHarness extends AppHarness {

    /**
     * Prices move only when a test sets them (fewer ticks to draw); the walk resumes after. Frames
     * are drawn only as time passes: the watch list's endless marquees would otherwise keep the
     * main looper busy for ever whenever it is idled.
     */
    @Before
    public void holdPricesAndFrames() {
        server.setAutoWalk(false);
        ShadowChoreographer.setPaused(true);
        chartDuration = Constants.ChartDuration;
        sessionTimeout = Constants.SessionTimeout;
    }

    /** The settings the app keeps in statics go back as they were, for the next test class. */
    @After
    public void walkPrices() {
        server.setAutoWalk(true);
        ShadowChoreographer.setPaused(false);
        Constants.ChartDuration = chartDuration;
        Constants.SessionTimeout = sessionTimeout;
    }

    private int chartDuration, sessionTimeout;

    /** Lays a window out at phone size, so its lists have rows to touch. */
    static void layout(View root) {
        layout(root, 800);
    }

    /** Lets a few frames pass: windows get attached and drawn, as frames are held back here. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Lays a window out this tall (a long list shows all its rows). */
    static void layout(View root, int height) {
        frames();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the side menu (the drawer list of NewHome or of a CommonActivity screen). */
    static void drawerItem(ListView drawer, int position) {
        View row = drawer.getAdapter().getView(position, null, drawer);
        assertTrue(drawer.performItemClick(row, position, position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs out from the side menu of the home screen (Logout, YES) and returns the login screen. */
    static Login logout(NewHome home) {
        drawerItem(home.mDrawerList, 8);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        return follow(Login.class);
    }

    static Activity_New_MarketWatch marketTab(NewHome home) {
        home.getTabHost().setCurrentTab(0);
        return (Activity_New_MarketWatch) home.getLocalActivityManager().getCurrentActivity();
    }

    /** The item of a list row's context menu, as the menu hands it to the activity. */
    static MenuItem contextItem(final String title, final int position) {
        RoboMenuItem item = new RoboMenuItem() {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
        item.setTitle(title);
        return item;
    }

    /**
     * Picks "Set Alert" from the context menu of the watch-list row of this token, fills the rise
     * value and presses Set Alert; returns once the server's answer closed the dialog.
     */
    static void setAlertFromMarketWatch(NewHome home, String token, String riseValue) {
        Activity_New_MarketWatch market = marketTab(home);
        int row = -1;
        java.util.List<pojo.ContractdoRes> shown = Constants.contract_map.get(Constants.currentSelectedPorfolio);
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).getTokenNo().equals(token)) row = i;
        assertTrue("token " + token + " in the watch list", row >= 0);
        // A trade at the current price gives the row its last price, sent with the alert.
        final pojo.ContractdoRes contract = shown.get(row);
        server.setPrice("NSECM", token, server.price("NSECM", token));
        waitFor("a price on the watch list", () -> contract.getLTP() != null && !contract.getLTP().isEmpty());
        market.onContextItemSelected(contextItem("Set Alert", row));
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog alert = market.Dialog;
        assertTrue(alert.isShowing());
        type(alert.getWindow().getDecorView(), R.id.etRiseValue, riseValue);
        click(alert.getWindow().getDecorView(), R.id.setAlert);
        waitFor("the server's answer to Set Alert", () -> !alert.isShowing());
    }

    /** The alert kept for this exchange and token, or null. */
    static AlertSaveDo alert(String exchange, String token) {
        for (AlertSaveDo a : Constants.Market_alertLst) {
            if (a != null && exchange.equals(a.getExchange()) && token.equals(a.getTokenNumber())) return a;
        }
        return null;
    }

    /** The position of this symbol in a list's adapter, failing when it is not there. */
    static int rowOf(ListView list, String text, int textId) {
        Adapter a = list.getAdapter();
        assertNotNull("the list has an adapter", a);
        for (int i = 0; i < a.getCount(); i++) {
            TextView t = (TextView) a.getView(i, null, list).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return i;
        }
        StringBuilder kept = new StringBuilder();
        for (AlertSaveDo x : Constants.Market_alertLst) kept.append(x == null ? "null" : x.getId() + "/" + x.getSymbol()).append(' ');
        throw new AssertionError(text + " is not in the list of " + a.getCount() + "; kept: " + kept);
    }

    /** The row view the list shows for this position (its buttons work as on screen). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger swipes the view from right to left. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 420, 300, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 420 - i * 45, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
