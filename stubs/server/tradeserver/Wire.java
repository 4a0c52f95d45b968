// Part of the stand-in for the broker's trading server (stubs/server): wire framing, requests and records.
package tradeserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Framing of both sockets (PROTOCOL.md section 1), request parsing and record building. */
final class Wire {
    private Wire() {}

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.ENGLISH);
    static final DateTimeFormatter ALERT_TIME = DateTimeFormatter.ofPattern("ddMMMyyyy HH:mm:ss", Locale.ENGLISH);

    /** One request as the client frames it: code$date$L$0#LoginId$UniqueId#payload. */
    static final class Request {
        final int code;
        final String loginId;
        final String uniqueId;
        final String[] f;

        Request(int code, String loginId, String uniqueId, String[] f) {
            this.code = code;
            this.loginId = loginId;
            this.uniqueId = uniqueId;
            this.f = f;
        }

        String f(int i) { return i < f.length ? f[i].trim() : ""; }

        static Request parse(String body) {
            int a = body.indexOf('#');
            int b = a < 0 ? -1 : body.indexOf('#', a + 1);
            if (b < 0) return null;
            String code = body.substring(0, a).split("\\$")[0].trim();
            String id = body.substring(a + 1, b);
            int d = id.lastIndexOf('$');
            try {
                return new Request(Integer.parseInt(code), (d < 0 ? id : id.substring(0, d)).trim(),
                        d < 0 ? "" : id.substring(d + 1), body.substring(b + 1).split("#", -1));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override public String toString() { return code + " " + loginId + " " + Arrays.toString(f); }
    }

    private static final Pattern HEAD = Pattern.compile("\\$\\d\\d/\\d\\d/\\d{4}\\$(\\d+)\\$-?\\d+#[^#$]*\\$-?\\d*#");
    private static final Pattern BCAST = Pattern.compile("(\\d+)(" + HEAD.pattern() + ")");
    private static final Pattern INTER = Pattern.compile("(\\d{4})(\\d{1,4}" + HEAD.pattern() + ")");
    private static final Set<String> BCAST_CODES = new HashSet<>(Arrays.asList(
            "10", "11", "12", "13", "28", "30", "31", "32", "33", "35", "36", "40", "46", "51", "101",
            "400", "401", "402", "403", "406", "410", "412", "414", "415"));
    private static final int SLACK = 32;

    /**
     * Splits the byte stream into request bodies. Interactive frames carry a 4-digit total length,
     * broadcast frames a variable-width length (body bytes + 2) glued to the code; the header's own
     * length field (payload chars + 2) tells where the prefix ends. The client measures before
     * trim(), so a frame may be a few bytes shorter than announced: a following frame start inside
     * the announced span, or a short tail that stays idle, ends it early.
     */
    static final class Framer {
        private final boolean broadcast;
        private String buf = "";   // ISO-8859-1: one char per byte

        Framer(boolean broadcast) { this.broadcast = broadcast; }

        List<String> feed(byte[] b, int n, boolean idle) {
            buf += new String(b, 0, n, StandardCharsets.ISO_8859_1);
            List<String> out = new ArrayList<>();
            while (!buf.isEmpty()) {
                int[] f = frameAt(0, 0);
                if (f == null) f = frameAt(0, SLACK);   // lengths differ when the payload is not ASCII
                if (f == null) {   // an unfinished header, or bytes to skip up to the next frame
                    int p = 1;
                    while (p < buf.length() && frameAt(p, 0) == null) p++;
                    if (p < buf.length()) { buf = buf.substring(p); continue; }
                    if (buf.length() > 2000) buf = "";
                    break;
                }
                int end = f[1], announced = end;
                if (end > buf.length() || frameAt(end, 0) == null) {   // no frame where announced: trimmed?
                    for (int p = Math.min(end, buf.length()) - 1; p > f[0] && p >= end - SLACK; p--) {
                        if (frameAt(p, 0) != null) { end = p; break; }
                    }
                }
                if (end > buf.length() || (end == announced && buf.length() > end && frameAt(end, 0) == null)) {
                    if (idle && end - buf.length() <= SLACK) end = Math.min(end, buf.length());
                    else break;   // the rest of this frame, or the header of the next, is still on its way
                }
                out.add(new String(buf.substring(f[0], end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                buf = buf.substring(end);
            }
            return out;
        }

        /** {bodyStart, frameEnd} when a frame starts at p whose prefix exceeds its header's length by at most slack. */
        private int[] frameAt(int p, int slack) {
            Matcher m = (broadcast ? BCAST : INTER).matcher(buf).region(p, buf.length());
            if (!m.lookingAt()) return null;
            String digits = m.group(1);
            long after = m.group(2).length() + Long.parseLong(m.group(3)) - 2;   // body bytes after the prefix
            if (!broadcast) {
                long n = Long.parseLong(digits), extra = n - 4 - after;
                return extra >= 0 && extra <= slack ? new int[]{p + 4, p + (int) n} : null;
            }
            for (int k = 1; k < digits.length() && k <= 4 && digits.charAt(0) != '0'; k++) {
                long n = Long.parseLong(digits.substring(0, k)), extra = n - 2 - (digits.length() - k) - after;
                if (BCAST_CODES.contains(digits.substring(k)) && extra >= 0 && extra <= slack) {
                    return new int[]{p + k, p + k + (int) n - 2};
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- records to the client

    /** Text made safe for a field: ASCII only, none of the separators the client splits on. */
    static String clean(Object o) {
        String s = o == null ? "" : String.valueOf(o);
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '#' || c == '!' || c == '\n' || c == '\r' || c == '\0') b.append(' ');
            else if (c == '+') b.append(" plus ");
            else if (c < 32 || c > 126) b.append('?');
            else b.append(c);
        }
        return b.toString();
    }

    /** Interactive record: code$dd/MM/yyyy$len$status#f1#f2...! (the $ in a field is left alone). */
    static String rec(int code, int status, Object... fields) {
        StringBuilder body = new StringBuilder();
        for (Object f : fields) body.append('#').append(clean(f));
        return code + "$" + LocalDate.now().format(DATE) + "$" + body.length() + "$" + status + body + "!";
    }

    /** Broadcast record: code#f1#f2...\n */
    static String line(int code, Object... fields) {
        StringBuilder b = new StringBuilder().append(code);
        for (Object f : fields) b.append('#').append(clean(f));
        return b.append('\n').toString();
    }

    static String num(double v, int decimals) {
        if (Math.abs(v) < 0.5 * Math.pow(10, -decimals)) v = 0;   // no "-0.00"
        return String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    static String money(double v) { return num(v, 2); }

    static String now(DateTimeFormatter f) { return LocalDateTime.now().format(f); }

    // ---------------------------------------------------------------- connections

    /** One client connection: a reader thread feeding a Framer and a writer thread draining a queue. */
    abstract static class Session implements Runnable {
        final Socket socket;
        final TradeServer server;
        private final Framer framer;
        private final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
        private volatile boolean closed;

        Session(Socket socket, TradeServer server, boolean broadcast) {
            this.socket = socket;
            this.server = server;
            this.framer = new Framer(broadcast);
        }

        abstract void handle(Request r);

        void gone() {}

        void send(String s) {
            if (!closed) out.add(s.getBytes(StandardCharsets.US_ASCII));
        }

        boolean isOpen() { return !closed; }

        @Override public void run() {
            Thread writer = new Thread(this::writeLoop, "ts-writer-" + socket.getPort());
            writer.setDaemon(true);
            writer.start();
            byte[] b = new byte[4096];
            try (InputStream in = socket.getInputStream()) {
                socket.setSoTimeout(150);
                while (!closed) {
                    int n;
                    boolean idle = false;
                    try {
                        n = in.read(b);
                    } catch (SocketTimeoutException e) {
                        n = 0;
                        idle = true;
                    }
                    if (n < 0) break;
                    for (String body : framer.feed(b, n, idle)) {
                        Request r = Request.parse(body);
                        if (r == null) { server.log("unparsable frame: " + body); continue; }
                        try {
                            handle(r);
                        } catch (RuntimeException e) {
                            server.log("error handling " + r + ": " + e);
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                // connection dropped
            } finally {
                close();
            }
        }

        private void writeLoop() {
            try {
                OutputStream os = socket.getOutputStream();
                while (!closed) {
                    byte[] b = out.take();
                    if (b.length == 0) break;
                    os.write(b);
                    while ((b = out.poll()) != null && b.length > 0) os.write(b);
                    os.flush();
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void close() {
            if (closed) return;
            closed = true;
            out.add(new byte[0]);
            try { socket.close(); } catch (IOException ignored) { }
            gone();
        }
    }
}
