// Part of the stand-in for the broker's trading server (stubs/server): users, orders, fills, positions, balances, alerts.
package tradeserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tradeserver.Market.Contract;

/**
 * What the broker keeps per user for the life of the process, and its rules: passwords and OTPs,
 * watch lists, order checks, fills, positions, balances and price alerts. Callers hold the server lock.
 */
final class Broker {

    static final class Account {
        String loginId, password, dob, name, accountType = "CLIENT", address = "", city = "", state = "", country = "",
                pincode = "", mobile = "", email = "", pan = "", phone = "";
        boolean expired;
        List<String> allowed = new ArrayList<>();
        double ledger;
        final ArrayDeque<String> oldPasswords = new ArrayDeque<>();
        final Map<String, List<String>> watch = new LinkedHashMap<>();
        final Map<String, Order> orders = new LinkedHashMap<>();
        final List<Trade> trades = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        final Map<String, Alert> alerts = new LinkedHashMap<>();
        final Map<String, List<String>> alertHistory = new LinkedHashMap<>();
        final List<String> chats = new ArrayList<>();
        final List<String[]> dp = new ArrayList<>();   // isin, qty, nseToken, nseSymbol, bseToken, bseSymbol, atp
        String lastOtp, forgotOtp;
        long forgotOtpAt;
        int uniqueId;

        String allowedText() { return String.join(",", allowed); }

        int lastOrderNo() {
            int max = 0;
            for (String k : orders.keySet()) {
                try { max = Math.max(max, Integer.parseInt(k)); } catch (NumberFormatException ignored) { }
            }
            return max;
        }
    }

    static final class Order {
        String no, exchNo = "", side = "", book = "RL", validity = "DAY", gtd = "", status = "EPending",
                entryTime = "", modTime = "", trigTime = "", userRemarks = "", exchRemarks = "";
        Contract c;
        int qty, disc, traded;
        double price, trigger;
        boolean triggered;

        int remaining() { return qty - traded; }
        int discRemaining() { return disc > 0 ? Math.min(disc, remaining()) : 0; }
        boolean pending() { return "EPending".equals(status); }
        boolean buy() { return "BUY".equals(side); }
    }

    static final class Trade {
        String no, time;
        Order o;
        int qty, remainingAfter, totalAfter;
        double price;
    }

    static final class Position {
        Contract c;
        int bQty, sQty;
        double bAmt, sAmt;   // quantity x price x multiplier

        int net() { return bQty - sQty; }
        double m2m() { return net() * c.ltp * c.multiplier - (bAmt - sAmt); }
    }

    static final class Alert {
        Contract c;
        String time;
        double base, drop, rise, dropPer, risePer, last;

        boolean done() { return drop == 0 && rise == 0 && dropPer == 0 && risePer == 0; }
        /** Unset thresholds go as a bare "0": the app shows EXECUTED when all four are "0". */
        static String thr(double v, int dec) { return v == 0 ? "0" : Wire.num(v, dec); }

        String thresholds() { return thr(drop, c.dec) + "$" + thr(rise, c.dec) + "$" + thr(dropPer, 2) + "$" + thr(risePer, 2); }
    }

    static final class Balance {
        double ledger, cashReleased, utilized, available, m2mLoss;
        final Map<String, Double> perExchange = new LinkedHashMap<>();
    }

    static final long OTP_LIFE_MS = 10 * 60_000;

    final TradeServer server;
    final Market market;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final SecureRandom otpRandom = new SecureRandom();
    private long exchOrderSeq = 1100000000000000L;
    private long tradeSeq = 50000000L;
    private int uniqueSeq = 1000;

    Broker(TradeServer server, Market market) {
        this.server = server;
        this.market = market;
    }

    Account find(String loginId) { return loginId == null ? null : accounts.get(loginId.trim().toUpperCase(Locale.ROOT)); }

    int nextUniqueId() { return ++uniqueSeq; }

    // ------------------------------------------------------------------ passwords and OTPs

    String newOtp(Account a) {
        String otp = String.format("%06d", otpRandom.nextInt(1_000_000));
        a.lastOtp = otp;
        System.out.println("OTP for " + a.loginId + ": " + otp);
        return otp;
    }

