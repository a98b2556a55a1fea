// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// This file is the frame: starting once per JVM, routing by path, request parameters, JSON
// helpers, the static media paths (/img, /video, /apk) and the test-only admin paths (/stub/...).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's server, answering every Host name on 127.0.0.1:80 (port from system property
 * "stubserver.port"). App paths: /index.php/Client/&lt;method&gt;/&lt;key&gt;/&lt;value&gt;/... (also
 * "Client//method" and "method?k=v"), /index.php/Pay/..., /message/test.php; parameters from the
 * path pairs, the query string and a form body, merged (later ones win).
 */
public final class StubServer {

    /** One app method: returns a Map/List (JSON), a String (plain text) or a {@link Raw}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Object LOCK = new Object();
    static Catalog catalog;
    static Store store;
    private static final String STARTED = "stubserver.started";
    /** The loopback address to bind (system property "stubserver.host"), 127.0.0.1 by default. */
    private static final String HOST = System.getProperty("stubserver.host", "127.0.0.1");
    private static final Deque<String> LOG = new ArrayDeque<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM; safe to call again and from other class loaders. */
    public static void start() {
        startServer();
    }

    /** True when this call started it, false when it already ran (here or in another loader). */
    static boolean startServer() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return false;
            }
            int port = Integer.getInteger("stubserver.port", 80);
            try {
                catalog = Catalog.load();
                store = new Store(catalog);
                AccountHandlers.register();
                ContentHandlers.register();
                PlanHandlers.register();
                ShopHandlers.register();
                PayHandlers.register();
                HttpServer s = HttpServer.create(new InetSocketAddress(HOST, port), 64);
                s.createContext("/", StubServer::exchange);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread so the dispatcher thread it creates is a daemon
                // too: a test JVM can end while the server still runs.
                Thread starter = new Thread(s::start, "stubserver-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                System.setProperty(STARTED, HOST + ":" + port);
                return true;
            } catch (BindException e) {
                String m = String.valueOf(e.getMessage());
                if (m.contains("in use")) {
                    // Another instance (another class loader, or one started alone) has the port.
                    System.setProperty(STARTED, "elsewhere:" + port);
                    return false;
                }
                throw new IllegalStateException("stub server cannot bind port " + port + ": " + m, e);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stub server failed to start: " + e, e);
            }
        }
    }

    /** Stops a server started by this class loader (tests normally leave it running). */
    public static void stop() {
        synchronized (System.getProperties()) {
            if (server != null) {
                server.stop(0);
                server = null;
                System.clearProperty(STARTED);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        if (!startServer()) {
            System.out.println("stub server: port already in use (" + System.getProperty(STARTED) + ")");
            return;
        }
        System.out.println("stub server listening on " + System.getProperty(STARTED)
                + " (" + ROUTES.size() + " methods, " + catalog.items.size() + " catalog items)");
        while (true) {
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void exchange(HttpExchange ex) {
        Object out;
        Req r = null;
        try {
            r = Req.parse(ex);
            out = dispatch(r);
        } catch (Throwable t) {
            out = new Raw(500, "application/json; charset=utf-8",
                    json(obj("error", 1, "message", t.toString())).getBytes(StandardCharsets.UTF_8));
        }
        try {
            Raw raw;
            if (out instanceof Raw) {
                raw = (Raw) out;
            } else if (out instanceof String) {
                raw = new Raw(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                raw = new Raw(200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
            }
            log((r == null ? ex.getRequestURI().toString() : r.method + " " + r.target + " " + r.p) + " -> " + raw.status
                    + (raw.type.startsWith("application/json") || raw.type.startsWith("text/plain")
                    ? " " + abbreviate(new String(raw.body, StandardCharsets.UTF_8)) : " " + raw.type));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(raw.status, head ? -1 : (raw.body.length == 0 ? -1 : raw.body.length));
            if (!head && raw.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.body);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    static Object dispatch(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/img/")) {
            return Media.image(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/video/")) {
            return Media.video(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/apk/")) {
            return Media.apk(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/stub/")) {
            synchronized (LOCK) {
                return Admin.handle(path.substring(6), r);
            }
        }
        String key = null;
        if (path.equals("/message/test.php")) {
            key = "message/test.php";
        } else if (path.startsWith("/index.php/")) {
            key = r.action;
        }
        Handler h = key == null ? null : ROUTES.get(key.toLowerCase(Locale.ROOT));
        if (h == null) {
            if (path.equals("/") || path.equals("/index.php")) {
                return "stand-in for the app's server: " + ROUTES.size() + " methods\n";
            }
            return new Raw(404, "application/json; charset=utf-8",
                    json(obj("error", 404, "message", "unknown path " + path)).getBytes(StandardCharsets.UTF_8));
        }
        synchronized (LOCK) {
            return h.handle(r);
        }
    }

    static void route(Handler h, String... names) {
        for (String n : names) {
            ROUTES.put(n.toLowerCase(Locale.ROOT), h);
        }
    }

    static synchronized void log(String line) {
        LOG.addLast(line);
        while (LOG.size() > 300) {
            LOG.removeFirst();
        }
        if (Boolean.getBoolean("stubserver.verbose")) {
            System.out.println("[stubserver] " + line);
        }
    }

    static synchronized List<String> recentLog() {
        return new ArrayList<>(LOG);
    }

    private static String abbreviate(String s) {
        s = s.replace('\n', ' ');
        return s.length() > 160 ? s.substring(0, 160) + "…" : s;
    }

    // ------------------------------------------------------------------ request

    /** One request: path, the routed action ("method" or "pay/method") and merged parameters. */
    static final class Req {
        String method;
        String target;
        String path;
        String action = "";
        final Map<String, String> p = new LinkedHashMap<>();

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.target = ex.getRequestURI().toString();
            r.path = decode(ex.getRequestURI().getRawPath(), false);
            String[] seg = ex.getRequestURI().getRawPath().split("/", -1);
            // seg[0] = "", seg[1] = "index.php", seg[2] = controller, then (after any empty
            // segments, as in "Client//method") the method and its key/value pairs.
            if (seg.length > 3 && "index.php".equals(seg[1])) {
                int i = 3;
                while (i < seg.length && seg[i].isEmpty()) {
                    i++;
                }
                if (i < seg.length) {
                    String controller = decode(seg[2], false);
                    String m = decode(seg[i], false);
                    r.action = controller.equalsIgnoreCase("Client") ? m : controller + "/" + m;
                    List<String> rest = new ArrayList<>();
                    for (int j = i + 1; j < seg.length; j++) {
                        rest.add(decode(seg[j], false));
                    }
                    if (rest.size() % 2 == 1 && rest.get(rest.size() - 1).isEmpty()) {
                        rest.remove(rest.size() - 1);
                    }
                    if (rest.size() % 2 == 1) {
                        // "…/Client/recharge/uid123/…": a single value names the method's own parameter
                        r.p.put(m, rest.remove(0));
                    }
                    for (int j = 0; j + 1 < rest.size(); j += 2) {
                        r.p.put(rest.get(j), rest.get(j + 1));
                    }
                }
            }
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
                String text = new String(body, StandardCharsets.UTF_8);
                if (type.contains("multipart/form-data")) {
                    multipart(text, type, r.p);
                } else if (type.contains("json") || text.trim().startsWith("{")) {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (e.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                                JsonElement v = en.getValue();
                                r.p.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                            }
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON after all
                    }
                } else if (text.contains("=")) {
                    form(new String(body, StandardCharsets.ISO_8859_1), r.p);
                }
            }
            return r;
        }

        /** Parameter as trimmed text, "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Page number p (at least 1). */
        int page() {
            return Math.max(1, i("p", 1));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, true), decode(v, true));
        }
    }

    private static void multipart(String text, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(key, value);
        }
    }

    /**
     * Percent-decodes as UTF-8. The JDK server hands the request line over byte by byte as
     * ISO-8859-1 characters, so raw (unencoded) UTF-8 bytes are recovered the same way.
     */
    static String decode(String s, boolean plusIsSpace) {
        if (s == null) {
            return "";
        }
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (int i = 0; i < in.length; i++) {
            byte c = in[i];
            if (c == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    // ------------------------------------------------------------------ JSON helpers

    /** An ordered JSON object from key, value, key, value, … */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    /** Number of pages of size n for count items (at least 1, so "page 1 of 1" when empty). */
    static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    /** Page p (1-based) of a list. */
    static <T> List<T> page(List<T> all, int p, int size) {
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
