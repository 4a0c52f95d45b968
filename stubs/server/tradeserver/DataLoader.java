// Part of the stand-in for the broker's trading server (stubs/server): reads the plain data files beside it.
package tradeserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tradeserver.Broker.Account;
import tradeserver.Market.Contract;

/**
 * Each data file is '|'-separated text with a header line naming the columns; blank lines and
 * lines starting with '#' are skipped. The files are described in stubs/server/README.md.
 */
final class DataLoader {
    private DataLoader() {}

    static List<Map<String, String>> read(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            if (head == null) { head = cells; continue; }
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    static void load(Path dir, Market m, Broker b) throws IOException {
        for (Map<String, String> r : read(dir.resolve("market.txt"))) {
            Market.Status s = m.status(r.get("exchange"));
            s.status = r.get("status").equalsIgnoreCase("open") ? "Open" : "Closed";
            s.discPer = r.get("disclosedPct");
            s.branch = r.get("branchId");
            s.ctcl = r.get("ctclId");
            s.member = r.get("memberId");
            s.type = r.get("marketType");
            s.location = r.get("locationId");
            s.marginPct = Double.parseDouble(r.get("marginPct"));
            s.bandPct = Double.parseDouble(r.get("bandPct"));
        }
        for (Map<String, String> r : read(dir.resolve("orderpairs.txt"))) {
            m.orderPairs.add(new String[]{r.get("exchange"), r.get("book"), r.get("validity")});
        }
        for (Map<String, String> r : read(dir.resolve("contracts.txt"))) {
            Contract c = contract(r);
            m.init(c);
            m.contracts.put(c.key(), c);
        }
        for (Map<String, String> r : read(dir.resolve("spot.txt"))) {
            Contract c = contract(r);
            m.init(c);
            m.spots.put(c.symbol, c);
        }
        List<Map<String, String>> lists = read(dir.resolve("lists.txt"));
        for (Map<String, String> r : lists) {
            if (!r.get("owner").equals("*")) continue;
            String key = r.get("exchange") + "_" + r.get("token");
            if (m.contracts.containsKey(key)) m.lists.computeIfAbsent(r.get("list"), k -> new ArrayList<>()).add(key);
        }
        for (Map<String, String> r : read(dir.resolve("indices.txt"))) {
            Market.Index x = new Market.Index();
            x.name = r.get("name");
            x.exchange = r.get("exchange");
            x.close = x.value = Double.parseDouble(r.get("close"));
            x.foSymbol = r.get("foSymbol");
            String parts = r.get("constituents");
            List<String> keys = m.lists.containsKey(parts) ? m.lists.get(parts) : new ArrayList<String>();
            if (!m.lists.containsKey(parts) && !parts.isEmpty()) {
                for (String t : parts.split(",")) keys.add(x.exchange + "_" + t.trim());
            }
            for (String k : keys) {
                Contract c = m.contracts.get(k);
                if (c != null) { x.parts.add(c); x.partsClose += c.close; }
            }
            m.indices.add(x);
        }
        for (Map<String, String> r : read(dir.resolve("users.txt"))) {
            Account a = new Account();
            a.loginId = r.get("loginId");
            a.password = r.get("password");
            a.dob = r.get("dob");
            a.expired = r.get("expired").equalsIgnoreCase("Y");
            a.name = r.get("name");
            a.accountType = r.get("accountType");
            a.allowed = new ArrayList<>(Arrays.asList(r.get("allowed").split("\\s*,\\s*")));
            a.ledger = Double.parseDouble(r.get("ledger"));
            a.address = r.get("address");
            a.city = r.get("city");
            a.state = r.get("state");
            a.country = r.get("country");
            a.pincode = r.get("pincode");
            a.mobile = r.get("mobile");
            a.email = r.get("email");
            a.pan = r.get("pan");
            a.phone = r.get("phone");
            for (Map.Entry<String, List<String>> e : m.lists.entrySet()) {
                List<String> mine = new ArrayList<>();
                for (String k : e.getValue()) if (a.allowed.contains(m.contracts.get(k).exchange)) mine.add(k);
                if (!mine.isEmpty()) a.watch.put(e.getKey(), mine);
            }
            b.accounts.put(a.loginId.toUpperCase(Locale.ROOT), a);
        }
        for (Map<String, String> r : lists) {
            Account a = b.find(r.get("owner"));
            if (a == null) continue;
            List<String> l = a.watch.computeIfAbsent(r.get("list"), k -> new ArrayList<>());
            String key = r.get("exchange") + "_" + r.get("token");
            if (m.contracts.containsKey(key) && !r.get("token").isEmpty()) l.add(key);
        }
        for (Map<String, String> r : read(dir.resolve("dp.txt"))) {
            Account a = b.find(r.get("loginId"));
            if (a != null) {
                a.dp.add(new String[]{r.get("isin"), r.get("qty"), r.get("nseToken"), r.get("nseSymbol"), r.get("bseToken"),
                        r.get("bseSymbol"), r.get("atp")});
            }
        }
    }

    private static Contract contract(Map<String, String> r) {
        Contract c = new Contract();
        c.exchange = r.get("exchange");
        c.token = r.get("token");
        c.symbol = r.get("symbol");
        c.instrument = r.get("instrument");
        c.series = r.containsKey("series") ? r.get("series") : "";
        c.expiry = expiry(r.containsKey("expiry") ? r.get("expiry") : "");
        String strike = r.containsKey("strike") ? r.get("strike") : "";
        if (!strike.isEmpty()) c.strike = Double.parseDouble(strike);
        if (r.containsKey("lot")) c.lot = Integer.parseInt(r.get("lot"));
        c.tick = Double.parseDouble(r.get("tick"));
        if (r.containsKey("multiplier")) c.multiplier = Double.parseDouble(r.get("multiplier"));
        c.close = Double.parseDouble(r.get("close"));
        c.desc = r.containsKey("description") ? r.get("description") : "";
        return c;
    }

    /** "M0", "M1", "M2": this, next and the following monthly expiry (last Thursday); else ddMMMyyyy as given. */
    static String expiry(String s) {
        if (!s.matches("M\\d")) return s;
        LocalDate today = LocalDate.now();
        LocalDate e = lastThursday(today);
        if (e.isBefore(today)) e = lastThursday(today.plusMonths(1));
        e = lastThursday(e.plusMonths(Integer.parseInt(s.substring(1))));
        return e.format(Wire.EXPIRY);
    }

    private static LocalDate lastThursday(LocalDate d) {
        return d.with(TemporalAdjusters.lastInMonth(DayOfWeek.THURSDAY));
    }
}
