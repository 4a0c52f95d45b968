package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pojo.OrderBook_Do;

/** The order book (job 3), modifying an open order (job 4) and cancelling one (job 5). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderBookTest extends TradeFlows {

    @Test
    public void bookTabsAreFilteredFromTheStartAndFollowPullsAndReplies() throws Exception {
        NewHome home = start();
        server.setPrice("NSECM", "1660", 430.00);
        String open = place(home, NIFTY50, "ITC", "BUY", "Limit", "2", "400.00");
        String refused = place(home, NIFTY50, "ITC", "BUY", "Limit", "3", "1.00");
        String filled = place(home, NIFTY50, "ITC", "SELL", "Market", "1", null);
        awaitStatus(refused, "Rejected");
        awaitStatus(filled, "Executed");

        // The app starts again: nothing traded yet in this run, the books come in the login download.
        Constants.currentTradeExchange = "";
        home = start();
        ActivityOrderStatus book = tab(home, 1);
        assertTrue(rows(book.OrderBookPending).contains("ITC 2 400.00 2"));
        assertTrue(rows(book.OrderBookcancel).contains("ITC 3 1.00 3"));
        assertTrue(rows(book.OrderstatusList).contains("ITC 1 0.00 1"));
        View pending = page(book.OrderBookPending);
        pick(pending.findViewById(R.id.orhead2), "NSEFO");
        assertEquals("No Pending orders available", text(pending, R.id.NewlsterrorTextView));
        pick(pending.findViewById(R.id.orhead2), "NSECM");
        pick(pending.findViewById(R.id.orhead1), "ITC");
        assertTrue(rows(book.OrderBookPending).contains("ITC 2 400.00 2"));

        // a new refusal shows in Cancelled, sorted, once that tab is pulled
        String refusedToo = place(home, NIFTY50, "ITC", "SELL", "Limit", "5", "999.00");
        awaitStatus(refusedToo, "Rejected");
        book = tab(home, 1);
        book.Pager.setCurrentItem(1);
        pull(book.OrderBookcancel);
        assertTrue(rows(book.OrderBookcancel).contains("ITC 5 999.00 5"));
        List<Integer> numbers = new ArrayList<>();
        for (OrderBook_Do o : book.cancel) numbers.add(Integer.valueOf(o.getIntOrderNo()));
        List<Integer> sorted = new ArrayList<>(numbers);
        sorted.sort(null);
        assertEquals(sorted, numbers);

        // the open order's fill moves it from Pending to Trades as it arrives
        server.setPrice("NSECM", "1660", 399.95);
        ActivityOrderStatus shown = book;
        waitFor("the fill in the book", () -> rows(shown.OrderstatusList).contains("ITC 2 400.00 2"));
        assertFalse(rows(book.OrderBookPending).contains("ITC 2 400.00 2"));
    }

    @Test
    public void openOrderIsModifiedFromItsDetailsAndARefusedChangeIsReported() throws Exception {
        NewHome home = start();
        server.setPrice("NSECM", "3045", 765.00);
        String no = place(home, NIFTY50, "SBIN", "BUY", "Limit", "4", "740.00");
        awaitStatus(no, "EPending");

        ActivityTrade t = modify(details(home, no));
        assertEquals("Limit", text(t, R.id.typeSpinner));
        assertEquals("4", text(t, R.id.quantityEdit));
        assertEquals("740.00", text(t, R.id.priceEdit));
        assertEquals(View.GONE, t.findViewById(R.id.trsellButton).getVisibility());
        ActivityTradePreview p = preview(t, "BUY", "6", "745.00");
        click(p.getWindow().getDecorView(), R.id.yesButton);
        ActivityTradeAck ack = follow(ActivityTradeAck.class);
        assertEquals("Order Modify Successfully", text(ack, R.id.orderStatusMessage));
        assertEquals(no, text(ack, R.id.orderId));
        waitFor("the modification", () -> order(no).getOrderPrice().equals("745.00") && order(no).getQty().equals("6"));

        p = preview(modify(details(home, no)), "BUY", null, "1.00");
        click(p.getWindow().getDecorView(), R.id.yesButton);
        follow(ActivityTradeAck.class);
        waitFor("the refusal", () -> notices().stream().anyMatch(
                n -> n.startsWith("Int.Order Number::" + no + " Exchange Remarks::Order price is outside the price band")));
        assertEquals("745.00", order(no).getOrderPrice());
    }

    @Test
    public void openOrderIsCancelledFromItsDetailsUnlessItFilledMeanwhile() throws Exception {
        NewHome home = start();
        server.setPrice("NSECM", "7229", 1560.00);
        String no = place(home, NIFTY50, "HCLTECH", "BUY", "Limit", "7", "1500.00");
        String late = place(home, NIFTY50, "HCLTECH", "BUY", "Limit", "8", "1550.00");
        awaitStatus(no, "EPending");
        awaitStatus(late, "EPending");

        cancel(details(home, no));
        home = follow(NewHome.class);
        awaitStatus(no, "Cancelled");
        ActivityOrderStatus book = (ActivityOrderStatus) home.getLocalActivityManager().getCurrentActivity();
        ActivityOrderStatus shown = book;
        waitFor("the cancelled order", () -> rows(shown.OrderBookcancel).contains("HCLTECH 7 1500.00 7"));
        assertFalse(rows(book.OrderBookPending).contains("HCLTECH 7 1500.00 7"));

        ActivityPositionDetails d = details(home, late);
        server.setPrice("NSECM", "7229", 1549.95);
        awaitStatus(late, "Executed");
        cancel(d);
        waitFor("the refusal", () -> notices().contains("Int.Order Number::" + late + " Exchange Remarks::Order is Not Pending."));
    }

    /** The order book's Pending tab, long-press on the order: its details, with Modify and Cancel. */
    private static ActivityPositionDetails details(NewHome home, String no) {
        ActivityOrderStatus book = tab(home, 1);
        book.Pager.setCurrentItem(0);
        pull(book.OrderBookPending);
        int row = 0;
        while (!book.Pending.get(row).getIntOrderNo().equals(no)) row++;
        longPress(book.OrderBookPending, row);
        ActivityPositionDetails d = follow(ActivityPositionDetails.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.bottomLayout).getVisibility());
        return d;
    }

    private static ActivityTrade modify(ActivityPositionDetails d) {
        click(d.getWindow().getDecorView(), R.id.modifyOrder);
        return follow(ActivityTrade.class);
    }

    private static void cancel(ActivityPositionDetails d) {
        click(d.getWindow().getDecorView(), R.id.cancelOrder);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        waitFor("the cancel request", () -> d.isFinishing());
    }
}
