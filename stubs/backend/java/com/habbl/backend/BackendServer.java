// The project's stand-in for the backend (test code only): an HTTP server, on a loopback port, for every endpoint the app calls.
package com.habbl.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server: the JDK's HTTP server bound to 127.0.0.1, answering the endpoints of the
 * app's API client (paths under /json/v1, token in the authToken header, JSON bodies) and the file
 * upload/download paths, with the work done by a BackendStore.
 *
 * Without a valid token the answer is 401; a login that is not activated gets 403 except for
 * activation and ping. Order files are served without a token, because the app downloads them with
 * a plain GET (no authToken header).
 *
 * Tests: {@code BackendServer server = BackendServer.start(0);} then point the app's base URL to
 * {@code server.url()}, use {@code server.store()} to read what the app sent or to queue pushes and
 * put orders, and {@code server.stop()}. Alone: {@code main(port [order.json ...])}.
 */
public final class BackendServer {
    private interface Handler {
        Object handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    /** One request: its path parameters, query parameters, token and body. */
    private static final class Call {
        HttpExchange exchange;
        Matcher path;
        Map<String, String> query = new HashMap<>();
        byte[] body;

        String token() {
            return exchange.getRequestHeaders().getFirst("authToken");
        }

        String p(int group) {
            return path.group(group);
        }

        String q(String name) {
            return query.get(name);
        }

        Integer qInt(String name) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return null;
            try {
                return Integer.valueOf(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Parameter " + name + " is no number: " + v);
            }
        }

        Long qLong(String name) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return null;
            try {
                return Long.valueOf(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Parameter " + name + " is no number: " + v);
            }
        }

        boolean qBool(String name, boolean defaultValue) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? defaultValue : Boolean.parseBoolean(v);
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return null;
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new HttpError(400, "The body is no JSON: " + e.getMessage());
            }
        }

        JsonObject object() {
            JsonElement e = json();
            if (e == null) throw new HttpError(400, "Missing the request body.");
            if (!e.isJsonObject()) throw new HttpError(400, "The body is no JSON object.");
            return e.getAsJsonObject();
        }

        JsonObject optionalObject() {
            JsonElement e = json();
            return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
        }

