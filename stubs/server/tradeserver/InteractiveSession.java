// Part of the stand-in for the broker's trading server (stubs/server): one connection on the interactive port.
package tradeserver;

import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tradeserver.Broker.Account;
import tradeserver.Market.Contract;
import tradeserver.Wire.Request;

/** Login with OTP, the login download, passwords, search, watch lists, orders, balance and chat. */
final class InteractiveSession extends Wire.Session {
    private Account account;       // set by a correct password (120)
    private boolean verified;      // set by the right OTP (54); orders and pushes need it
    private boolean downloaded;    // 134 goes once per login
    private String otp;
    private long otpAt;

    InteractiveSession(Socket s, TradeServer server) { super(s, server, false); }

    Account account() { return verified ? account : null; }

    @Override void handle(Request r) {
        synchronized (server.lock) {
            if (r.code != 101) server.log("[i] " + (r.code == 120 || r.code == 49 || r.code == 149 ? r.code + " " + r.loginId : r));
            switch (r.code) {
                case 120: logon(r); break;
                case 54: verifyOtp(r); break;
                case 131:
                    if (verified && !downloaded) download();
                    downloaded = true;
                    break;
                case 48: forgot(r); break;
                case 49: resetPassword(r.loginId, r.f(0), r.f(1)); break;
                case 149: changePassword(r); break;
                case 101: break;
                case 122: logoff(); break;
                default:
                    if (!verified) { server.log("[i] ignored before login: " + r.code); break; }
                    trading(r);
            }
        }
    }

    private void trading(Request r) {
        Broker broker = server.broker;
        switch (r.code) {
            case 3: saveWatchList(r); break;
            case 4: account.watch.remove(r.f(0)); break;   // "null" (an unknown name) does nothing
            case 14: search(r.f(0), r.f(1)); break;
            case 42: scrip(r); break;
            case 22: {
                Contract c = server.market.get(r.f(0), r.f(2));
                if (c != null) send(Wire.rec(23, 0, contractFields(c, "")));
                break;
            }
            case 151: broker.place(account, r.f); break;
            case 161: broker.modify(account, r.f); break;
            case 166: broker.cancel(account, r.f(0)); break;
            case 60: send(broker.balanceRecord(account)); break;
            case 50: {
                List<Object> f = new ArrayList<Object>(account.chats);
                f.add(0, account.loginId);
                f.add("");   // the app skips the last field
                send(Wire.rec(50, 0, f.toArray()));
                break;
            }
            default: server.log("[i] unhandled code " + r.code);
        }
    }

    // ------------------------------------------------------------------ login

    private void logon(Request r) {
        Broker broker = server.broker;
        Account a = broker.find(r.loginId);
        String pwd = r.f(0), newPwd = r.f(1);
        account = null;
        verified = false;
        if (a == null) { send(Wire.rec(121, 108, r.loginId + "$0", "Invalid account")); return; }
        if (!a.password.equals(pwd)) { send(Wire.rec(121, 117, a.loginId + "$0", "Invalid Password.")); return; }
        if (!newPwd.isEmpty()) {
            String why = Broker.passwordProblem(a, newPwd);
            if (why != null) {
                send(Wire.rec(121, why.startsWith("Password must be different") ? 114 : 113, a.loginId + "$0", why));
                return;
            }
            broker.setPassword(a, newPwd);
            send(Wire.rec(121, 0, a.loginId + "$0", "Password changed successfully. Login with the new password", "", "", "", "", "", "0", ""));
            return;
        }
        if (a.expired) { send(Wire.rec(121, 102, a.loginId + "$0", "Password Expired. Please change the password")); return; }
        account = a;
        otp = broker.newOtp(a);
        otpAt = System.currentTimeMillis();
        a.uniqueId = broker.nextUniqueId();
        send(Wire.rec(121, 0, a.loginId + "$" + a.uniqueId, "", a.name, "1.0.0", a.accountType, a.allowedText(), "",
                a.lastOrderNo(), "Welcome " + a.name));
    }

    private void verifyOtp(Request r) {
        if (account == null || otp == null) { send(Wire.rec(55, 1, r.loginId, "Please login first")); return; }
        boolean late = System.currentTimeMillis() - otpAt > Broker.OTP_LIFE_MS, right = otp.equals(r.f(0));
        otp = null;
        if (late || !right) {
            send(Wire.rec(55, 1, account.loginId, late ? "OTP has expired, please login again" : "Invalid OTP"));
            return;
        }
        verified = true;
        downloaded = false;
        server.loggedIn(this);
        send(Wire.rec(55, 0, account.loginId, "OTP verified"));
    }

