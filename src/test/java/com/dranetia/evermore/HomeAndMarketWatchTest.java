/*
 * Robolectric tests of the home screen's tabs and drawer, the indices and messages dialogs, and
 * the market watch with its row menu and group editing, all run against the in-process server.
 * Most steps follow one pattern: forgetStarts clears the recorded activity starts, the tap
 * follows, nextStart returns the Intent that the tap started, and open builds the target screen
 * from that Intent. The checks read the app's static state in Constants (contract_map keyed by
 * list name, IndexBroadcastlst, MsgUnreadCnt, portfoliolist) next to the server's own record of
 * TRADER7's lists. Some tests change those lists on the server, such as deleting IDEA or adding
 * and removing Fifth.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import pojo.ContractdoRes;
import pojo.IndexBroadcastDo;

/**
 * Home screen, its side menu, indices, messages and the market watch tab with its row menu and
 * group editing, against the in-process server. TRADER7 is these tests' own user: lists Mine
 * (YESBANK, IDEA, ONGC), Spare (empty), Third and Fourth.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndMarketWatchTest extends ScreenSteps {

    /**
     * Each test logs in afresh as this user.
     */
    private static final String USER = "TRADER7", PASSWORD = "Watch123";

    @Test
    public void homeTabsSwitchAndMenusOpenWhatTheyName() {
        NewHome home = login(launch(), USER, PASSWORD);
        TabHost tabs = home.getTabHost();
        Class<?>[] screens = {Activity_New_MarketWatch.class, ActivityOrderStatus.class, ActivityPosition.class, ActivityAccounts.class};
        String[] names = {"Market", "Order", "Positions", "Accounts"};
        // The home screen opens on tab 0, so the loop starts on another tab to make each click a
        // real switch and ends back on tab 0.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            assertEquals(names[i], tabs.getCurrentTabTag());
            assertEquals(screens[i], home.getLocalActivityManager().getCurrentActivity().getClass());
        }

        // The drawer: the four tab rows come back as a home screen on that tab, the others open their screens.
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // Each row is paired with the tab tag that the home screen it starts must show.
        Object[][] rows = {{0, "Market"}, {1, "Order"}, {3, "Positions"}, {4, "Accounts"}};
        // Indexed by drawer row, not by tab; row 2 is not a tab row, so its slot is null. For
        // example, row 3 must carry "position" and open on Positions.
        String[] extra = {"Market", "order", null, "position", "account"};
        for (Object[] r : rows) {
            // Clearing recorded starts before each tap makes nextStart return the Intent of this
            // tap alone.
            forgetStarts();
            tapRow(drawer, (Integer) r[0]);
            Intent i = nextStart("home for row " + r[0]);
            assertEquals(extra[(Integer) r[0]], i.getStringExtra("from"));
            assertEquals(r[1], open(NewHome.class, i).getTabHost().getCurrentTabTag());
        }
        // Each of these rows starts its own screen class; for rows without the extra,
        // getStringExtra returns null, which matches the expected null.
        Object[][] others = {{2, SearchSymbol.class, "charts"}, {5, ActivitySetting.class, null},
                {6, ActivityMarketStatus.class, null}, {7, ActivityNotification.class, null}};
        for (Object[] o : others) {
            forgetStarts();
            tapRow(drawer, (Integer) o[0]);
            Intent i = nextStart("screen for row " + o[0]);
            assertEquals(((Class<?>) o[1]).getName(), i.getComponent().getClassName());
            assertEquals(o[2], i.getStringExtra("fromActivity"));
        }
        tapRow(drawer, 8);
        assertEquals("Are you sure you want to Logout?", text(dialogView(ShadowDialog.getLatestDialog()), android.R.id.message));
        // The logout question is dismissed without an answer, so the session stays for the rest of
        // the test.
        ShadowDialog.getLatestDialog().dismiss();

        // The home screen's own icons: quote search here; the heading and the messages icon in the tests below.
        forgetStarts();
        click(home.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        Intent quote = nextStart("quote search");
        assertEquals("getquotes", quote.getStringExtra("fromActivity"));
        // "SearchSymbol".substring(0, 6) is "Search", so this checks that the Intent builds the
        // search screen.
        assertEquals("Search", open(SearchSymbol.class, quote).getClass().getSimpleName().substring(0, 6));
    }

    @Test
    public void menuIconOpensAndClosesTheDrawer() {
        NewHome home = login(launch(), USER, PASSWORD);
        checkDrawerToggles(home);
        forgetStarts();
        // Drawer row 6 opens market status, whose own menu icon must toggle its drawer the same
        // way.
        tapRow((ListView) home.findViewById(R.id.list_slidermenu), 6);
        checkDrawerToggles(open(ActivityMarketStatus.class, nextStart("market status")));
    }

    private static void checkDrawerToggles(Activity screen) {
        DrawerLayout layout = screen.findViewById(R.id.drawer_layout);
        View list = screen.findViewById(R.id.list_slidermenu);
        View root = screen.getWindow().getDecorView();
        String name = screen.getClass().getSimpleName();
        // Three taps must open, close and reopen the drawer; settle lets the drawer animation
        // finish before the state is read.
        for (boolean open : new boolean[]{true, false, true}) {
            click(root, R.id.newmainMenu);
            settle(layout);
            assertEquals(name + " drawer open", open, layout.isDrawerOpen(list));
        }
    }

    @Test
    public void indicesDialogShowsLiveValuesAndChartsUntilDone() {
        NewHome home = login(launch(), USER, PASSWORD);
        click(home.getWindow().getDecorView(), R.id.heading);
        Dialog dialog = shownDialog("indices dialog");
        assertEquals("MARKET", text(dialogView(dialog), R.id.alertHeading));
        ListView list = dialogView(dialog).findViewById(R.id.msg_list);
        List<IndexBroadcastDo> indices = Constants.IndexBroadcastlst;
        // Each index needs more than two history points for its mini chart, and at least ten
        // indices are expected.
        waitFor("index histories", () -> indices.size() >= 10 && indices.stream().allMatch(x -> x.getValueTime().size() > 2));
        String first = indices.get(0).getIndexValue();
        // A change from the first value read proves that live index ticks are arriving while the
        // dialog is up.
        waitFor("a live index value", () -> !indices.get(0).getIndexValue().equals(first));
        waitFor("rows redrawn", () -> list.getAdapter().getCount() == indices.size());
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (!(rows.getItem(i) instanceof IndexBroadcastDo)) continue;   // the pull-to-refresh header
            View row = rows.getView(i, null, list);
            IndexBroadcastDo x = (IndexBroadcastDo) rows.getItem(i);
            double value = Double.valueOf(x.getIndexValue());   // a tick may land between the two reads
            // With a tolerance of 1 percent, a value of 20000 may show anything from 19800 to
            // 20200.
            assertEquals(value, Double.valueOf(text(row, R.id.lastText)), value * 0.01);
            assertTrue(x.getDisplayName() + " mini chart", ((LinearLayout) row.findViewById(R.id.chartLayout)).getChildCount() > 0);
        }

        click(dialogView(dialog), R.id.done);
        assertFalse(dialog.isShowing());
        // After done, ticks sent before the dialog closed may still land; after that the first
        // index's value must stay unchanged for 2.5 seconds.
        pause(1500);   // ticks already in flight
        String after = indices.get(0).getIndexValue();
        pause(2500);
        assertEquals(after, indices.get(0).getIndexValue());
    }

    @Test
    public void newMessagesShowTheirCountAndAllKindsInTheDialog() {
        // A chat message that comes in as the login ends, before the home screen is up.
        Login login = launch();
        enterCredentials(login, USER, PASSWORD);
        // The OTP dialog is a static field of Login, and the code is read from the server.
        waitFor("OTP dialog", () -> Login.OTPDialog.isShowing());
        type(Login.OTPDialog.getWindow().getDecorView(), R.id.login_otp_edt, server.lastOtp(USER));
        forgetStarts();
        // The home Intent is recorded but the screen is not built yet, so the chat arrives before
        // any home screen exists and has to be counted in MsgUnreadCnt.
        click(Login.OTPDialog.getWindow().getDecorView(), R.id.login_otp_submit);
        Intent start = nextStart("home");
        server.sendChat(USER, "Margin call at noon");
        waitFor("the chat", () -> Constants.MsgUnreadCnt == 1);
        NewHome home = open(NewHome.class, start);
        TextView badge = home.findViewById(R.id.menuRightImgBtn6);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The new home screen takes its badge from the count that was kept while it did not exist.
        assertEquals("1", badge.getText().toString());
        server.sendExchangeMessage("Trading halted in IDEA");
        // A message that arrives while the home screen is up must raise the same badge.
        waitFor("badge count", () -> badge.getText().toString().equals("2"));

        // The count of shown dialogs must grow by one, which proves that the tap opened a new
        // dialog.
        int before = ShadowDialog.getShownDialogs().size();
        click(home.getWindow().getDecorView(), R.id.newmsgRel);
        assertEquals("messages dialog", before + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialogView(dialog).findViewById(R.id.msg_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.append(list.getAdapter().getItem(i)).append('\n');
        assertTrue(shown.toString(), shown.toString().contains("Margin call at noon"));
        assertTrue(shown.toString(), shown.toString().contains("Exchange Message2 ::Trading halted in IDEA"));
        // Opening the dialog marks every message as read: the badge hides and the count returns to
        // zero.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, Constants.MsgUnreadCnt);
    }

    @Test
    public void marketWatchShowsOnePagePerListWithLivePrices() {
        NewHome home = login(launch(), USER, PASSWORD);
        Activity_New_MarketWatch mw = (Activity_New_MarketWatch) home.getLocalActivityManager().getCurrentActivity();
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < mw.PositionsViewPager.getAdapter().getCount(); i++)
            titles.add(String.valueOf(mw.PositionsViewPager.getAdapter().getPageTitle(i)));
        // The two fixed index pages come first, then the user's lists in the server's order.
        assertEquals(Arrays.asList("Nifty", "Sensex", "Mine", "Spare", "Third", "Fourth"), titles.subList(0, 6));

        int spare = titles.indexOf("Spare");
        // An empty list keeps its page and shows an error text instead of rows.
        assertEquals(View.VISIBLE, mw.errorTextView[spare].getVisibility());
        assertEquals("No Symbol exists in the watchlist", mw.errorTextView[spare].getText().toString());

        int mine = titles.indexOf("Mine");
        mw.PositionsViewPager.setCurrentItem(mine);
        // Moving the pager also records the current list's name in Constants.
        assertEquals("Mine", Constants.currentSelectedPorfolio);
        int row = rowOf("Mine", "YESBANK");
        // Token 11915 is YESBANK's, as the Mine list on the server shows.
        double moved = server.price("NSECM", "11915") + 0.50;
        server.setPrice("NSECM", "11915", moved);
        ListView list = mw.watchLists[mine];
        waitFor("YESBANK row moves with the server", () -> {
            // A row's child index is its position minus the first visible position.
            View v = list.getChildAt(row - list.getFirstVisiblePosition());
            // Prices may keep walking in this class, so the row is compared with the server's
            // current price, and that price must still lie within 0.30 of the set one so the match
            // comes from this move.
            return v != null && Math.abs(Double.parseDouble(text(v, R.id.row31)) - server.price("NSECM", "11915")) < 1e-6
                    && Math.abs(server.price("NSECM", "11915") - moved) < 0.30;
        });

        // Ticks reach only the page shown: back on Nifty, Mine's rows keep their values.
        mw.PositionsViewPager.setCurrentItem(0);
        // The app's copy of Mine is read while another page is shown; later ticks must leave it as
        // it is.
        String kept = Constants.contract_map.get("Mine").get(row).getLTP();
        server.setPrice("NSECM", "11915", moved + 0.50);
        // The Nifty page's contracts are stored under the key NIFTY50.
        ContractdoRes top = Constants.contract_map.get("NIFTY50").get(0);
        double topPrice = server.price("NSECM", top.getTokenNo()) + 1.00;
        server.setPrice("NSECM", top.getTokenNo(), topPrice);
        // A tick that reaches the Nifty page proves ticks are flowing, so the unchanged Mine value
        // afterwards is not just a quiet server.
        waitFor(top.getSymbol() + " row moves", () -> {
            View v = mw.watchLists[0].getChildAt(0 - mw.watchLists[0].getFirstVisiblePosition());
            return v != null && Math.abs(Double.parseDouble(text(v, R.id.row31)) - server.price("NSECM", top.getTokenNo())) < 1e-6;
        });
        assertEquals(kept, Constants.contract_map.get("Mine").get(row).getLTP());
    }

    @Test
    public void marketWatchRowMenuOpensScreensDeletesAndSetsAlerts() {
        NewHome home = login(launch(), USER, PASSWORD);
        Activity_New_MarketWatch mw = (Activity_New_MarketWatch) home.getLocalActivityManager().getCurrentActivity();
        int mine = Arrays.asList(mw.watchListNames).indexOf("Mine");
        mw.PositionsViewPager.setCurrentItem(mine);
        ListView list = mw.watchLists[mine];
        waitFor("Mine's rows", () -> list.getChildCount() >= 3);

        // Each of these menu items starts its screen and leaves the row's contract in
        // Constants.contractTemp.
        Object[][] opens = {{"View Quote", Quotes.class}, {"Chart", ActivityCharts.class}, {"Trade", ActivityTrade.class}};
        for (Object[] o : opens) {
            forgetStarts();
            contextMenu(list, rowOf("Mine", "ONGC"), (String) o[0]);
            assertEquals(((Class<?>) o[1]).getName(), nextStart((String) o[0]).getComponent().getClassName());
            assertEquals("ONGC", Constants.contractTemp.getSymbol());
        }

        contextMenu(list, rowOf("Mine", "IDEA"), "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete IDEA ?", text(dialogView(confirm), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app removes the list on the server and saves it again without IDEA.
        waitFor("IDEA gone on the server", () -> server.watchList(USER, "Mine") != null
                && !server.watchList(USER, "Mine").contains("NSECM_14366"));
        List<String> left = server.watchList(USER, "Mine");
        // YESBANK (11915) and ONGC (2475) must remain.
        assertTrue(left.toString(), left.size() == 2 && left.containsAll(Arrays.asList("NSECM_11915", "NSECM_2475")));
        assertEquals(-1, rowOf("Mine", "IDEA"));
        // The page shown must also lose the row, down to two rows.
        waitFor("row gone here", () -> list.getAdapter().getCount() == 2);

        mw.PositionsViewPager.setCurrentItem(0);
        waitFor("Nifty rows", () -> mw.watchLists[0].getChildCount() > 0);
        // Clearing toasts makes the next check read the toast of this step only.
        ShadowToast.reset();
        contextMenu(mw.watchLists[0], 0, "Delete");
        // The fixed index pages refuse deletion with a toast; Sensex is checked the same way just
        // below.
        assertEquals("Deletion of NIFTY is not Allowed", ShadowToast.getTextOfLatestToast());
        mw.PositionsViewPager.setCurrentItem(1);
        waitFor("Sensex rows", () -> mw.watchLists[1].getChildCount() > 0);
        contextMenu(mw.watchLists[1], 0, "Delete");
        assertEquals("Deletion of SENSEX is not Allowed", ShadowToast.getTextOfLatestToast());

        mw.PositionsViewPager.setCurrentItem(mine);
        waitFor("Mine's rows again", () -> list.getChildCount() >= 2);
        ShadowToast.reset();
        contextMenu(list, rowOf("Mine", "ONGC"), "Set Alert");
        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert dialog names the contract by its display name from the app's copy of the list.
        assertEquals(Constants.contract_map.get("Mine").get(rowOf("Mine", "ONGC")).getDisplayName(), text(dialogView(alert), R.id.tvSymbol));
        type(dialogView(alert), R.id.etRiseValue, "400");
        click(dialogView(alert), R.id.setAlert);
        // The toast comes after the server answers, so the test waits for it; the dialog must be
        // closed by then.
        assertEquals("Set Alert Sucessfully..", waitForToast("the server's answer"));
        assertFalse(alert.isShowing());
    }

    @Test
    public void editMarketWatchAddsGroupsAndSymbolsAndDeletesGroups() {
        NewHome home = login(launch(), USER, PASSWORD);
        forgetStarts();
        // Drawer row 5 opens settings, whose button opens the group editor.
        tapRow((ListView) home.findViewById(R.id.list_slidermenu), 5);
        ActivitySetting settings = open(ActivitySetting.class, nextStart("settings"));
        click(settings.getWindow().getDecorView(), R.id.AddMarketWatchBtn);
        ActivityEditMarketWatch edit = open(ActivityEditMarketWatch.class, nextStart("edit market watch"));

        edit.addGrpBtn.performClick();
        assertEquals("Enter Group Name", String.valueOf(edit.groupName.getError()));
        // Names are trimmed: only spaces is no name, and spaces around a list's name name that list.
        edit.groupName.setText("   ");
        edit.addGrpBtn.performClick();
        assertEquals("Enter Group Name", String.valueOf(edit.groupName.getError()));
        edit.groupName.setText(" Mine ");
        ShadowToast.reset();
        edit.addGrpBtn.performClick();
        // " Mine " is trimmed to Mine, which exists already, so the add is refused.
        assertEquals("Already exists this market watch", ShadowToast.getTextOfLatestToast());
        edit.groupName.setText("Fifth");
        forgetStarts();
        edit.addGrpBtn.performClick();
        // A successful add returns to the home screen on its Market tab.
        assertEquals("Market", nextStart("home after the add").getStringExtra("from"));
        waitFor("the group on the server", () -> server.watchList(USER, "Fifth") != null);

        // The editor is opened again straight from an Intent, since the add left it.
        ActivityEditMarketWatch again = open(ActivityEditMarketWatch.class, new Intent(settings, ActivityEditMarketWatch.class));
        again.groupName.setText("Sixth");
        ShadowToast.reset();
        again.addGrpBtn.performClick();
        // Mine, Spare, Third, Fourth and Fifth make five lists of the user's own; the fixed Nifty
        // and Sensex pages do not count, so a sixth list is refused.
        assertEquals("You can not create more then 5 custom market watch.", ShadowToast.getTextOfLatestToast());
        // The refused list must not reach the server either.
        assertNull(server.watchList(USER, "Sixth"));

        // Add a symbol to the new group through the search.
        waitFor("the group list", () -> again.findViewById(R.id.groupList) != null);
        ListView groups = again.findViewById(R.id.groupList);
        int fifth = Arrays.asList(again.gpSpinStr).indexOf("Fifth");
        forgetStarts();
        // The row is found by the group's position in gpSpinStr; its name button opens the search
        // in market watch mode.
        groups.getAdapter().getView(fifth, null, groups).findViewById(R.id.groupNameBtn).performClick();
        Intent search = nextStart("search for the group");
        assertEquals("marketwatch", search.getStringExtra("fromActivity"));
        SearchSymbol ss = open(SearchSymbol.class, search);
        SearchAndQuotesTest.searchFor(ss, "NSECM", "INFY");
        forgetStarts();
        // In this mode the search screen's top-right icon adds the symbol to the group and returns
        // home.
        click(ss.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        assertEquals("Market", nextStart("home after the symbol").getStringExtra("from"));
        // INFY's key is NSECM_1594.
        waitFor("INFY in the group on the server", () -> server.watchList(USER, "Fifth").contains("NSECM_1594"));
        assertTrue(rowOf("Fifth", "INFY") >= 0);

        // Delete the group again.
        ActivityEditMarketWatch last = open(ActivityEditMarketWatch.class, new Intent(settings, ActivityEditMarketWatch.class));
        last.gpNamePopupMenu.show();
        // Robolectric does not tap popup items, so the item titled Fifth is handed to the menu's
        // listener.
        org.robolectric.shadows.ShadowPopupMenu popup = org.robolectric.Shadows.shadowOf(last.gpNamePopupMenu);
        for (int i = 0; i < last.gpNamePopupMenu.getMenu().size(); i++) {
            if (last.gpNamePopupMenu.getMenu().getItem(i).getTitle().toString().equals("Fifth"))
                popup.getOnMenuItemClickListener().onMenuItemClick(last.gpNamePopupMenu.getMenu().getItem(i));
        }
        // Choosing the group fills the group field, which the delete button acts on.
        assertEquals("Fifth", last.MktWtchGroupSpinner.getText().toString());
        last.deleteGroupBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the group gone on the server", () -> server.watchList(USER, "Fifth") == null);
        // The app's list of list names must lose the group as well.
        assertFalse(Constants.portfoliolist.contains("Fifth"));
    }

    /** Position of the symbol in the app's copy of the list, or -1. */
    static int rowOf(String list, String symbol) {
        // A list name unknown to the app gives null here, and the loop condition then returns -1.
        List<ContractdoRes> l = Constants.contract_map.get(list);
        for (int i = 0; l != null && i < l.size(); i++) if (l.get(i).getSymbol().equals(symbol)) return i;
        return -1;
    }
}
