// Part of the stand-in for the broker's trading server (stubs/server): contracts, prices, bars, depth, indices.
package tradeserver;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The price engine. Every contract starts at its close price and moves by a seeded random walk
 * (rounded to its tick, kept inside its price band, pulled gently back towards the close); each
 * trade updates the day's OHLC, volume and the one-minute bars, and rebuilds five levels of depth
 * around the last price. Indices follow their constituents (or walk on their own).
 */
final class Market {

    static final class Bar {
        final long minute;
        double o, h, l, c;
        long v;

        Bar(long minute, double p) { this.minute = minute; o = h = l = c = p; }
    }

    static final class Contract {
        String exchange, token, symbol, instrument, series, expiry = "", desc = "";
        double strike = Double.NaN, tick, multiplier = 1, close, dprLow, dprHigh, yearHigh, yearLow;
        int lot = 1, dec = 2;
        // live state
        double ltp, open, high, low, value;
        long volume, oi;
        int ltq;
        long lastTrade;
        final ArrayDeque<Bar> bars = new ArrayDeque<>();
        final double[] bidPx = new double[5], askPx = new double[5];
        final int[] bidQty = new int[5], askQty = new int[5], bidOrd = new int[5], askOrd = new int[5];

        String key() { return exchange + "_" + token; }
        String gateway() { return exchange; }            // gateway == exchange for every contract
        boolean isOption() { return instrument.startsWith("OPT"); }
        boolean isCash() { return expiry.isEmpty(); }
        String px(double v) { return Wire.num(v, dec); }
        double atp() { return volume == 0 ? ltp : value / volume; }
        double change() { return ltp - close; }
        double changePct() { return close == 0 ? 0 : (ltp - close) * 100 / close; }
        int totalBid() { int s = 0; for (int q : bidQty) s += q; return s; }
        int totalAsk() { int s = 0; for (int q : askQty) s += q; return s; }

        /** The strike as record 2 needs it: numeric for F&O and currency, empty for cash. */
        String strikeText() {
            if (isOption()) return Wire.num(strike, 2);
            return isCash() ? "" : "-1";
        }

        double roundTick(double p) { return Math.round(p / tick) * tick; }

        boolean onTick(double p) { return Math.abs(p / tick - Math.rint(p / tick)) < 1e-6; }
    }

    static final class Index {
        String name, exchange, foSymbol = "";
        double close, value;
        final List<Contract> parts = new ArrayList<>();
        double partsClose;
        final ArrayDeque<double[]> history = new ArrayDeque<>();   // {minute, value}, one per minute
        long lastMinute = -1;
        long lastChange;

        double pct() { return close == 0 ? 0 : (value - close) * 100 / close; }
    }

    static final class Status {
        String exchange, status = "Open", discPer = "0", branch = "1", ctcl = "0", member = "0", type = "NORMAL", location = "1";
        double marginPct = 20, bandPct = 10;
    }

    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final Map<String, Contract> spots = new LinkedHashMap<>();
    final List<Index> indices = new ArrayList<>();
    final Map<String, Status> status = new LinkedHashMap<>();
    final List<String[]> orderPairs = new ArrayList<>();        // exchange, book type, validity
    final Map<String, List<String>> lists = new LinkedHashMap<>(); // built-in watch lists: name -> keys
    final Random rnd;

    Market(long seed) { rnd = new Random(seed); }

    Contract get(String exchange, String token) { return contracts.get(exchange.trim() + "_" + token.trim()); }

    Status status(String exchange) {
        Status s = status.get(exchange);
        if (s == null) {
            s = new Status();
            s.exchange = exchange;
            status.put(exchange, s);
        }
        return s;
    }

    boolean isOpen(String exchange) { return "Open".equals(status(exchange).status); }

    /** Price band, 52-week range and opening state, once the static fields are loaded. */
    void init(Contract c) {
        double band = status(c.exchange).bandPct / 100;
        if (c.isOption()) band = Math.min(0.95, band * 5);
        c.dec = Math.max(2, decimals(c.tick));
        c.dprLow = Math.max(c.tick, c.roundTick(c.close * (1 - band)));
        c.dprHigh = c.roundTick(c.close * (1 + band));
        c.yearHigh = c.roundTick(c.close * 1.32);
        c.yearLow = c.roundTick(c.close * 0.74);
        c.ltp = c.open = c.high = c.low = c.close;
        if (!c.isCash()) c.oi = (long) c.lot * (2000 + rnd.nextInt(50000));
        buildDepth(c);
    }

    static int decimals(double tick) {
        String s = java.math.BigDecimal.valueOf(tick).stripTrailingZeros().toPlainString();
        int d = s.indexOf('.');
        return d < 0 ? 0 : s.length() - d - 1;
    }

    /** Walks every contract (open or not) through the last minutes, so charts have bars at once. */
    void prewalk(int minutes, long now) {
        for (long t = now - minutes * 60_000L; t < now; t += 5_000) {
            for (Contract c : contracts.values()) walk(c, t, false);
            indices(t, true);
        }
        for (Contract c : contracts.values()) buildDepth(c);
    }

