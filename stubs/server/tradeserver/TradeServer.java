// Part of the stand-in for the broker's trading server (stubs/server): start-up, ports, price timer, test and console hooks.
package tradeserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tradeserver.Broker.Account;
import tradeserver.Market.Contract;

/**
 * A replacement for the broker's trading server: the interactive port (login, orders, account
 * data) and the broadcast port (prices), both on loopback, speaking the app's protocol
 * (shared/PROTOCOL.md). Its data comes from plain files in the data directory; what users change
 * (passwords, watch lists, orders, trades, positions, alerts, chat) lives in memory until stop.
 *
 * <pre>javac -d target/server $(find stubs/server -name '*.java') &amp;&amp; java -cp target/server tradeserver.TradeServer stubs/server/data [interactivePort broadcastPort]</pre>
 */
public final class TradeServer {
    final Object lock = new Object();
    final Market market;
    final Broker broker;
    private final int wantInteractive, wantBroadcast;
    private ServerSocket interactive, broadcast;
    private final List<InteractiveSession> iSessions = new CopyOnWriteArrayList<>();
    private final List<BroadcastSession> bSessions = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService timer;
    private volatile boolean autoWalk = true;
    private volatile boolean verbose;
    private static final long STEP_MS = 1000;

    /** Loads the data directory; port 0 means any free port. Nothing listens before start(). */
    public TradeServer(Path dataDir, int interactivePort, int broadcastPort) throws IOException {
        market = new Market(20240601L);
        broker = new Broker(this, market);
        DataLoader.load(dataDir, market, broker);
        market.prewalk(120, System.currentTimeMillis());
        wantInteractive = interactivePort;
        wantBroadcast = broadcastPort;
    }

