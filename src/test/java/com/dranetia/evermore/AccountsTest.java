/*
 * Drives the home screen's Accounts tab after a real login against the static server that
 * AppHarness starts, so every test logs in afresh and opens one page with accounts(). Label/value
 * tables are read with value() and number(), and list rows with cell() and ltp(). Data from the
 * server arrives on socket threads, so checks on it sit inside waitFor, while purely local taps
 * are followed only by idling the main looper. Tests that pin prices switch the server's price
 * walk off and turn it back on in finally, because the same server serves later tests.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dranetia.evermore.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Calendar;

import tradeserver.ServerProbe;

/** The Accounts tab: profile, balances, statement and DP holdings, against the in-process server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest extends AppHarness {

    /** As in a fresh process: no screen of an earlier test class is still registered for server pushes. */
    @Before
    public void freshProcess() {
        Global.ActivityPosition = null;
        Global.quotes = null;
    }

    /** Opens the home screen's Accounts tab and shows one of its pages by tapping its title. */
    static ActivityAccounts accounts(NewHome home, int page) {
        // Tab index 3 is the Accounts tab of the home TabHost; idling afterwards lets the local
        // activity manager create ActivityAccounts before it is fetched.
        home.getTabHost().setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAccounts a = (ActivityAccounts) home.getLocalActivityManager().getCurrentActivity();
        // The title strip's first child holds one title view per page, in page order, so the page
        // argument is both a child index and a page number.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.account_pager_title_strip)).getChildAt(0);
        // performClick returns true only when a click listener is attached, so a title not wired
        // to the pager fails here; settle then lets the page change run.
        assertTrue(tabs.getChildAt(page).performClick());
        settle();
        return a;
    }

    /** Lets the main looper run a little clock time, so posted work and layout happen. */
    static void settle() {
        // idleFor moves the looper's clock on by 200 ms, so work posted with a delay up to that
        // also runs, which a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The value cell of the row whose label is this, in a table of label/value rows. */
    static String value(View table, String label) {
        // Every child must be a row holding the label TextView first and the value second, or a
        // ClassCastException follows; the first row whose label matches wins.
        ViewGroup t = (ViewGroup) table;
        for (int i = 0; i < t.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) t.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(label))
                return ((TextView) row.getChildAt(1)).getText().toString();
        }
        // A missing row gives null, which the waits use to mean the table has not filled yet.
        return null;
    }

    /**
     * A missing label passes null to parseDouble, which throws, so this is used only after a wait
     * has seen the table fill.
     */
    static double number(View table, String label) {
        return Double.parseDouble(value(table, label));
    }

    @Test
    public void profileShowsTheServersDetailsInSectionsThatOpenAndClose() throws Exception {
        NewHome home = login(launch(), "TRADER1", "Trade123");
        ActivityAccounts a = accounts(home, 0);
        View user = a.findViewById(R.id.UserDeatilsMain), demat = a.findViewById(R.id.DematDeatilsMain);
        assertEquals("ASHA VERMA", ((TextView) a.findViewById(R.id.tv_user)).getText().toString());
        assertEquals("TRADER1", value(user, "Trading ID"));
        assertEquals("12 Marine Drive", value(user, "Address"));
        assertEquals("asha.verma@example.com", value(user, "Email ID"));
        assertEquals("NSECM,BSE,NSEFO,NSECD", value(user, "Exchange"));
        assertEquals("9820012345", value(user, "Mobile"));
        assertEquals("ABCPV1234K", value(user, "PAN"));
        assertEquals("15/08/1985", value(user, "DOB"));
        assertEquals("CLIENT", value(demat, "Account Type"));
        assertEquals("Asha Verma", value(demat, "Clinet Name"));
        assertEquals("02222001122", value(demat, "Phone"));
        snap(home, "accounts_profile");

        // The sections act as an accordion: user starts open, opening demat closes it, tapping the
        // user header reopens it and closes demat, and a second tap closes it, leaving both gone.
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(View.GONE, demat.getVisibility());
        click(a.getWindow().getDecorView(), R.id.lyclickdemat);
        assertEquals(View.VISIBLE, demat.getVisibility());
        assertEquals(View.GONE, user.getVisibility());
        click(a.getWindow().getDecorView(), R.id.lyclickuser);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(View.GONE, demat.getVisibility());
        click(a.getWindow().getDecorView(), R.id.lyclickuser);
        assertEquals(View.GONE, user.getVisibility());
        assertEquals(View.GONE, demat.getVisibility());
    }

    @Test
    public void balancesComeFromTheLedgerAndOpenOrdersAndRefreshAsksAgain() throws Exception {
        NewHome home = login(launch(), "TRADER5", "Bourse123");
        ActivityAccounts a = accounts(home, 1);
        View details = a.findViewById(R.id.MarginDetails), perExchange = a.findViewById(R.id.MarginUtilizationMain);
        // The balances come over the socket after the page opens, so Available Margin is the row
        // waited on.
        waitFor("balance", () -> value(details, "Available Margin") != null);
        assertEquals("200000.00", value(details, "Ladger Balance"));
        assertEquals("0.00", value(details, "Cash Release Today"));
        double used = number(details, "Utilized Margin"), free = number(details, "Available Margin");
        double bse = number(perExchange, "BSE");
        // Free margin is the ledger balance less the used margin, and at the start all used margin
        // is on BSE, so the BSE row equals the total.
        assertEquals(200000.00 - used, free, 0.001);
        assertEquals(used, bse, 0.001);

        // An open buy of 100 at 140.00 needs a fifth of its value as margin on BSE.
        ServerProbe.placeLimit(server, "TRADER5", "BSE", "500470", "BUY", 100, 140.00, "770001");
        // Refresh shows the progress dialog at once and dismisses it when new balances land; used
        // is final, so the wait compares against the value from before the order.
        assertTrue(a.findViewById(R.id.refreshBtn).performClick());
        assertTrue(ActivityAccounts.pdProgress.isShowing());
        waitFor("refreshed balance", () -> number(details, "Utilized Margin") != used);
        assertFalse(ActivityAccounts.pdProgress.isShowing());
        // The order is 100 × 140.00 = 14000.00 of value, and a fifth is 2800.00, added to used and
        // to BSE and taken from free; the ledger stays 200000.00 because nothing has traded.
        assertEquals(used + 2800.00, number(details, "Utilized Margin"), 0.001);
        assertEquals(free - 2800.00, number(details, "Available Margin"), 0.001);
        assertEquals(bse + 2800.00, number(perExchange, "BSE"), 0.001);
        assertEquals("200000.00", value(details, "Ladger Balance"));
        snap(home, "accounts_balances");
    }

    @Test
    public void statementTakesTypeExchangeAndPastDatesThenConfirms() throws Exception {
        NewHome home = login(launch(), "TRADER1", "Trade123");
        ActivityAccounts a = accounts(home, 2);
        View page = a.getWindow().getDecorView();

        click(page, R.id.statementTypesSpinner);
        PopupMenu types = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = types.getMenu();
        assertEquals(4, menu.size());
        // The menu's click listener is called directly with item 1, as a tap on that item would.
        shadowOf(types).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
        assertEquals("Ladger", ((TextView) a.findViewById(R.id.statementTypesSpinner)).getText().toString());

        ListView exchanges = (ListView) a.findViewById(R.id.exchangeList);
        assertEquals(4, exchanges.getCount());
        assertTrue(exchanges.performItemClick(exchanges.getChildAt(1), 1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Rebuilding row 1 from the adapter with a null convertView makes the checked icon read
        // back come from the adapter's data, not from the old child view.
        View bse = exchanges.getAdapter().getView(1, null, exchanges);
        assertEquals("BSE", ((TextView) bse.findViewById(R.id.expiry)).getText().toString());
        assertEquals(R.drawable.check_pressed,
                shadowOf(((ImageView) bse.findViewById(R.id.checkboxImg)).getDrawable()).getCreatedFromResId());

        // From: one month back with the month row's "-"; To: today, as "+" on the day row is disabled.
        click(page, R.id.fromDateBtn);
        Dialog slider = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) slider.findViewById(R.id.dateSliderMainLayout);
        // A disabled child 4 on row 0 shows the slider stops at today; child 0 of row 1 steps the
        // month back once before OK writes the date to From.
        assertFalse(((ViewGroup) rows.getChildAt(0)).getChildAt(4).isEnabled());
        assertTrue(((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick());
        click(slider.getWindow().getDecorView(), R.id.dateSliderOkButton);
        // Calendar.add clamps the day to the end of a shorter month, e.g. day 31 becomes day 30
        // going back into a 30-day month; %n puts a line break first, %te is the unpadded day, %tb
        // the short month name, %tY the year.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(String.format("%n%te/%tb/%tY", monthAgo, monthAgo, monthAgo),
                ((Button) a.findViewById(R.id.fromDateBtn)).getText().toString());
        // To was never touched, so it still reads today.
        Calendar today = Calendar.getInstance();
        assertEquals(String.format("%n%te/%tb/%tY", today, today, today),
                ((Button) a.findViewById(R.id.toDateBtn)).getText().toString());
        snap(home, "accounts_statement");

        // The confirmation is showing straight after the click, and its order-book button
        // dismisses it.
        click(page, R.id.doneBtn);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(a.getString(R.string.statement_successfull),
                ((TextView) done.findViewById(R.id.orderStatusMessage)).getText().toString());
        assertEquals("Thank You", ((TextView) done.findViewById(R.id.orderStatusDetailMessage)).getText().toString());
        click(done.getWindow().getDecorView(), R.id.orderBookBtn);
        assertFalse(done.isShowing());
    }

    @Test
    public void dpHoldingsOfABseUserShowTheDownloadAndMoveLive() throws Exception {
        NewHome home = login(launch(), "TRADER5", "Bourse123");
        ActivityAccounts a = accounts(home, 3);
        ListView list = (ListView) a.findViewById(R.id.dpStockListview);
        // getCount is known when the page opens, but row views and their prices come later, so the
        // wait checks both the child count and a price above zero in each row.
        assertEquals(2, list.getCount());
        waitFor("first prices", () -> list.getChildCount() == 2 && ltp(list, 0) > 0 && ltp(list, 1) > 0);
        assertEquals("RELIANCE", cell(list, 0, R.id.dpcol1));
        assertEquals("25", cell(list, 0, R.id.dpcol2));
        assertEquals("INFY", cell(list, 1, R.id.dpcol1));
        assertEquals("60", cell(list, 1, R.id.dpcol2));
        // With the walk off, prices move only by setPrice, so rows can be compared to exact
        // values.
        server.setAutoWalk(false);
        try {
            // The offsets make each new price differ from the shown one, so the wait passes only
            // once the pushed update reaches its row.
            double reliance = server.price("BSE", "500325") + 1.25, infy = server.price("BSE", "500209") - 0.75;
            server.setPrice("BSE", "500325", reliance);
            server.setPrice("BSE", "500209", infy);
            waitFor("live prices", () -> Math.abs(ltp(list, 0) - reliance) < 0.001 && Math.abs(ltp(list, 1) - infy) < 0.001);
        } finally {
            server.setAutoWalk(true);
        }
        snap(home, "accounts_dp");
    }

    @Test
    public void dpHoldingsOfAnNseUserShowNseSymbolsAndMoveByNseToken() throws Exception {
        NewHome home = login(launch(), "TRADER1", "Trade123");
        ActivityAccounts a = accounts(home, 3);
        ListView list = (ListView) a.findViewById(R.id.dpStockListview);
        // The third holding, SBIN, takes its live price by its NSECM token 3045.
        assertEquals(3, list.getCount());
        waitFor("rows", () -> list.getChildCount() == 3 && ltp(list, 2) > 0);
        assertEquals("SBIN", cell(list, 2, R.id.dpcol1));
        assertEquals("300", cell(list, 2, R.id.dpcol2));
        server.setAutoWalk(false);
        try {
            double sbin = server.price("NSECM", "3045") + 0.35;
            server.setPrice("NSECM", "3045", sbin);
            waitFor("live price", () -> Math.abs(ltp(list, 2) - sbin) < 0.001);
        } finally {
            server.setAutoWalk(true);
        }
    }

    private static String cell(ListView list, int row, int id) {
        // getChildAt counts visible children, so a row number equals a list position only while
        // the list sits at the top with all rows laid out, which the waits on getChildCount
        // ensure.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static double ltp(ListView list, int row) {
        try {
            return Double.parseDouble(cell(list, row, R.id.dpcol3));
        } catch (NumberFormatException e) {
            // An empty or non-numeric price gives NaN, which fails both the greater-than-zero and
            // the closeness checks, so waitFor keeps polling instead of throwing.
            return Double.NaN;
        }
    }
}
