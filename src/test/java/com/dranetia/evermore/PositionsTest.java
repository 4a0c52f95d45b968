/*
 * Checks the positions tab and the position details screen against the test server. Orders are
 * placed and awaited until Executed, then the home screen is restarted or the list is pulled to
 * refresh. Rows are found by the start of their text. The first test follows fills into the equity
 * and future tabs and checks that a tick updates the TECHM row's price and M2M. The second opens
 * details for a held, a flat and a traded position, checks which actions are shown and what they
 * prefill, and checks that none of them changes the watch list.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import pojo.ContractdoRes;
import pojo.NetBookDo;

/** Positions (job 6), and position and trade details with Square Off, Put Stop and Make Bid (job 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PositionsTest extends TradeFlows {

    @Test
    public void positionsComeFromTheDownloadAndNewFillsAndTheirRowFollowsThePrice() throws Exception {
        NewHome home = start();
        server.setPrice("NSECM", "13538", 1280.00);
        server.setPrice("NSEFO", "35001", 22200.00);
        awaitStatus(place(home, NIFTY50, "TECHM", "BUY", "Market", "5", null), "Executed");

        // Starting again makes the positions come from the download rather than from the live
        // fill.
        home = start();
        // Both quantities are read from NetMap after the restart, so held already includes the 5
        // just bought.
        int held = cf("NSECM_13538"), short0 = cf("NSEFO_35001");
        ActivityPosition positions = tab(home, 2);
        // The row index is kept for scrolling back to TECHM later.
        int row = rowOf(positions.EquityPosition, "TECHM_NSE " + held + " ");

        awaitStatus(place(home, HEDGES, "NIFTY", "SELL", "Market", "50", null), "Executed");
        positions = tab(home, 2);
        positions.PositionsViewPager.setCurrentItem(1);
        pull(positions.futurePosition);
        // The short fill lowers the future position by 50: for example, from 0 to a row starting
        // "NIFTY_NSE -50 ".
        rowOf(positions.futurePosition, "NIFTY_NSE " + (short0 - 50) + " ");

        positions.PositionsViewPager.setCurrentItem(0);
        ListView equity = positions.EquityPosition;
        // Only rows on screen have views, so the list scrolls to TECHM and waits until its row is
        // laid out.
        equity.setSelection(row);
        waitFor("the rows on screen", () -> equity.getChildCount() > 0 && equity.getLastVisiblePosition() >= row);
        NetBookDo techm = Constants.NetMap.get("NSECM_13538");
        server.setPrice("NSECM", "13538", 1290.00);
        // The view index is the row's position minus the first visible position.
        View shown = equity.getChildAt(row - equity.getFirstVisiblePosition());
        waitFor("the new price in the TECHM row", () -> text(shown, R.id.col4).equals("1290.00"));
        assertEquals(techm.getM2M(), text(shown, R.id.col5));
        // M2M is held times the new price minus the carried-forward amount: for example, 5 ×
        // 1290.00 − 6400.00 gives "50.00".
        assertEquals(String.format("%.2f", held * 1290.00 - Double.parseDouble(techm.getCFAmount())), techm.getM2M());
    }

    @Test
    public void detailsOfAPositionOrATradeOpenSquareOffPutStopAndMakeBidButNotForAFlatPosition() throws Exception {
        NewHome home = start();
        server.setPrice("NSECM", "11532", 9870.00);
        server.setPrice("NSECM", "17963", 2500.00);
        awaitStatus(place(home, NIFTY50, "ULTRACEMCO", "BUY", "Market", "2", null), "Executed");
        awaitStatus(place(home, NIFTY50, "NESTLEIND", "BUY", "Market", "3", null), "Executed");
        // Buying and selling 3 NESTLEIND leaves a flat position of 0.
        awaitStatus(place(home, NIFTY50, "NESTLEIND", "SELL", "Market", "3", null), "Executed");
        // A snapshot of the watch list; no action below may add, remove or reorder a symbol.
        List<String> watch = symbols();
        int held = cf("NSECM_11532");

        ActivityPositionDetails d = positionDetails(home, "ULTRACEMCO_NSE ");
        assertEquals("POSITIONS DETAILS", text(d, R.id.heading));
        // Square Off on a long position prefills Market and the full held quantity, showing only
        // Sell.
        ActivityTrade t = action(d, R.id.squareOff);
        assertEquals("ULTRACEMCO", text(t, R.id.trsymbolName));
        assertEquals("Market", text(t, R.id.typeSpinner));
        assertEquals(String.valueOf(held), text(t, R.id.quantityEdit));
        assertEquals(View.GONE, t.findViewById(R.id.trbuyButton).getVisibility());
        assertEquals(watch, symbols());
        click(preview(t, "SELL", null, null).getWindow().getDecorView(), R.id.noButton);
        d = follow(ActivityPositionDetails.class);
        assertEquals("POSITIONS DETAILS", text(d, R.id.heading));
        t = action(d, R.id.putStop);
        assertEquals("Stop", text(t, R.id.typeSpinner));
        assertTrue(t.findViewById(R.id.triggerEdit).isEnabled() && !t.findViewById(R.id.priceEdit).isEnabled());
        t = action(d, R.id.makeBid);
        assertEquals("Limit", text(t, R.id.typeSpinner));
        assertEquals(String.valueOf(held), text(t, R.id.quantityEdit));
        assertEquals(watch, symbols());

        // A flat position shows none of the three actions.
        d = positionDetails(home, "NESTLEIND_NSE 0 ");
        for (int id : new int[]{R.id.makeBid, R.id.putStop, R.id.squareOff}) assertEquals(View.GONE, d.findViewById(id).getVisibility());

        ActivityOrderStatus book = tab(home, 1);
        book.Pager.setCurrentItem(2);
        pull(book.OrderstatusList);
        // The trade row of the market buy is found on the order book's third page.
        longPress(book.OrderstatusList, rowOf(book.OrderstatusList, "ULTRACEMCO 2 0.00 2"));
        t = action(follow(ActivityPositionDetails.class), R.id.makeBid);
        assertEquals("ULTRACEMCO", text(t, R.id.trsymbolName));
        assertEquals("Limit", text(t, R.id.typeSpinner));
        // Make Bid from a trade prefills the traded quantity, 2, not the whole position.
        assertEquals("2", text(t, R.id.quantityEdit));
        assertEquals(View.GONE, t.findViewById(R.id.trbuyButton).getVisibility());
        assertEquals(watch, symbols());
    }

    private static int cf(String netId) {
        NetBookDo n = Constants.NetMap.get(netId);
        // A token with no position counts as 0 held.
        return n == null ? 0 : Integer.parseInt(n.getCFQty());
    }

    private static int rowOf(ListView list, String start) {
        List<String> rows = rows(list);
        // Returns the first row whose text starts with the prefix; the error lists every row when
        // none does.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(start)) return i;
        throw new AssertionError("no row " + start + " in " + rows);
    }

    /** The Equity tab, pulled to show the latest fills, long-press on the position's row. */
    private static ActivityPositionDetails positionDetails(NewHome home, String row) {
        ActivityPosition positions = tab(home, 2);
        positions.PositionsViewPager.setCurrentItem(0);
        pull(positions.EquityPosition);
        longPress(positions.EquityPosition, rowOf(positions.EquityPosition, row));
        return follow(ActivityPositionDetails.class);
    }

    private static ActivityTrade action(ActivityPositionDetails d, int button) {
        // The action's button must be visible before it is clicked.
        assertEquals(View.VISIBLE, d.findViewById(button).getVisibility());
        click(d.getWindow().getDecorView(), button);
        return follow(ActivityTrade.class);
    }

    /** The watch list's rows, each as exchange, token and symbol. */
    private static List<String> symbols() {
        List<String> all = new ArrayList<>();
        // Each entry joins a row's id, exchange and symbol, so comparing two snapshots catches any
        // change to the list.
        for (ContractdoRes c : Constants.contract_map.get("NIFTY50")) all.add(c.getId() + " " + c.getExchange() + " " + c.getSymbol());
        return all;
    }
}
