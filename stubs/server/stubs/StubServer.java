// Stand-in for the app's backends: one local HTTP server (JDK only) that answers every backend the
// app calls. Routes match the END of the request path, so any base-URL prefix is ignored.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** A handler returns an Answer, or any other value, which is sent as 200 JSON. */
    interface Handler {
        Object handle(Req r, Matcher m) throws Exception;
    }

    private final List<Pattern> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        new UserBackend().routes(this);
        new RadarBackend().routes(this);
        new Insapp().routes(this);
        new Benzuber().routes(this);
        new Fines().routes(this);
        new BillingBackend().routes(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stubs.port", 8089));
        System.out.println("[stubs] serving on http://127.0.0.1:" + s.port() + "/");
    }

    /** Registers a handler for paths that end with the given regex. */
    void route(String pathEnd, Handler h) {
        patterns.add(Pattern.compile("(?:.*?/)?" + pathEnd + "/?"));
        handlers.add(h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Req r = new Req(ex);
            a = Answer.json(404, obj("error_code", 404, "error_message", "no route for " + r.path));
            for (int i = 0; i < patterns.size(); i++) {
                Matcher m = patterns.get(i).matcher(r.path);
                if (m.matches()) {
                    Object o;
                    synchronized (this) {
                        o = handlers.get(i).handle(r, m);
                    }
                    a = o instanceof Answer ? (Answer) o : Answer.json(200, o);
                    break;
                }
            }
            System.out.println("[stubs] " + r.method + " " + r.path + " -> " + a.status);
        } catch (Exception e) {
            e.printStackTrace();
            a = Answer.json(500, obj("error_code", 500, "error_message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(a.body);
        }
    }

    /** One request: path, query, body and its JSON or form fields. */
    static final class Req {
        final String method, path, body, host;
        final Map<String, String> query;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
            query = form(ex.getRequestURI().getRawQuery());
        }

        /** The body as a JSON object (empty if it is none). */
        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            Object o = Json.parse(body);
            return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
        }

        Map<String, String> form() {
            return form(body);
        }

        /** Root URL of this server, as the client reached it. */
        String base() {
            return "http://" + host + "/";
        }

        private static Map<String, String> form(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq);
                String v = eq < 0 ? "" : kv.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    /** An HTTP answer. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(int status, Object o) {
            return new Answer(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Answer text(int status, String type, String s) {
            return new Answer(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- small helpers shared by the backends ----

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Value at a dotted path in parsed JSON, or null. */
    @SuppressWarnings("unchecked")
    static Object at(Object root, String path) {
        Object o = root;
        for (String k : path.split("\\.")) {
            if (!(o instanceof Map)) return null;
            o = ((Map<String, Object>) o).get(k);
        }
        return o;
    }

    static String str(Object root, String path) {
        Object o = at(root, path);
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
    }

    static double num(Object root, String path) {
        Object o = at(root, path);
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object root, String path) {
        Object o = at(root, path);
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    /** Stable small number from a text (for answers derived from an id or a number). */
    static int hash(String s) {
        return s.hashCode() & 0x7fffffff;
    }

    /** Minimal JSON reader and writer: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            if (s == null || s.isBlank()) return null;
            try {
                return new Json(s).value();
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            i++; // opening quote
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            return b.toString();
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        private static void write(StringBuilder b, Object o) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else if (o instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (o instanceof Iterable) {
                b.append('[');
                String sep = "";
                for (Object x : (Iterable<?>) o) {
                    b.append(sep);
                    write(b, x);
                    sep = ",";
                }
                b.append(']');
            } else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
