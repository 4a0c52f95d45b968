/*
 * Drives the chart screen under Robolectric against the in-process server and checks the numbers
 * each chart holds, read through ChartNumbers, against the server's own bars, read through
 * ServerProbe. A test reaches the chart from the market watch's row menu or from the symbol
 * search. It changes the chart type through the quick-action popup and the period through a popup
 * menu, and pushes live ticks by setting the server's price. Static state in Global and Constants
 * outlives a test, so it is reset before each one. The helpers below split into the user's steps
 * and the expected numbers, where merged builds what a longer period should show.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranetia.evermore.chart.AreaChart;
import com.dranetia.evermore.chart.CandleStickView;
import com.dranetia.evermore.chart.Chart_LineChart;
import com.dranetia.evermore.chart.ChartNumbers;
import com.dranetia.evermore.chart.OHLCCHART;
import com.dranetia.evermore.ui.QuickActionPopupWindow;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.afree.data.xy.OHLCDataset;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pojo.OHLCDataDo;
import tradeserver.ServerProbe;

/** The chart screen: the server's bars in each chart type and period, live ticks, and its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest extends AppHarness {

    /** As in a fresh process; prices stand still unless a test trades, so charts match the server's bars. */
    @Before
    public void freshProcess() {
        // Global and Constants are static and keep their values from test to test in one JVM, so
        // fields a test relies on are set back here.
        Global.quotes = null;
        Global.ActivityPosition = null;
        // The expected numbers are the server's bars as they are, which the first test compares
        // against without picking a period.
        Constants.ChartDuration = 1;
        server.setAutoWalk(false);
    }

    @After
    public void pricesWalkAgain() {
        // @After runs even when the test fails, so the shared server always walks again for the
        // tests that follow.
        server.setAutoWalk(true);
    }

    @Test
    public void chartFromTheMarketWatchDrawsTheServersBarsAsEachTypeChosenInSettingsOrThePopup() throws Exception {
        NewHome home = login(launch(), "TRADER6", "Charts123");
        // Drawer row 5 opens the settings screen.
        drawer(home, 5);
        ActivitySetting settings = follow(ActivitySetting.class);
        // The chart type is chosen before the chart opens, so the first view drawn is a
        // CandleStickView; the cast on the shown view depends on this.
        pick(settings, R.id.chartTypeSpin, "Candle Stick");
        settings.onBackPressed();
        home = follow(NewHome.class);

        ActivityCharts chart = chartFromMarketWatch(home);
        // bars() reads Constants.MarketPictureId, which is only set once a chart has been opened,
        // so it has to come after chartFromMarketWatch.
        List<double[]> bars = bars();
        CandleStickView candles = (CandleStickView) shown(chart);
        assertBars(ChartNumbers.dataset(candles), bars);
        snap(chart, "chart_candle");

        // Quick-action index 0 is the line chart; the line plots each bar's high at x = 0, 1, 2
        // and so on.
        quickAction(chart, 0);
        assertHighs(ChartNumbers.series(chart.line), bars);
        // The labels map x positions to "HH:mm" texts: x 0.0 must carry the first bar's minute,
        // and the last entry the last bar's minute.
        assertEquals(time(bars.get(0)), ChartNumbers.labels(chart.line).get(0.0));
        assertEquals(time(bars.get(bars.size() - 1)), ChartNumbers.labels(chart.line).lastEntry().getValue());
        quickAction(chart, 1);
        assertHighs(ChartNumbers.series(chart.areachart), bars);
        quickAction(chart, 2);
        assertBars(ChartNumbers.dataset((OHLCCHART) shown(chart)), bars);
    }

    @Test
    public void chartPeriodsMergeTheOriginalBarsAndGoBackToShorterOnes() throws Exception {
        NewHome home = login(launch(), "TRADER6", "Charts123");
        // Drawer row 2 opens the symbol search in its chart mode.
        drawer(home, 2);
        SearchSymbol search = follow(SearchSymbol.class);
        type(search.getWindow().getDecorView(), R.id.symbolEdit, "INFY");
        click(search.getWindow().getDecorView(), R.id.searchBtn);
        // The search answer arrives asynchronously, so the test waits until the list holds the
        // symbol before it opens the chart.
        waitFor("search result", () -> search.symbollst.contains("INFY"));
        click(search.getWindow().getDecorView(), R.id.newmenuRightImgBtn3);
        ActivityCharts chart = follow(ActivityCharts.class);
        shown(chart);
        // Keys have the form exchange_token, which bars() and tick() split on "_".
        assertEquals("NSECM_1594", Constants.MarketPictureId);
        List<double[]> bars = bars();

        pick(chart, R.id.durationSpin, "5 MIN");
        // At 5 MIN each block of five one-minute bars becomes one point; for example, 23 bars
        // become 5 points, and the last point covers only 3 bars.
        assertHighs(ChartNumbers.series(chart.line), merged(bars, 5));
        pick(chart, R.id.durationSpin, "15 MIN");
        // The period is picked while the line is shown, then the type changes to candle, so the
        // 15-minute merge has to carry over to the new chart type.
        quickAction(chart, 3);
        assertBars(ChartNumbers.dataset((CandleStickView) shown(chart)), merged(bars, 15));
        snap(chart, "chart_candle_15");
        // Changing the period while candles are shown must keep candles and redraw them from the
        // original bars, not from the 15-minute ones.
        pick(chart, R.id.durationSpin, "10 MIN");
        assertBars(ChartNumbers.dataset((CandleStickView) shown(chart)), merged(bars, 10));
        quickAction(chart, 0);
        pick(chart, R.id.durationSpin, "1 MIN");
        assertEquals("1 MIN", ((TextView) chart.findViewById(R.id.durationSpin)).getText().toString());
        // Going back to 1 MIN after several merges must give the unmerged bars again, so merging
        // must never overwrite the source bars.
        assertHighs(ChartNumbers.series(chart.line), bars);
    }

    @Test
    public void liveTicksMoveThePriceChangeAndLastBarAlsoAfterTheIndicesDialog() throws Exception {
        ActivityCharts chart = chartFromMarketWatch(login(launch(), "TRADER6", "Charts123"));
        shown(chart);
        String[] exchangeToken = Constants.MarketPictureId.split("_");
        // Prices stand still in this class, so this is a fixed 2.5 above the current price; the
        // later tick at price - 4.0 lands 1.5 below it.
        double price = server.price(exchangeToken[0], exchangeToken[1]) + 2.5;
        tick(chart, price);
        snap(chart, "chart_live");

        click(chart.getWindow().getDecorView(), R.id.heading);
        Dialog indices = ShadowDialog.getLatestDialog();
        // The indices dialog loads its mini charts asynchronously; a row whose error text is GONE
        // has drawn its chart.
        waitFor("index charts", () -> anyShown(Constants.Index_list, R.id.errorChartTextView, View.GONE));
        click(indices.getWindow().getDecorView(), R.id.done);
        // After the dialog closes, ticks must still reach the chart and move its last point.
        tick(chart, price - 4.0);

        // Pulling the chart down far enough arms the refresh, which shows on release.
        ScreensHarness.pullDown(chart.findViewById(R.id.Layout));
        // The refresh label is the one shown while the refresh runs.
        assertEquals(chart.getString(R.string.pull_to_refresh_refreshing_label),
                ((TextView) chart.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString());
    }

    @Test
    public void aTickAtNoonAfterAMorningBarIsANewPointOfTheLineAndAreaCharts() {
        // Constants.OHLCLst is static and feeds openChart, so it is swapped for two hand-made bars
        // and put back in finally, even when an assertion fails.
        List<OHLCDataDo> held = Constants.OHLCLst;
        Constants.OHLCLst = new ArrayList<>();
        try {
            Constants.OHLCLst.add(bar("11:58:00", 100));
            Constants.OHLCLst.add(bar("11:59:00", 100));
            Chart_LineChart line = new Chart_LineChart(RuntimeEnvironment.getApplication());
            line.openChart();
            // The tick at 12:00:00 comes after the last bar at 11:59, so it has to be added as a
            // third point instead of overwriting the second.
            line.UpdateChart(bar("12:00:00", 101));
            AreaChart area = new AreaChart(RuntimeEnvironment.getApplication());
            area.openChart(RuntimeEnvironment.getApplication());
            area.UpdateChart(bar("12:00:00", 101));
            for (XYSeries s : new XYSeries[] {ChartNumbers.series(line), ChartNumbers.series(area)}) {
                // Expected for both series: three points, the 11:59 bar still at 100 at index 1,
                // and the noon tick at 101 at index 2.
                assertEquals(3, s.getItemCount());
                assertEquals(100, s.getY(1), 0);
                assertEquals(101, s.getY(2), 0);
            }
        } finally {
            Constants.OHLCLst = held;
        }
    }

    @Test
    public void fromTheChartAddToWatchListBuySellAndBackEndTheSubscription() throws Exception {
        ActivityCharts chart = chartFromMarketWatch(login(launch(), "TRADER6", "Charts123"));
        String key = Constants.MarketPictureId;
        // The server records which contract the user's chart is subscribed to; opening the chart
        // must have subscribed to the key shown.
        assertEquals(key, ServerProbe.chartOf(server, "TRADER6"));

        click(chart.getWindow().getDecorView(), R.id.newmenuRightImgBtn2);
        Dialog groups = ShadowDialog.getLatestDialog();
        // TRADER6 owns a list named Charting, which the add-to-watch-list dialog preselects.
        assertEquals("Charting", ((Spinner) groups.findViewById(R.id.alertSpinner)).getSelectedItem());
        click(groups.getWindow().getDecorView(), R.id.alertSuccess);
        waitFor("watch list saved", () -> ServerProbe.watchList(server, "TRADER6", "Charting").contains(key));
        click(chart.getWindow().getDecorView(), R.id.newmenuRightImgBtn2);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertSuccess);
        // Adding the same contract a second time is refused with a toast, and the server list is
        // left as it is.
        assertEquals("Already Exists", ShadowToast.getTextOfLatestToast());

        click(chart.getWindow().getDecorView(), R.id.sellButton);
        ActivityTrade sell = follow(ActivityTrade.class);
        assertEquals("SELL", sell.getIntent().getStringExtra("buysell"));
        // Leaving the chart for the trade screen ends the chart subscription on the server.
        waitFor("chart subscription ended", () -> chartOf("TRADER6") == null);

        click(chart.getWindow().getDecorView(), R.id.buyButton);
        ActivityTrade buy = follow(ActivityTrade.class);
        assertEquals("BUY", buy.getIntent().getStringExtra("buysell"));
        assertEquals("chart", buy.getIntent().getStringExtra("FromActivity"));
        type(buy.getWindow().getDecorView(), R.id.quantityEdit, "1");
        // The order price is taken from the chart's last price text.
        type(buy.getWindow().getDecorView(), R.id.priceEdit, ((TextView) chart.findViewById(R.id.lastText)).getText().toString());
        click(buy.getWindow().getDecorView(), R.id.trbuyButton);
        ActivityTradePreview preview = follow(ActivityTradePreview.class);
        // Declining in the preview returns to a chart, which must subscribe again to the same key.
        click(preview.getWindow().getDecorView(), R.id.noButton);
        ActivityCharts again = follow(ActivityCharts.class);
        shown(again);
        waitFor("chart subscribed again", () -> key.equals(chartOf("TRADER6")));

        // Going back from the chart to home ends the subscription as well.
        again.onBackPressed();
        follow(NewHome.class);
        waitFor("chart subscription ended", () -> chartOf("TRADER6") == null);
    }

    @Test
    public void addingToAWatchListWithoutAnyListOfTheUsersOwnAsksForOne() throws Exception {
        ActivityCharts chart = chartFromMarketWatch(login(launch(), "TRADER5", "Bourse123"));
        click(chart.getWindow().getDecorView(), R.id.newmenuRightImgBtn2);
        // TRADER5 has no list of its own, so the add asks the user to create one first.
        assertEquals("Please Add New Market Watch", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ the user's steps

    /** Taps an item of the home screen's drawer. */
    static void drawer(NewHome home, int position) {
        ListView items = (ListView) home.findViewById(R.id.list_slidermenu);
        // getChildAt(position) gives a row's view only while the list is scrolled to its top,
        // which holds right after the home screen opens.
        assertTrue(items.performItemClick(items.getChildAt(position), position, position));
        // Running the main looper's queued work lets the started screen and any posted UI updates
        // happen before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the first row of the market watch's current list and picks Chart from its context menu. */
    static ActivityCharts chartFromMarketWatch(NewHome home) {
        // The home screen hosts its tabs through the LocalActivityManager; right after login the
        // current one is the market watch.
        Activity_New_MarketWatch watch = (Activity_New_MarketWatch) home.getLocalActivityManager().getCurrentActivity();
        ListView rows = watch.watchLists[watch.currentPos];
        waitFor("watch list rows", () -> rows.getChildCount() > 0);
        // Robolectric shows the long-press context menu as an AlertDialog whose list holds the
        // item titles.
        assertTrue(rows.showContextMenuForChild(rows.getChildAt(0)));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int chart = -1;
        // The loop finds the position of the item titled Chart, since the menu's order is read
        // from the dialog and not assumed.
        for (int i = 0; i < menu.getCount(); i++) if (String.valueOf(menu.getItemAtPosition(i)).equals("Chart")) chart = i;
        assertTrue(menu.performItemClick(null, chart, chart));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityCharts charts = follow(ActivityCharts.class);
        shown(charts);
        return charts;
    }

    /** Opens the popup menu anchored on this label and picks the item with this title. */
    static void pick(android.app.Activity screen, int label, String title) {
        click(screen.getWindow().getDecorView(), label);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                // Robolectric does not tap popup items, so the item is passed straight to the
                // menu's listener.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A title the popup does not offer fails the test with a message that names it.
        throw new AssertionError("no item " + title);
    }

    /** Taps the chart-type button and the popup's item (0 line, 1 area, 2 OHLC, 3 candle). */
    static void quickAction(ActivityCharts chart, int which) {
        click(chart.getWindow().getDecorView(), R.id.typesBtn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each item of the quick action is a group whose first child takes the tap.
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(QuickActionPopupWindow.LAYOUT_ID);
        assertTrue(((ViewGroup) items.getChildAt(which)).getChildAt(0).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // A chosen item must also close the popup.
        assertTrue(!popup.isShowing());
    }

    /** Waits for the chart to be drawn (a minute at most: the first chart of a cold JVM is slow) and returns its view. */
    static View shown(ActivityCharts chart) {
        ViewGroup layout = (ViewGroup) chart.findViewById(R.id.chartScreenlayoutch);
        // The chart is ready only when the download flag is set, the layout holds exactly one
        // chart view and the progress view is gone; the timeout is 60000 ms.
        waitFor("the chart", 60000,
                () -> Constants.IsChartDownload && layout.getChildCount() == 1 && chart.customProgress.getVisibility() == View.GONE);
        return layout.getChildAt(0);
    }

    /** Trades the chart's contract at this price and checks the price, the change and the last point follow. */
    static void tick(ActivityCharts chart, double price) {
        String[] exchangeToken = Constants.MarketPictureId.split("_");
        server.setPrice(exchangeToken[0], exchangeToken[1], price);
        // The quote is read back from the server as last price, change and percent change.
        String[] quote = ServerProbe.quote(server, exchangeToken[0], exchangeToken[1]);
        XYSeries line = ChartNumbers.series(chart.line);
        // The tick has arrived once the line's last point is within 0.001 of the price that was
        // set.
        waitFor("tick on the chart", () -> Math.abs(line.getY(line.getItemCount() - 1) - price) < 0.001);
        assertEquals(quote[0], ((TextView) chart.findViewById(R.id.lastText)).getText().toString());
        // The change reads as change then percent, so a quote of {"101.50", "2.50", "2.52"} must
        // show "2.50(2.52 %)".
        assertEquals(quote[1] + "(" + quote[2] + " %)", ((TextView) chart.findViewById(R.id.chageText)).getText().toString());
        // The same line view must still be shown: a tick updates the chart in place and does not
        // build a new one.
        assertTrue(((GraphicalView) shown(chart)) == chart.line.view);
    }

    /**
     * The checked exception is wrapped so the call can sit inside the waitFor conditions above.
     */
    static String chartOf(String loginId) {
        try {
            return ServerProbe.chartOf(server, loginId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns false while the list does not exist yet, and true as soon as one child has a view
     * with this id at this visibility.
     */
    static boolean anyShown(ViewGroup list, int id, int visibility) {
        if (list == null) return false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == visibility) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ the numbers

    /** The bars of the chart's contract at the server. */
    static List<double[]> bars() {
        String[] exchangeToken = Constants.MarketPictureId.split("_");
        List<double[]> bars = ServerProbe.bars(server, exchangeToken[0], exchangeToken[1]);
        // More than 20 bars makes the 15-minute merge produce at least two points; for example, 21
        // bars give blocks of 15 and 6.
        assertTrue(bars.size() > 20);
        return bars;
    }

    /** Each block of n bars as one: first open, highest high, lowest low, last close, first minute. */
    static List<double[]> merged(List<double[]> bars, int n) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < bars.size(); i += n) {
            double[] m = bars.get(i).clone();
            // The j < bars.size() check lets the last block be short, as long as at least one bar
            // remains.
            for (int j = i + 1; j < i + n && j < bars.size(); j++) {
                m[1] = Math.max(m[1], bars.get(j)[1]);
                m[2] = Math.min(m[2], bars.get(j)[2]);
                m[3] = bars.get(j)[3];
            }
            out.add(m);
        }
        return out;
    }

    /**
     * A flat bar: open, high, low and close are all this price, at an "HH:mm:ss" time.
     */
    static OHLCDataDo bar(String time, double price) {
        OHLCDataDo bar = new OHLCDataDo();
        bar.setOpen(price);
        bar.setHigh(price);
        bar.setLow(price);
        bar.setClose(price);
        bar.setTime(time);
        return bar;
    }

    static void assertHighs(XYSeries series, List<double[]> bars) {
        assertEquals(bars.size(), series.getItemCount());
        for (int i = 0; i < bars.size(); i++) {
            // The line and area charts place bars by index, not by time; times are only shown
            // through the labels.
            assertEquals(i, series.getX(i), 0);
            assertEquals("high " + i, bars.get(i)[1], series.getY(i), 0.001);
        }
    }

    /** Open, high, low and close of each bar, each at today's date and the bar's minute. */
    static void assertBars(OHLCDataset data, List<double[]> bars) {
        assertNotNull(data);
        assertEquals(bars.size(), data.getItemCount(0));
        for (int i = 0; i < bars.size(); i++) {
            assertEquals("open " + i, bars.get(i)[0], data.getOpenValue(0, i), 0.001);
            assertEquals("high " + i, bars.get(i)[1], data.getHighValue(0, i), 0.001);
            assertEquals("low " + i, bars.get(i)[2], data.getLowValue(0, i), 0.001);
            assertEquals("close " + i, bars.get(i)[3], data.getCloseValue(0, i), 0.001);
            LocalDateTime t = minute(bars.get(i));
            // The chart dates each bar on today's date in the default time zone, which is the zone
            // minute() also uses.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, t.getHour());
            today.set(Calendar.MINUTE, t.getMinute());
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            assertEquals("date " + i, today.getTimeInMillis(), (long) data.getXValue(0, i));
        }
    }

    static LocalDateTime minute(double[] bar) {
        // bar[4] counts minutes since the epoch; it is cast to long before the multiplication, so
        // the product is computed in long milliseconds.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli((long) bar[4] * 60_000), ZoneId.systemDefault());
    }

    static String time(double[] bar) {
        // Produces the same "HH:mm" form as the chart's x labels, zero-padded, for example 09:05.
        return String.format("%02d:%02d", minute(bar).getHour(), minute(bar).getMinute());
    }
}
