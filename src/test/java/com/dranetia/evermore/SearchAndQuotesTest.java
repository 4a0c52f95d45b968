/*
 * Drives the symbol search screen and the quote screen with Robolectric against the in-process
 * trading server, and checks what the user sees against the server's data. Each test logs in,
 * reaches a screen by a click, and then reads the next started intent to open the screen it names.
 * The helpers at the end are chained: openQuote calls searchFor, searchFor calls chooseExchange
 * and waits for the symbol wheel, and pick turns a wheel to a value. The screens share static
 * state that the tests read directly, such as the chosen contract and chart bars in Constants and
 * the search's progress dialog and timeout in SearchSymbol.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import pojo.OHLCDataDo;
import tradeserver.ServerProbe;

import java.util.ArrayList;
import java.util.List;

/**
 * Symbol search and the quote screen, against the in-process server. TRADER8 is these tests' own
 * user, with one list, Picks (TATAMOTORS).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAndQuotesTest extends ScreenSteps {

    /**
     * Login of the user whose only watch list, Picks, holds TATAMOTORS; the watch-list tests below
     * count on that one list.
     */
    private static final String USER = "TRADER8", PASSWORD = "Quote123";

    @Test
    public void searchNarrowsTheServersMatchesAndOpensByOrigin() {
        NewHome home = login(launch(), USER, PASSWORD);
        // Earlier starts are cleared first, so the nextStart call after the click reads the search
        // screen this click opens and not a start left over from login.
        forgetStarts();
        click(home.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        SearchSymbol ss = open(SearchSymbol.class, nextStart("search"));

        chooseExchange(ss, "NSEFO");
        ss.symbolEdit.setText("N");
        click(ss.getWindow().getDecorView(), R.id.searchBtn);
        // A one-letter entry is refused before any request goes out, so the field's error text is
        // the only result.
        assertEquals("At least 2 charcter Required", String.valueOf(ss.symbolEdit.getError()));

        // The toast record is reset so that waitForToast can only see the toast of this search.
        ShadowToast.reset();
        ss.symbolEdit.setText("QQZ");
        click(ss.getWindow().getDecorView(), R.id.searchBtn);
        assertEquals("QQZ Symbol Not Found", waitForToast("no match"));
        // After a search with no match, the progress dialog must be closed and the static timeout
        // cleared to null, so it cannot fire later.
        assertFalse(SearchSymbol.pdProgress.isShowing());
        assertNull("no timeout left armed", SearchSymbol.searchTimeout);

        searchFor(ss, "NSEFO", "NIFTY");
        assertEquals(View.VISIBLE, ss.symbolDrum.getVisibility());
        assertTrue(ss.symbollst.contains("NIFTY"));
        // The type wheel fills only after a symbol is chosen, and the strike wheel and put/call
        // tabs show only for an option type, which is why the two wheels are picked in this order.
        pick(ss.symbolDrum, ss.symbollst, "NIFTY");
        pick(ss.typeDrum, ss.instrumentlst, "OPTIDX");
        assertEquals(View.VISIBLE, ss.strikeDrum.getVisibility());
        assertEquals(View.VISIBLE, ss.tabs.getVisibility());
        // Strike prices are listed as text with five decimals, so the value has to match that form
        // exactly.
        pick(ss.strikeDrum, ss.strikePricelst, "22000.00000");
        // A click at position 0 with a null view chooses the first expiry in the list.
        ss.expiryListView.performItemClick(null, 0, 0);
        ShadowToast.reset();
        click(ss.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        // Done with no put or call chosen stays on the screen and shows this toast.
        assertEquals("Please Select Put Or Call Option", ShadowToast.getTextOfLatestToast());
        click(ss.getWindow().getDecorView(), R.id.srcallBtn);
        forgetStarts();
        click(ss.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        Intent quote = nextStart("quote of the chosen option");
        assertEquals(Quotes.class.getName(), quote.getComponent().getClassName());
        // The chosen option is left in Constants.contractTemp; its token number shows which
        // contract the search resolved to.
        assertEquals("40003", Constants.contractTemp.getTokenNo());
        // The progress dialog has to be closed before the next search, because searchFor waits for
        // it to be hidden.
        waitFor("no progress dialog left", () -> !SearchSymbol.pdProgress.isShowing());

        // A new search forgets the expiry tapped for the last one: done asks for one again.
        searchFor(ss, "NSEFO", "BANKNIFTY");
        // The tabs show only when the new matches are options, so put/call is picked only if they
        // are visible, leaving the expiry as the one thing missing.
        if (ss.tabs.getVisibility() == View.VISIBLE) click(ss.getWindow().getDecorView(), R.id.srcallBtn);
        ShadowToast.reset();
        click(ss.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        assertEquals("Please Select one Expity Data", ShadowToast.getTextOfLatestToast());

        // Opened from the Charts row of the side menu, the same choice opens the chart screen.
        forgetStarts();
        // Row 2 of the side menu opens the search with a charts origin, which the next start's
        // fromActivity extra carries.
        tapRow((ListView) ss.findViewById(R.id.list_slidermenu), 2);
        Intent charts = nextStart("search for charts");
        assertEquals("charts", charts.getStringExtra("fromActivity"));
        // The search is built from that intent, so its done button goes to the chart screen and
        // not to Quotes.
        SearchSymbol forCharts = open(SearchSymbol.class, charts);
        searchFor(forCharts, "NSECM", "INFY");
        forgetStarts();
        click(forCharts.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        assertEquals(ActivityCharts.class.getName(), nextStart("chart screen").getComponent().getClassName());
        assertEquals("1594", Constants.contractTemp.getTokenNo());

        // Back goes home once.
        forgetStarts();
        forCharts.onBackPressed();
        assertEquals("Market", nextStart("home").getStringExtra("from"));
        // After a short wait, a second start would show up here; none must follow the single home
        // start.
        pause(200);
        assertNull("only one home", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Opens a quote from the Picks watch list and checks the header, details, depth and chart, how
     * live ticks move them, the side-menu message counter, trading and search from the quote, and
     * that one quote's ticks stay out of the next quote's chart.
     */
    @Test
    public void quoteShowsHeaderDetailsDepthAndChartWithLiveTicks() {
        NewHome home = login(launch(), USER, PASSWORD);
        Activity_New_MarketWatch mw = (Activity_New_MarketWatch) home.getLocalActivityManager().getCurrentActivity();
        // The pager page is found by the list's name, so the test does not depend on where Picks
        // sits among the lists.
        int picks = java.util.Arrays.asList(mw.watchListNames).indexOf("Picks");
        mw.PositionsViewPager.setCurrentItem(picks);
        int row = HomeAndMarketWatchTest.rowOf("Picks", "TATAMOTORS");
        // The row has to exist and carry a change value before the context menu can open a quote
        // with prices.
        waitFor("Picks row with prices", () -> mw.watchLists[picks].getChildCount() > row
                && Constants.contract_map.get("Picks").get(row).getChange() != null);
        forgetStarts();
        contextMenu(mw.watchLists[picks], row, "View Quote");
        Quotes q = open(Quotes.class, nextStart("quote"));
        assertEquals("TATAMOTORS", q.symbolTextView.getText().toString());
        assertEquals("NSE", q.symolDetailsText.getText().toString());
        // Change reads as value then percent in parentheses, for example "-1.25(-0.30 %)".
        assertTrue(q.changeValue.getText().toString(), q.changeValue.getText().toString().matches("-?[\\d.]+\\(-?[\\d.]+ %\\)"));
        // Ask reads as a price followed by an integer in parentheses, for example "412.50(100)".
        assertTrue(q.askValue.getText().toString(), q.askValue.getText().toString().matches("[\\d.]+\\(\\d+\\)"));

        // Details, depth and chart from the server's 300, 25 and 34...35.
        waitFor("depth", () -> !q.txtmdBidValue1.getText().toString().isEmpty());
        waitFor("chart", () -> chartDrawn(q));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < q.detailsLayout.getChildCount(); i++)
            labels.add(((TextView) ((TableRow) q.detailsLayout.getChildAt(i)).getChildAt(0)).getText().toString());
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("Volume", "Open", "High", "Low", "Close", "52 Week Range", "DPR")));
        // The header's bid and ask must begin with the first depth level's values followed by "(",
        // so that header and depth show the same tick.
        waitFor("header and depth of one tick", () -> q.bidValue.getText().toString().startsWith(q.txtmdBidValue1.getText() + "(")
                && q.askValue.getText().toString().startsWith(q.txtmdAskValue1.getText() + "("));
        // Best bid is below best ask, and the second bid level is below the first, so the depth is
        // ordered from best down.
        assertTrue(Double.parseDouble(q.txtmdBidValue1.getText().toString()) < Double.parseDouble(q.txtmdAskValue1.getText().toString()));
        assertTrue(Double.parseDouble(q.txtmdBidValue2.getText().toString()) < Double.parseDouble(q.txtmdBidValue1.getText().toString()));
        assertTrue(Constants.OHLCLst.size() > 10);

        // The price is moved 2.00 from the server's current value so the tick is a new number that
        // neither the header nor the last bar can already show.
        double moved = server.price("NSECM", "3456") + 2.00;
        server.setPrice("NSECM", "3456", moved);
        // Both conditions use a 1e-6 tolerance because they compare parsed doubles with the
        // server's double.
        waitFor("the tick in the header and the chart's last bar", () -> Math.abs(Double.parseDouble(q.lastValue.getText().toString()) - server.price("NSECM", "3456")) < 1e-6
                && lastBarAtPrice("3456"));
        assertTrue(Constants.IsChartDownload);

        // The indices dialog opened from here leaves the quote's live chart running.
        click(q.getWindow().getDecorView(), R.id.heading);
        // Clicking the heading opens the indices dialog; each index then needs more than two
        // points before the dialog is closed.
        Dialog indices = shownDialog("indices");
        waitFor("index rows with charts", () -> Constants.IndexBroadcastlst.stream().allMatch(x -> x.getValueTime().size() > 2));
        pause(500);
        click(dialogView(indices), R.id.done);
        // A further 1.00 step after the dialog closes has to reach the last bar, which shows the
        // quote's chart kept taking ticks while the dialog was open.
        server.setPrice("NSECM", "3456", moved + 1.00);
        waitFor("the next tick on the chart's last bar", () -> lastBarAtPrice("3456"));

        // A message while here shows its count in the side menu.
        click(q.getWindow().getDecorView(), R.id.newmainMenu);
        // The drawer is let to settle before the message is sent, so its rows are laid out when
        // the counter is read.
        settle(q.mDrawerLayout);
        server.sendChat(USER, "Quote desk closes at 3");
        ListView drawer = q.findViewById(R.id.list_slidermenu);
        // Child 7 is null until the drawer has laid out that row, so it is checked before its
        // counter is read.
        waitFor("drawer counter", () -> drawer.getChildAt(7) != null
                && "1".equals(((TextView) drawer.getChildAt(7).findViewById(R.id.drawer_counter)).getText().toString()));
        click(q.getWindow().getDecorView(), R.id.newmainMenu);
        settle(q.mDrawerLayout);

        click(q.getWindow().getDecorView(), R.id.qtLayout);
        assertEquals(View.VISIBLE, q.pullLayouts.getVisibility());

        // Each pass clears starts, taps one button and expects a trade screen whose buysell extra
        // equals the button's label.
        String[][] buttons = {{"BUY"}, {"SELL"}};
        int[] ids = {R.id.qtbuyButton, R.id.qtsellButton};
        for (int i = 0; i < 2; i++) {
            forgetStarts();
            click(q.getWindow().getDecorView(), ids[i]);
            Intent trade = nextStart(buttons[i][0]);
            assertEquals(ActivityTrade.class.getName(), trade.getComponent().getClassName());
            assertEquals(buttons[i][0], trade.getStringExtra("buysell"));
        }
        forgetStarts();
        // The search icon on the quote opens the search with a trade origin.
        click(q.getWindow().getDecorView(), R.id.newmenuRightImgBtn4);
        Intent search = nextStart("search");
        assertEquals("trade", search.getStringExtra("fromActivity"));

        // NTPC's quote: its search icon's token delete crosses an NTPC trade the server has
        // already sent, so the tick is held for NTPC's chart. The next quote's chart holds none of
        // it, and its own ticks still reach its last bar.
        SearchSymbol ss = open(SearchSymbol.class, search);
        Quotes ntpc = openQuote(ss, "NTPC");
        waitFor("NTPC chart", () -> chartDrawn(ntpc));
        // The held price is the server's NTPC price plus 3.00, so it differs from every price the
        // chart has had.
        double held = server.price("NSECM", "11630") + 3.00;
        forgetStarts();
        ServerProbe.aheadOfRequests(server, () -> {
            click(ntpc.getWindow().getDecorView(), R.id.newmenuRightImgBtn4);
            server.setPrice("NSECM", "11630", held);
        });
        // The search opened from NTPC's quote is used to open ITC's quote next.
        ss = open(SearchSymbol.class, nextStart("search from NTPC"));
        waitFor("the tick on NTPC's quote", () -> Math.abs(Double.parseDouble(ntpc.lastValue.getText().toString()) - held) < 1e-6);
        Quotes itc = openQuote(ss, "ITC");
        waitFor("ITC chart", () -> chartDrawn(itc));
        // The loop reads a copy, because ticks can still change the shared bar list while it runs.
        for (OHLCDataDo bar : new ArrayList<>(Constants.OHLCLst))
            assertTrue("NTPC's tick in ITC's chart", Math.abs(bar.getClose() - held) > 1e-6);
        // ITC's own price step of 1.00 must still reach the last bar of ITC's chart.
        server.setPrice("NSECM", "1660", server.price("NSECM", "1660") + 1.00);
        waitFor("ITC's tick on its chart's last bar", () -> lastBarAtPrice("1660"));
    }

    /**
     * After back from a quote, a later price change must not reach that quote's last value.
     */
    @Test
    public void backFromQuoteEndsItsTicks() {
        NewHome home = login(launch(), USER, PASSWORD);
        forgetStarts();
        click(home.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        SearchSymbol ss = open(SearchSymbol.class, nextStart("search"));
        Quotes q = openQuote(ss, "TATASTEEL");
        waitFor("ticks", () -> !q.lastValue.getText().toString().isEmpty());
        forgetStarts();
        q.onBackPressed();
        assertEquals("Market", nextStart("home").getStringExtra("from"));
        // The 500 ms pause lets the back navigation finish before the value to compare is read.
        pause(500);
        String last = q.lastValue.getText().toString();
        server.setPrice("NSECM", "3499", Double.parseDouble(last) + 1.00);
        // Two seconds gives a live tick time to arrive; the value must still equal what was read
        // before the change.
        pause(2000);
        assertEquals(last, q.lastValue.getText().toString());
    }

    /**
     * From the quote's add dialog: add to the existing list, add to a new list, and set a price
     * alert, each checked against the server.
     */
    @Test
    public void quoteAddsToWatchListsAndSetsAlerts() {
        NewHome home = login(launch(), USER, PASSWORD);
        forgetStarts();
        click(home.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        SearchSymbol ss = open(SearchSymbol.class, nextStart("search"));
        Quotes q = openQuote(ss, "ONGC");

        Dialog add = addDialog(q, R.id.RBAddMarlet);
        ListView groups = dialogView(add).findViewById(R.id.GroupListView);
        // The user has only one list, so the group list offers a single entry.
        assertEquals(1, groups.getAdapter().getCount());
        groups.performItemClick(null, 0, 0);
        click(dialogView(add), R.id.alertSuccess);
        // The server stores the contract as exchange and token joined by an underscore.
        waitFor("ONGC in Picks on the server", () -> server.watchList(USER, "Picks").contains("NSECM_2475"));

        Dialog fresh = addDialog(q, R.id.RBAddNEWMarlet);
        type(dialogView(fresh), R.id.QuotesgroupName, "Energy");
        click(dialogView(fresh), R.id.alertSuccess);
        waitFor("the new list holding ONGC", () -> server.watchList(USER, "Energy") != null
                && server.watchList(USER, "Energy").contains("NSECM_2475"));
        // The app's contract map is keyed by list name, and the new list's first entry is the
        // quoted symbol.
        assertEquals("ONGC", Constants.contract_map.get("Energy").get(0).getSymbol());

        Dialog choose = addDialog(q, R.id.RBAlert);
        click(dialogView(choose), R.id.alertSuccess);
        // Choosing the alert option and confirming opens a second dialog, which is now the latest.
        Dialog alert = ShadowDialog.getLatestDialog();
        type(dialogView(alert), R.id.etDropValue, "200");
        ShadowToast.reset();
        click(dialogView(alert), R.id.setAlert);
        // A successful alert closes the alert dialog as well as showing the toast.
        assertEquals("Set Alert Sucessfully..", waitForToast("the server's answer"));
        assertFalse(alert.isShowing());
    }

    /**
     * Opens the quote's add dialog and checks one of its radio options; the caller then confirms
     * with alertSuccess.
     */
    private static Dialog addDialog(Quotes q, int choice) {
        click(q.getWindow().getDecorView(), R.id.newmenuRightImgBtn2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((RadioButton) dialogView(d).findViewById(choice)).setChecked(true);
        return d;
    }

    /** Searches NSECM for the symbol and opens its quote with the search's done button. */
    private static Quotes openQuote(SearchSymbol ss, String symbol) {
        searchFor(ss, "NSECM", symbol);
        forgetStarts();
        click(ss.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        return open(Quotes.class, nextStart(symbol + " quote"));
    }

    /** Whether the quote's chart has come and is drawn. */
    private static boolean chartDrawn(Quotes q) {
        // Drawn means the progress view is gone and the chart layout has at least one child.
        return q.customProgress.getVisibility() == View.GONE && q.chartScreenlayout.getChildCount() > 0;
    }

    /** Whether the chart's last bar closes at the server's price of this NSECM contract. */
    private static boolean lastBarAtPrice(String token) {
        // Expects OHLCLst to hold at least one bar, so callers first wait for chartDrawn; it
        // compares the close with a 1e-6 tolerance.
        return Math.abs(Constants.OHLCLst.get(Constants.OHLCLst.size() - 1).getClose() - server.price("NSECM", token)) < 1e-6;
    }

    /** Chooses the exchange from the screen's exchange menu, types the text, searches and waits for the wheels. */
    static void searchFor(SearchSymbol ss, String exchange, String text) {
        chooseExchange(ss, exchange);
        ss.symbolEdit.setText(text);
        click(ss.getWindow().getDecorView(), R.id.searchBtn);
        // Matches alone are not enough: the progress dialog must also be closed, so the wheels
        // hold this search's results.
        waitFor("matches for " + text, () -> !ss.symbollst.isEmpty() && !SearchSymbol.pdProgress.isShowing());
    }

    /**
     * Opens the exchange popup from its label and calls the popup's item listener for the item
     * whose title matches, as a tap on it would.
     */
    static void chooseExchange(SearchSymbol ss, String exchange) {
        click(ss.getWindow().getDecorView(), R.id.groupSpinner);
        ShadowPopupMenu popup = shadowOf(ss.exchangePopupMenu);
        for (int i = 0; i < ss.exchangePopupMenu.getMenu().size(); i++) {
            MenuItem item = ss.exchangePopupMenu.getMenu().getItem(i);
            // Every item with a matching title is clicked; if none matches, nothing is chosen and
            // the check on the label below fails.
            if (item.getTitle().toString().equals(exchange)) popup.getOnMenuItemClickListener().onMenuItemClick(item);
        }
        // The label takes the chosen exchange's title, which shows the choice took effect.
        assertEquals(exchange, ((TextView) ss.findViewById(R.id.groupSpinner)).getText().toString());
    }

    /** Turns the wheel to the value, as a user's flick does. */
    static void pick(WheelView wheel, List<String> values, String value) {
        // Scrolls by the difference between the target index and the current item: with the
        // current item 2 and the value at index 0, the wheel scrolls by -2.
        int target = values.indexOf(value);
        assertTrue(value + " in " + values, target >= 0);
        // The wheel has to have a height before it is scrolled.
        waitFor("wheel laid out", () -> wheel.getHeight() > 0);
        wheel.scroll(target - wheel.getCurrentItem(), 0);
        assertEquals(value, values.get(wheel.getCurrentItem()));
    }
}
