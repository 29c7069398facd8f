// Stand-in for the mall's backend, which can't be had: a small HTTP server on 127.0.0.1 whose state
// lives in memory, loaded from seed.json beside it. It serves the endpoints the request classes
// call, each answer computed from that state and the request. Codes: 1 ok, -4 login expired,
// -5 wrong password, -13 not enough balance, -14 order expired, -16 no such member.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MallServer {
    public static final Path SEED = Paths.get("stubs/mallserver/seed.json");
    private static final int NEWS_PAGE = 5;

    private final HttpServer http;
    private JsonObject data;

    private MallServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port, 0 picking a free one. */
    public static MallServer start(int port) throws IOException {
        return new MallServer(port);
    }

    public static void main(String[] args) throws IOException {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("mall server on " + server.address());
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed data. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(SEED, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The live state, for seeding and checks. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The member with that phone, or null. */
    public synchronized JsonObject member(String phone) {
        return find(data.getAsJsonArray("members"), "phone", phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        parse(query, params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Object answer;
        synchronized (this) {
            JsonObject me = find(data.getAsJsonArray("members"), "token",
                    exchange.getRequestHeaders().getFirst("token"));
            answer = route(exchange.getRequestURI().getPath().substring(1), params, me);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p, JsonObject me) {
        switch (path) {
            case "news/list":
                return newsList(p);
            case "news/detail":
                JsonObject news = find(data.getAsJsonArray("news"), "news_data", p.get("newsIndex"));
                return news == null || !news.has("html") ? null : news.get("html").getAsString();
            default:
                return null;
        }
    }

    /** News of the region (an item of city "0" is for every region), and of the member if it names one. */
    private JsonObject newsList(Map<String, String> p) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            boolean region = "0".equals(str(n, "cityId")) || str(n, "cityId").equals(p.get("cityId"))
                    && ("0".equals(str(n, "countyId")) || str(n, "countyId").equals(p.get("countyId")));
            boolean owner = !n.has("userId") || str(n, "userId").equals(p.get("userId"));
            if (region && owner) {
                matching.add(n);
            }
        }
        JsonObject reply = reply(1);
        reply.add("list", page(matching, num(p, "page"), NEWS_PAGE));
        return reply;
    }

    // ---- helpers

    private static JsonObject reply(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply;
    }

    private static JsonArray page(JsonArray items, int page, int size) {
        JsonArray slice = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            slice.add(items.get(i));
        }
        return slice;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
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
}
