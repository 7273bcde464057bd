/*
 * Stand-in for the app's backends (CMS, community, live shop, eshop, follow, sign-in, live-service
 * rooms, photo activities, shop info, update, push), which can't be had here. One small HTTP
 * server on the JDK's com.sun.net.httpserver, over a JSON data file loaded at start; each area's
 * routes live in a class of their own, registered in the constructor, and work on that data.
 * Start: java -cp <class path> com.norrenia.stubserver.StubServer <data.json> [port]
 */
package com.norrenia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** What a route is handed: the method, path, query and form or JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public JsonElement json;
        /** The body as sent; a file's bytes for an upload. */
        public byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /** A route answers with an object that is sent as JSON, or throws HttpError. */
    public interface Route {
        Object handle(Request request) throws HttpError;
    }

    public static class HttpError extends Exception {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    public StubServer(JsonObject data) {
        this.data = data;
        ShopRoutes.register(this);
        CmsRoutes.register(this);
        CommunityRoutes.register(this);
        NoticeRoutes.register(this);
        LiveServiceRoutes.register(this);
        LiveShopRoutes.register(this);
        AppRoutes.register(this);
        PaikeRoutes.register(this);
        UploadRoutes.register(this);
        LoginRoutes.register(this);
        PreviewRoutes.register(this);
    }

    public static StubServer load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new StubServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The loaded data; routes read and change it under this server's lock. */
    public JsonObject data() {
        return data;
    }

    /** Adds a route for an exact path; a path ending in "/*" takes every path under it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String prefix = path;
        while (route == null && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = routes.get(prefix + "/*");
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String body = new String(request.body, StandardCharsets.UTF_8);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.contains("json") && !body.isEmpty()) {
            request.json = JsonParser.parseString(body);
        } else if (!type.contains("octet-stream")) {
            parseForm(body, request.params);
        }

        int status = 200;
        String answer;
        Route route = find(request.path);
        try {
            if (route == null) {
                throw new HttpError(404, "no route for " + request.path);
            }
            Object result;
            synchronized (this) {
                result = route.handle(request);
            }
            answer = result instanceof String ? (String) result : GSON.toJson(result);
        } catch (HttpError e) {
            status = e.status;
            answer = e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = load(new File(args.length > 0 ? args[0] : "stubs/data.json"));
        System.out.println(server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080));
    }
}
