/*
 * Covers the server's login, order, balance, alert and persistence rules, and its frame splitting.
 * Each test opens sockets through connect, or through login, which runs the full login and keeps
 * its download; requests go out with Client.send and replies are matched by code, status and field
 * position. The automatic price walk is off, so prices move only by setPrice, and stop closes
 * every Client's socket before the server.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tradeserver.Client.bytes;
import static tradeserver.Client.code;
import static tradeserver.Client.status;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in trading server's own rules, spoken to over its sockets the way the app frames requests. */
public class TradeServerRulesTest {
    private TradeServer server;
    private final List<Client> clients = new ArrayList<>();

    @Before public void start() throws IOException {
        server = new TradeServer(Paths.get("stubs/server/data"), 0, 0);
        server.setAutoWalk(false);
        server.start();
    }

    @After public void stop() throws IOException {
        // Every Client made by connect is closed here, including ones never fully logged in.
        for (Client c : clients) c.socket.close();
        server.stop();
    }

    // ------------------------------------------------------------------ login, OTP and passwords

    @Test public void wrongPasswordIsRefusedWithAnErrorStatus() throws IOException {
        Client c = connect(false, "TRADER1");
        c.send(120, "wrong1##AM#0.0.0.2#id");
        String[] r = c.await(121);
        // Status 117 with the text in field 2 marks a wrong password.
        assertEquals("117", status(r));
        assertEquals("Invalid Password.", r[2]);
    }

    @Test public void expiredPasswordAsksForAChange() throws IOException {
        Client c = connect(false, "TRADER2");
        c.send(120, "Expire123##AM#0.0.0.2#id");
        // Status 102 is the reply for a password past its expiry.
        assertEquals("102", status(c.await(121)));
    }

    @Test public void newPasswordIn120ReplacesTheOldOne() throws IOException {
        Client c = connect(false, "TRADER2");
        // The second field of 120 carries a new password, which replaces Expire123 in the same
        // request that logs in.
        c.send(120, "Expire123#Fresh456#AM#0.0.0.2#id");
        String[] r = c.await(121);
        assertEquals("0", status(r));
        assertTrue(r[2].startsWith("Password changed"));
        // A fresh connection shows the old password no longer works.
        Client old = connect(false, "TRADER2");
        old.send(120, "Expire123##AM#0.0.0.2#id");
        assertEquals("117", status(old.await(121)));
        login("TRADER2", "Fresh456");
    }

    @Test public void wrongOtpIsRefusedAndEachLoginGetsAFreshOne() throws IOException {
        Client c = connect(false, "TRADER1");
        c.send(120, "Trade123##AM#0.0.0.2#id");
        c.await(121);
        String first = server.lastOtp("TRADER1");
        // Sends whichever of two six-digit codes differs from the real OTP, so the guess is always
        // wrong.
        c.send(54, first.equals("000000") ? "111111" : "000000");
        String[] r = c.await(55);
        assertNotEquals("0", status(r));
        assertEquals("Invalid OTP", r[2]);
        login("TRADER1", "Trade123");
        // The later login's OTP is still six digits.
        assertTrue(server.lastOtp("TRADER1").matches("\\d{6}"));
    }

    @Test public void loginDownloadFollowsTheProtocolOrderAndEndsWithOne134() throws IOException {
        Client c = login("TRADER1", "Trade123");
        List<Integer> codes = new ArrayList<>();
        for (String[] r : c.download) codes.add(code(r));
        // The download starts with 47, then 1.
        assertEquals(Integer.valueOf(47), codes.get(0));
        assertEquals(Integer.valueOf(1), codes.get(1));
        assertEquals(1, codes.stream().filter(x -> x == 134).count());
        int last = 0;
        for (int code : Arrays.asList(1, 2, 27, 1204, 63, 65)) {
            // indexOf gives the first occurrence or -1 when missing, and -1 fails since last
            // starts at 0; each code must appear no earlier than the one before it.
            int at = codes.indexOf(code);
            assertTrue("code " + code + " in " + codes, at >= last);
            last = at;
        }
    }

