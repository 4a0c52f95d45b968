// Part of the stand-in for the broker's trading server (stubs/server): one connection on the broadcast port.
package tradeserver;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tradeserver.Broker.Account;
import tradeserver.Market.Bar;
import tradeserver.Market.Contract;
import tradeserver.Market.Index;
import tradeserver.Wire.Request;

/** Broadcast login, subscriptions (watch list, snap quote, market picture, chart, LTP, indices) and alerts. */
final class BroadcastSession extends Wire.Session {
    private Account account;
    private final Set<String> portfolio = new LinkedHashSet<>();
    private final Map<String, String> ltp = new LinkedHashMap<>();   // contract key -> token as the app asked for it
    private String snap, quote, chart;
    private boolean indices;

    BroadcastSession(Socket s, TradeServer server) { super(s, server, true); }

    Account account() { return account; }

    @Override void handle(Request r) {
        synchronized (server.lock) {
            if (r.code != 101) server.log("[b] " + r);
            Account a = server.broker.find(r.loginId);
            if (a != null) account = a;
            Market m = server.market;
            switch (r.code) {
                case 400:
                    send(Wire.line(404, "0"));
                    for (Index x : m.indices) send(indexLine(x));
                    break;
                case 101: break;
                case 10:
                    portfolio.clear();
                    if (account != null && account.watch.containsKey(r.f(0))) portfolio.addAll(account.watch.get(r.f(0)));
                    for (String k : portfolio) send(watchLine(m.contracts.get(k)));
                    break;
                case 11: portfolio.clear(); break;
                case 28: snap = subscribe(r, l -> send(watchLine(l))); break;
                case 30: snap = null; break;
                case 402: quote = subscribe(r, c -> { bars(c); send(pictureLine(c)); send(depthLine(c)); }); break;
                case 403: quote = null; break;
                case 33: chart = subscribe(r, c -> { bars(c); send(pictureLine(c)); }); break;
                case 35: chart = null; break;
                case 12: {
                    Contract c = m.get(r.f(1), r.f(2));
                    if (c == null) {   // the DP page may send the BSE symbol in the token slot
                        for (Contract e : m.contracts.values()) if (e.exchange.equals(r.f(1)) && e.symbol.equals(r.f(2))) c = e;
                    }
                    if (c == null) break;
                    ltp.put(c.key(), r.f(2));
                    send(Wire.line(12, c.gateway(), r.f(2), c.px(c.ltp)));
                    break;
                }
                case 13: ltp.clear(); break;
                case 31:
                    indices = true;
                    for (Index x : m.indices) send(indexLine(x));
                    break;
                case 32: indices = false; break;
                case 36: {
                    Index x = m.index(r.f(2));
                    if (x == null) break;
                    List<Object> f = new ArrayList<Object>();
                    f.add("x");
                    f.add(x.exchange);
                    f.add("x");
                    f.add(x.name);
                    for (double[] p : x.history) f.add(Wire.num(p[1], 2) + "," + Market.time((long) p[0] * 60_000));
                    send(Wire.line(36, f.toArray()));
                    send(Wire.line(37, x.exchange, x.name));
                    break;
                }
                case 40: {
                    boolean ok = account != null && server.broker.setAlert(account, r.f);
                    send(Wire.line(52, ok ? "1" : "0", r.f(0), r.f(1)));
                    break;
                }
                case 46: {
                    Contract c = m.get(r.f(0), r.f(1));
                    boolean ok = account != null && c != null && account.alerts.remove(c.key()) != null;
                    send(Wire.line(53, ok ? "1" : "0", r.f(0), r.f(1)));
                    break;
                }
                case 51: {
                    Contract c = m.get(r.f(0), r.f(1));
                    List<Object> f = new ArrayList<>();
                    f.add("x");
                    f.add(r.f(0));
                    f.add(r.f(1));
                    if (account != null && c != null && account.alertHistory.containsKey(c.key())) f.addAll(account.alertHistory.get(c.key()));
                    send(Wire.line(51, f.toArray()));
                    break;
                }
                default: server.log("[b] unhandled code " + r.code);
            }
        }
    }