    /** Null when the new password is acceptable, else the reason (same rules as the app's dialog). */
    static String passwordProblem(Account a, String pwd) {
        if (pwd.length() < 6 || pwd.length() > 12) return "Password length must be 6 to 12 characters";
        if (pwd.matches("[a-zA-Z ]+") || pwd.matches("\\d+")) return "Password must be alphanumeric";
        if (!pwd.matches("[\\x21-\\x7e]+") || pwd.matches(".*[#$!+].*")) return "Password may not contain spaces or # $ ! +";
        if (pwd.equals(a.password) || a.oldPasswords.contains(pwd)) return "Password must be different from last three.";
        return null;
    }

    void setPassword(Account a, String pwd) {
        a.oldPasswords.addFirst(a.password);
        while (a.oldPasswords.size() > 2) a.oldPasswords.removeLast();
        a.password = pwd;
        a.expired = false;
    }

    /** Accepts dd/MM/yyyy, dd-MM-yyyy, dd.MM.yyyy, yyyy-MM-dd and ddMMMyyyy (day and month may be one digit). */
    static LocalDate parseDob(String s) {
        s = s.trim();
        for (String p : new String[]{"d/M/yyyy", "d-M-yyyy", "d.M.yyyy", "yyyy-M-d", "ddMMMyyyy", "d MMM yyyy", "d-MMM-yyyy"}) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
            } catch (RuntimeException ignored) { }
        }
        return null;
    }

    // ------------------------------------------------------------------ orders

    /** 151: the 16 fields in the order the screens pass them (PROTOCOL.md 2.1). */
    void place(Account a, String[] f) {
        Order o = new Order();
        o.no = f(f, 14);
        o.c = market.get(f(f, 0), f(f, 2));
        o.side = f(f, 3).toUpperCase(Locale.ROOT);
        o.book = f(f, 7).toUpperCase(Locale.ROOT);
        o.validity = f(f, 8).toUpperCase(Locale.ROOT);
        o.entryTime = o.modTime = Wire.now(Wire.STAMP);
        String why = parseNumbers(o, f(f, 4), f(f, 6), f(f, 5), f(f, 9));
        if (why == null && !o.no.matches("\\d{1,9}")) why = "Invalid internal order number";
        if (why == null && a.orders.containsKey(o.no)) why = "Duplicate internal order number " + o.no;
        if (why == null) why = check(a, o, f(f, 10), f(f, 11));
        if (why != null) {
            o.status = "Rejected";
            o.userRemarks = o.exchRemarks = why;
            if (o.c != null && !a.orders.containsKey(o.no)) a.orders.put(o.no, o);
            Market.Status s = o.c == null ? new Market.Status() : market.status(o.c.exchange);
            server.toUser(a, Wire.rec(153, 0, "1", o.no, o.exchNo, o.status, why, px(o, o.price), px(o, o.trigger),
                    o.entryTime, "", s.ctcl, s.member, why, s.location, o.book));
            return;
        }
        o.exchNo = String.valueOf(++exchOrderSeq);
        boolean frozen = o.qty > freezeQty(o.c);
        o.status = frozen ? "Freezed" : "EPending";
        o.userRemarks = frozen ? "Held by the exchange" : "Order accepted";
        o.exchRemarks = frozen ? "Quantity above the freeze limit " + freezeQty(o.c) : "Confirmed";
        a.orders.put(o.no, o);
        Market.Status s = market.status(o.c.exchange);
        server.toUser(a, Wire.rec(frozen ? 154 : 152, 0, frozen ? "1" : "0", o.no, o.exchNo, o.status, o.userRemarks,
                o.c.px(o.price), o.c.px(o.trigger), o.entryTime, o.trigTime, s.ctcl, s.member, o.exchRemarks, s.location, o.book));
        work(a, o, true);
    }

    /** 161: IntOrderNo#Qty#QtyDisclosed#OrderPrice#TriggerPrice#BookType#ValidityType#GtdTime# */
    void modify(Account a, String[] f) {
        Order o = a.orders.get(f(f, 0));
        String why = o == null ? "Order not found" : !o.pending() ? "Order is Not Pending." : null;
        Order n = new Order();
        if (why == null) {
            n.no = o.no;
            n.c = o.c;
            n.side = o.side;
            n.traded = o.traded;
            n.book = f(f, 5).isEmpty() ? o.book : f(f, 5).toUpperCase(Locale.ROOT);
            n.validity = f(f, 6).isEmpty() ? o.validity : f(f, 6).toUpperCase(Locale.ROOT);
            why = parseNumbers(n, f(f, 1), f(f, 2), f(f, 3), f(f, 4));
            if (why == null && n.qty <= o.traded) why = "Quantity must be more than the quantity already traded (" + o.traded + ")";
            if (why == null) why = check(a, n, f(f, 7), a.loginId);
        }
        if (why != null) {
            server.toUser(a, Wire.rec(163, 0, "1", f(f, 0), why));
            return;
        }
        boolean rearm = n.book.equals("SL") && (!o.book.equals("SL") || n.trigger != o.trigger);
        o.qty = n.qty;
        o.disc = n.disc;
        o.price = n.price;
        o.trigger = n.trigger;
        o.book = n.book;
        o.validity = n.validity;
        o.gtd = n.gtd;
        if (rearm) o.triggered = false;
        o.modTime = Wire.now(Wire.STAMP);
        o.userRemarks = "Order modified";
        server.toUser(a, Wire.rec(162, 0, "0", o.no, o.exchNo, o.qty, o.disc, o.discRemaining(), 0, o.remaining(), o.traded,
                o.traded, o.c.px(o.price), o.c.px(o.trigger), o.book, o.validity, o.modTime, o.gtd, o.status, o.userRemarks,
                o.exchRemarks));
        work(a, o, true);
    }

    /** 166: IntOrderNo */
    void cancel(Account a, String no) {
        Order o = a.orders.get(no.trim());
        if (o == null || !o.pending()) {
            server.toUser(a, Wire.rec(169, 0, "1", no.trim(), o == null ? "Order not found" : "Order is Not Pending."));
            return;
        }
        close(a, o, 167, "Cancelled by user");
    }

    private void close(Account a, Order o, int code, String remarks) {
        o.status = "Cancelled";
        o.modTime = Wire.now(Wire.STAMP);
        o.exchRemarks = remarks;
        server.toUser(a, Wire.rec(code, 0, "0", o.no, o.exchNo, o.qty, o.disc, o.discRemaining(), 0, o.remaining(), o.traded,
                o.traded, o.c.px(o.price), o.c.px(o.trigger), o.book, o.validity, o.modTime, o.gtd, o.status));
    }

    private static String parseNumbers(Order o, String qty, String disc, String price, String trigger) {
        try {
            o.qty = Integer.parseInt(qty);
        } catch (NumberFormatException e) {
            return "Invalid Order Quantity.";
        }
        try {
            o.disc = disc.isEmpty() ? 0 : Integer.parseInt(disc);
        } catch (NumberFormatException e) {
            return "Invalid disclosed quantity";
        }
        try {
            o.price = price.isEmpty() ? 0 : Double.parseDouble(price);
            o.trigger = trigger.isEmpty() ? 0 : Double.parseDouble(trigger);
        } catch (NumberFormatException e) {
            return "Invalid order price.";
        }
        return null;
    }

    /** The exchange's and the broker's checks on a new or modified order; null when it may go in. */
    private String check(Account a, Order o, String gtd, String clientCode) {
        Contract c = o.c;
        if (c == null) return "Invalid contract details";
        if (!a.allowed.contains(c.exchange)) return "Exchange permission not set for " + c.exchange;
        if (!market.isOpen(c.exchange)) return "Currently Market is closed for " + c.exchange;
        if (!clientCode.isEmpty() && !clientCode.equalsIgnoreCase(a.loginId)) return "ClientCode is not mapped";
        if (!o.side.equals("BUY") && !o.side.equals("SELL")) return "Invalid buy/sell";
        if (o.qty <= 0) return "Invalid Order Quantity.";
        if (o.qty % c.lot != 0) return "Order quantity should be in multiple of Market Lot " + c.lot;
        if (o.qty > maxQty(c)) return "Order quantity more than MaxQty " + maxQty(c) + " is not allowed";
        if (o.disc < 0 || o.disc > o.qty) return "Disclosed quantity should not be more than Order quantity";
        if (o.disc % c.lot != 0) return "Disclosed quantity should be in multiple of Market Lot " + c.lot;
        String discPer = market.status(c.exchange).discPer;
        if (o.disc > 0 && discPer.matches("\\d+(\\.\\d+)?") && o.disc * 100.0 < o.qty * Double.parseDouble(discPer)) {
            return "Invalid Disclosed quantity. It should be >= " + discPer + " pc Of Total quantity";
        }
        if (!o.book.equals("RL") && !o.book.equals("SL")) return "Invalid book type";
        boolean pair = false;
        for (String[] p : market.orderPairs) pair |= p[0].equals(c.exchange) && p[1].equals(o.book) && p[2].equals(o.validity);
        if (!pair) return "Invalid validity type " + o.validity + " for " + c.exchange + " " + o.book;
        if (o.validity.equals("IOC") && o.disc > 0) return "Disclosed quantity is not allowed for IOC order";
        String band = " (band " + c.px(c.dprLow) + " - " + c.px(c.dprHigh) + ")";
        if (o.price < 0) return "Invalid order price.";
        if (o.price > 0 && !c.onTick(o.price)) return "Order price should be in multiple of TickSize " + tickText(c);
        if (o.price > 0 && (o.price < c.dprLow || o.price > c.dprHigh)) return "Order price is outside the price band" + band;
        if (o.book.equals("RL")) o.trigger = 0;
        else {
            if (o.trigger <= 0) return "Trigger price zero is not allowed";
            if (!c.onTick(o.trigger)) return "Trigger price should be in multiple of TickSize " + tickText(c);
            if (o.trigger < c.dprLow || o.trigger > c.dprHigh) return "Trigger price is outside the price band" + band;
            if (o.price > 0 && o.buy() && o.trigger > o.price) return "Trigger price should be <= to Order price for Buy order";
            if (o.price > 0 && !o.buy() && o.trigger < o.price) return "Trigger price should be >= to Order price for Sell order";
        }
        o.gtd = "";
        if (o.validity.equals("GTD")) {
            LocalDate d = parseDob(gtd.split(" ")[0]);
            if (d == null) return "For GTD Order Gtd Time Zero is Not Allowed.";
            if (d.isBefore(LocalDate.now())) return "GTD date is in the past";
            if (!c.isCash() && d.isAfter(LocalDate.parse(c.expiry, Wire.EXPIRY))) return "GTD more than Expiry not allowed";
            o.gtd = d.format(Wire.EXPIRY);
        }
        Balance before = balance(a, null), after = balance(a, o);
        if (after.available < 0 && after.utilized > before.utilized) {
            return "Insufficient funds: margin required " + Wire.money(after.utilized - before.utilized) + ", available "
                    + Wire.money(before.available);
        }
        return null;
    }

    static int maxQty(Contract c) { return c.lot * (c.isCash() ? 100000 : 5000); }

    /** Above this the exchange holds the order (154, "Freezed") instead of taking it. */
    static int freezeQty(Contract c) { return c.lot * (c.isCash() ? 50000 : 1800); }

    /** Moves an order on: stop trigger, then a fill when the price allows it; IOC leftovers are cancelled. */
    private void work(Account a, Order o, boolean entry) {
        if (!o.pending() || !market.isOpen(o.c.exchange)) return;
        double ltp = o.c.ltp;
        boolean fresh = entry;
        if (o.book.equals("SL") && !o.triggered) {
            if (!(o.buy() ? ltp >= o.trigger : ltp <= o.trigger)) return;
            o.triggered = true;
            o.book = "RL";
            o.trigTime = Wire.now(Wire.STAMP);
            o.userRemarks = "Stop loss triggered";
            server.toUser(a, Wire.rec(201, 0, "0", o.no, o.exchNo, o.book, o.trigTime, o.userRemarks));
            fresh = true;
        }
        if (o.price == 0 || (o.buy() ? ltp <= o.price : ltp >= o.price)) fill(a, o, o.remaining(), ltp);
        else if (fresh && o.validity.equals("IOC")) close(a, o, 168, "IOC order cancelled, price not available");
    }

    private void fill(Account a, Order o, int qty, double price) {
        Trade t = new Trade();
        t.no = String.valueOf(++tradeSeq);
        t.o = o;
        t.qty = qty;
        t.price = price;
        t.time = Wire.now(Wire.STAMP);
        o.traded += qty;
        t.remainingAfter = o.remaining();
        t.totalAfter = o.traded;
        if (o.remaining() == 0) o.status = "Executed";
        o.modTime = t.time;
        a.trades.add(t);
        Position p = a.positions.get(o.c.key());
        if (p == null) {
            p = new Position();
            p.c = o.c;
            a.positions.put(o.c.key(), p);
        }
        double amount = qty * price * o.c.multiplier;
        if (o.buy()) { p.bQty += qty; p.bAmt += amount; } else { p.sQty += qty; p.sAmt += amount; }
        Market.Status s = market.status(o.c.exchange);
        server.toUser(a, Wire.rec(200, 0, "0", o.no, o.exchNo, t.no, o.qty, o.disc, o.discRemaining(), o.remaining(), qty,
                o.traded, o.c.px(o.price), o.c.px(price), t.time, "Traded", s.location));
        server.afterFill(a, o.c);
    }

    /** A contract's price changed: pending orders on it, then alerts on it. */
    void onPrice(Contract c) {
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders.values())) if (o.c == c && o.pending()) work(a, o, false);
            Alert al = a.alerts.get(c.key());
            if (al != null) checkAlert(a, al);
        }
    }

    // ------------------------------------------------------------------ balances

    /** Margin per exchange on the worst case of position plus open orders; candidate replaces its namesake. */
    Balance balance(Account a, Order candidate) {
        Balance b = new Balance();
        b.ledger = a.ledger;
        for (String ex : a.allowed) b.perExchange.put(ex, 0.0);
        Map<Contract, double[]> exposure = new LinkedHashMap<>();   // net value, pending buy value, pending sell value
        for (Position p : a.positions.values()) exposure.computeIfAbsent(p.c, k -> new double[3])[0] += p.net() * p.c.ltp;
        List<Order> open = new ArrayList<>();
        for (Order o : a.orders.values()) if (o.pending() && (candidate == null || !o.no.equals(candidate.no))) open.add(o);
        if (candidate != null) open.add(candidate);
        for (Order o : open) {
            double px = o.price > 0 ? o.price : o.trigger > 0 && !o.triggered ? o.trigger : o.c.ltp;
            exposure.computeIfAbsent(o.c, k -> new double[3])[o.buy() ? 1 : 2] += o.remaining() * px;
        }
        for (Map.Entry<Contract, double[]> e : exposure.entrySet()) {
            Contract c = e.getKey();
            double[] v = e.getValue();
            double worst = Math.max(Math.abs(v[0] + v[1]), Math.abs(v[0] - v[2]));
            double m = worst * c.multiplier * market.status(c.exchange).marginPct / 100;
            b.perExchange.merge(c.exchange, m, Double::sum);
            b.utilized += m;
        }
        double realized = 0, unrealized = 0;
        for (Position p : a.positions.values()) {
            if (p.net() == 0) realized += p.m2m(); else unrealized += p.m2m();
        }
        b.cashReleased = Math.max(0, realized);
        b.m2mLoss = Math.max(0, -realized) + Math.max(0, -unrealized);
        b.available = b.ledger + b.cashReleased - b.m2mLoss - b.utilized;
        return b;
    }

    String balanceRecord(Account a) {
        Balance b = balance(a, null);
        List<Object> f = new ArrayList<>(Arrays.asList(a.loginId, Wire.money(b.ledger), Wire.money(b.cashReleased),
                Wire.money(b.utilized), Wire.money(b.available), Wire.money(b.m2mLoss)));
        for (Map.Entry<String, Double> e : b.perExchange.entrySet()) f.add(e.getKey() + "$" + Wire.money(e.getValue()));
        return Wire.rec(61, 0, f.toArray());
    }

    // ------------------------------------------------------------------ alerts

    /** 40: Exchange#Token#Symbol#LTP#DropValue#RiseValue#DropPer#RisePer# (values are price levels, per cents of the base). */
    boolean setAlert(Account a, String[] f) {
        Contract c = market.get(f(f, 0), f(f, 1));
        if (c == null) return false;
        Alert al = new Alert();
        al.c = c;
        try {
            double base = f(f, 3).isEmpty() ? 0 : Double.parseDouble(f(f, 3));
            al.base = base > 0 ? base : c.ltp;
            al.drop = num(f(f, 4));
            al.rise = num(f(f, 5));
            al.dropPer = num(f(f, 6));
            al.risePer = num(f(f, 7));
        } catch (NumberFormatException e) {
            return false;
        }
        if (al.done() || al.drop < 0 || al.rise < 0 || al.dropPer < 0 || al.risePer < 0 || al.dropPer >= 100) return false;
        al.last = c.ltp;
        al.time = Wire.now(Wire.ALERT_TIME);
        a.alerts.put(c.key(), al);
        return true;
    }

    private static double num(String s) { return s.isEmpty() ? 0 : Double.parseDouble(s); }

    /** Fires each threshold the price has crossed since the last price seen; a fired threshold is cleared. */
    private void checkAlert(Account a, Alert al) {
        double was = al.last, now = al.c.ltp;
        al.last = now;
        List<String> fired = new ArrayList<>();
        if (al.rise > 0 && was < al.rise && now >= al.rise) { fired.add("rose to " + al.c.px(al.rise)); al.rise = 0; }
        if (al.drop > 0 && was > al.drop && now <= al.drop) { fired.add("fell to " + al.c.px(al.drop)); al.drop = 0; }
        double up = al.base * (1 + al.risePer / 100), down = al.base * (1 - al.dropPer / 100);
        if (al.risePer > 0 && was < up && now >= up) { fired.add("rose " + Wire.num(al.risePer, 2) + " pc above " + al.c.px(al.base)); al.risePer = 0; }
        if (al.dropPer > 0 && was > down && now <= down) { fired.add("fell " + Wire.num(al.dropPer, 2) + " pc below " + al.c.px(al.base)); al.dropPer = 0; }
        for (String what : fired) {
            Contract c = al.c;
            String text = "Price alert: " + c.symbol + " " + c.exchange + " " + what + ", LTP " + c.px(now);
            a.alertHistory.computeIfAbsent(c.key(), k -> new ArrayList<>())
                    .add(c.symbol + " " + what + "$LTP " + c.px(now) + " at " + Wire.now(Wire.ALERT_TIME));
            server.toUserBcast(a, Wire.line(41, text, c.symbol, c.exchange, c.token, c.px(now), Market.time(c.lastTrade), al.thresholds()));
        }
    }

    // ------------------------------------------------------------------ records of the login download

    String orderRecord(Account a, Order o) {
        Contract c = o.c;
        Market.Status s = market.status(c.exchange);
        return Wire.rec(143, 0, o.no, o.exchNo, c.gateway(), c.exchange, c.instrument, c.symbol, c.expiry, c.strikeText(),
                plain(c.multiplier), c.series, c.token, o.qty, o.disc, o.discRemaining(), 0, o.remaining(), o.traded, o.traded,
                c.px(o.price), c.px(o.trigger), o.side, o.book, o.validity, a.accountType, a.loginId, o.entryTime, o.modTime,
                o.gtd, o.trigTime, s.location, "0", s.ctcl, s.member, o.status, o.userRemarks, o.exchRemarks, a.uniqueId,
                c.lot, tickText(c), c.px(c.dprLow), c.px(c.dprHigh));
    }

    String tradeRecord(Account a, Trade t) {
        Order o = t.o;
        Contract c = o.c;
        Market.Status s = market.status(c.exchange);
        return Wire.rec(144, 0, o.no, o.exchNo, t.no, c.gateway(), c.exchange, c.instrument, c.symbol, c.expiry,
                c.strikeText(), plain(c.multiplier), c.series, c.token, o.qty, o.disc, 0, t.remainingAfter, t.qty, t.totalAfter,
                c.px(o.price), c.px(t.price), o.side, o.book, o.validity, a.accountType, a.loginId, o.gtd, t.time, s.ctcl, s.member);
    }

    String positionRecord(Account a, Position p) {
        Contract c = p.c;
        double bAvg = p.bQty == 0 ? 0 : p.bAmt / (p.bQty * c.multiplier), sAvg = p.sQty == 0 ? 0 : p.sAmt / (p.sQty * c.multiplier);
        Object[] f = {c.gateway(), c.exchange, c.instrument, c.symbol, c.expiry, c.strikeText(), plain(c.multiplier), c.series,
                c.token, c.lot, a.accountType, a.loginId, 0, "0.00", "0.00", p.bQty, Wire.money(p.bAmt), c.px(bAvg), p.sQty,
                Wire.money(p.sAmt), c.px(sAvg), p.net(), Wire.money(p.bAmt - p.sAmt), Wire.money(p.m2m()), 0, 0, 0, 0, 0, 0, 0,
                c.px(c.ltp), Wire.num(market.status(c.exchange).marginPct, 2), tickText(c), c.px(c.dprLow), c.px(c.dprHigh)};
        return Wire.rec(145, 0, f);
    }

    String alertRecord(Alert al) {
        Contract c = al.c;
        return Wire.rec(52, 0, c.symbol, c.gateway(), c.exchange, c.token, c.symbol, al.time, c.px(al.base),
                Alert.thr(al.drop, c.dec), Alert.thr(al.rise, c.dec), Alert.thr(al.dropPer, 2), Alert.thr(al.risePer, 2), c.oi,
                al.done() ? "1" : "0");
    }

    static String tickText(Contract c) { return java.math.BigDecimal.valueOf(c.tick).stripTrailingZeros().toPlainString(); }

    static String plain(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

    private static String px(Order o, double v) { return o.c == null ? Wire.money(v) : o.c.px(v); }

    private static String f(String[] f, int i) { return i < f.length ? f[i].trim() : ""; }
}
