// Stand-in for the app's backend (its real server can't be had): an HTTP server on 127.0.0.1:80
// and HTTPS on 127.0.0.1:443 that routes by path, case-insensitively and whatever the host.
// Method-style calls at "/" are routed by their "method" parameter. State lives in Store.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() binds plain HTTP on the loopback port 80 first. If that bind fails, it pings
 * /stub-backend/ping and takes an answer carrying "stub":"backend" as an instance already running;
 * otherwise it throws. Next it loads the Store from the file named by the stub.backend.data
 * property, fills the static route map from the handler classes and seeds orders. HTTPS is added
 * only when javax.net.ssl.trustStore names an existing PKCS12 file, whose key then serves TLS.
 * handle() merges query and form parameters, resolves key(), and runs the handler while holding
 * the Store's lock, so calls run one at a time; a thrown exception becomes a 500 JSON answer.
 */
public final class BackendServer {

    /** One call: its path and its parameters (query and form body merged). */
    static final class Req {
        final String path;
        final Map<String, String> p;

        Req(String path, Map<String, String> p) {
            this.path = path;
            this.p = p;
        }

        /** The parameter, or "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An endpoint: answers a JSONObject (JSON), a String (HTML page) or a byte[] (PNG). */
    interface Api {
        Object call(Store s, Req r) throws Exception;
    }

    private static final Map<String, Api> ROUTES = new HashMap<String, Api>();
    private static boolean started;
    private static Store store;

    private BackendServer() {
    }

    static void route(String key, Api api) {
        ROUTES.put(key.toLowerCase(Locale.ROOT), api);
    }

    /**
     * Starts the stand-in once per JVM. If the port is already held by a running stand-in (another
     * class loader, e.g. another Robolectric sandbox, or a separate process), returns quietly.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
            } catch (BindException e) {
                if (isRunning()) {
                    started = true;
                    return;
                }
                throw new IllegalStateException("port 80 is held by something that is not the backend stand-in", e);
            }
            HttpsServer https;
            try {
                store = new Store(new File(System.getProperty("stub.backend.data", "stubs/backend-data.json")));
                install();
                OrderApi.seed(store);
                https = https();
            } catch (Exception e) {
                http.stop(0); // free the port for another try
                throw e;
            }
            http.createContext("/", BackendServer::handle);
            http.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            if (https != null) {
                https.createContext("/", BackendServer::handle);
                https.setExecutor(http.getExecutor());
                https.start();
            }
            started = true;
            System.out.println("backend stand-in: http://127.0.0.1:80" + (https != null ? " and https://127.0.0.1:443" : " (no HTTPS: javax.net.ssl.trustStore not set)"));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private static void install() {
        AccountApi.install();
        RentalApi.install();
        WeddingApi.install();
        OrderApi.install();
        ContentApi.install();
        route("stub-backend/ping", (s, r) -> ok("backend stand-in").put("stub", "backend"));
    }

    private static HttpsServer https() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null || !new File(path).exists()) {
            return null;
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
        } catch (BindException e) {
            throw new IllegalStateException("port 443 is already in use", e);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return https;
    }

    private static boolean isRunning() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:80/stub-backend/ping").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 && new String(readAll(in), StandardCharsets.UTF_8).contains("\"stub\":\"backend\"");
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Route key: lower-cased path without slashes and without a leading "v3/" or "api/". */
    static String key(String path, Map<String, String> p) {
        String k = path.toLowerCase(Locale.ROOT);
        while (k.startsWith("/")) k = k.substring(1);
        while (k.endsWith("/")) k = k.substring(0, k.length() - 1);
        if (k.startsWith("v3/") || k.startsWith("api/")) {
            k = k.substring(k.indexOf('/') + 1);
        }
        if (k.isEmpty() || k.equals("v3") || k.equals("api")) {
            String m = p.get("method");
            return m == null ? "" : "method:" + m.trim().toLowerCase(Locale.ROOT);
        }
        if (k.startsWith("help/")) {
            return "help"; // the help pages, one handler
        }
        if (k.endsWith(".png") || k.endsWith(".jpg") || k.endsWith(".jpeg") || k.endsWith(".gif")) {
            return "picture";
        }
        return k;
    }

    private static void handle(HttpExchange ex) {
        try {
            Map<String, String> p = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            }
            Req r = new Req(ex.getRequestURI().getPath(), p);
            Api api = ROUTES.get(key(r.path, p));
            int status = 200;
            Object out;
            if (api == null) {
                status = 404;
                out = fail(404, "no such endpoint: " + r.path + (p.containsKey("method") ? " method=" + p.get("method") : ""));
            } else {
                try {
                    synchronized (store) {
                        out = api.call(store, r);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    out = fail(500, "server error: " + e);
                }
            }
            byte[] body;
            String type;
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "image/png";
            } else if (out instanceof String) {
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                // \\u-escaped, so the answer is plain ASCII whatever charset the client decodes with
                body = ascii(out.toString()).getBytes(StandardCharsets.US_ASCII);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.put(k, v);
        }
    }

    private static String ascii(String s) {
        StringBuilder b = new StringBuilder(s.length() + 64);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x80) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // ---- answer helpers shared by the handler classes ----

    static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("code", 200).put("message", message);
    }

    static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 1-based page of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