        JsonArray array() {
            JsonElement e = json();
            if (e == null || !e.isJsonArray()) throw new HttpError(400, "The body is no JSON array.");
            return e.getAsJsonArray();
        }
    }

    /** A file answer. */
    private static final class FileBody {
        final byte[] data;
        final String contentType;

        FileBody(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final BackendStore store = new BackendStore();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        addRoutes();
    }

    /** Starts a server on the loopback port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** The base URL for the app's settings, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public BackendStore store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    private void addRoutes() {
        String seg = "([^/]+)";
        // identity
        route("POST", "/json/v1/identity/principal/user", c -> store.registerUser(c.object()));
        route("POST", "/json/v1/identity/principal/me/activate", c -> {
            store.activate(c.token(), c.q("activationCode"));
            return null;
        });
        route("GET", "/json/v1/identity/login/me", c -> store.loginData(c.token(), c.q("appVersion")));
        route("PUT", "/json/v1/identity/login/me", c -> {
            store.updateLogin(c.token(), c.object());
            return null;
        });
        route("POST", "/json/v1/identity/login/me/deletionrequest", c -> {
            store.requestDeletion(c.token());
            return null;
        });
        route("GET", "/json/v1/identity/principal/me/profile", c -> store.myProfile(c.token()));
        route("PUT", "/json/v1/identity/principal/me/profile", c -> {
            store.updateMyProfile(c.token(), c.object());
            return null;
        });
        route("GET", "/json/v1/identity/principal/me/linkages", c -> store.myLinkages(c.token(), false));
        route("GET", "/json/v1/identity/principal/me/linkagerequests", c -> store.myLinkages(c.token(), true));
        route("GET", "/json/v1/identity/principal/me/linkages/" + seg, c -> store.myLinkage(c.token(), c.p(1)));
        route("PUT", "/json/v1/identity/principal/me/linkages/" + seg, c -> {
            store.updateLinkage(c.token(), c.p(1), c.object());
            return null;
        });
        route("POST", "/json/v1/identity/principal/me/linkagerequests/" + seg + "/answer", c -> {
            store.answerLinkage(c.token(), c.p(1), c.qInt("state"), c.q("requestId"), c.optionalObject());
            return null;
        });
        route("GET", "/json/v1/identity/principal/" + seg + "/companyprofile", c -> store.companyProfile(c.token(), c.p(1)));
        route("GET", "/json/v1/identity/principal/" + seg, c -> store.principalProfile(c.token(), c.p(1)));
        // chat
        route("GET", "/json/v1/identity/chat/rooms", c -> store.chatRooms(c.token(), c.q("chatRoomId")));
        route("GET", "/json/v1/identity/chat/rooms/" + seg + "/messages", c -> store.chatMessages(c.token(), c.p(1),
                c.q("lastReceivedMessageId"), c.qInt("amount"), c.q("searchText"), c.qBool("newFirst", false), c.qBool("unreadOnly", false)));
        route("POST", "/json/v1/identity/chat/rooms/" + seg + "/messages", c -> new JsonPrimitive(store.postChatMessage(c.token(), c.p(1), c.object())));
        route("GET", "/json/v1/identity/chat/messages/" + seg, c -> store.chatMessage(c.token(), c.p(1)));
        route("POST", "/json/v1/identity/chat/translate", c -> store.translate(c.token(), c.object()));
        // orders
        route("GET", "/json/v1/order/appconfigurations/me", c -> store.myOrders(c.token()));
        route("GET", "/json/v1/order/appconfigurations/" + seg, c -> store.order(c.token(), c.p(1), c.qBool("includeStates", true), c.qBool("includeJsonApp", true)));
        route("POST", "/json/v1/order/appconfigurations/" + seg + "/states", c -> {
            store.addStates(c.token(), c.p(1), c.array());
            return null;
        });
        route("POST", "/json/v1/order/appconfigurations/" + seg + "/deliverystate", c -> {
            store.addDeliveryState(c.token(), c.p(1), c.object());
            return null;
        });
        route("POST", "/json/v1/order/webintent/" + seg, c -> store.webIntent(c.token(), c.p(1), c.object()));
        route("GET", "/json/v1/order/dispositions", c -> store.tours(c.token(), c.q("principal"), null, c.qLong("since")));
        route("GET", "/json/v1/order/dispositions/search", c -> store.tours(c.token(), c.q("principal"),
                c.q("searchText") == null ? "" : c.q("searchText"), c.qLong("since")));
        route("POST", "/json/v1/order/dispositions/" + seg + "/assign", c -> {
            store.assignTour(c.token(), c.p(1), c.q("owningPrincipalId"), c.qBool("openTour", false));
            return null;
        });
        // GPS, queue, test
        route("POST", "/json/v1/gps/locations", c -> {
            store.addGpsLocations(c.token(), c.array());
            return null;
        });
        route("GET", "/json/v1/queue/me", c -> store.queue(c.token(), c.qInt("amount")));
        route("GET", "/json/v1/queue/me/ack", c -> {
            store.ackQueue(c.token(), c.qInt("amount"));
            return null;
        });
        route("GET", "/json/v1/test/ping", c -> store.ping(c.token()));
        // files
        route("POST", "/json/v1/file/order/" + seg, c -> {
            String boundary = Multipart.boundaryOf(c.exchange.getRequestHeaders().getFirst("Content-Type"));
            if (boundary == null) throw new HttpError(400, "Expected a multipart/form-data body.");
            return store.storeFiles(c.token(), c.p(1), Multipart.parse(c.body, boundary), c.q("md5Checksums"));
        });
        route("GET", "/json/v1/file/order/" + seg + "/" + seg, c -> {
            byte[] data = store.file(c.p(1), c.p(2));
            if (data == null) throw new HttpError(404, "No file " + c.p(2) + " for element " + c.p(1));
            String type = URLConnection.guessContentTypeFromName(c.p(2));
            return new FileBody(data, type != null ? type : "application/octet-stream");
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // the app joins its base URL ("https://host/") and paths ("/json/...") with a doubled slash
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(exchange.getRequestMethod())) continue;
                Call call = new Call();
                call.exchange = exchange;
                call.path = m;
                call.query = parseQuery(exchange.getRequestURI().getRawQuery());
                call.body = readAll(exchange.getRequestBody());
                respond(exchange, route.handler.handle(call));
                return;
            }
            throw new HttpError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Unknown path: ") + path);
        } catch (HttpError e) {
            send(exchange, e.status, "text/plain; charset=utf-8", e.getMessage() == null ? new byte[0] : e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange, Object result) throws IOException {
        if (result == null) {
            send(exchange, 204, null, null);
        } else if (result instanceof FileBody) {
            send(exchange, 200, ((FileBody) result).contentType, ((FileBody) result).data);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Starts the server alone: {@code main(port [order.json ...])}. Each order file (an app
     * configuration or an app JSON) goes to every device user once it is activated. The
     * activation codes of new logins are printed, as no SMS or e-mail can be sent.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port);
        for (int i = 1; i < args.length; i++) {
            server.store.putOrderForEveryone(new String(Files.readAllBytes(Paths.get(args[i])), StandardCharsets.UTF_8));
        }
        server.store.setRegistrationListener((target, code) -> System.out.println("Activation code for " + target + ": " + code));
        System.out.println("Backend stand-in listening on " + server.url() + " with " + Math.max(0, args.length - 1) + " order file(s)");
        Thread.currentThread().join();
    }
}
