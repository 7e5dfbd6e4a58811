// Stand-in for the app's backend (the api, repair, file and web hosts of app.network.Hosts), which
// can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver, on a free port of
// 127.0.0.1, serving the endpoints of app.network.ApiService and RepairService that the app calls,
// in ScBaseResponse's form ({"status":"200","message":...,"data":...}), over plain in-memory state
// seeded from backend-seed.json. The tests start it in-process (start()); main() starts it alone.
// start() sets the system property stubs.backend.url (Hosts.BACKEND_URL_PROPERTY) to its base URL,
// and stubs.shopAd.url (the base of the home screen's shop-ad pictures) to its file host.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The property app.network.Hosts reads (Hosts.BACKEND_URL_PROPERTY). */
    public static final String URL_PROPERTY = "stubs.backend.url";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean reachable = true;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        new AccountHandler(this, store);
        new VehicleHandler(this, store);
        new MessageHandler(this, store);
        new OrderHandler(this, store);
        new ForumHandler(this, store);
        new RepairHandler(this, store);
        new FileHandler(this, store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1 and sets stubs.backend.url and stubs.shopAd.url to its base URL. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            System.setProperty(URL_PROPERTY, server.baseUrl);
            System.setProperty("stubs.shopAd.url", server.baseUrl);
            Store.log("backend stand-in listening on " + server.baseUrl);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private static BackendServer shared;

    /**
     * One server for all tests of this class loader, started on first use and left running.
     * app.network.Hosts reads stubs.backend.url once, when it is first loaded, so call this
     * before anything touches Hosts or the API clients.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** "http://127.0.0.1:PORT/": the api, repair, file and web hosts all live under it. */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Off, each request's connection is closed without an answer, as when the phone's network is
     * lost; the state stays as it is.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Off, the file host answers 404 for that picture the seed names, as a host that lost the file
     * does; on again, it serves it.
     */
    public void setServed(String path, boolean served) {
        synchronized (store) {
            if (served) {
                store.lost.remove(path);
            } else {
                store.lost.add(path);
            }
        }
    }

    /** How many times the file and web hosts were asked for the path (e.g. "resource/shop/ad.png"). */
    public int fileRequests(String path) {
        synchronized (store) {
            return store.fileRequests.getOrDefault(path, 0);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (baseUrl.equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** The last SMS code issued for the phone (e.g. "86", "13800000000"), as a phone would receive it; null if none. */
    public String lastSmsCode(String phoneCode, String phone) {
        synchronized (store) {
            Store.SmsCode code = store.codes.get(phoneCode + ":" + phone);
            return code == null ? null : code.code;
        }
    }

    /**
     * Runs the self-check of a vehicle as the vehicle server would, for the vehicle socket's
     * stand-in: four groups of named checks (1 = passed), computed from the vehicle's state; the
     * time of the check is kept on the vehicle. Null for an unknown device number.
     */
    public JsonObject selfCheck(String deviceNo) {
        synchronized (store) {
            Store.Vehicle v = store.vehicles.get(deviceNo);
            return v == null ? null : VehicleHandler.selfCheck(store, v);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
        }
    }

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    void post(String pattern, Handler handler) {
        on("POST", pattern, handler);
    }

    /** Answers every path no route takes (the file and web hosts). */
    private Handler fallback;

    void fallback(Handler handler) {
        fallback = handler;
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!reachable) {
            exchange.close();
            return;
        }
        Object result;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String[] parts = split(rawPath);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = java.net.URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            }
            Call call = new Call(exchange, parts, readAll(exchange.getRequestBody()));
            Route route = match(exchange.getRequestMethod(), parts, call.params);
            synchronized (store) {
                if (route != null) {
                    result = route.handler.handle(call);
                } else if (fallback != null) {
                    result = fallback.handle(call);
                } else {
                    throw new ApiError("404", "No such endpoint");
                }
            }
            if (!(result instanceof Raw)) {
                result = envelope("200", call.message, result);
            }
        } catch (ApiError e) {
            result = envelope(e.status, e.getMessage(), null);
        } catch (RuntimeException e) {
            Store.log("error: " + e);
            e.printStackTrace();
            result = envelope("500", "Server error: " + e.getMessage(), null);
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw(200, "application/json;charset=UTF-8", ((String) result).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private Route match(String method, String[] parts, Map<String, String> params) {
        for (Route r : routes) {
            if (!r.method.equals(method) || r.parts.length != parts.length) {
                continue;
            }
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String p = r.parts[i];
                if (p.startsWith("{")) {
                    found.put(p.substring(1, p.length() - 1), parts[i]);
                } else {
                    ok = p.equals(parts[i]);
                }
            }
            if (ok) {
                params.putAll(found);
                return r;
            }
        }
        return null;
    }

    private static String envelope(String status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- request, answers, errors ----

    /** One request: its path parameters, headers and body, and the account its token names. */
    static final class Call {
        final HttpExchange exchange;
        final String[] parts;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        /** The message of a successful answer. */
        String message = "success";
        private JsonObject json;

        Call(HttpExchange exchange, String[] parts, byte[] body) {
            this.exchange = exchange;
            this.parts = parts;
            this.body = body;
        }

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String contentType() {
            String type = header("Content-Type");
            return type == null ? "" : type;
        }

        /** The JSON body; an empty object when there is none. */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The field, or an error naming it when it is missing or blank. */
        String required(String key, String what) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) {
                throw new ApiError("400", what + " is required");
            }
            return s.trim();
        }

        int integer(String key, int fallback) {
            String s = str(key);
            try {
                return s == null ? fallback : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        double number(String key, double fallback) {
            String s = str(key);
            try {
                return s == null ? fallback : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String token() {
            return header("Authorization");
        }

        Call say(String message) {
            this.message = message;
            return this;
        }
    }

    /** An answer that is not an ScBaseResponse: a file or a web page. */
    static final class Raw {
        final int code;
        final String contentType;
        final byte[] body;

        Raw(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A refusal, answered as an ScBaseResponse with this status and message and no data. */
    static final class ApiError extends RuntimeException {
        final String status;

        ApiError(String status, String message) {
            super(message);
            this.status = status;
        }
    }
}
