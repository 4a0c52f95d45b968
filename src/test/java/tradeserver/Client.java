/*
 * Speaks the server's socket protocol as the app frames it, one user on one socket. send writes a
 * length-prefixed record; next reads records into the shared queue; take, await and expectNone
 * then look there by code, so a record read while waiting for another one is kept for a later
 * call. On an interactive socket login comes first: it sets uid, which every later send carries,
 * and moves the login download out of the queue.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** A client of the server's sockets, framing its requests as the app does; the server tests speak through it. */
final class Client {
    final Socket socket;
    final boolean broadcast;
    final String login;
    /**
     * Stays "0" until login reads the user id out of the 121 reply.
     */
    String uid = "0";
    /**
     * queue holds each record read and not yet taken, in arrival order; download keeps what login
     * read up to and including the 134.
     */
    final List<String[]> queue = new ArrayList<>(), download = new ArrayList<>();
    /**
     * Characters read past the end of the last record wait here for the next call to next.
     */
    private final StringBuilder buf = new StringBuilder();

    Client(Socket socket, boolean broadcast, String login) throws IOException {
        this.socket = socket;
        this.broadcast = broadcast;
        this.login = login;
    }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /**
     * The code is the text before the first '$' of the first field, e.g. 121 from "121$...".
     */
    static int code(String[] r) { return Integer.parseInt(r[0].split("\\$")[0]); }

    /**
     * The status is the fourth '$'-separated part of the first field; these tests treat "0" as
     * success.
     */
    static String status(String[] r) { return r[0].split("\\$")[3]; }

    /** Logs in with the password and the OTP the server sent, as the app does; keeps the download that ends with 134. */
    Client login(TradeServer server, String password) throws IOException {
        send(120, password + "##AM#0.0.0.2#id");
        String[] r = await(121);
        assertEquals("0", status(r));
        uid = r[1].split("\\$")[1];
        send(54, server.lastOtp(login));
        assertEquals("0", status(await(55)));
        send(131, "true");
        // Reads until a 134 arrives, failing if 5 seconds pass with no record.
        for (String[] d = null; d == null || code(d) != 134; ) assertNotNull("no 134 after " + seen(), d = next(5000));
        download.addAll(queue);
        queue.clear();
        return this;
    }

    void send(int code, String payload) throws IOException {
        // The length field counts the payload's characters plus 2, e.g. 6 for "true".
        String body = code + "$" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "$" + (payload.length() + 2)
                + "$0#" + login + "$" + uid + "#" + payload;
        int n = bytes(body).length;
        // Broadcast frames lead with the unpadded body length plus 2; interactive ones with four
        // zero-padded digits of the length plus 4, so a 28-byte body goes out behind "0032".
        socket.getOutputStream().write(bytes((broadcast ? String.valueOf(n + 2) : String.format("%04d", n + 4)) + body));
    }

    /** Reads the next record into the queue (split on '#'), or returns null after ms of silence. */
    String[] next(int ms) throws IOException {
        // Broadcast records end at a newline, interactive ones at '!'.
        char end = broadcast ? '\n' : '!';
        socket.setSoTimeout(ms);
        InputStream in = socket.getInputStream();
        while (buf.indexOf(String.valueOf(end)) < 0) {
            byte[] b = new byte[2048];
            int n;
            try {
                n = in.read(b);
            } catch (SocketTimeoutException e) {
                // A timeout leaves any partial record in buf for the next call.
                return null;
            }
            if (n < 0) throw new IOException("closed by the server");
            buf.append(new String(b, 0, n, StandardCharsets.US_ASCII));
        }
        int i = buf.indexOf(String.valueOf(end));
        // The -1 limit keeps trailing empty fields, so field positions stay fixed.
        String[] r = buf.substring(0, i).split("#", -1);
        buf.delete(0, i + 1);
        queue.add(r);
        return r;
    }

    String[] take(int code) {
        for (Iterator<String[]> it = queue.iterator(); it.hasNext(); ) {
            String[] r = it.next();
            // A broadcast record's first field is the bare code; an interactive one's is
            // code$date$..., parsed by code.
            if ((broadcast ? Integer.parseInt(r[0]) : code(r)) == code) { it.remove(); return r; }
        }
        return null;
    }

    String[] await(int code) throws IOException {
        // Each read waits up to 5 seconds; the failure names the codes still queued.
        String[] r;
        while ((r = take(code)) == null) assertNotNull("no " + code + " among " + seen(), next(5000));
        return r;
    }

    void expectNone(int code) throws IOException {
        // Drains the socket until 300 ms pass with nothing, then checks the queue, so a matching
        // record read earlier and never taken fails too.
        while (next(300) != null) { }
        assertNull("unexpected " + code, take(code));
    }

    private String seen() {
        List<String> s = new ArrayList<>();
        for (String[] r : queue) s.add(r[0]);
        return s.toString();
    }
}
