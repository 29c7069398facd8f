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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MallServer {
    public static final Path SEED = Paths.get("stubs/mallserver/seed.json");
    private static final int PAGE = 5;
    private static final Set<String> PAYMENTS = Set.of("pay/order", "pay/coupon", "pay/qr", "pay/bill");
    /** Paths that answer -4 without a known token. */
    private static final Set<String> SIGNED_IN = Set.of("member/find", "member/transferInfo", "member/transfer",
            "member/summary", "member/records", "v2/summary", "v2/records", "pay/order", "pay/coupon", "pay/qr", "pay/bill");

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
        if (SIGNED_IN.contains(path) && me == null) {
            return reply(-4, "登录状态失效");
        }
        if (PAYMENTS.contains(path) && !payPasswordOk(me, p.get("payPassword"))) {
            return reply(-5, "支付密码错误");
        }
        switch (path) {
            case "news/list":
                return newsList(p);
            case "news/detail":
                JsonObject news = find(data.getAsJsonArray("news"), "news_data", p.get("newsIndex"));
                return news == null || !news.has("html") ? null : news.get("html").getAsString();
            case "member/find":
                return memberFind(p, me);
            case "member/transferInfo":
                return transferInfo(p, me);
            case "member/transfer":
                return transfer(p, me);
            case "pay/content":
                return payContent(p);
            case "pay/order":
            case "pay/coupon":
                return payOrder(path, p, me);
            case "pay/qr":
            case "pay/bill":
                return payMerchant(p, me);
            case "member/summary":
                return summary(me);
            case "member/records":
                return records(p, me);
            case "v2/summary":
                return v2Summary(me);
            case "v2/records":
                JsonObject v2 = reply(1);
                v2.add("a", page(recordsOf(me, "0".equals(p.get("type")) ? "lebi" : "integral", p.get("screenType")),
                        num(p, "page"), PAGE));
                return v2;
            case "shop/exchange":
                return exchangeShops(p);
            case "jp/header":
                return jpHeader();
            case "jp/shops":
                return jpData("JPShopSuppliers", jp().getAsJsonArray("suppliers"), num(p, "page"), 30);
            case "jp/newGoods":
                return jpGoods("0".equals(p.getOrDefault("categoryId", "0")) ? null : p.get("categoryId"),
                        num(p, "page"), Math.max(1, num(p, "pageSize")));
            case "jp/categoryHeader":
                return jpCategoryHeader(p.get("categoryId"));
            case "jp/categoryGoods":
                return jpGoods(String.valueOf(p.get("categoryId")), num(p, "page"), 6);
            case "home/header":
                return homeHeader(p);
            case "home/shops":
                return homeShops(p);
            case "region/locate":
                return locate(p);
            default:
                return null;
        }
    }

    /** The home page of a region: banners, icons, its news as notices, the rankings and the channels. */
    private JsonObject homeHeader(Map<String, String> p) {
        JsonObject home = data.getAsJsonObject("home");
        JsonObject body = new JsonObject();
        body.add("activityBanner", home.get("activityBanner"));
        body.add("iconClass", home.get("iconClass"));
        body.add("activity", home.get("activity"));
        JsonArray notices = new JsonArray();
        for (JsonElement e : newsList(p).getAsJsonArray("list")) {
            JsonObject notice = new JsonObject();
            notice.add("title", e.getAsJsonObject().get("news_title"));
            notices.add(notice);
        }
        body.add("news", notices);
        if (home.has("dataArr")) {
            JsonObject rankings = home.getAsJsonObject("dataArr").deepCopy();
            JsonObject total = rankings.getAsJsonObject("totalAmount");
            total.addProperty("merchantCount", String.valueOf(regionMerchants(p).size()));
            total.addProperty("memberCount", String.valueOf(data.getAsJsonArray("members").size()));
            List<JsonObject> members = new ArrayList<>();
            data.getAsJsonArray("members").forEach(m -> members.add(m.getAsJsonObject()));
            members.sort((a, b) -> Long.compare(b.get("integral").getAsLong(), a.get("integral").getAsLong()));
            JsonArray integralChart = new JsonArray();
            for (JsonObject m : members.subList(0, Math.min(5, members.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(m, "name"));
                row.addProperty("value", yuan(m.get("integral").getAsLong()));
                integralChart.add(row);
            }
            rankings.add("userIntegralCharts", integralChart);
            body.add("dataArrBean", rankings);
        }
        JsonObject reply = reply(1, "");
        reply.add("data", body);
        return reply;
    }

    private JsonArray regionMerchants(Map<String, String> p) {
        JsonArray merchants = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            if (inRegion(e.getAsJsonObject(), p)) {
                merchants.add(e);
            }
        }
        return merchants;
    }

    /** The region's merchants of the industry ("0" any), pageSize a page. */
    private JsonObject homeShops(Map<String, String> p) {
        JsonArray shops = new JsonArray();
        for (JsonElement e : regionMerchants(p)) {
            JsonObject m = e.getAsJsonObject();
            String industry = p.getOrDefault("industryTop", "0");
            if ("0".equals(industry) || industry.equals(str(m, "industry"))) {
                JsonObject shop = new JsonObject();
                shop.addProperty("merchantId", str(m, "id"));
                for (String key : new String[]{"name", "image", "address", "lat", "lng"}) {
                    shop.addProperty(key, str(m, key));
                }
                shops.add(shop);
            }
        }
        JsonObject reply = reply(1, "");
        reply.add("merchantList", page(shops, num(p, "page"), Math.max(1, num(p, "pageSize"))));
        return reply;
    }

    /** The region nearest to the position. */
    private JsonObject locate(Map<String, String> p) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(p.get("lat"));
            lng = Double.parseDouble(p.get("lng"));
        } catch (NullPointerException | NumberFormatException e) {
            return reply(0, "位置无效");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            double d = Math.hypot(region.get("lat").getAsDouble() - lat,
                    (region.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)));
            if (d < best) {
                best = d;
                nearest = region;
            }
        }
        JsonObject location = new JsonObject();
        for (String key : new String[]{"cityId", "countyId", "countyName"}) {
            location.addProperty(key, str(nearest, key));
        }
        JsonObject reply = reply(1);
        reply.add("location", location);
        return reply;
    }

    private JsonObject jp() {
        return data.getAsJsonObject("jp");
    }

    private JsonObject jpHeader() {
        JsonObject header = new JsonObject();
        header.add("JPAppBanner", jp().get("appBanner"));
        header.add("JPActivityBanner", jp().get("activityBanner"));
        header.add("JPIconClass", jp().get("iconClass"));
        header.add("JPActivity", jp().get("activity"));
        JsonObject reply = reply(1);
        reply.add("JPData", header);
        return reply;
    }

    /** A page of the goods, newest first, of one category (all when null). */
    private JsonObject jpGoods(String categoryId, int page, int size) {
        JsonArray goods = new JsonArray();
        JsonArray all = jp().getAsJsonArray("goods");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (categoryId == null || categoryId.equals(str(all.get(i).getAsJsonObject(), "categoryId"))) {
                goods.add(all.get(i));
            }
        }
        JsonObject reply = jpData("JPShopGoods", goods, page, size);
        reply.addProperty("code", 1);
        return reply;
    }

    private static JsonObject jpData(String key, JsonArray items, int page, int size) {
        JsonObject shopData = new JsonObject();
        shopData.add(key, page(items, page, size));
        JsonObject reply = new JsonObject();
        reply.add("JPShopData", shopData);
        return reply;
    }

    /** A category's banners and sub-categories; an unknown category has none. */
    private JsonObject jpCategoryHeader(String categoryId) {
        JsonObject category = find(jp().getAsJsonArray("categories"), "id", categoryId);
        JsonObject header = new JsonObject();
        header.add("JPCategoryAppBanner", category == null ? new JsonArray() : category.get("banners"));
        header.add("JPCategoryIconClass", category == null ? new JsonArray() : category.get("children"));
        JsonObject reply = reply(1);
        reply.add("JPCategoryData", header);
        return reply;
    }

    /** Merchants of the type (any when none is given) in the region ("0" matches any level). */
    private JsonObject exchangeShops(Map<String, String> p) {
        JsonArray shops = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            String type = p.get("type");
            if ((type == null || type.isEmpty() || type.equals(str(m, "exchangeType"))) && inRegion(m, p)) {
                JsonObject shop = new JsonObject();
                shop.addProperty("shopIndex", str(m, "id"));
                shop.addProperty("shopFilialeId", str(m, "filialeId"));
                shop.addProperty("shopName", str(m, "name"));
                shop.addProperty("shopAddress", str(m, "address"));
                shop.addProperty("shopTel", str(m, "tel"));
                shop.addProperty("shopImage", str(m, "image"));
                shop.addProperty("shopLatitude", str(m, "lat"));
                shop.addProperty("shopLongitude", str(m, "lng"));
                shops.add(shop);
            }
        }
        JsonObject reply = reply(1);
        reply.add("filialeList", page(shops, num(p, "page"), 10));
        return reply;
    }

    private static boolean inRegion(JsonObject item, Map<String, String> p) {
        for (String level : new String[]{"provinceId", "cityId", "countyId"}) {
            String asked = p.getOrDefault(level, "0");
            if (!"0".equals(asked) && !asked.equals(str(item, level))) {
                return false;
            }
        }
        return true;
    }

    /** In yuan: g integral, h balance, m dividends, n withdrawals, a pending, j earned integral, k and l the dividend index. */
    private JsonObject v2Summary(JsonObject me) {
        JsonObject reply = reply(1);
        reply.addProperty("g", yuan(me.get("integral").getAsLong()));
        reply.addProperty("h", yuan(me.get("lebi").getAsLong()));
        reply.addProperty("m", yuan(me.get("bonusTotal").getAsLong()));
        reply.addProperty("n", yuan(me.get("withdrawTotal").getAsLong()));
        reply.addProperty("a", yuan(me.get("pendingIntegral").getAsLong()));
        reply.addProperty("j", yuan(me.get("integralTotal").getAsLong()));
        reply.addProperty("k", str(me, "bonusIndex"));
        reply.addProperty("l", "分红指数 " + str(me, "bonusIndex"));
        return reply;
    }

    /** The member's profile with its balances; memberCount counts the members it invited. */
    private JsonObject summary(JsonObject me) {
        JsonObject reply = me.deepCopy();
        reply.remove("token");
        reply.remove("payPassword");
        reply.addProperty("code", 1);
        reply.addProperty("availableLebi", str(me, "lebi"));
        reply.addProperty("balance", str(me, "lebi"));
        int invited = 0;
        for (JsonElement e : data.getAsJsonArray("members")) {
            invited += str(me, "id").equals(str(e.getAsJsonObject(), "inviterId")) ? 1 : 0;
        }
        reply.addProperty("memberCount", String.valueOf(invited));
        return reply;
    }

    /** The member's records of one asset, newest first; type "1" only incomes, "2" only payments. */
    private JsonObject records(Map<String, String> p, JsonObject me) {
        JsonObject reply = reply(1);
        reply.add("list", page(recordsOf(me, p.get("asset"), p.get("type")), num(p, "page"), PAGE));
        return reply;
    }

    private JsonArray recordsOf(JsonObject me, String asset, String type) {
        JsonArray matching = new JsonArray();
        JsonArray all = data.getAsJsonArray("records");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            long amount = r.get("amount").getAsLong();
            if (str(r, "memberId").equals(str(me, "id")) && str(r, "asset").equals(asset)
                    && ("1".equals(type) ? amount > 0 : !"2".equals(type) || amount < 0)) {
                matching.add(r);
            }
        }
        return matching;
    }

    private JsonObject payContent(Map<String, String> p) {
        JsonObject order = find(data.getAsJsonArray("orders"), "order", p.get("order"));
        if (order == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("name", str(order, "name"));
        reply.addProperty("expendLebi", str(order, "lebi"));
        reply.addProperty("expendLefen", str(order, "lefen"));
        reply.addProperty("expendCoupon", str(order, "coupon"));
        return reply;
    }

    /** Pays an unpaid order; pay/order answers the new lebi balance, pay/coupon the new coupon balance. */
    private JsonObject payOrder(String path, Map<String, String> p, JsonObject me) {
        JsonObject order = find(data.getAsJsonArray("orders"), "order", p.get("order"));
        if (order == null || !"unpaid".equals(str(order, "state"))) {
            return reply(-14, "该订单已失效");
        }
        JsonObject reply = deal(me, "支付订单" + str(order, "order"), order.get("lebi").getAsLong(),
                order.get("lefen").getAsLong(), order.get("coupon").getAsLong());
        if (reply.get("code").getAsInt() == 1) {
            order.addProperty("state", "paid");
            if (path.equals("pay/order")) {
                reply.addProperty("intrgral", str(me, "lebi"));
                reply.add("deal_id", reply.remove("dealId"));
                reply.add("deal_time", reply.remove("dealTime"));
            } else {
                reply.addProperty("coupon", str(me, "coupon"));
            }
        }
        return reply;
    }

    /** Pays a merchant a sum in hundredths of lebi (plus lefen and coupon for a bill). */
    private JsonObject payMerchant(Map<String, String> p, JsonObject me) {
        JsonObject merchant = find(data.getAsJsonArray("merchants"), "id", p.get("id"));
        if (merchant == null) {
            return reply(-14, "该订单已失效");
        }
        long lebi;
        long lefen;
        long coupon;
        try {
            lebi = whole(p.get("sum"));
            lefen = whole(p.get("lefen"));
            coupon = whole(p.get("coupon"));
        } catch (ArithmeticException | NumberFormatException e) {
            return reply(0, "支付金额无效");
        }
        if (lebi <= 0 || lefen < 0 || coupon < 0) {
            return reply(0, "支付金额无效");
        }
        JsonObject reply = deal(me, "向" + str(merchant, "name") + "付款", lebi, lefen, coupon);
        reply.addProperty("lebi", str(me, "lebi"));
        return reply;
    }

    /** Debits the amounts and records the deal, or answers -13 when a balance is short. */
    private JsonObject deal(JsonObject me, String title, long lebi, long lefen, long coupon) {
        if (lebi > me.get("lebi").getAsLong() || lefen > me.get("lefen").getAsLong()
                || coupon > me.get("coupon").getAsLong()) {
            return reply(-13, "余额不足");
        }
        String[] assets = {"lebi", "lefen", "coupon"};
        long[] amounts = {lebi, lefen, coupon};
        for (int i = 0; i < assets.length; i++) {
            if (amounts[i] > 0) {
                add(me, assets[i], -amounts[i], title);
            }
        }
        JsonArray deals = data.getAsJsonArray("deals");
        JsonObject deal = new JsonObject();
        deal.addProperty("dealId", "D" + (10001 + deals.size()));
        deal.addProperty("dealTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        deal.addProperty("memberId", str(me, "id"));
        deal.addProperty("title", title);
        deals.add(deal);
        JsonObject reply = reply(1, "支付成功");
        reply.add("dealId", deal.get("dealId"));
        reply.add("dealTime", deal.get("dealTime"));
        return reply;
    }

    /** The caller's own balances for the own phone, otherwise the card of the phone's member. */
    private JsonObject memberFind(Map<String, String> p, JsonObject me) {
        JsonObject who = member(p.get("phone"));
        if (who == null) {
            return reply(-16, "该手机号未注册");
        }
        JsonObject reply = reply(1);
        reply.addProperty("name", str(who, "name"));
        reply.addProperty("photo", str(who, "photo"));
        if (who == me) {
            reply.addProperty("lev", str(me, "lev"));
            reply.addProperty("availableLebi", str(me, "lebi"));
            reply.addProperty("availableLefen", str(me, "lefen"));
            reply.addProperty("avilableIntegral", yuan(me.get("integral").getAsLong()));
            reply.addProperty("poundagePercent", str(data, "poundagePercent"));
        }
        return reply;
    }

    /** The scanned recipient's card, with the caller's own usable balances and level. */
    private JsonObject transferInfo(Map<String, String> p, JsonObject me) {
        JsonObject to = member(p.get("phone"));
        if (to == null) {
            return reply(-16, "该手机号未注册");
        }
        JsonObject reply = reply(1);
        reply.addProperty("name", str(to, "name"));
        reply.addProperty("photo", str(to, "photo"));
        reply.addProperty("availableLebi", str(me, "lebi"));
        reply.addProperty("availableLefen", str(me, "lefen"));
        reply.addProperty("lev", str(me, "lev"));
        return reply;
    }

    /**
     * Moves lebi (vouchers, in yuan), lefen (shopping, whole), integral (in yuan, less the fee of
     * amount x poundagePercent), or lebi and lefen together (all).
     */
    private JsonObject transfer(Map<String, String> p, JsonObject me) {
        JsonObject to = member(p.get("phone"));
        if (to == null) {
            return reply(-16, "该手机号未注册");
        }
        if (to == me) {
            return reply(0, "不能给自己转赠");
        }
        if (!payPasswordOk(me, p.get("payPassword"))) {
            return reply(-5, "支付密码错误");
        }
        long lebi = 0;
        long lefen = 0;
        long integral = 0;
        try {
            switch (String.valueOf(p.get("type"))) {
                case "vouchers":
                    lebi = cents(p.get("amount"));
                    break;
                case "shopping":
                    lefen = whole(p.get("amount"));
                    break;
                case "integral":
                    integral = cents(p.get("amount"));
                    break;
                case "all":
                    lebi = cents(p.get("amount"));
                    lefen = whole(p.get("amount2"));
                    break;
                default:
                    return reply(0, "不支持的转赠类型");
            }
        } catch (ArithmeticException | NumberFormatException e) {
            return reply(0, "转赠金额无效");
        }
        if (lebi < 0 || lefen < 0 || integral < 0 || lebi + lefen + integral == 0) {
            return reply(0, "转赠金额无效");
        }
        if (lebi > me.get("lebi").getAsLong() || lefen > me.get("lefen").getAsLong()
                || integral > me.get("integral").getAsLong()) {
            return reply(-13, "余额不足");
        }
        long fee = Math.round(integral * Double.parseDouble(str(data, "poundagePercent")));
        move(me, to, "lebi", lebi, 0);
        move(me, to, "lefen", lefen, 0);
        move(me, to, "integral", integral, fee);
        return reply(1, "转赠成功");
    }

    private void move(JsonObject from, JsonObject to, String asset, long amount, long fee) {
        if (amount == 0) {
            return;
        }
        add(from, asset, -amount, "转赠给" + str(to, "phone"));
        add(to, asset, amount - fee, "来自" + str(from, "phone") + "的转赠");
    }

    /** Changes a balance and records it. */
    private void add(JsonObject member, String asset, long amount, String title) {
        member.addProperty(asset, member.get(asset).getAsLong() + amount);
        JsonObject record = new JsonObject();
        record.addProperty("memberId", str(member, "id"));
        record.addProperty("asset", asset);
        record.addProperty("title", title);
        record.addProperty("amount", amount);
        record.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        data.getAsJsonArray("records").add(record);
    }

    /** The app sends md5(password) + md5(phone), in lower-case hex. */
    private static boolean payPasswordOk(JsonObject member, String sent) {
        return member.has("payPassword")
                && (md5(str(member, "payPassword")) + md5(str(member, "phone"))).equals(sent);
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
        reply.add("list", page(matching, num(p, "page"), PAGE));
        return reply;
    }

    // ---- helpers

    private static JsonObject reply(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = reply(code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** Hundredths of an amount in yuan; an empty amount is 0. */
    private static long cents(String yuan) {
        return yuan == null || yuan.trim().isEmpty() ? 0
                : new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
    }

    private static long whole(String amount) {
        return amount == null || amount.trim().isEmpty() ? 0 : new BigDecimal(amount.trim()).longValueExact();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
