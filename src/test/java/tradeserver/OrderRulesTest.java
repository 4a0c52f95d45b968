/*
 * Checks order rules for user TRADER3 trading INFY (token 1594 on NSECM). Each test logs in
 * through Client, sends 151 orders built by order, moves the price with setPrice and waits for the
 * server's replies by code. The price walk is off and INFY is set to 1500 before every test, so
 * the price changes only where a test sets it.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static tradeserver.Client.code;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server's order rules that TradeServerRulesTest leaves out: a stop-limit order's trigger and
 * limit, the reasons given for orders it refuses, and fills kept as trades and a position for the
 * next login. Spoken to over the interactive socket, framed as the app frames its requests.
 */
public class OrderRulesTest {
    private TradeServer server;
    private final List<Socket> sockets = new ArrayList<>();

    @Before public void start() throws IOException {
        server = new TradeServer(Paths.get("stubs/server/data"), 0, 0);
        server.setAutoWalk(false);
        server.start();
        server.setPrice("NSECM", "1594", 1500);
    }

    @After public void stop() throws IOException {
        // Every socket that login opened is closed before the server stops.
        for (Socket s : sockets) s.close();
        server.stop();
    }

    @Test public void stopLimitOrderIsTriggeredAtItsTriggerAndThenFillsOnlyAtItsLimit() throws IOException {
        Client u = login();
        // A buy stop-limit: triggered once the price reaches 1510, then filled only at 1512 or
        // below.
        order(u, 1, "BUY", 10, "1512.00", "SL", "DAY", "1510.00", "null", 0);
        u.await(152);
        // Going from 1509 to 1515 carries the price up across the 1510 trigger.
        server.setPrice("NSECM", "1594", 1509);
        server.setPrice("NSECM", "1594", 1515);
        String[] triggered = u.await(201);
        // The 201 names order 1 and shows its book turned to RL, a plain limit order.
        assertEquals(Arrays.asList("1", "RL"), Arrays.asList(triggered[2], triggered[4]));
        // 1513 is above the 1512 limit, so the one fill that follows must come at 1512.
        server.setPrice("NSECM", "1594", 1513);
        server.setPrice("NSECM", "1594", 1512);
        String[] fill = u.await(200);
        assertEquals(Arrays.asList("0", "10", "1512.00"), Arrays.asList(fill[8], fill[9], fill[12]));
        // One fill of the whole 10, none after it.
        u.expectNone(200);
    }

    @Test public void refusedOrdersComeBackRejectedWithTheirReason() throws IOException {
        Client u = login();
        // Each case gives side, quantity, price, book, validity, trigger, GTD date and disclosed
        // quantity, then the expected reason; in the first, 1500.03 is no multiple of 0.05, and in
        // the fifth, 5 is below 10 per cent of 100.
        String[][] cases = {
            {"BUY", "10", "1500.03", "RL", "DAY", "0", "null", "0", "Order price should be in multiple of TickSize 0.05"},
            {"BUY", "10", "1500.00", "SL", "DAY", "1505.00", "null", "0", "Trigger price should be <= to Order price for Buy order"},
            {"SELL", "10", "1500.00", "SL", "DAY", "1495.00", "null", "0", "Trigger price should be >= to Order price for Sell order"},
            {"SELL", "10", "0", "SL", "DAY", "0", "null", "0", "Trigger price zero is not allowed"},
            {"BUY", "100", "1500.00", "RL", "DAY", "0", "null", "5", "Invalid Disclosed quantity. It should be >= 10 pc Of Total quantity"},
            {"BUY", "10", "1500.00", "RL", "DAY", "0", "null", "20", "Disclosed quantity should not be more than Order quantity"},
            {"BUY", "10", "0", "SL", "IOC", "1510.00", "null", "0", "Invalid validity type IOC for NSECM SL"},
            {"BUY", "10", "1500.00", "RL", "GTD", "0", "01/01/2020 23:59:59", "0", "GTD date is in the past"},
        };
        int no = 1;
        for (String[] k : cases) {
            order(u, no, k[0], Integer.parseInt(k[1]), k[2], k[3], k[4], k[5], k[6], Integer.parseInt(k[7]));
            String[] r = u.await(153);
            // Each reply must carry the case's order number in field 2, Rejected in field 4 and
            // the reason in field 12.
            assertEquals(Arrays.asList(String.valueOf(no++), "Rejected", k[8]), Arrays.asList(r[2], r[4], r[12]));
        }
        // After the eight cases no is 9, so this NSEFO order keeps the numbering going.
        u.send(151, "NSEFO#NIFTY#35001#BUY#50#0#0#RL#DAY#0#null#TRADER3#0#STWT#" + no + "#");
        assertEquals("Exchange permission not set for NSEFO", u.await(153)[12]);
    }

    @Test public void fillsComeBackAtTheNextLoginAsTradesAndOnePosition() throws IOException {
        Client u = login();
        // Price "0" on RL makes a market order, filled at once at the last price, 1500.
        order(u, 1, "BUY", 10, "0", "RL", "DAY", "0", "null", 0);
        u.await(152);
        u.await(200);
        order(u, 2, "SELL", 4, "1510.00", "RL", "DAY", "0", "null", 0);
        u.await(152);
        // The sell limit at 1510 fills only when the price reaches it.
        server.setPrice("NSECM", "1594", 1510);
        u.await(200);

        List<String> trades = new ArrayList<>(), positions = new ArrayList<>();
        // A second login is a new connection whose download carries the stored trades (144) and
        // positions (145).
        for (String[] r : login().download) {
            if (code(r) == 144) trades.add(String.join(" ", r[1], r[17], r[18], r[20], r[21]));
            if (code(r) == 145) positions.add(String.join(" ", r[4], r[16], r[17], r[19], r[20], r[22], r[24]));
        }
        assertEquals(Arrays.asList("1 10 10 1500.00 BUY", "2 4 4 1510.00 SELL"), trades);
        // 10 bought for 15000.00, 4 sold for 6040.00, 6 left; 100.00 agrees with 4 x 10 gained on
        // the sale plus 6 x 10 on the shares held at 1510.
        assertEquals(Arrays.asList("INFY 10 15000.00 4 6040.00 6 100.00"), positions);
    }

    // ------------------------------------------------------------------ TRADER3 logged in as the app does it

    private Client login() throws IOException {
        // Each call opens a fresh interactive connection, kept in sockets for stop to close.
        Socket s = new Socket("localhost", server.getInteractivePort());
        sockets.add(s);
        return new Client(s, false, "TRADER3").login(server, "Equity123");
    }

    /** An INFY order as ActivityTradePreview sends it (151's 16 fields). */
    private static void order(Client u, int no, String side, int qty, String price, String book, String validity, String trigger,
                              String gtd, int disc) throws IOException {
        // The sixteenth field is empty, so the payload ends with '#'; the disclosed quantity goes
        // seventh, right after the price.
        u.send(151, String.join("#", "NSECM", "INFY", "1594", side, String.valueOf(qty), price, String.valueOf(disc), book,
                validity, trigger, gtd, "TRADER3", "0", "STWT", String.valueOf(no), ""));
    }
}