    /** PROTOCOL.md 4.1 step 7: 47, 1, 2*, 27*, 1204*, 143*, 144*, 145*, 63*, 65*, 52*, then 134 once. */
    private void download() {
        Account a = account;
        Market m = server.market;
        Broker b = server.broker;
        send(Wire.rec(47, 0, a.loginId, a.uniqueId, a.allowedText(), a.loginId, a.name, a.accountType, a.address, a.city,
                a.state, a.country, a.pincode, a.mobile, a.email, "ON", a.pan, a.dob, a.phone));
        List<Object> names = new ArrayList<Object>(a.watch.keySet());
        names.add(0, a.loginId);
        if (names.size() == 1) names.add("");
        send(Wire.rec(1, 0, names.toArray()));
        for (Map.Entry<String, List<String>> e : a.watch.entrySet()) {
            for (String k : e.getValue()) send(Wire.rec(2, 0, contractFields(m.contracts.get(k), e.getKey())));
        }
        for (String[] p : m.orderPairs) if (a.allowed.contains(p[0])) send(Wire.rec(27, 0, a.loginId, p[0], p[1], p[2]));
        for (Market.Status s : m.status.values()) send(statusRecord(s));
        for (Broker.Order o : a.orders.values()) send(b.orderRecord(a, o));
        for (Broker.Trade t : a.trades) send(b.tradeRecord(a, t));
        for (Broker.Position p : a.positions.values()) send(b.positionRecord(a, p));
        if (a.allowed.contains("NSECM") || a.allowed.contains("BSE")) {
            for (String[] d : a.dp) {
                boolean nse = a.allowed.contains("NSECM") && !d[2].isEmpty();
                // a user not allowed NSECM gets only the BSE listing, so the app asks BSE for its price
                send(Wire.rec(63, 0, a.loginId, nse ? "NSECM" : "BSE", nse ? d[2] : d[4], d[0], d[1], nse ? d[2] : "", nse ? d[3] : "",
                        d[4], d[5], d[6]));
            }
        }
        for (Contract s : m.spots.values()) send(Wire.rec(65, 0, a.loginId, s.gateway(), s.exchange, s.symbol, s.token, m.spot(s)));
        for (Broker.Alert al : a.alerts.values()) send(b.alertRecord(al));
        send(Wire.rec(134, 0, a.loginId, "Download complete"));
    }

    static String statusRecord(Market.Status s) {
        return Wire.rec(1204, 0, s.exchange, s.exchange, s.branch, s.ctcl, s.member, s.discPer, s.status, s.type, s.location);
    }

    /** Fields 1..39 of records 2, 23 and 43 (PROTOCOL.md 3.1, record 2). */
    static Object[] contractFields(Contract c, String list) {
        String none = "";
        return new Object[]{c.symbol, c.gateway(), c.exchange, c.instrument, c.symbol, c.expiry, c.strikeText(), c.series,
                c.token, c.lot, Broker.plain(c.multiplier), Broker.tickText(c), c.px(c.close), c.px(c.dprHigh), c.px(c.dprLow),
                "1", Broker.maxQty(c), "100000000", "100", list, none, c.px(c.yearHigh), c.px(c.yearLow), c.desc,
                c.isCash() ? none : c.symbol, none, c.expiry, "INR", none, "1", c.lot, "1",
                "1", "1", "1", none, none, none, none};
    }

    // ------------------------------------------------------------------ passwords

    private void forgot(Request r) {
        Broker broker = server.broker;
        Account a = broker.find(r.f(0));
        Account me = broker.find(r.loginId);
        if (a == null && me != null && me.forgotOtp != null && me.forgotOtp.equals(r.f(1))) {
            resetPassword(me.loginId, r.f(1), r.f(0));   // the 2-argument overload sends 48 NewPassword#OTP
            return;
        }
        if (a == null) { send(Wire.rec(48, 1, r.f(0), "Unknown login id")); return; }
        LocalDate given = Broker.parseDob(r.f(1)), known = Broker.parseDob(a.dob);
        if (given == null || !given.equals(known)) {
            send(Wire.rec(48, 1, a.loginId, "Date of birth does not match our records"));
            return;
        }
        a.forgotOtp = broker.newOtp(a);
        a.forgotOtpAt = System.currentTimeMillis();
        send(Wire.rec(48, 0, a.loginId, "OTP sent to your registered mobile"));
    }