    private interface Then { void with(Contract c); }

    /** 28/402/33 payload Gateway#Exchange#Token#Symbol#PriceDivisor#Instrument: the key, after the first replies. */
    private String subscribe(Request r, Then then) {
        Contract c = server.market.get(r.f(1).isEmpty() ? r.f(0) : r.f(1), r.f(2));
        if (c == null) return null;
        then.with(c);
        return c.key();
    }

    /** 34 records of the minute bars (40 a record), then 35. */
    private void bars(Contract c) {
        List<Object> chunk = new ArrayList<>();
        for (Iterator<Bar> it = c.bars.iterator(); it.hasNext(); ) {
            Bar b = it.next();
            chunk.add(c.px(b.o) + "," + c.px(b.h) + "," + c.px(b.l) + "," + c.px(b.c) + "," + b.v + "," + Market.time(b.minute * 60_000));
            if (chunk.size() == 40 || !it.hasNext()) {
                send(Wire.line(34, chunk.toArray()));
                chunk.clear();
            }
        }
        send(Wire.line(35, c.gateway(), c.token));
    }

    /** Called under the lock after a price step: pushes what this connection subscribed to. */
    void onTicks(List<Contract> moved, List<Index> changed) {
        for (Contract c : moved) {
            String k = c.key();
            if (portfolio.contains(k) || k.equals(snap)) send(watchLine(c));
            if (k.equals(quote)) { send(pictureLine(c)); send(depthLine(c)); }
            else if (k.equals(chart)) send(pictureLine(c));
            if (ltp.containsKey(k)) send(Wire.line(12, c.gateway(), ltp.get(k), c.px(c.ltp)));
        }
        if (indices) for (Index x : changed) send(indexLine(x));
    }

    /** After a fill: while the positions page listens for LTPs, it hears this contract too. */
    void watchLtp(Contract c) {
        if (ltp.isEmpty() || ltp.containsKey(c.key())) return;
        ltp.put(c.key(), c.token);
        send(Wire.line(12, c.gateway(), c.token, c.px(c.ltp)));
    }

    static String watchLine(Contract c) {
        return Wire.line(29, c.gateway(), c.exchange, c.token, c.px(c.ltp), c.bidQty[0], c.px(c.bidPx[0]), c.askQty[0],
                c.px(c.askPx[0]), c.px(c.change()), Wire.num(c.changePct(), 2), Market.time(c.lastTrade));
    }

    String pictureLine(Contract c) {
        String t = Market.time(c.lastTrade);
        return Wire.line(300, c.gateway(), c.exchange, c.token, c.bidQty[0], c.px(c.bidPx[0]), c.askQty[0], c.px(c.askPx[0]),
                c.px(c.ltp), c.px(c.atp()), c.px(c.open), c.px(c.high), c.px(c.low), c.px(c.close), c.px(c.yearHigh),
                c.px(c.yearLow), c.px(c.change()), Wire.num(c.changePct(), 2), c.ltq, t, t, c.totalBid(), c.totalAsk(), c.volume,
                Wire.money(c.value), "0", c.oi, server.market.spotFor(c));
    }

    static String depthLine(Contract c) {
        List<Object> f = new ArrayList<>();
        f.add(c.gateway());
        f.add(c.exchange);
        f.add(c.token);
        f.add(c.totalBid());
        for (int i = 0; i < 5; i++) {
            f.add(c.bidQty[i]);
            f.add(c.px(c.bidPx[i]));
            f.add(c.px(c.askPx[i]));
            f.add(c.askQty[i]);
            f.add(c.bidOrd[i]);
            f.add(c.askOrd[i]);
        }
        return Wire.line(25, f.toArray());
    }

    static String indexLine(Index x) {
        return Wire.line(302, x.exchange, x.exchange, Market.time(x.lastChange), x.name, Wire.num(x.value, 2),
                Wire.num(x.pct(), 2), Wire.num(x.close, 2));
    }

    @Override void gone() {
        synchronized (server.lock) {
            server.remove(this);
        }
    }
}