    /** One live step: moves about half of the contracts of open exchanges. Returns those moved. */
    List<Contract> step(long now) {
        List<Contract> moved = new ArrayList<>();
        for (Contract c : contracts.values()) {
            if (isOpen(c.exchange) && rnd.nextInt(100) < 50) {
                walk(c, now, true);
                moved.add(c);
            }
        }
        return moved;
    }

    private void walk(Contract c, long t, boolean depth) {
        double sigma = c.isOption() ? 0.004 : 0.0007;
        double r = rnd.nextGaussian() * sigma - 0.002 * (c.ltp - c.close) / c.close;
        double p = c.roundTick(c.ltp * (1 + r));
        if (Math.abs(p - c.ltp) < c.tick / 2 && rnd.nextBoolean()) p = c.ltp + (rnd.nextBoolean() ? c.tick : -c.tick);
        p = Math.min(c.dprHigh, Math.max(Math.max(c.dprLow, c.tick), p));
        trade(c, c.roundTick(p), c.lot * (1 + rnd.nextInt(c.isCash() ? 200 : 20)), t, depth);
    }

    /** Records a trade at price p: day statistics, the minute bar, and fresh depth. */
    void trade(Contract c, double p, int qty, long t, boolean depth) {
        if (c.volume == 0) c.open = c.high = c.low = p;
        c.ltp = p;
        c.high = Math.max(c.high, p);
        c.low = Math.min(c.low, p);
        c.yearHigh = Math.max(c.yearHigh, p);
        c.yearLow = Math.min(c.yearLow, p);
        c.volume += qty;
        c.value += qty * p;
        c.ltq = qty;
        c.lastTrade = t;
        long minute = t / 60_000;
        Bar b = c.bars.peekLast();
        if (b == null || b.minute != minute) {
            c.bars.addLast(b = new Bar(minute, p));
            if (c.bars.size() > 720) c.bars.removeFirst();
        }
        b.h = Math.max(b.h, p);
        b.l = Math.min(b.l, p);
        b.c = p;
        b.v += qty;
        if (depth) buildDepth(c);
    }

    private void buildDepth(Contract c) {
        double bid = c.ltp - (rnd.nextBoolean() ? c.tick : 0), ask = bid + c.tick * (1 + rnd.nextInt(2));
        for (int i = 0; i < 5; i++) {
            c.bidPx[i] = Math.max(c.tick, c.roundTick(bid));
            c.askPx[i] = c.roundTick(ask);
            c.bidQty[i] = c.lot * (1 + rnd.nextInt(c.isCash() ? 500 : 40));
            c.askQty[i] = c.lot * (1 + rnd.nextInt(c.isCash() ? 500 : 40));
            c.bidOrd[i] = 1 + rnd.nextInt(12);
            c.askOrd[i] = 1 + rnd.nextInt(12);
            bid -= c.tick * (1 + rnd.nextInt(2));
            ask += c.tick * (1 + rnd.nextInt(2));
        }
    }

    /** Recomputes every index; own-walk indices move when their exchange is open (or in the pre-walk). */
    List<Index> indices(long t, boolean all) {
        List<Index> changed = new ArrayList<>();
        for (Index x : indices) {
            double v = x.value;
            if (!x.parts.isEmpty()) {
                double sum = 0;
                for (Contract c : x.parts) sum += c.ltp;
                v = x.close * sum / x.partsClose;
            } else if (all || isOpen(x.exchange)) {
                v = x.value * (1 + rnd.nextGaussian() * 0.0004 - 0.002 * (x.value - x.close) / x.close);
            }
            v = Math.round(v * 100) / 100.0;
            if (v != x.value || x.lastMinute < 0) {
                x.value = v;
                x.lastChange = t;
                changed.add(x);
            }
            long minute = t / 60_000;
            if (minute != x.lastMinute) {
                x.history.addLast(new double[]{minute, x.value});
                if (x.history.size() > 720) x.history.removeFirst();
                x.lastMinute = minute;
            } else {
                x.history.peekLast()[1] = x.value;
            }
        }
        return changed;
    }

    Index index(String name) {
        for (Index x : indices) if (x.name.equalsIgnoreCase(name.trim())) return x;
        return null;
    }

    /** A currency spot price: its close moved as far as the nearest future of that pair has moved. */
    String spot(Contract s) {
        for (Contract f : contracts.values()) {
            if (f.exchange.equals(s.exchange) && f.symbol.equals(s.symbol) && f.instrument.startsWith("FUT")) {
                return s.px(s.roundTick(s.close * f.ltp / f.close));
            }
        }
        return s.px(s.close);
    }

    /** The underlying price shown with a contract: currency spot, the index or the cash share. */
    String spotFor(Contract c) {
        Contract s = spots.get(c.symbol);
        if (s != null && c.exchange.contains("CD")) return spot(s);
        if (c.isCash()) return "0";
        for (Index x : indices) if (x.foSymbol.equals(c.symbol)) return Wire.num(x.value, 2);
        for (Contract e : contracts.values()) {
            if (e.isCash() && e.symbol.equals(c.symbol) && e.exchange.equals("NSECM")) return e.px(e.ltp);
        }
        return "0";
    }

    static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(Wire.TIME);
    }
}
