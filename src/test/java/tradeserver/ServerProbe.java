package tradeserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tradeserver.Broker.Account;
import tradeserver.Market.Bar;
import tradeserver.Market.Contract;

/** What the app's tests read from, or do on, the in-process server beside the app. */
public final class ServerProbe {
    private ServerProbe() {
    }

    /** A DAY limit order of this user, entered at the server as its 151 would be. */
    public static void placeLimit(TradeServer s, String loginId, String exchange, String token, String side, int qty,
            double price, String intOrderNo) {
        synchronized (s.lock) {
            Account a = s.broker.find(loginId);
            Contract c = s.market.get(exchange, token);
            s.broker.place(a, new String[]{exchange, c.symbol, token, side, String.valueOf(qty), c.px(price), "0", "RL", "DAY",
                    "0", "null", a.loginId, "0", "STWT", intOrderNo, c.px(c.ltp)});
        }
    }

    /** The contract's minute bars as the server keeps them: {open, high, low, close, epoch minute} each. */
    public static List<double[]> bars(TradeServer s, String exchange, String token) {
        synchronized (s.lock) {
            List<double[]> out = new ArrayList<>();
            for (Bar b : s.market.get(exchange, token).bars) out.add(new double[]{b.o, b.h, b.l, b.c, b.minute});
            return out;
        }
    }

    /** The last price, the change and the change per cent, as the server writes them in 300. */
    public static String[] quote(TradeServer s, String exchange, String token) {
        synchronized (s.lock) {
            Contract c = s.market.get(exchange, token);
            return new String[]{c.px(c.ltp), c.px(c.change()), Wire.num(c.changePct(), 2)};
        }
    }

    /** The chart (exchange_token) the user's newest broadcast connection is subscribed to, or null. */
    public static String chartOf(TradeServer s, String loginId) throws Exception {
        Field sessions = TradeServer.class.getDeclaredField("bSessions"), chart = BroadcastSession.class.getDeclaredField("chart");
        sessions.setAccessible(true);
        chart.setAccessible(true);
        synchronized (s.lock) {
            String key = null;
            for (Object b : (List<?>) sessions.get(s)) {
                if (((BroadcastSession) b).account() == s.broker.find(loginId)) key = (String) chart.get(b);
            }
            return key;
        }
    }

    /** Ends the user's open interactive connections with a reset, as a failing server or network does. */
    public static void reset(TradeServer s, String loginId) throws Exception {
        Field sessions = TradeServer.class.getDeclaredField("iSessions");
        sessions.setAccessible(true);
        for (Object i : (List<?>) sessions.get(s)) {
            InteractiveSession session = (InteractiveSession) i;
            if (session.isOpen() && session.account() == s.broker.find(loginId)) {
                session.socket.setSoLinger(true, 0);
                session.close();
            }
        }
    }

    /** The contract keys (exchange_token) of the user's watch list, or null when there is no such list. */
    public static List<String> watchList(TradeServer s, String loginId, String name) {
        synchronized (s.lock) {
            List<String> l = s.broker.find(loginId).watch.get(name);
            return l == null ? null : new ArrayList<>(l);
        }
    }

    /** Runs the steps before the server handles another request, as when the app's request crosses a push already sent. */
    public static void aheadOfRequests(TradeServer s, Runnable steps) {
        synchronized (s.lock) {
            steps.run();
        }
    }
}