    public synchronized void start() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        interactive = new ServerSocket(wantInteractive, 50, lo);
        try {
            broadcast = new ServerSocket(wantBroadcast, 50, lo);
        } catch (IOException e) {
            interactive.close();
            throw e;
        }
        accept(interactive, false);
        accept(broadcast, true);
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "ts-prices"));
        timer.scheduleAtFixedRate(() -> {
            try {
                if (autoWalk) step();
            } catch (RuntimeException e) {   // an exception would cancel the timer for good
                e.printStackTrace();
            }
        }, STEP_MS, STEP_MS, TimeUnit.MILLISECONDS);
        log("trade server listening on " + lo.getHostAddress() + " interactive " + getInteractivePort() + ", broadcast " + getBroadcastPort());
    }

    public synchronized void stop() {
        if (timer != null) timer.shutdownNow();
        for (ServerSocket s : new ServerSocket[]{interactive, broadcast}) {
            try { if (s != null) s.close(); } catch (IOException ignored) { }
        }
        for (InteractiveSession s : iSessions) s.close();
        for (BroadcastSession s : bSessions) s.close();
    }

    public int getInteractivePort() { return interactive.getLocalPort(); }

    public int getBroadcastPort() { return broadcast.getLocalPort(); }

    private void accept(ServerSocket ss, boolean isBroadcast) {
        daemon(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    s.setTcpNoDelay(true);
                    Wire.Session session;
                    if (isBroadcast) bSessions.add((BroadcastSession) (session = new BroadcastSession(s, this)));
                    else iSessions.add((InteractiveSession) (session = new InteractiveSession(s, this)));
                    log((isBroadcast ? "[b]" : "[i]") + " connected from port " + s.getPort());
                    daemon(session, "ts-" + (isBroadcast ? "b" : "i") + "-" + s.getPort()).start();
                } catch (IOException e) {
                    if (!ss.isClosed()) log("accept failed: " + e);
                }
            }
        }, "ts-accept-" + ss.getLocalPort()).start();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ------------------------------------------------------------------ between the parts

    void log(String s) { if (verbose) System.out.println(s); }

    void loggedIn(InteractiveSession s) { log("[i] " + s.account().loginId + " logged in"); }

    void loggedOut(InteractiveSession s) { if (!s.isOpen()) iSessions.remove(s); }

    private final Map<String, Integer> logoffs = new HashMap<>();

    void loggedOff(String loginId) { logoffs.merge(loginId, 1, Integer::sum); }

    void remove(BroadcastSession s) { bSessions.remove(s); }

    void toUser(Account a, String record) {
        for (InteractiveSession s : iSessions) if (s.account() == a) s.send(record);
    }

    void toUserBcast(Account a, String line) {
        for (BroadcastSession s : bSessions) if (s.account() == a) s.send(line);
    }

    void afterFill(Account a, Contract c) {
        for (BroadcastSession s : bSessions) if (s.account() == a) s.watchLtp(c);
    }

    /** One timer step: prices move, orders and alerts react, subscribers hear about it. */
    void step() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            List<Contract> moved = market.step(now);
            ticked(moved, now);
        }
    }

    private void ticked(List<Contract> moved, long now) {
        List<Market.Index> changed = market.indices(now, false);
        for (Contract c : moved) broker.onPrice(c);
        for (BroadcastSession s : bSessions) s.onTicks(moved, changed);
    }

    // ------------------------------------------------------------------ hooks for tests and the console

    /** How many logoffs (122) this user has sent. */
    public int logoffs(String loginId) {
        synchronized (lock) {
            return logoffs.getOrDefault(loginId, 0);
        }
    }

    /** The OTP most recently made for this user (login or forgotten password), or null. */
    public String lastOtp(String loginId) {
        synchronized (lock) {
            Account a = broker.find(loginId);
            return a == null ? null : a.lastOtp;
        }
    }

    /** Trades the contract at this price (rounded to its tick) now: fills, triggers, alerts and pushes follow. */
    public void setPrice(String exchange, String token, double price) {
        synchronized (lock) {
            Contract c = need(exchange, token);
            long now = System.currentTimeMillis();
            market.trade(c, c.roundTick(price), c.lot, now, true);
            List<Contract> one = new ArrayList<>();
            one.add(c);
            ticked(one, now);
        }
    }

    /** The contract's last price. */
    public double price(String exchange, String token) {
        synchronized (lock) {
            return need(exchange, token).ltp;
        }
    }

    /** Switches the timer's random walk on or off (tests switch it off to move prices only by setPrice). */
    public void setAutoWalk(boolean on) { autoWalk = on; }

    /** Prints requests and connections on the console. */
    public void setVerbose(boolean on) { verbose = on; }

    /** A chat message to the user (108 now if logged in, and in the 50 history). */
    public void sendChat(String loginId, String text) {
        synchronized (lock) {
            Account a = broker.find(loginId);
            if (a == null) throw new IllegalArgumentException("no user " + loginId);
            String t = Wire.now(Wire.TIME) + " " + text;
            a.chats.add(t);
            toUser(a, Wire.rec(108, 0, a.loginId, t));
        }
    }

    /** An exchange message (66) to every broadcast connection. */
    public void sendExchangeMessage(String text) {
        synchronized (lock) {
            for (BroadcastSession s : bSessions) s.send(Wire.line(66, "ALL", text));
        }
    }

    /** A new price band for a contract (301 to every broadcast connection); orders are checked against it. */
    public void sendPriceBand(String exchange, String token, double low, double high) {
        synchronized (lock) {
            Contract c = need(exchange, token);
            c.dprLow = c.roundTick(low);
            c.dprHigh = c.roundTick(high);
            for (BroadcastSession s : bSessions) s.send(Wire.line(301, c.gateway(), c.exchange, c.token, c.px(c.dprLow), c.px(c.dprHigh)));
        }
    }

    /** A price alert kept for the user, as if set (40) in an earlier session: the next login downloads it (52). */
    public void setAlert(String loginId, String exchange, String token, double dropValue, double riseValue) {
        synchronized (lock) {
            Account a = broker.find(loginId);
            if (a == null) throw new IllegalArgumentException("no user " + loginId);
            Contract c = need(exchange, token);
            if (!broker.setAlert(a, new String[]{c.exchange, c.token, c.symbol, c.px(c.ltp), c.px(dropValue), c.px(riseValue), "0", "0"})) {
                throw new IllegalArgumentException("alert refused");
            }
        }
    }

    /** "open" or "closed": orders are refused and prices stand still while closed; 1204 goes to every logged-in user. */
    public void setMarketStatus(String exchange, String status) {
        synchronized (lock) {
            Market.Status s = market.status(exchange.trim().toUpperCase(Locale.ROOT));
            s.status = status.trim().equalsIgnoreCase("open") ? "Open" : "Closed";
            String rec = InteractiveSession.statusRecord(s);
            for (InteractiveSession i : iSessions) if (i.account() != null) i.send(rec);
        }
    }

    /** The user's watch list as the server keeps it (EXCHANGE_TOKEN keys in order), or null when the user has no such list. */
    public List<String> watchList(String loginId, String name) {
        synchronized (lock) {
            Account a = broker.find(loginId);
            if (a == null) throw new IllegalArgumentException("no user " + loginId);
            List<String> l = a.watch.get(name);
            return l == null ? null : new ArrayList<>(l);
        }
    }

    private Contract need(String exchange, String token) {
        Contract c = market.get(exchange.toUpperCase(Locale.ROOT), token);
        if (c == null) throw new IllegalArgumentException("no contract " + exchange + " " + token);
        return c;
    }

    /** Console: chat USER text | exch text | band EX TOKEN low high | status EX open|closed | price EX TOKEN value | otp USER | quit */
    void command(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String[] all = line.trim().split("\\s+");
        try {
            switch (w[0].toLowerCase(Locale.ROOT)) {
                case "chat": sendChat(w[1], w[2]); break;
                case "exch": sendExchangeMessage(line.trim().substring(4).trim()); break;
                case "band": sendPriceBand(all[1], all[2], Double.parseDouble(all[3]), Double.parseDouble(all[4])); break;
                case "status": setMarketStatus(all[1], all[2]); break;
                case "price": setPrice(all[1], all[2], Double.parseDouble(all[3])); System.out.println("ok " + price(all[1], all[2])); break;
                case "otp": System.out.println(lastOtp(all[1])); break;
                case "": break;
                default: System.out.println("commands: chat USER text | exch text | band EX TOKEN low high | status EX open|closed"
                        + " | price EX TOKEN value | otp USER | quit");
            }
        } catch (RuntimeException e) {
            System.out.println("? " + e.getMessage());
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        TradeServer s = new TradeServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 9007,
                args.length > 2 ? Integer.parseInt(args[2]) : 9008);
        s.setVerbose(true);
        s.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean quit = false;
        for (String line; !quit && (line = in.readLine()) != null; ) {
            quit = line.trim().equals("quit");
            if (!quit) s.command(line);
        }
        if (!quit) {   // stdin closed (started in the background): serve until killed
            try { Thread.currentThread().join(); } catch (InterruptedException ignored) { }
        }
        s.stop();
    }
}
