// Stand-in for the shop's server, which can't be had here: a small replacement written from the app's
// callers and the server contract. This class holds the in-memory state, seeded from seed.json, and builds
// the reply objects the app's beans read.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class ShopState {
    static final String PRODUCT = "id,s_id,s_typ1,s_type,title,long_title,img,price,area,is_ship,is_show,is_zt,is_bk,is_hk,is_max,is_ad,is_preference,is_new";
    final String base;
    final JsonObject seed;
    final JsonArray users, sellers, products, orders, differs, refunds, gifts;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>(), sms = new HashMap<>();
    final Map<String, Long> smsTime = new HashMap<>();
    final Random rnd = new Random();
    int seq = 10000;

    ShopState(String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("shop.seed", "stubs/shopserver/seed.json"))),
                StandardCharsets.UTF_8).replace("@/", base);
        seed = new JsonParser().parse(text).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        sellers = seed.getAsJsonArray("sellers");
        products = seed.getAsJsonArray("products");
        orders = seed.getAsJsonArray("orders");
        differs = seed.getAsJsonArray("differs");
        refunds = seed.getAsJsonArray("refunds");
        gifts = seed.getAsJsonArray("gifts");
        for (JsonObject p : list(products)) {
            String id = s(p, "id");
            def(p, "img", base + "img/p" + id + ".png");
            def(p, "long_title", s(p, "title"));
            def(p, "area", s(seller(s(p, "s_id")), "area"));
            for (String k : "s_typ1,ship_ar,cate,tao_cid".split(",")) def(p, k, "");
            for (String k : "is_zt,is_bk,is_hk,is_max".split(",")) def(p, k, "0");
            for (String k : "is_ad,is_new,is_preference".split(",")) def(p, k, false);
            def(p, "s_type", "1");
            def(p, "is_ship", "1");
            def(p, "is_show", "1");
            def(p, "imgs", arr(s(p, "img"), base + "img/p" + id + "b.png", base + "img/p" + id + "c.png"));
            def(p, "descImg", arr(base + "img/d" + id + "a.png", base + "img/d" + id + "b.png"));
            def(p, "colors", arr("白色", "黑色"));
            def(p, "sizes", arr("37", "38", "39"));
            def(p, "minf", arr(o("name", "材质", "val", "真皮"), o("name", "鞋跟", "val", "平跟")));
            def(p, "seal", "1024");
            def(p, "down", 3);
            def(p, "fabu", 2);
            def(p, "tags", new JsonArray());
        }
        long now = System.currentTimeMillis();
        for (JsonObject u : list(users)) {
            for (String k : "cart,addresses,loves,follows,foot,publish".split(",")) def(u, k, new JsonArray());
            for (JsonObject f : list(a(u, "foot"))) def(f, "t", now - i(f, "days") * 86400000L);
        }
        for (JsonObject o : list(orders)) {
            int st = i(o, "status") == -2 ? 4 : i(o, "status");
            String[] times = {"pay_time", "ph_time", "fa_time", "qs_time"};
            for (int k = 0; k < 4; k++) def(o, times[k], st > k ? s(o, "time") : "");
            for (JsonObject l : list(a(o, "lines"))) def(l, "price", s(product(s(l, "p_id")), "price"));
            JsonObject ad = defaultAddress(find(users, "id", s(o, "uid")));
            for (String k : "name,tel".split(",")) def(o, k, ad == null ? "" : s(ad, k));
            def(o, "address", ad == null ? "" : fullAddress(ad));
            def(o, "exp_number", "");
            def(o, "deleted", false);
        }
    }

    // ---- JSON helpers ----
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static boolean b(JsonObject o, String k) { return "true".equals(s(o, k)); }

    static JsonArray a(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray r = new JsonArray();
            for (Object x : (Collection<?>) v) r.add(j(x));
            return r;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) if (kv[k + 1] != null) r.add((String) kv[k], j(kv[k + 1]));
        return r;
    }

    static JsonArray arr(Object... v) {
        JsonArray r = new JsonArray();
        for (Object x : v) r.add(j(x));
        return r;
    }

    static void def(JsonObject o, String k, Object v) {
        if (!o.has(k)) o.add(k, j(v));
    }

    static JsonObject pick(JsonObject src, String keys) {
        JsonObject r = new JsonObject();
        for (String k : keys.split(",")) if (src.has(k)) r.add(k, src.get(k));
        return r;
    }

    static List<JsonObject> list(JsonArray arr) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject find(JsonArray arr, String k, String v) {
        for (JsonElement e : arr) if (v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    static boolean has(JsonArray arr, String v) {
        for (JsonElement e : arr) if (v.equals(e.getAsString())) return true;
        return false;
    }

    static void remove(JsonArray arr, Object x) {
        for (int k = arr.size() - 1; k >= 0; k--) if (arr.get(k).equals(j(x))) arr.remove(k);
    }

    static JsonArray page(List<JsonObject> l, String p) {
        int n = 1;
        try { n = Math.max(1, Integer.parseInt(p)); } catch (NumberFormatException ignored) { }
        JsonArray r = new JsonArray();
        for (int k = (n - 1) * 20; k < l.size() && k < n * 20; k++) r.add(l.get(k));
        return r;
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    String newId() { return "" + (++seq); }

    String code() { return String.format("%04d", rnd.nextInt(10000)); }

    // ---- look-ups ----
    JsonObject product(String id) { return find(products, "id", id); }

    JsonObject seller(String sid) { return find(sellers, "s_id", sid); }

    JsonObject userByTel(String tel) { return find(users, "tel", tel.trim()); }

    JsonObject order(JsonObject u, String id) {
        for (JsonObject o : userOrders(u)) if (id.equals(s(o, "id")) || id.equals(s(o, "order_id"))) return o;
        return null;
    }

    List<JsonObject> userOrders(JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (int k = orders.size() - 1; k >= 0; k--) {
            JsonObject o = orders.get(k).getAsJsonObject();
            if (s(o, "uid").equals(s(u, "id")) && !b(o, "deleted")) r.add(o);
        }
        return r;
    }

    JsonObject line(JsonObject o, String lineId) { return o == null ? null : find(a(o, "lines"), "id", lineId); }

    JsonObject refundOf(String lineId) { return find(refunds, "line_id", lineId); }

    List<JsonObject> orderRefunds(JsonObject o) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : list(refunds)) if (s(f, "o_id").equals(s(o, "id"))) r.add(f);
        return r;
    }

    List<JsonObject> orderDiffers(JsonObject o) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : list(differs)) if (s(f, "o_id").equals(s(o, "id"))) r.add(f);
        return r;
    }

    String region(String code) { return s(seed.getAsJsonObject("regions"), code); }

    JsonObject defaultAddress(JsonObject u) {
        if (u == null || a(u, "addresses").size() == 0) return null;
        JsonObject ad = find(a(u, "addresses"), "defalut", "1");
        return ad != null ? ad : a(u, "addresses").get(0).getAsJsonObject();
    }

    String fullAddress(JsonObject ad) {
        return region(s(ad, "province")) + region(s(ad, "city")) + region(s(ad, "area")) + s(ad, "address");
    }

    // ---- reply objects ----
    JsonObject productView(JsonObject p) { return pick(p, PRODUCT); }

    JsonArray products(List<JsonObject> l, String p) {
        JsonArray r = new JsonArray();
        for (JsonElement e : page(l, p)) r.add(productView(e.getAsJsonObject()));
        return r;
    }

    JsonObject card(JsonObject sl) { return pick(sl, "s_id,seller_name,address,avatar"); }

    JsonObject userView(JsonObject u) {
        JsonObject r = pick(u, "id,tel,type,token,avatar,nickname,name,sex,province,city,area,qq,s_id,bigseller_btn");
        for (String k : "province,city,area".split(",")) r.addProperty(k + "_name", region(s(u, k)));
        r.addProperty("er_password", s(u, "pay_password").isEmpty() ? "0" : "1");
        return r;
    }

    JsonObject addressView(JsonObject ad) {
        JsonObject r = pick(ad, "id,name,tel,province,city,area,address,defalut");
        for (String k : "province,city,area".split(",")) r.addProperty(k + "_name", region(s(ad, k)));
        return r;
    }

    JsonArray colorSize(JsonObject p, String k) {
        JsonArray r = new JsonArray();
        int n = 0;
        for (JsonElement e : a(p, k)) r.add(o("sku", k.charAt(0) + "" + (++n), "name", e.getAsString()));
        return r;
    }

    int count(JsonObject o) {
        int n = 0;
        for (JsonObject l : list(a(o, "lines"))) n += i(l, "count");
        return n;
    }

    double proPrice(JsonObject o) {
        double v = 0;
        for (JsonObject l : list(a(o, "lines"))) v += d(l, "price") * i(l, "count");
        return v;
    }

    double lpPrice(JsonObject o) {
        double v = 0;
        for (JsonObject g : list(a(o, "gifts"))) v += d(find(gifts, "id", s(g, "id")), "price") * i(g, "count");
        return v;
    }

    double allPrice(JsonObject o) { return proPrice(o) + lpPrice(o) + count(o) + d(o, "kd_price"); }

    JsonObject orderRow(JsonObject o) {
        JsonArray info = new JsonArray(), lipin = new JsonArray();
        for (JsonObject l : list(a(o, "lines"))) {
            JsonObject p = product(s(l, "p_id")), f = refundOf(s(l, "id"));
            info.add(o("p_id", s(l, "p_id"), "bianma", s(p, "title") + " A-" + s(p, "id"), "count", s(l, "count"),
                    "img", s(p, "img"), "is_preference", b(p, "is_preference"), "status", s(o, "status"), "color", s(l, "color"),
                    "size", s(l, "size"), "price", s(l, "price"), "refund_id", f == null ? "0" : s(f, "id")));
        }
        for (JsonObject g : list(a(o, "gifts"))) {
            JsonObject gf = find(gifts, "id", s(g, "id"));
            lipin.add(o("id", s(g, "id"), "name", s(gf, "name"), "count", s(g, "count"), "price", money(d(gf, "price")), "img", s(gf, "img")));
        }
        boolean sub = false;
        for (JsonObject f : orderRefunds(o)) sub |= b(f, "is_sub_num");
        return o("id", s(o, "id"), "order_id", s(o, "order_id"), "out_order_id", "", "status", s(o, "status"),
                "all_price", money(allPrice(o)), "pro_price", money(proPrice(o)), "fw_price", money(count(o)),
                "lp_price", money(lpPrice(o)), "kd_price", money(d(o, "kd_price")), "all_count", "" + count(o),
                "is_sub_num", sub, "differ", !orderDiffers(o).isEmpty(), "info", info, "lipin", lipin);
    }

    JsonObject orderDetail(JsonObject o) {
        int st = i(o, "status");
        JsonArray info = new JsonArray(), lipin = new JsonArray(), differ = new JsonArray(), msg = new JsonArray();
        for (JsonObject l : list(a(o, "lines"))) {
            JsonObject p = product(s(l, "p_id"));
            info.add(o("id", s(l, "id"), "p_id", s(l, "p_id"), "bianma", s(p, "title") + " A-" + s(p, "id"),
                    "seller_name", s(seller(s(p, "s_id")), "seller_name"), "color", s(l, "color"), "size", s(l, "size"),
                    "price", s(l, "price"), "count", s(l, "count"), "img", s(p, "img"), "is_preference", b(p, "is_preference"),
                    "status", st, "tui_btn", st >= 1 && st <= 4 && refundOf(s(l, "id")) == null));
        }
        for (JsonElement e : orderRow(o).getAsJsonArray("lipin")) lipin.add(pick(e.getAsJsonObject(), "name,price,count,img"));
        double dp = 0;
        for (JsonObject f : orderDiffers(o)) {
            differ.add(o("content", s(f, "content"), "money", s(f, "money"), "img", base + "img/differ.png"));
            dp += d(f, "money");
        }
        String[][] steps = {{"time", "订单已提交", "等待付款"}, {"pay_time", "已付款", "订单审核中"}, {"ph_time", "配货中", "仓库正在配货"},
                {"fa_time", "已发货", "快递单号 " + s(o, "exp_number")}, {"qs_time", "交易完成", "已签收"}};
        for (String[] m : steps)
            if (!s(o, m[0]).isEmpty()) msg.add(o("time", s(o, m[0]), "title", m[1], "content", m[2], "img", new JsonArray(), "type", "1"));
        if (st == 0) msg.add(o("time", s(o, "time"), "title", "待付款", "content", "请尽快付款", "img", new JsonArray(), "type", "1"));
        if (st == -2) msg.add(o("time", s(o, "qs_time"), "title", "已退款", "content", "退款已完成", "img", new JsonArray(), "type", "1"));
        JsonObject r = orderRow(o);
        JsonObject d = pick(r, "id,order_id,all_count,all_price,pro_price,lp_price,fw_price,kd_price");
        d.add("out_order", r.get("id"));
        for (String k : "name,tel,address,time,pay_time,ph_time,fa_time,qs_time".split(",")) d.addProperty(k, s(o, k));
        d.add("status", j(st));
        d.add("differ_price", j(money(dp)));
        d.add("is_differ", j(differ.size() > 0));
        d.add("info", info);
        d.add("lipin", lipin);
        d.add("differ", differ);
        d.add("msg", msg);
        return d;
    }

    JsonObject info(JsonObject u) {
        int unpaid = 0, send = 0, wait = 0, retreat = 0, differ = 0, down = 0, fabu = 0;
        for (JsonObject o : userOrders(u)) {
            int st = i(o, "status");
            if (st == 0) unpaid++;
            if (st == 1 || st == 2) send++;
            if (st == 3) wait++;
            for (JsonObject f : orderRefunds(o)) if (!b(f, "is_ok")) { retreat++; break; }
            for (JsonObject f : orderDiffers(o)) if (!"1".equals(s(f, "status"))) differ++;
        }
        for (JsonObject p : list(a(u, "publish"))) if ("fabu".equals(s(p, "statut"))) fabu++; else down++;
        return o("love_count", a(u, "loves").size(), "seller_love_count", a(u, "follows").size(), "footmark_count", a(u, "foot").size(),
                "differ", differ, "unpaid_order_count", unpaid, "waiting_order_count", wait, "send_order_count", send,
                "down_count", down, "fabu_count", fabu, "fabu_down_count", down, "retreat_order_count", retreat);
    }
}
