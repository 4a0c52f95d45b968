/*
 * Checks the notification screen's message pages and the flash-message receiver against the
 * in-process server. Messages are read from the app's static Constants.Messagelst, keyed by kind,
 * where the last entry of each list is the newest. The tests wait for those entries and then
 * inspect the adapters of the screen's list views. Pages are switched through the screen's pager,
 * followed by a looper idle so page-change handlers run. One test also places and fills an order
 * so that its trade notice reaches the order page.
 */
package com.dranetia.evermore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;

import com.dranetia.evermore.services.FlashMsgBroadcast;
import com.dranetia.evermore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import pojo.NotificationMsgDo;

/** Exchange, chat and order messages on the notification screen; the flash-message receiver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends ScreensHarness {

    /**
     * A list with no adapter yet counts as not showing the text. Matching is by substring on each
     * item's message.
     */
    private static boolean shows(ListView list, String text) {
        Adapter a = list.getAdapter();
        if (a == null) return false;
        for (int i = 0; i < a.getCount(); i++) {
            if (((NotificationMsgDo) a.getItem(i)).getMsg().contains(text)) return true;
        }
        return false;
    }

    /** The newest message of this kind, or an empty one when there is none yet. */
    private static NotificationMsgDo newest(String kind) {
        // Returning an empty message instead of null lets callers use getMsg().endsWith without a
        // null check before anything arrives.
        ArrayList<NotificationMsgDo> l = Constants.Messagelst.get(kind);
        if (l == null || l.isEmpty()) {
            NotificationMsgDo none = new NotificationMsgDo();
            none.setMsg("");
            return none;
        }
        return l.get(l.size() - 1);
    }

    private static void showPage(ActivityNotification screen, int page) {
        screen.Pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachMessagePageRefreshesWhenItsKindArrivesAndIsMarkedReadWhenShown() throws Exception {
        // A per-run suffix keeps this run's messages apart from ones sent earlier to the same
        // server. For example, a nanoTime of 123456789 gives "456789".
        String stamp = Long.toString(System.nanoTime() % 1000000);
        // Sent before login, so it should reach only the server's chat history and not the live
        // list.
        server.sendChat("TRADER4", "Overnight note " + stamp);   // while logged out: history only
        NewHome home = login(launch(), "TRADER4", "Deriv123");
        server.sendChat("TRADER4", "Margin call " + stamp);   // arrives on the home screen
        waitFor("the chat message", () -> newest("ChatMsg").getMsg().endsWith("Margin call " + stamp));
        drawerItem(home.mDrawerList, 7);
        ActivityNotification screen = follow(ActivityNotification.class);
        assertTrue(shows(screen.Chat_List, "Margin call " + stamp));
        assertTrue("unread until its page is shown", newest("ChatMsg").getIsNew());

        showPage(screen, 1);   // the exchange page marks only exchange messages read
        assertTrue(newest("ChatMsg").getIsNew());
        // Showing page 2 is what clears the chat message's unread flag, as the two asserts around
        // it check.
        showPage(screen, 2);
        assertFalse(newest("ChatMsg").getIsNew());

        // "More" asks for the chat history (50), which replaces the page.
        assertFalse(shows(screen.Chat_List, "Overnight note " + stamp));
        layout(screen.getWindow().getDecorView());
        click(screen.getWindow().getDecorView(), R.id.chataddMoreBtn);
        waitFor("the chat history", () -> shows(screen.Chat_List, "Overnight note " + stamp));
        assertTrue(shows(screen.Chat_List, "Margin call " + stamp));

        // New ones while the screen is open: each page is rebuilt when its kind arrives.
        server.sendChat("TRADER4", "Second call " + stamp);
        waitFor("the new chat on its page", () -> shows(screen.Chat_List, "Second call " + stamp));
        server.sendExchangeMessage("Exchange notice " + stamp);
        waitFor("the exchange message on its page", () -> shows(screen.Exchange_List, "Exchange notice " + stamp));
        frames();
        snap(screen, "messages");
    }

    @Test
    public void orderAndTradeNoticesRefreshTheirPageWhileItIsOpen() {
        NewHome home = login(launch(), "TRADER3", "Equity123");
        // Formatting with Locale.ROOT always gives a '.' decimal separator, whatever the default
        // locale. For a price of 800 this gives "840.00".
        String sbin = String.format(java.util.Locale.ROOT, "%.2f", server.price("NSECM", "3045") * 1.05);
        setAlertFromMarketWatch(home, "3045", sbin);
        drawerItem(home.mDrawerList, 7);
        ActivityNotification alerts = follow(ActivityNotification.class);
        // A limit buy below the market, from the alert's trade button.
        click(row(alerts.alertsetList, rowOf(alerts.alertsetList, "SBIN", R.id.tv_Symbol)), R.id.tradeBtn);
        ActivityTrade trade = follow(ActivityTrade.class);
        // The price is rounded to a 0.05 step. For example, at 765: 765 × 0.97 = 742.05, × 20 =
        // 14841, rounded and divided by 20 gives "742.05".
        String limit = String.format(java.util.Locale.ROOT, "%.2f", Math.round(server.price("NSECM", "3045") * 0.97 * 20) / 20.0);
        type(trade.getWindow().getDecorView(), R.id.quantityEdit, "1");
        type(trade.getWindow().getDecorView(), R.id.priceEdit, limit);
        click(trade.getWindow().getDecorView(), R.id.trbuyButton);
        ActivityTradePreview preview = follow(ActivityTradePreview.class);
        click(preview.getWindow().getDecorView(), R.id.yesButton);
        waitFor("the order on the server", () -> server.price("NSECM", "3045") > 0 && Constants.OrderMap.size() > 0);

        drawerItem(home.mDrawerList, 7);
        ActivityNotification screen = follow(ActivityNotification.class);
        showPage(screen, 3);

        // The new price is below the buy limit, so the server fills the resting order.
        server.setPrice("NSECM", "3045", Double.parseDouble(limit) * 0.98);   // the order fills: 200
        try {
            waitFor("the trade notice on the order page", () -> shows(screen.User_alertList, "Status::Executed"));
        } catch (AssertionError e) {
            StringBuilder state = new StringBuilder();
            for (String k : Constants.OrderMap.keySet()) state.append(k).append('=').append(Constants.OrderMap.get(k).getOrderStatus()).append(' ');
            throw new AssertionError(e.getMessage() + "; orders " + state + "; notices " + Constants.Messagelst.get("OrderMsg")
                    + "; screen " + Constants.GlobalContext.getClass().getSimpleName(), e);
        }
        waitFor("the newest notice marked read", () -> !newest("OrderMsg").getIsNew());
    }

    @Test
    public void aBroadcastToTheFlashReceiverOpensTheFlashMessageScreen() {
        login(launch(), "TRADER4", "Deriv123");
        Application app = RuntimeEnvironment.getApplication();
        Intent flash = new Intent(app, FlashMsgBroadcast.class).putExtra("flashMsg", "Trading hours extended today");
        // Queries for receivers matching this explicit intent and expects exactly one, so the
        // broadcast can only be delivered through the manifest entry.
        assertEquals("registered in the manifest", 1, app.getPackageManager().queryBroadcastReceivers(flash, 0).size());
        app.sendBroadcast(flash);
        // The idle lets the receiver run and start its activity before follow looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        FlashMessageActivity screen = follow(FlashMessageActivity.class);
        assertEquals("Trading hours extended today", text(screen.getWindow().getDecorView(), R.id.flashMessage));
        assertEquals("SmartTouch Message", text(screen.getWindow().getDecorView(), R.id.alertHeading));
    }
}
