/*
 * Tests the market status screen and the help screens. The first test makes the server open MCX,
 * waits until the app's status list shows it, and checks the row's text, color and times and the
 * heading's press state. In finally it makes the server close MCX again, and a fresh screen then
 * shows Closed. The second test collects the three help screens started on the first home visit,
 * swipes through each one, and checks that visiting home again starts none of them.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranetia.evermore.TabIndicator.CirclePageIndicator;
import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import pojo.MarketStatusDo;

/** The market status screen, and the help screens of the first visits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusAndHelpTest extends ScreensHarness {

    /**
     * Reads the app's status list; returns null if no entry has this exchange.
     */
    private static String status(String exchange) {
        for (MarketStatusDo s : Constants.MarketstatusLst) if (s.getExchange().equals(exchange)) return s.getMarketStatus();
        return null;
    }

    /** The row of the status screen for this exchange. */
    private static View statusRow(ActivityMarketStatus screen, String exchange) {
        // Finds the row whose exchange text matches; it fails rather than return null, so a
        // missing exchange shows up at once.
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.marketStatusLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.exchangeText).equals(exchange)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row for " + exchange);
    }

    @Test
    public void marketStatusShowsEachExchangesStatusAndTimesFromTheServer() throws Exception {
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        // The server's MCX status is changed, and the finally block sets it back to closed for the
        // tests that follow.
        server.setMarketStatus("MCX", "open");
        try {
            // The app learns the new status from the server, so the test waits for its list before
            // opening the screen.
            waitFor("MCX to open", () -> "Open".equals(status("MCX")));
            drawerItem(home.mDrawerList, 6);
            ActivityMarketStatus screen = follow(ActivityMarketStatus.class);
            View mcx = statusRow(screen, "MCX");
            assertEquals("Open", text(mcx, R.id.statusText));
            assertEquals(screen.getResources().getColor(R.color.green), ((TextView) mcx.findViewById(R.id.statusText)).getCurrentTextColor());
            // Open and close times each start with a dash, and only the close time carries the
            // time zone.
            assertEquals("-10:00", text(mcx, R.id.openTime));
            assertEquals("-23:59 (GMT+05:30)", text(mcx, R.id.closeTime));
            View nse = statusRow(screen, "NSEFO");
            assertEquals("-09:00", text(nse, R.id.openTime));
            assertEquals("-15:30 (GMT+05:30)", text(nse, R.id.closeTime));
            assertTrue(text(screen.getWindow().getDecorView(), R.id.lastUpdatedTime).startsWith("Last Update At."));
            frames();
            snap(screen, "market_status");

            // A press that the system cancels (a parent takes the gesture) lets the heading go.
            frames();
            View heading = screen.findViewById(R.id.heading);
            int[] at = new int[2];
            heading.getLocationInWindow(at);
            // The touch point is the heading's center in window coordinates: at (0, 100) with a
            // size of 200 by 50 it is (100, 125).
            float x = at[0] + heading.getWidth() / 2f, y = at[1] + heading.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The main looper is idled for the tap timeout so the pressed state has time to show.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getTapTimeout()));
            assertTrue(heading.isPressed());
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, x, y, 0));
            assertFalse(heading.isPressed());
        } finally {
            server.setMarketStatus("MCX", "closed");
        }
        waitFor("MCX to close", () -> "Closed".equals(status("MCX")));
        // A new screen is built directly so it reads the status again, now Closed in red.
        ActivityMarketStatus again = Robolectric.buildActivity(ActivityMarketStatus.class).setup().get();
        View mcx = statusRow(again, "MCX");
        assertEquals("Closed", text(mcx, R.id.statusText));
        assertEquals(again.getResources().getColor(R.color.red), ((TextView) mcx.findViewById(R.id.statusText)).getCurrentTextColor());
    }

    /** Swipes a help screen page by page; its dots follow. Returns the number of pages. */
    private static int swipeThrough(Activity help) {
        // The decor view is laid out first so the pager has a size to swipe in.
        layout(help.getWindow().getDecorView());
        ViewPager pager = (ViewPager) help.findViewById(R.id.view_pager);
        CirclePageIndicator dots = (CirclePageIndicator) help.findViewById(R.id.indicator);
        int pages = pager.getAdapter().getCount();
        // A pager with 3 pages takes two left swipes, to pages 1 and 2; each time the dots'
        // private currentPage field must follow.
        for (int i = 1; i < pages; i++) {
            swipeLeft(pager);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, (int) ReflectionHelpers.<Integer>getField(dots, "currentPage"));
        }
        return pages;
    }

    @Test
    public void helpScreensShowOnceOnTheFirstVisitAndSwipeWithTheirDots() throws Exception {
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        // The home screen starts its two, and its market tab the third.
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        // Starts are drained into a map keyed by class name, so a help screen started twice counts
        // once, until three different ones have come.
        waitFor("the three help screens", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                started.put(i.getComponent().getClassName(), i);
            return started.size() >= 3;
        });
        // Each help screen is built from the intent that started it.
        Marketwatch_help market = Robolectric.buildActivity(Marketwatch_help.class, started.get(Marketwatch_help.class.getName())).setup().get();
        Navigation_help navigation = Robolectric.buildActivity(Navigation_help.class, started.get(Navigation_help.class.getName())).setup().get();
        Indices_help indices = Robolectric.buildActivity(Indices_help.class, started.get(Indices_help.class.getName())).setup().get();
        assertEquals(3, swipeThrough(market));
        assertEquals(2, swipeThrough(navigation));
        assertEquals(2, swipeThrough(indices));
        frames();
        snap(indices, "help_indices");

        // The next visits of the home screen and its market tab do not show them again.
        drawerItem(home.mDrawerList, 0);
        follow(NewHome.class);
        // The main looper is idled so that any start the home screen or its tab defers has
        // happened before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every start made on this visit is checked, and none may be one of the three help
        // screens.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Marketwatch_help.class.getName(), i.getComponent().getClassName());
            assertNotEquals(Navigation_help.class.getName(), i.getComponent().getClassName());
            assertNotEquals(Indices_help.class.getName(), i.getComponent().getClassName());
        }
    }
}
