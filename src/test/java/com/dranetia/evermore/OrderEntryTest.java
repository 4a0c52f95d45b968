/*
 * Drives the trade screen end to end against the test server. The first test checks the live
 * quote, the price and quantity checks, which fields each order type enables, the validities and
 * the GTD date picker, and that a closed market blocks Buy. The second checks that Quotes and
 * Charts open the trade screen with only the side chosen there. The third places an order through
 * preview and acknowledgement and follows it to the order book, the notices and the positions.
 * Prices and market status are set on the server first, and the test then waits for the app to see
 * them.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.EditText;

import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import pojo.MarketStatusDo;
import pojo.NetBookDo;

/** The trade screen (job 1) and placing an order through preview and acknowledgement (job 2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderEntryTest extends TradeFlows {

    @Test
    public void tradeScreenShowsTheLiveQuoteTheTypesValiditiesAndItsChecks() throws Exception {
        NewHome home = start();
        ActivityTrade t = tradeFromWatch(home, HEDGES, "NIFTY");
        assertEquals("NIFTY", text(t, R.id.trsymbolName));
        server.setPrice("NSEFO", "35001", 22200.05);
        // The quote reaches the screen asynchronously, so the test polls for it rather than
        // reading the field at once.
        waitFor("the live quote", () -> text(t, R.id.trlastText).equals("22200.05"));

        View root = t.getWindow().getDecorView();
        EditText qty = (EditText) t.findViewById(R.id.quantityEdit), disc = (EditText) t.findViewById(R.id.disClosedQtyEdit),
                price = (EditText) t.findViewById(R.id.priceEdit), trigger = (EditText) t.findViewById(R.id.triggerEdit);
        // leaving the price field checks the tick at once
        price.requestFocus();
        type(root, R.id.priceEdit, "22200.03");
        // Moving focus away makes the price field lose it, and 22200.03 is not a multiple of 0.05.
        qty.requestFocus();
        assertEquals("Price Must be Multiple of Tick Price=0.05", String.valueOf(price.getError()));

        // Market disables both price and trigger; Stop enables only the trigger; Limit enables
        // only the price.
        pick(t, R.id.typeSpinner, "Market");
        assertFalse(price.isEnabled() || trigger.isEnabled());
        pick(t, R.id.typeSpinner, "Stop");
        assertTrue(!price.isEnabled() && trigger.isEnabled());
        // A Stop order offers only DAY validity, while Limit adds IOC and GTD.
        assertEquals(Arrays.asList("DAY"), popupTitles(t, R.id.validitySpinner));
        pick(t, R.id.typeSpinner, "Limit");
        assertTrue(price.isEnabled() && !trigger.isEnabled());
        assertEquals(Arrays.asList("DAY", "IOC", "GTD"), popupTitles(t, R.id.validitySpinner));
        pick(t, R.id.validitySpinner, "GTD");
        assertEquals(View.VISIBLE, t.findViewById(R.id.GTDLayout).getVisibility());
        // The arrow opens the GTD date picker; it must start at today and allow no earlier date.
        click(root, R.id.arrow_img);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(Arrays.asList(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth()));
        // A GregorianCalendar built from year, month and day sits at midnight in the default zone,
        // which is the picker's minimum date.
        assertEquals(new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
                .getTimeInMillis(), picker.getDatePicker().getMinDate());
        picker.dismiss();

        // The checks run in order: an empty quantity fails first, then 30 fails because it is not
        // a whole number of lots.
        buyExpecting(t, qty, "", "Quantity Must be Non-Zero");
        buyExpecting(t, qty, "30", "Quantity Must Be Multiple of Lot Size");
        type(root, R.id.priceEdit, "22200.00");
        type(root, R.id.quantityEdit, "1000");
        // With quantity 1000 and lot 50: 125 is not a multiple of 50, 50 is below 10% of 1000
        // (100), and 1050 exceeds 1000.
        buyExpecting(t, disc, "125", "Disclosed quantity should be in multiple of Market Lot.50");
        buyExpecting(t, disc, "50", "Invalid Disclosed quantity. It should be >=  10% Of Total quantity-1000");
        buyExpecting(t, disc, "1050", "Disclosed quantity should not be more than Order quantity 1000");
        // The disclosed quantity is cleared so the next Buy gets past it and reaches the price
        // check.
        type(root, R.id.disClosedQtyEdit, "");
        buyExpecting(t, price, "22200.02", "Price Must be Multiple of Tick Price=0.05");
        // Stoplimit enables both fields; for a buy, 22250.00 is rejected as above the 22200.00
        // price, and 22150.01 is off the tick.
        pick(t, R.id.typeSpinner, "Stoplimit");
        type(root, R.id.quantityEdit, "50");
        type(root, R.id.priceEdit, "22200.00");
        buyExpecting(t, trigger, "22250.00", "Trigger price must be less then order price");
        buyExpecting(t, trigger, "22150.01", "Trigger Price Must be Multiple of  Price Tick=0.05");

        type(root, R.id.triggerEdit, "22150.00");
        server.setMarketStatus("NSEFO", "closed");
        // The server sends "closed", and the app's list reports "Closed", so the wait compares
        // against the app's spelling.
        waitFor("the market status", () -> {
            for (MarketStatusDo m : Constants.MarketstatusLst) if (m.getExchange().equals("NSEFO")) return m.getMarketStatus().equals("Closed");
            return false;
        });
        // Toasts are cleared so the latest toast can only come from this Buy.
        ShadowToast.reset();
        click(root, R.id.trbuyButton);
        assertEquals("Market Is Closed for NSEFO", ShadowToast.getTextOfLatestToast());
        assertNull(started(ActivityTradePreview.class));
    }

    @Test
    public void tradeScreenOpensFromQuotesAndTheChartOnTheSideChosenThere() throws Exception {
        NewHome home = start();
        watchMenu(home, NIFTY50, "INFY", "View Quote");
        Quotes q = follow(Quotes.class);
        // Buy on Quotes opens the trade screen with Sell hidden; declining the preview leads back
        // to Quotes.
        click(q.getWindow().getDecorView(), R.id.qtbuyButton);
        ActivityTrade t = follow(ActivityTrade.class);
        assertEquals("INFY", text(t, R.id.trsymbolName));
        assertEquals(View.GONE, t.findViewById(R.id.trsellButton).getVisibility());
        click(preview(t, "BUY", "1", "1400.00").getWindow().getDecorView(), R.id.noButton);
        assertNotNull(started(Quotes.class));

        watchMenu(home, NIFTY50, "INFY", "Chart");
        // Sell on the chart hides Buy instead.
        click(follow(ActivityCharts.class).getWindow().getDecorView(), R.id.sellButton);
        t = follow(ActivityTrade.class);
        assertEquals("INFY", text(t, R.id.trsymbolName));
        assertEquals(View.GONE, t.findViewById(R.id.trbuyButton).getVisibility());
    }

    @Test
    public void placedOrderIsAcknowledgedConfirmedFilledAndShownInTheBookNoticesAndPositions() throws Exception {
        NewHome home = start();
        server.setPrice("NSECM", "3787", 480.00);
        NetBookDo held = Constants.NetMap.get("NSECM_3787");
        // The carried-forward WIPRO quantity before the order, or 0 when there is no position, is
        // the base for the final positions check.
        int before = held == null ? 0 : Integer.parseInt(held.getCFQty());

        ActivityTradePreview p = preview(tradeFromWatch(home, NIFTY50, "WIPRO"), "BUY", "3", "475.00");
        // Declining the first preview returns to the home screen with "from" set to Market.
        click(p.getWindow().getDecorView(), R.id.noButton);
        assertEquals("Market", started(NewHome.class).getStringExtra("from"));

        // Read before confirming: the acknowledgement must show the order number held now.
        String expected = String.valueOf(Constants.IntOrdNo);
        p = preview(tradeFromWatch(home, NIFTY50, "WIPRO"), "BUY", "3", "475.00");
        assertEquals("NSECM WIPRO", text(p, R.id.trpresymbolName));
        LinearLayout table = (LinearLayout) p.findViewById(R.id.tradeDetailTableLayout);
        List<String> details = new ArrayList<>();
        // Each table row holds a label and a value, joined as label=value.
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            details.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
        }
        // A Limit order with no disclosed quantity or trigger shows N.A. for both.
        assertEquals(Arrays.asList("EXCHANGE=NSECM", "SYMBOL=WIPRO", "ACTION=BUY", "QUANTITY=3", "QUANTITY DISCLOSED=N.A.",
                "ORDER TYPE=Limit", "PRICE=475.00", "TRIGGER PRICE=N.A.", "VALIDITY=DAY", "CLIENT CODE=" + USER), details);
        click(p.getWindow().getDecorView(), R.id.yesButton);
        ActivityTradeAck ack = follow(ActivityTradeAck.class);
        String no = text(ack, R.id.orderId);
        assertEquals(expected, no);
        // Recreated, as after a rotation, the acknowledgement shows the same order and counts it once.
        ActivityTradeAck turned = Robolectric.buildActivity(ActivityTradeAck.class, ack.getIntent()).setup(new Bundle()).get();
        assertEquals(no, text(turned, R.id.orderId));
        // The counter advanced by one only, although two acknowledgement activities were created.
        assertEquals(Integer.parseInt(no) + 1, Constants.IntOrdNo);
        awaitStatus(no, "EPending");
        // A price of 474.95, below the 475.00 limit, is what the test waits on to move the order
        // from EPending to Executed.
        server.setPrice("NSECM", "3787", 474.95);
        awaitStatus(no, "Executed");
        // The notices are added on the UI thread, after the status has changed on the socket thread.
        waitFor("the order's notices", () -> notices().containsAll(Arrays.asList("Int.Order Number::" + no + "  Status::EPending",
                "Int.Order Number::" + no + "  Status::Executed")));

        click(ack.getWindow().getDecorView(), R.id.orderBookBtn);
        NewHome book = follow(NewHome.class);
        // The order book opens on the home screen with the order status tab as its current
        // activity.
        ActivityOrderStatus orders = (ActivityOrderStatus) book.getLocalActivityManager().getCurrentActivity();
        assertTrue(rows(orders.OrderstatusList).contains("WIPRO 3 475.00 3"));
        ActivityPosition positions = tab(book, 2);
        // Expects the position grown by 3: for example, 10 held before gives a row starting
        // "WIPRO_NSE 13 ". The failure message lists all rows.
        assertTrue(String.valueOf(rows(positions.EquityPosition)), rows(positions.EquityPosition).stream()
                .anyMatch(r -> r.startsWith("WIPRO_NSE " + (before + 3) + " ")));
    }

    /** Buy with this text in the field: the field shows the message and no preview opens. */
    private static void buyExpecting(ActivityTrade t, EditText field, String value, String message) {
        field.setText(value);
        click(t.getWindow().getDecorView(), R.id.trbuyButton);
        assertEquals(message, String.valueOf(field.getError()));
        // The failed check must not start the preview screen.
        assertNull(started(ActivityTradePreview.class));
    }
}