    @Test public void forgottenPasswordNeedsTheDateOfBirthAndTheOtp() throws IOException {
        Client c = connect(false, "TRADER3");
        c.send(48, "TRADER3#01/01/2000");
        String[] r = c.await(48);
        // A date of birth that does not match returns status 1 with the reason in field 2.
        assertEquals("1", status(r));
        assertEquals("Date of birth does not match our records", r[2]);
        c.send(48, "TRADER3#23-11-1978");
        assertEquals("0", status(c.await(48)));
        // 49 takes OTP#new password; an OTP other than the one sent gets status 1 in the 150
        // reply.
        c.send(49, "999999x#NewPass77");
        assertEquals("1", status(c.await(150)));
        c.send(49, server.lastOtp("TRADER3") + "#NewPass77");
        assertEquals("0", status(c.await(150)));
        login("TRADER3", "NewPass77");
    }

    // ------------------------------------------------------------------ orders

    @Test public void marketOrderFillsAtOnceAtTheLastPrice() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "2885", 2900);
        // Price "0" on an RL order makes it a market order.
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 10, "0", "RL", "DAY", "0");
        // The order is acknowledged in 152 as EPending before its fill comes as 200.
        assertEquals("EPending", c.await(152)[4]);
        String[] fill = c.await(200);
        // Field 9 is the filled quantity and field 12 the fill price, here the last price of 2900.
        assertEquals("10", fill[9]);
        assertEquals("2900.00", fill[12]);
        assertEquals("0", fill[8]);
    }

    @Test public void limitOrderWaitsUntilThePriceReachesIt() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "2885", 2900);
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 5, "2880.00", "RL", "DAY", "0");
        c.await(152);
        // 2885 is still above the 2880 buy limit, so no fill may arrive.
        server.setPrice("NSECM", "2885", 2885);
        c.expectNone(200);
        server.setPrice("NSECM", "2885", 2880);
        assertEquals("2880.00", c.await(200)[12]);
    }

    @Test public void stopOrderIsTriggeredWhenThePriceCrossesItsTrigger() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "1594", 1500);
        // A sell stop with price 0 and trigger 1490, triggered only once the price falls below it.
        order(c, 1, "NSECM#INFY#1594", "SELL", 10, "0", "SL", "DAY", "1490.00");
        c.await(152);
        // 1495 has not reached the trigger.
        server.setPrice("NSECM", "1594", 1495);
        c.expectNone(201);
        server.setPrice("NSECM", "1594", 1489);
        assertEquals("1", c.await(201)[2]);
        // With price 0 it then fills at the price that triggered it, 1489.
        assertEquals("1489.00", c.await(200)[12]);
    }

    @Test public void quantityNotAMultipleOfTheLotIsRejected() throws IOException {
        Client c = login("TRADER1", "Trade123");
        order(c, 1, "NSEFO#NIFTY#35001", "BUY", 30, "0", "RL", "DAY", "0");
        String[] r = c.await(153);
        assertEquals("Rejected", r[4]);
        // NIFTY futures trade in lots of 50, and 30 is no multiple of that.
        assertEquals("Order quantity should be in multiple of Market Lot 50", r[12]);
    }

    @Test public void quantityAboveTheFreezeLimitIsHeld() throws IOException {
        Client c = login("TRADER1", "Trade123");
        order(c, 1, "NSECM#YESBANK#11915", "BUY", 60000, "0", "RL", "DAY", "0");
        // 60000 shares exceeds the freeze limit, so the order comes back in 154 as Freezed rather
        // than rejected, and it never fills.
        String[] r = c.await(154);
        assertEquals(Arrays.asList("1", "Freezed"), Arrays.asList(r[1], r[4]));
        c.expectNone(200);
    }

    @Test public void priceOutsideTheBandIsRejected() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "2885", 2900);
        // A band of 2850 to 2950 around a last price of 2900; 2960 lies above it.
        server.sendPriceBand("NSECM", "2885", 2850, 2950);
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 1, "2960.00", "RL", "DAY", "0");
        assertTrue(c.await(153)[12].startsWith("Order price is outside the price band"));
    }

    @Test public void orderWhileTheMarketIsClosedIsRejected() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setMarketStatus("NSECM", "closed");
        // Closing the market pushes a 1204 to the logged-in client before any order is sent.
        assertEquals("Closed", c.await(1204)[7]);
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 1, "0", "RL", "DAY", "0");
        assertEquals("Currently Market is closed for NSECM", c.await(153)[12]);
    }

    @Test public void onlyPendingOrdersCanBeModifiedOrCancelled() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "2885", 2900);
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 5, "2800.00", "RL", "DAY", "0");
        c.await(152);
        // 161 changes order 1 to 10 at 2810.00; the 162 reply carries quantity in field 4 and
        // price in field 11.
        c.send(161, "1#10#0#2810.00#0#RL#DAY#null#");
        String[] m = c.await(162);
        assertEquals("10", m[4]);
        assertEquals("2810.00", m[11]);
        c.send(166, "1");
        // 166 cancels order 1; the 167 reply shows Cancelled in field 17.
        assertEquals("Cancelled", c.await(167)[17]);
        c.send(166, "1");
        // Cancelling again, or modifying the cancelled order, is refused with 169 and 163
        // respectively.
        assertEquals("Order is Not Pending.", c.await(169)[3]);
        c.send(161, "1#10#0#2820.00#0#RL#DAY#null#");
        assertEquals("Order is Not Pending.", c.await(163)[3]);
    }

    @Test public void iocOrderThatCannotFillIsCancelled() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "2885", 2900);
        // A buy at 2890 cannot fill against a last price of 2900, and IOC allows no waiting.
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 5, "2890.00", "RL", "IOC", "0");
        c.await(152);
        // This cancellation arrives as 168, unlike the user's own cancel, 167.
        assertEquals("Cancelled", c.await(168)[17]);
    }

    // ------------------------------------------------------------------ balances

    @Test public void balanceCountsPositionsOpenOrdersAndLosses() throws IOException {
        Client c = login("TRADER1", "Trade123");
        server.setPrice("NSECM", "2885", 3000);
        // This market buy fills at 3000 before the price drops to 2900, leaving a loss of 100 on
        // each of the 10 shares.
        order(c, 1, "NSECM#RELIANCE#2885", "BUY", 10, "0", "RL", "DAY", "0");
        c.await(200);
        server.setPrice("NSECM", "2885", 2900);
        order(c, 2, "NSECM#RELIANCE#2885", "BUY", 5, "2800.00", "RL", "DAY", "0");
        c.send(60, "");
        // Fields 2 to 7 of the 61 reply are checked below; 490400.00 is 500000.00 less the 8600.00
        // margin and the 1000.00 loss.
        String[] b = c.await(61);
        // Looks only at what is already queued: the second order must not have been rejected
        // before the balance came.
        assertNull(c.take(153));
        // margin 20% of (10 x 2900 + 5 x 2800), loss 10 x 100
        assertEquals(Arrays.asList("500000.00", "0.00", "8600.00", "490400.00", "1000.00", "NSECM$8600.00"),
                Arrays.asList(b[2], b[3], b[4], b[5], b[6], b[7]));
    }

    @Test public void orderBeyondTheAvailableMarginIsRejected() throws IOException {
        Client c = login("TRADER1", "Trade123");
        // 1000 NIFTY futures at the last price need more margin than the account holds.
        order(c, 1, "NSEFO#NIFTY#35001", "BUY", 1000, "0", "RL", "DAY", "0");
        assertTrue(c.await(153)[12].startsWith("Insufficient funds"));
    }

    // ------------------------------------------------------------------ alerts

    @Test public void alertFiresOnceForEachLevelThePriceCrosses() throws IOException {
        // Alerts are set and fired over a broadcast connection.
        Client b = connect(true, "TRADER1");
        server.setPrice("NSECM", "1594", 1500);
        // An INFY alert at 1500 with a lower level of 1490 and an upper level of 1510.
        b.send(40, "NSECM#1594#INFY#1500.00#1490#1510#0#0#");
        assertEquals("1", b.await(52)[1]);
        server.setPrice("NSECM", "1594", 1505);
        // 1505 lies between the levels, so nothing fires.
        b.expectNone(41);
        server.setPrice("NSECM", "1594", 1511);
        String[] fired = b.await(41);
        assertTrue(fired[1].contains("INFY"));
        // After crossing 1510 only the lower level is left in field 7.
        assertEquals("1490.00$0$0$0", fired[7]);
        server.setPrice("NSECM", "1594", 1509);
        server.setPrice("NSECM", "1594", 1512);
        // Crossing 1510 again once it has fired does not fire it a second time.
        b.expectNone(41);
        server.setPrice("NSECM", "1594", 1489);
        // Crossing 1490 fires the last level and leaves none.
        assertEquals("0$0$0$0", b.await(41)[7]);
        b.send(51, "NSECM#1594");
        // 51 on the exchange and token is answered with a 51 of 6 fields.
        assertEquals(6, b.await(51).length);
    }

    // ------------------------------------------------------------------ state kept for the next login

    @Test public void watchListsOrdersAndAlertsComeBackAtTheNextLogin() throws IOException {
        Client c = login("TRADER1", "Trade123");
        // Saves watch list Mine with RELIANCE and the NIFTY future.
        c.send(3, "Mine#NSECM_NSECM_2885_RELIANCE_EQ#NSEFO_NSEFO_35001_NIFTY_FUTIDX#");
        c.send(4, "null#");
        // Saving Mine again with only the NIFTY future replaces its contents, as the check that
        // 35001 alone comes back requires.
        c.send(3, "Mine#NSEFO_NSEFO_35001#");
        // Order 7 bids 2700, so it is still pending when stored.
        order(c, 7, "NSECM#RELIANCE#2885", "BUY", 1, "2700.00", "RL", "DAY", "0");
        c.await(152);
        Client b = connect(true, "TRADER1");
        b.send(40, "NSECM#2885#RELIANCE#0#2600#0#0#0#");
        b.await(52);
        Client again = login("TRADER1", "Trade123");
        List<String> mine = new ArrayList<>(), orders = new ArrayList<>(), alerts = new ArrayList<>();
        for (String[] r : again.download) {
            if (code(r) == 1) assertTrue(Arrays.asList(r).contains("Mine"));
            // Code 2 rows name their list in field 20 and carry in field 9 the value that must
            // read 35001.
            if (code(r) == 2 && r[20].equals("Mine")) mine.add(r[9]);
            if (code(r) == 143) orders.add(r[1] + " " + r[34]);
            if (code(r) == 52) alerts.add(r[4] + " " + r[8]);
        }
        assertEquals(Arrays.asList("35001"), mine);
        assertEquals(Arrays.asList("7 EPending"), orders);
        assertEquals(Arrays.asList("2885 2600.00"), alerts);
    }

    // ------------------------------------------------------------------ framing

    @Test public void framerSplitsGluedBroadcastFramesAndShortInteractiveOnes() {
        // Broadcast frames lead with their length plus 2, unpadded: a is 44 characters and goes
        // behind "46", b is 23 and goes behind "25".
        String a = "12$01/01/2025$22$0#U1$7#NSECM#NSECM#2885#100", b = "35$01/01/2025$2$0#U1$7#";
        String glued = (a.length() + 2) + a + (b.length() + 2) + b;
        assertEquals(Arrays.asList(a, b), new Wire.Framer(true).feed(bytes(glued), glued.length(), false));
        String x = "54$01/01/2025$8$0#U1$7#123456", y = "131$01/01/2025$6$0#U1$7#true";
        // x is 29 characters, so "0034" claims one byte more than x and its four-digit prefix
        // take; the framer must still return x and y whole.
        String trimmed = String.format("%04d", x.length() + 4 + 1) + x + String.format("%04d", y.length() + 4) + y;
        assertEquals(Arrays.asList(x, y), new Wire.Framer(false).feed(bytes(trimmed), trimmed.length(), false));
    }

    // ------------------------------------------------------------------ a client framed like the app

    private void order(Client c, int no, String contract, String side, int qty, String price, String book, String validity,
                       String trigger) throws IOException {
        // The contract arrives as exchange#symbol#token; the disclosed quantity is always 0 and
        // the GTD date null.
        c.send(151, contract + "#" + side + "#" + qty + "#" + price + "#0#" + book + "#" + validity + "#" + trigger
                + "#null#" + c.login + "#0#STWT#" + no + "#");
    }

    private Client connect(boolean broadcast, String login) throws IOException {
        // The port follows the broadcast flag; the Client is kept so stop can close it.
        Client c = new Client(new Socket("localhost", broadcast ? server.getBroadcastPort() : server.getInteractivePort()),
                broadcast, login);
        clients.add(c);
        return c;
    }

    private Client login(String user, String password) throws IOException {
        // An interactive connection taken through the full login sequence.
        return connect(false, user).login(server, password);
    }
}