    private void resetPassword(String loginId, String otpGiven, String pwd) {
        Account a = server.broker.find(loginId);
        String why = a == null ? "Unknown login id"
                : a.forgotOtp == null ? "No password reset was requested"
                : System.currentTimeMillis() - a.forgotOtpAt > Broker.OTP_LIFE_MS ? "OTP has expired"
                : !a.forgotOtp.equals(otpGiven) ? "Invalid OTP"
                : Broker.passwordProblem(a, pwd);
        if (why != null) {
            if (a != null && !"Invalid OTP".equals(why)) a.forgotOtp = null;
            send(Wire.rec(150, 1, loginId, why));
            return;
        }
        a.forgotOtp = null;
        server.broker.setPassword(a, pwd);
        send(Wire.rec(150, 0, a.loginId, "Password changed"));
    }

    private void changePassword(Request r) {
        Account a = server.broker.find(r.loginId);
        String why = a == null ? "Unknown login id" : !a.password.equals(r.f(0)) ? "Old password is wrong" : Broker.passwordProblem(a, r.f(1));
        if (why != null) { send(Wire.rec(150, 1, r.loginId, why)); return; }
        server.broker.setPassword(a, r.f(1));
        send(Wire.rec(150, 0, a.loginId, "Password changed"));
    }

    private void logoff() {
        String id = account == null ? "" : account.loginId;
        server.loggedOff(id);
        verified = false;
        account = null;
        server.loggedOut(this);
        send(Wire.rec(123, 0, id, "Logged off successfully"));
    }

    @Override void gone() {
        synchronized (server.lock) {
            server.loggedOut(this);
        }
    }

    // ------------------------------------------------------------------ search and watch lists

    /** 14: Gateway#SearchText -> 15 with Symbol|Instrument|Strike|Expiry entries of that exchange. */
    private void search(String exchange, String text) {
        if (!account.allowed.contains(exchange)) { send(Wire.rec(15, 1, account.loginId, "Exchange not allowed: " + exchange)); return; }
        String t = text.toUpperCase(Locale.ROOT);
        List<String> hits = new ArrayList<>();
        for (Contract c : server.market.contracts.values()) {
            if (!c.exchange.equals(exchange) || !(c.symbol.startsWith(t) || c.desc.toUpperCase(Locale.ROOT).contains(t))) continue;
            String e = c.symbol + "|" + c.instrument + "|" + (c.isOption() ? Wire.num(c.strike, 5) : "-1.00000") + "|"
                    + (c.isCash() ? " " : c.expiry);
            if (!hits.contains(e)) hits.add(e);
            if (hits.size() >= 200) break;
        }
        if (hits.isEmpty()) send(Wire.rec(15, 0, account.loginId, "Symbol Not Found"));
        else send(Wire.rec(15, 0, account.loginId, "", String.join(",", hits)));
    }

    /** 42: Gateway#Symbol#Instrument#StrikePrice#Expiry#Series -> 43 (+44), or 43 with a reason. */
    private void scrip(Request r) {
        String ex = r.f(0), sym = r.f(1), instr = r.f(2), strike = r.f(3), exp = r.f(4), series = r.f(5);
        for (Contract c : server.market.contracts.values()) {
            if (!c.exchange.equals(ex) || !c.symbol.equalsIgnoreCase(sym)) continue;
            if (c.isCash() ? !(instr.isEmpty() || instr.equals(c.instrument)) : !instr.equals(c.instrument)) continue;
            if (!c.isCash() && !exp.isEmpty() && !exp.equalsIgnoreCase(c.expiry)) continue;
            if (c.isOption()) {
                try {
                    if (Math.abs(Double.parseDouble(strike) - c.strike) > 1e-6 || !series.equalsIgnoreCase(c.series)) continue;
                } catch (NumberFormatException e) {
                    continue;
                }
            }
            send(Wire.rec(43, 0, contractFields(c, "")));
            send(Wire.rec(44, 0, account.loginId, "End"));
            return;
        }
        send(Wire.rec(43, 1, account.loginId, "Contract not found"));
    }

    /** 3: Name# then Gw_Exch_Token[_Symbol_Instr]# per contract; the list becomes exactly that. */
    private void saveWatchList(Request r) {
        String name = r.f(0);
        if (name.isEmpty()) return;
        List<String> keys = new ArrayList<>();
        for (int i = 1; i < r.f.length; i++) {
            String[] p = r.f[i].trim().split("_");
            if (p.length < 3) continue;
            Contract c = server.market.get(p[0], p[2]);
            if (c != null && !keys.contains(c.key())) keys.add(c.key());
        }
        account.watch.put(name, keys);
    }
}
