// Stand-in for the app's server, which cannot be had: a small HTTP server (the JDK's
// com.sun.net.httpserver) on this machine that answers the app's calls with the envelope
// {code, message, data} (10000 success, 20000 session over, other codes with a message). Its state
// lives in memory; its lists come from the small data files beside it; it draws the images it
// serves. Start it with AppServer.start(port) (0: any free port) and point the app's setting
// "asean.server" at url().
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AppServer {
    public static final int OK = 10000;
    public static final int SESSION_OVER = 20000;
    public static final int FAILED = 30000;

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final AccountApi accounts;
    public final QrCodeApi qr;
    public final MetroApi metro;
    public final BusQrApi bus;
    /** The version that CHECK_APP announces: newer than the installed versionCode 1. */
    public volatile String appVersion = "2";
    /** Paths (or their beginnings) whose calls fail with 503, as a server that is down for them. */
    public final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public interface Route {
        Object answer(Request request) throws Reply;
    }

    /** A request: its method, path, query and form or JSON fields, and its headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer other than success: its code and message. */
    public static class Reply extends Exception {
        final int code;
        final Object data;

        public Reply(int code, String message) {
            this(code, message, null);
        }

        public Reply(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        new ContentApi(this).register();
        new TranslateApi(this);
        accounts = new AccountApi(this);
        qr = new QrCodeApi(this, accounts);
        metro = new MetroApi(this, accounts);
        bus = new BusQrApi(this);
    }

    public static AppServer start(int port) throws IOException {
        AppServer appServer = new AppServer(port);
        appServer.server.start();
        return appServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address, e.g. http://127.0.0.1:8096 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    static <T> List<T> data(String file, TypeToken<List<T>> type) {
        try (Reader reader = new InputStreamReader(AppServer.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
            List<T> list = GSON.fromJson(reader, type.getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("data file " + file + " is missing", e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = parse(exchange);
            String path = request.path;
            if (down.stream().anyMatch(path::startsWith)) {
                send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
                return;
            }
            if (path.startsWith("/h5/") || path.startsWith("/mobile/") || path.startsWith("/ymtc/")) {
                // Any path under these prefixes gets a 200 page holding only its path as title and
                // heading, not the server's own page content.
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
                send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/download/")) {
                // The body is a short line of text, not an installable archive, though its content
                // type labels it as one.
                send(exchange, 200, "application/vnd.android.package-archive", ("APK " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            while (route == null && path.lastIndexOf('/') > 0) {
                path = path.substring(0, path.lastIndexOf('/') + 1);
                route = routes.get(path);
                path = path.substring(0, path.length() - 1);
            }
            if (route == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Object data = route.answer(request);
                if (data instanceof Audio) {
                    send(exchange, 200, "audio/mpeg", ((Audio) data).bytes);
                    return;
                }
                if (data instanceof RawAnswer) {
                    send(exchange, 200, "application/json", ((RawAnswer) data).json.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.addProperty("code", OK);
                envelope.addProperty("message", "success");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (Reply reply) {
                envelope.addProperty("code", reply.code);
                envelope.addProperty("message", reply.getMessage());
                if (reply.data != null) {
                    envelope.add("data", GSON.toJsonTree(reply.data));
                }
            }
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer of audio bytes. */
    public static class Audio {
        final byte[] bytes;

        public Audio(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** An answer sent as it is, without the envelope. */
    public static class RawAnswer {
        final String json;

        public RawAnswer(String json) {
            this.json = json;
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        fields(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = read(exchange.getRequestBody());
        String type = request.headers.containsKey("content-type") ? request.headers.get("content-type") : "";
        String text = new String(request.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            fields(text, request.params);
        } else if (type.startsWith("application/json") && text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : GSON.fromJson(text, JsonObject.class).entrySet()) {
                request.params.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.fields(type, request.body, request.params);
        }
        return request;
    }

    private static void fields(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG of one colour, picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (64 + (seed & 127)) << 16 | (64 + ((seed >> 8) & 127)) << 8 | (64 + ((seed >> 16) & 127));
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
