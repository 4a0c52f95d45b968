/*
 * Sets price alerts for TRADER3 from the market watch or directly on the shared server, then
 * checks them on the alerts screen opened as drawer item 7. A test fires an alert by moving the
 * contract's price with setPrice to a threshold made by riseAbove; the app then starts
 * FlashMessageActivity, taken up with follow, and the alert's rise value becomes "0" once spent.
 * Rows are found by their symbol text, and dialogs are reached through the screen's Dialog field
 * or the latest shown dialog.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import pojo.AlertSaveDo;

/** Price alerts: the alerts page, modify and delete, history, trade from an alert, a fired alert. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertsTest extends ScreensHarness {

    /** A rise threshold 5 per cent above the contract's price, on its 0.05 tick. */
    private static String riseAbove(String exchange, String token) {
        // Scaling by 20 rounds to the nearest 0.05: a price of 123.45 gives 129.6225, times 20 is
        // 2592.45, rounded 2592, so 129.60. Locale.ROOT keeps a dot as decimal separator, matching
        // the text the rows show.
        return String.format(Locale.ROOT, "%.2f", Math.round(server.price(exchange, token) * 1.05 * 20) / 20.0);
    }

    @Test
    public void alertsPageShowsAlertsFromTheDownloadAndFromSetAlertAndRefreshesWhenPulled() throws Exception {
        String kept = riseAbove("NSECM", "2885");
        // Set on the server before login, so this alert reaches the app only through the download
        // at login.
        server.setAlert("TRADER3", "NSECM", "2885", 0, Double.parseDouble(kept));   // RELIANCE, set earlier
        NewHome home = login(launch(), "TRADER3", "Equity123");
        String rise = riseAbove("NSECM", "3351");
        setAlertFromMarketWatch(home, "3351", rise);   // SUNPHARMA
        assertEquals("Set Alert Sucessfully..", waitForToast("set alert toast"));

        drawerItem(home.mDrawerList, 7);
        ActivityNotification alerts = follow(ActivityNotification.class);
        layout(alerts.getWindow().getDecorView(), 3000);
        // This index is reused after the pull, so the test relies on the rebuilt list keeping
        // RELIANCE in the same place.
        int downloaded = rowOf(alerts.alertsetList, "RELIANCE", R.id.tv_Symbol);
        View shown = alerts.alertsetList.getChildAt(downloaded);
        assertEquals(kept, text(shown, R.id.tv_rises));
        assertEquals("NSECM", text(shown, R.id.tv_Exchange));
        assertEquals("PENDING", text(shown, R.id.tv_status));
        View set = alerts.alertsetList.getChildAt(rowOf(alerts.alertsetList, "SUNPHARMA", R.id.tv_Symbol));
        assertEquals(rise, text(set, R.id.tv_rises));
        assertEquals("PENDING", text(set, R.id.tv_status));
        frames();
        snap(alerts, "alerts");

        // The price reaches the threshold: the alert is spent, and pulling the list shows it.
        server.setPrice("NSECM", "2885", Double.parseDouble(kept));
        // Reaching the threshold starts the flash message; following it takes that start off the
        // queue before the spent alert is awaited.
        follow(FlashMessageActivity.class);
        waitFor("the spent alert", () -> "0".equals(alert("NSECM", "2885").getRisesValue()));
        // The old adapter is kept so the pull can be shown to build a new one.
        Object before = alerts.alertsetList.getAdapter();
        pullDown(alerts.alertsetList);
        assertNotSame("the pull rebuilt the list", before, alerts.alertsetList.getAdapter());
        layout(alerts.getWindow().getDecorView(), 3000);
        assertEquals("EXECUTED", text(alerts.alertsetList.getChildAt(downloaded), R.id.tv_status));
    }

    @Test
    public void modifyAndDeleteCloseTheirDialogOnTheServersAnswer() {
        NewHome home = login(launch(), "TRADER3", "Equity123");
        setAlertFromMarketWatch(home, "11536", riseAbove("NSECM", "11536"));   // TCS
        drawerItem(home.mDrawerList, 7);
        ActivityNotification alerts = follow(ActivityNotification.class);

        click(row(alerts.alertsetList, rowOf(alerts.alertsetList, "TCS", R.id.tv_Symbol)), R.id.editBtn);
        final Dialog modify = alerts.Dialog;
        assertTrue(modify.isShowing());
        assertEquals("Modify", text(modify.getWindow().getDecorView(), R.id.setAlert));
        String rise = riseAbove("NSECM", "11536");
        // An empty rise with a 4 per cent drop leaves the server storing the rise as "0" and the
        // drop as "4", which the row shows as 4%.
        type(modify.getWindow().getDecorView(), R.id.etRiseValue, "");
        type(modify.getWindow().getDecorView(), R.id.etDropPer, "4");
        click(modify.getWindow().getDecorView(), R.id.setAlert);
        waitFor("the modify dialog to close on 52", () -> !modify.isShowing());
        assertEquals("Set Alert Sucessfully..", waitForToast("modify toast"));
        AlertSaveDo tcs = alert("NSECM", "11536");
        assertEquals("0", tcs.getRisesValue());
        assertEquals("4", tcs.getDropPer());
        assertFalse("no empty entries", Constants.Market_alertLst.contains(null));
        View row = row(alerts.alertsetList, rowOf(alerts.alertsetList, "TCS", R.id.tv_Symbol));
        assertEquals("4%", text(row, R.id.tv_dropPer));

        click(row, R.id.editBtn);
        // The field is read again after the second tap, so the wait watches the dialog that tap
        // opened, which carries the delete button.
        final Dialog delete = alerts.Dialog;
        click(delete.getWindow().getDecorView(), R.id.deleteBtn);
        waitFor("the dialog to close on 53", () -> !delete.isShowing());
        assertEquals("Alert Remove Sucessfully..", waitForToast("delete toast"));
        assertNull(alert("NSECM", "11536"));
    }

    @Test
    public void historyOfAnAlertAndAnAlertWithoutHistory() {
        NewHome home = login(launch(), "TRADER3", "Equity123");
        String rise = riseAbove("NSECM", "1333");
        setAlertFromMarketWatch(home, "1333", rise);   // HDFCBANK
        drawerItem(home.mDrawerList, 7);
        ActivityNotification alerts = follow(ActivityNotification.class);

        click(row(alerts.alertsetList, rowOf(alerts.alertsetList, "HDFCBANK", R.id.tv_Symbol)), R.id.msgBtn);
        View list = shownDialog("alert list").getWindow().getDecorView();
        assertEquals("Alert List", text(list, R.id.alertHeading));
        assertEquals("No alerts available", text(list, R.id.msgerrorTextView));
        // Dismissing matters because the later wait looks for the latest dialog to be showing and
        // would otherwise pass at once on this one.
        ShadowDialog.getLatestDialog().dismiss();

        // The price reaching the threshold fires the alert once, so the history then holds exactly
        // one entry, titled with the symbol and threshold.
        server.setPrice("NSECM", "1333", Double.parseDouble(rise));
        follow(FlashMessageActivity.class);
        click(row(alerts.alertsetList, rowOf(alerts.alertsetList, "HDFCBANK", R.id.tv_Symbol)), R.id.msgBtn);
        waitFor("a second alert list", () -> ShadowDialog.getLatestDialog().isShowing());
        list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LinearLayout entries = (LinearLayout) list.findViewById(R.id.MessageDetailLayout);
        assertEquals(1, entries.getChildCount());
        String title = ((TextView) ((ViewGroup) entries.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(title, title.startsWith("HDFCBANK rose to " + rise));
    }

    @Test
    public void tradeFromAnAlertOpensTheTradeScreenOnItsContract() {
        NewHome home = login(launch(), "TRADER3", "Equity123");
        setAlertFromMarketWatch(home, "1594", riseAbove("NSECM", "1594"));   // INFY
        drawerItem(home.mDrawerList, 7);
        ActivityNotification alerts = follow(ActivityNotification.class);
        click(row(alerts.alertsetList, rowOf(alerts.alertsetList, "INFY", R.id.tv_Symbol)), R.id.tradeBtn);
        ActivityTrade trade = follow(ActivityTrade.class);
        // The contract id joins exchange and token with an underscore, and the trade screen is
        // told it came from the notification screen.
        assertEquals("NSECM_1594", Constants.contractTemp.getId());
        assertEquals("Notification", trade.getIntent().getStringExtra("FromActivity"));
        assertTrue(text(trade.getWindow().getDecorView(), R.id.trsymbolName).contains("INFY"));
    }

    @Test
    public void aFiredAlertShowsItsFlashMessageAndUpdatesTheAlertWhateverWasVisited() {
        NewHome home = login(launch(), "TRADER3", "Equity123");
        drawerItem(home.mDrawerList, 7);   // the alerts screen was visited, its dialog never opened
        ActivityNotification visited = follow(ActivityNotification.class);
        // Back from the alerts screen starts the home screen again, which is followed so the alert
        // is set from a live home screen.
        visited.onBackPressed();
        home = follow(NewHome.class);
        String rise = riseAbove("NSECM", "4963");
        setAlertFromMarketWatch(home, "4963", rise);   // ICICIBANK
        assertEquals(rise, alert("NSECM", "4963").getRisesValue());

        server.setPrice("NSECM", "4963", Double.parseDouble(rise));
        FlashMessageActivity flash = follow(FlashMessageActivity.class);
        // The flash text names symbol, exchange and threshold; the alert is marked spent only
        // afterwards, hence the wait, and the flash button finishes the screen.
        assertTrue(text(flash.getWindow().getDecorView(), R.id.flashMessage).startsWith("Price alert: ICICIBANK NSECM rose to " + rise));
        waitFor("the alert to be spent", () -> "0".equals(alert("NSECM", "4963").getRisesValue()));
        assertFalse(Constants.Market_alertLst.contains(null));
        click(flash.getWindow().getDecorView(), R.id.btnFlashMessage);
        assertTrue(flash.isFinishing());
    }
}
