// Stand-in for the shop's server, which can't be had here: a small replacement written from the app's
// callers and the server contract. It answers the app's paths on 127.0.0.1
// from in-memory state (ShopState, seeded from stubs/shopserver/seed.json or the file named by -Dshop.seed).
// SMS and captcha codes are printed to stdout instead of being sent. Users are identified by the login token
// sent as the `token` query or form param.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static shopserver.ShopState.*;

public class ShopServer {
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gwMwDC0JAMg9mQGdaa52AAAAAElFTkSuQmCC";
    static final String RETURN_MSG = "请寄回：广州市白云区鞋城仓库 张三 020-81119999";
    private final HttpServer http;
    private final ShopState st;

    /** A reply with status 0 carrying msg in code, error and msg. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private ShopServer(HttpServer http) throws IOException {
        this.http = http;
        st = new ShopState("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    public static ShopServer start(int port) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            final ShopServer s = new ShopServer(h);
            h.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.serve(ex);
                }
            });
            h.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return st.base; }

    public void stop() { http.stop(0); }

    /** The last SMS code "sent" to this phone (register, forget password or pay password), or null. */
    public String lastSmsCode(String phone) {
        synchronized (st) { return st.sms.get(phone); }
    }

    /** The text of the captcha image last served for this tokenCode, or null. */
    public String lastCaptcha(String tokenCode) {
        synchronized (st) { return st.captchas.get(tokenCode); }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("shop stand-in listening on " + s.url());
    }

    // ---- HTTP ----
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.startsWith("multipart")) parse(new String(body, StandardCharsets.UTF_8), p);
        else for (Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:\r\n[^\r\n]+)*\r\n\r\n([^\r]*)\r\n")
                .matcher(new String(body, StandardCharsets.UTF_8)); m.find(); ) p.put(m.group(1), m.group(2));
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        synchronized (st) {
            if (path.startsWith("img/") || path.startsWith("up/") || path.equals("daifa/login/get_sms_code")) {
                // Every img/ and up/ path gets the same small fixed PNG whatever file it names.
                // Only the daifa captcha path draws real text, so any picture the app shows from
                // this server looks the same.
                out = path.startsWith("daifa") ? png(captcha(g(p, "tokenCode"))) : Base64.getDecoder().decode(PNG);
                type = "image/png";
            } else if (path.contains("Api/") || path.startsWith("daifa/seller/") && !path.endsWith("getSellerShow")
                    && !path.endsWith("setting_password")) {
                // Web and seller back-office paths get a placeholder HTML page that only echoes
                // the path, so any screen that loads these URLs shows no real content.
                out = ("<html><body><h3>stand-in page</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JsonElement r;
                try {
                    r = api(path, ex.getRequestMethod(), p, body);
                    if (r == null) {
                        code = 404;
                        r = err("not found: " + path);
                    }
                } catch (Fail f) {
                    r = err(f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    r = err(String.valueOf(e));
                }
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void parse(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        try {
            for (String kv : q.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
    }

    static String g(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k) : ""; }

    static int num(String v) {
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static JsonObject ok(String msg) { return o("status", 1, "code", msg, "error", msg); }

    static JsonObject err(String msg) { return o("status", 0, "code", msg, "error", msg, "msg", msg); }

    static JsonObject data(Object d) { return o("status", 1, "data", d); }

    String captcha(String tokenCode) {
        String c = st.code();
        st.captchas.put(tokenCode, c);
        System.out.println("[shop stand-in] captcha " + tokenCode + ": " + c);
        return c;
    }

    /** A PNG of the text drawn dark on light grey, 120x48 like the app's 100dp x 40dp captcha view. */
    static byte[] png(String text) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x333333));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(text, 22, 36);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bo);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bo.toByteArray();
    }

    void sendSms(String tel) {
        String c = st.code();
        st.sms.put(tel, c);
        st.smsTime.put(tel, System.currentTimeMillis());
        System.out.println("[shop stand-in] SMS to " + tel + ": " + c);
    }

    boolean smsOk(String tel, String code) { return code.trim().equals(st.sms.get(tel)); }

    // ---- endpoints ----
    JsonElement api(String path, String method, Map<String, String> p, byte[] body) {
        JsonObject u = st.sessions.get(g(p, "token"));
        boolean open = path.startsWith("daifa/index/") && !path.endsWith("get_person_love") || path.startsWith("daifa/login/")
                || Arrays.asList("daifa/Stype/index", "daifa/user/guess_you_like", "daifa/sys/update_version", "daifa/sys/appErrorLog").contains(path);
        if (u == null && !open) return err("请先登录");
        String id = g(p, "id");
        switch (path) {
            // ---- login, codes ----
            case "daifa/login/mobileLogin": {
                JsonObject x = st.userByTel(g(p, "username"));
                need(x != null && s(x, "password").equals(g(p, "password").trim()), "账号或密码错误");
                String t = "tk" + Long.toHexString(st.rnd.nextLong());
                st.sessions.put(t, x);
                x.addProperty("token", t);
                return o("status", 1, "code", "登录成功", "error", "登录成功", "info", st.userView(x));
            }
            case "daifa/login/getUserMcode": {
                String t = "c" + Long.toHexString(st.rnd.nextLong());
                captcha(t);
                return o("status", 1, "tokenCode", t);
            }
            case "daifa/login/get_yzm":
            case "daifa/login/get_forget_yzm": {
                String tel = g(p, "tel").trim(), c = st.captchas.get(g(p, "tokenCode"));
                boolean reg = path.equals("daifa/login/get_yzm");
                need(c != null && c.equals(g(p, "code").trim()), "图形验证码错误");
                need(tel.matches("1\\d{10}"), "手机号格式不正确");
                need(reg == (st.userByTel(tel) == null), reg ? "该手机号已注册" : "该手机号未注册");
                st.captchas.remove(g(p, "tokenCode"));
                sendSms(tel);
                return o("status", 1, "time", 60, "code", "验证码已发送", "error", "验证码已发送");
            }
            case "daifa/login/signup":
            case "daifa/login/forget_mm": {
                String tel = g(p, "tel").trim(), pw = g(p, "password").trim();
                boolean reg = path.endsWith("signup");
                JsonObject x = st.userByTel(tel);
                need(reg == (x == null), reg ? "该手机号已注册" : "该手机号未注册");
                need(smsOk(tel, g(p, "yzm")), "短信验证码错误");
                need(!pw.isEmpty(), "请输入密码");
                if (reg) st.users.add(o("id", st.newId(), "tel", tel, "password", pw, "pay_password", "", "user_money", 0, "type", "user",
                        "name", "", "sex", "0", "avatar", st.base + "img/avatar.png", "qq", "", "s_id", "", "bigseller_btn", false));
                else x.addProperty("password", pw);
                return ok(reg ? "注册成功" : "修改成功");
            }
            // ---- system ----
            case "daifa/sys/get_init":
                return data(o("user", st.userView(u), "info", st.info(u)));
            case "daifa/sys/update_version":
                return st.seed.getAsJsonObject("app");
            case "daifa/sys/appErrorLog":
                // The crash report is only printed to stdout and then dropped; nothing is stored
                // or can be queried later.
                System.out.println("[shop stand-in] app crash log: " + p);
                return ok("ok");
            // ---- home & catalogue ----
            case "daifa/index/get_init":
                return o("status", 1, "info", st.seed.get("home"));
            case "daifa/index/get_pro":
            case "daifa/index/search_pro":
                return data(st.products(filter(p, null, null), g(p, "p")));
            case "daifa/index/get_home_msg":
                return data(st.seed.get("home_msg"));
            case "daifa/index/get_home_seller": {
                JsonObject f = st.sellers.get(0).getAsJsonObject();
                JsonArray l = new JsonArray();
                for (JsonObject x : list(st.sellers)) l.add(o("s_id", s(x, "s_id"), "seller_name", s(x, "seller_name"), "seller_area", s(x, "area")));
                return data(o("fristSeller", o("img", s(f, "avatar"), "seller_name", s(f, "seller_name"), "s_id", s(f, "s_id"),
                        "p_id", s(find(st.products, "s_id", s(f, "s_id")), "id")), "seller", l));
            }
            case "daifa/index/get_seller":
            case "daifa/index/search_shop": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : list(st.sellers)) if (s(x, "seller_name").contains(g(p, "search").trim())) l.add(st.card(x));
                return data(page(l, g(p, "p")));
            }
            case "daifa/index/search_hot":
                return data(a(st.seed.getAsJsonObject("hot"), g(p, "stype")));
            case "daifa/Stype/index":
                return o("status", 1, "banner", st.seed.get("banner"),
                        "data", st.products(filter(p, "seller_sell".equals(g(p, "action")) ? "sell" : "daifa", null), g(p, "p")));
            case "daifa/user/guess_you_like":
                return data(st.products(filter(p, "guess", null), g(p, "p")));
            case "daifa/index/df_explain":
                return data(st.seed.get("df_explain"));
            case "daifa/index/get_find":
                return feed(u, p);
            case "daifa/index/get_person_love": {
                JsonArray l = new JsonArray();
                for (JsonObject x : list(st.sellers))
                    l.add(o("s_id", s(x, "s_id"), "avatar", s(x, "avatar"), "seller_name", s(x, "seller_name"), "is_love", has(a(u, "follows"), s(x, "s_id"))));
                return data(l);
            }
            // ---- shops, shoot ----
            case "daifa/index/shop": {
                JsonObject sl = seller(p);
                p.remove("search");
                JsonObject v = pick(sl, "seller_name,address,avatar,qq,tel");
                v.addProperty("is_love", u != null && has(a(u, "follows"), s(sl, "s_id")) ? "1" : "0");
                return data(o("share", o("imgUrl", s(sl, "avatar"), "linkUrl", st.base + "daifa/WebApi/shop?s_id=" + s(sl, "s_id"),
                        "title", s(sl, "seller_name"), "content", s(sl, "address")), "seller", v,
                        "pro", st.products(filter(p, null, s(sl, "s_id")), g(p, "p"))));
            }
            case "daifa/index/seller_pro_cate":
                return data(a(seller(p), "cates"));
            case "daifa/index/shop_pro_search":
            case "daifa/index/shoot_shop_pro":
                return data(st.products(filter(p, null, s(seller(p), "s_id")), g(p, "p")));
            case "daifa/index/shoot_index": {
                if ("pro".equals(g(p, "code"))) return data(st.products(filter(p, "shoot", null), g(p, "p")));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : list(st.sellers)) if (b(x, "shoot")) l.add(st.card(x));
                return data(page(l, g(p, "p")));
            }
            case "daifa/index/shoot_shop": {
                JsonObject sl = seller(p), v = pick(sl, "seller_name,address,qq,tel");
                v.add("logo", sl.get("avatar"));
                return data(v);
            }
            case "daifa/index/shoot_item": {
                JsonObject pr = product(id), sl = st.seller(s(pr, "s_id"));
                JsonObject v = pick(pr, "title,price,seal,descImg,s_id");
                v.add("img", pr.get("imgs"));
                v.add("logo", sl.get("avatar"));
                for (String k : "seller_name,address,qq,tel".split(",")) v.add(k, sl.get(k));
                return data(v);
            }
            case "daifa/seller/getSellerShow":
                need("seller".equals(s(u, "type")), "仅限商家");
                return data(st.products(filter(p, null, s(u, "s_id")), g(p, "p")));
            // ---- goods detail & actions ----
            case "daifa/index/get_item":
                return detail(u, product(id));
            case "daifa/user/footmark": {
                product(id);
                JsonArray f = a(u, "foot");
                for (int k = f.size() - 1; k >= 0; k--) if (id.equals(s(f.get(k).getAsJsonObject(), "p_id"))) f.remove(k);
                f.add(o("p_id", id, "t", System.currentTimeMillis()));
                return ok("");
            }
            case "daifa/user/set_love":
            case "daifa/user/set_love_seller": {
                boolean pro = path.endsWith("set_love"), love = "love".equals(g(p, "type"));
                String key = pro ? id : s(seller(p), "s_id");
                if (pro) product(id);
                JsonArray l = a(u, pro ? "loves" : "follows");
                remove(l, key);
                if (love) l.add(key);
                return ok(love ? (pro ? "收藏成功" : "关注成功") : (pro ? "已取消收藏" : "已取消关注"));
            }
            case "daifa/user/pro_love_del":
                for (String x : id.split(",")) remove(a(u, "loves"), x.trim());
                return ok("删除成功");
            case "daifa/user/footmark_more_del":
                u.add("foot", new JsonArray());
                return ok("清除成功");
            case "daifa/user/zuji":
                return zuji(u, p);
            case "daifa/user/report_list": {
                JsonObject pr = product(id), v = pick(pr, "id,s_id,img,price,title");
                v.addProperty("seller_name", s(st.seller(s(pr, "s_id")), "seller_name"));
                return data(o("pro", v, "report", st.seed.get("report_types")));
            }
            case "daifa/user/report_add":
                product(id);
                need(!g(p, "content").trim().isEmpty(), "请填写举报内容");
                a(st.seed, "reports").add(o("uid", s(u, "id"), "p_id", id, "s_id", g(p, "s_id"), "type", g(p, "type"), "name", g(p, "name"),
                        "tel", g(p, "tel"), "content", g(p, "content"), "pingzheng_img", g(p, "pingzheng_img"), "time", now()));
                return ok("举报成功");
            case "daifa/user/upImg": {
                // Only the multipart code field is read here and the image bytes are discarded.
                // The returned up/ URL serves the same fixed PNG as every other image path, so an
                // uploaded avatar or report picture never shows what the user sent.
                String img = st.base + "up/" + st.newId() + ".png";
                String text = new String(body, StandardCharsets.ISO_8859_1);
                int k = text.indexOf("\r\n\r\n", Math.max(0, text.indexOf("name=\"code\"")));
                if (text.contains("name=\"code\"") && text.startsWith("avatar", k + 4)) u.addProperty("avatar", img);
                return o("status", 1, "img", img, "code", "图片上传成功", "error", "图片上传成功");
            }
            case "daifa/user/proSwitch": {
                product(g(p, "p_id"));
                double pr;
                try { pr = Double.parseDouble(g(p, "price").trim()); } catch (NumberFormatException e) { pr = 0; }
                need(pr > 0, "请输入正确的价格");
                a(u, "publish").add(o("id", st.newId(), "p_id", g(p, "p_id"), "statut", "fabu", "type", "D", "dtype", "1", "price", money(pr),
                        "score", g(p, "score"), "mono", g(p, "mono")));
                return ok("转存成功");
            }
            case "daifa/user/dowm": {
                List<JsonObject> l = new ArrayList<>();
                for (int k = a(u, "publish").size() - 1; k >= 0; k--) {
                    JsonObject x = a(u, "publish").get(k).getAsJsonObject(), pr = st.product(s(x, "p_id")), sl = st.seller(s(pr, "s_id"));
                    if (!s(x, "statut").equals(g(p, "statut")) || !s(pr, "title").contains(g(p, "keyword").trim())) continue;
                    JsonObject v = pick(x, "id,p_id,type,dtype");
                    for (String f : "title,img,is_show".split(",")) v.add(f, pr.get(f));
                    for (String f : "seller_name,qq,tel,address".split(",")) v.add(f, sl.get(f));
                    v.addProperty("price", x.has("price") ? s(x, "price") : s(pr, "price"));
                    v.addProperty("status", "1");
                    l.add(v);
                }
                return data(page(l, g(p, "p")));
            }
            // ---- cart ----
            case "daifa/DaifaCart/index": {
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject c : list(a(u, "cart"))) {
                    JsonObject pr = st.product(s(c, "p_id")), sl = st.seller(s(pr, "s_id"));
                    if (!groups.containsKey(s(sl, "s_id"))) {
                        JsonObject gr = pick(sl, "s_id,seller_name,tel,qq");
                        gr.addProperty("type", "1");
                        gr.addProperty("ssid", "");
                        gr.add("data", new JsonArray());
                        groups.put(s(sl, "s_id"), gr);
                    }
                    groups.get(s(sl, "s_id")).getAsJsonArray("data").add(o("id", s(c, "id"), "uid", s(u, "id"), "p_id", s(c, "p_id"),
                            "s_id", s(sl, "s_id"), "img", s(pr, "img"), "title", s(pr, "title"), "parm", s(c, "color") + ":" + s(c, "size"),
                            "price", s(pr, "price"), "count", i(c, "count"), "is_show", s(pr, "is_show"), "code", "",
                            "color", st.colorSize(pr, "colors"), "size", st.colorSize(pr, "sizes")));
                }
                return data(new ArrayList<>(groups.values()));
            }
            case "daifa/DaifaCart/save_cart": {
                sku(st.product(id), g(p, "color"), g(p, "size"));
                int n = num(g(p, "count"));
                need(n >= 1, "数量不正确");
                JsonObject c = null;
                for (JsonObject x : list(a(u, "cart")))
                    if (s(x, "p_id").equals(id) && s(x, "color").equals(g(p, "color")) && s(x, "size").equals(g(p, "size"))) c = x;
                if (c == null) a(u, "cart").add(o("id", st.newId(), "p_id", id, "color", g(p, "color"), "size", g(p, "size"), "count", n));
                else c.addProperty("count", i(c, "count") + n);
                return o("status", 1, "code", "加入购物车成功", "error", "加入购物车成功", "cartNum", "" + a(u, "cart").size());
            }
            case "daifa/DaifaCart/del": {
                int n = a(u, "cart").size();
                for (String x : id.split(",")) {
                    JsonObject c = find(a(u, "cart"), "id", x.trim());
                    if (c != null) a(u, "cart").remove(c);
                }
                need(a(u, "cart").size() < n, "请选择要删除的商品");
                return ok("删除成功");
            }
            case "daifa/DaifaCart/update_color": {
                JsonObject c = cartLine(u, id);
                sku(st.product(s(c, "p_id")), g(p, "color"), g(p, "size"));
                c.addProperty("color", g(p, "color"));
                c.addProperty("size", g(p, "size"));
                return ok("修改成功");
            }
            case "daifa/DaifaCart/update_count": {
                JsonObject c = cartLine(u, id);
                need(num(g(p, "count")) >= 0, "数量不正确");
                c.addProperty("count", num(g(p, "count")));
                return ok("修改成功");
            }
            // ---- checkout, orders, payment ----
            case "daifa/order/balance":
                return balance(u, p);
            case "daifa/order/getLiping":
                return data(st.gifts);
            case "daifa/order/getKuadi":
                return data(st.seed.get("couriers"));
            case "daifa/order/order_submit":
                return submit(u, p);
            case "daifa/order/order": {
                List<JsonObject> l = new ArrayList<>();
                String t = g(p, "order_type"), q = g(p, "search").trim();
                for (JsonObject o : st.userOrders(u)) {
                    int s = i(o, "status");
                    if ("nopay".equals(t) && s != 0 || "fa".equals(t) && s != 1 && s != 2 || "shou".equals(t) && s != 3) continue;
                    String text = s(o, "order_id");
                    for (JsonObject l2 : list(a(o, "lines"))) text += s(st.product(s(l2, "p_id")), "title");
                    if (text.contains(q)) l.add(st.orderRow(o));
                }
                return data(page(l, g(p, "p")));
            }
            case "daifa/order/order_info":
                return data(st.orderDetail(order(u, id)));
            case "daifa/order/order_del": {
                JsonObject o = order(u, id);
                int s = i(o, "status");
                need(s != 1 && s != 2, "该订单不能删除");
                o.addProperty("deleted", true);
                return ok(s == 0 ? "订单已取消" : "删除成功");
            }
            case "daifa/order/get_wuliu": {
                // The tracking steps are built from the order's own fa_time and qs_time plus fixed
                // texts, with no courier lookup. Every shipped order therefore shows the same two
                // or three entries.
                JsonObject o = order(u, id);
                need(!s(o, "exp_number").isEmpty(), "暂无物流信息");
                JsonArray l = new JsonArray();
                if (!s(o, "qs_time").isEmpty()) l.add(o("text", "已签收，感谢使用", "time", s(o, "qs_time")));
                l.add(o("text", "快件运输中", "time", s(o, "fa_time")));
                l.add(o("text", "快递已揽件，单号 " + s(o, "exp_number"), "time", s(o, "fa_time")));
                return o("status", 1, "order", o("order_id", s(o, "order_id"), "exp_number", s(o, "exp_number"), "time", s(o, "fa_time")), "data", l);
            }
            case "daifa/order/get_pay_info": {
                JsonObject o = order(u, g(p, "order_id"));
                double all = st.allPrice(o), m = d(u, "user_money");
                return data(o("id", s(o, "id"), "order_id", s(o, "order_id"), "out_order_id", "", "all_price", money(all),
                        "status", s(o, "status"), "user_money", m, "is_x", m >= all, "xmoney", Math.max(0, all - m)));
            }
            case "daifa/order/phone_pay":
            case "daifa/order/phone_differ_pay":
                return pay(u, p, path.endsWith("differ_pay"));
            case "daifa/order/get_pay_order": {
                JsonObject o = order(u, g(p, "order_id"));
                return data(o("all_price", money(st.allPrice(o)), "address", s(o, "address"), "name", s(o, "name"), "tel", s(o, "tel")));
            }
            case "daifa/order/differ_list": {
                JsonArray l = new JsonArray();
                for (JsonObject f : st.orderDiffers(order(u, id))) l.add(pick(f, "id,content,time,money,status"));
                return data(l);
            }
            case "daifa/order/differ_pay": {
                JsonObject f = differ(u, id);
                double all = d(f, "money"), m = d(u, "user_money");
                return data(o("id", s(f, "id"), "all_money", s(f, "money"), "order_id", "BCJ-" + s(f, "id"), "o_id", s(f, "o_id"),
                        "status", s(f, "status"), "user_money", m, "is_x", m >= all, "xmoney", Math.max(0, all - m)));
            }
            // ---- refunds ----
            case "daifa/order/order_tui": {
                JsonObject o = order(u, g(p, "mid")), l = st.line(o, id);
                need(l != null, "订单商品不存在");
                JsonObject pr = st.product(s(l, "p_id"));
                if ("GET".equals(method)) {
                    return o("status", 1, "tui_type", st.seed.get("tui_types"), "data", o("tui_info", o("img", s(pr, "img"),
                            "bianma", s(pr, "title") + " A-" + s(pr, "id"), "color", s(l, "color"), "size", s(l, "size"),
                            "price", s(l, "price"), "count", i(l, "count"))));
                }
                int s = i(o, "status"), n = num(g(p, "tui_count"));
                need(s >= 1 && s <= 4, "该订单不能退款");
                need(st.refundOf(id) == null, "该商品已申请退款");
                need(n >= 1 && n <= i(l, "count"), "退款数量不正确");
                double v;
                try { v = Double.parseDouble(g(p, "tui_price").trim()); } catch (NumberFormatException e) { v = 0; }
                need(v > 0 && v <= d(l, "price") * n + 0.001, "退款金额不正确");
                need(!g(p, "tui_mono").trim().isEmpty(), "请填写退款说明");
                st.refunds.add(o("id", st.newId(), "o_id", s(o, "id"), "line_id", id, "count", n, "price", money(v), "type", g(p, "tui_type"),
                        "mono", g(p, "tui_mono"), "tui_msg", RETURN_MSG, "exp_number", "", "is_ok", false, "is_sub_num", true, "time", now()));
                return ok("退款申请已提交");
            }
            case "daifa/order/tui_price": {
                JsonObject l = null;
                for (JsonObject o : st.userOrders(u)) if (st.line(o, id) != null) l = st.line(o, id);
                need(l != null, "订单商品不存在");
                int n = Math.min(Math.max(num(g(p, "count")), 0), i(l, "count"));
                return o("status", 1, "price", d(l, "price") * n);
            }
            case "daifa/order/tui_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : st.userOrders(u)) if (!st.orderRefunds(o).isEmpty()) l.add(st.orderRow(o));
                return data(page(l, g(p, "p")));
            }
            case "daifa/order/tui_info": {
                JsonObject o = order(u, id);
                List<JsonObject> rs = st.orderRefunds(o);
                need(!rs.isEmpty(), "暂无退款记录");
                double v = 0;
                boolean done = true;
                String msg = "", exp = "";
                for (JsonObject f : rs) {
                    v += d(f, "price");
                    done &= b(f, "is_ok");
                    if (!b(f, "is_ok") && msg.isEmpty()) msg = s(f, "tui_msg");
                    if (exp.isEmpty()) exp = s(f, "exp_number");
                }
                return data(o("id", s(o, "order_id"), "time", s(rs.get(0), "time"), "tui_price", money(v),
                        "info", st.orderRow(o).get("info"), "tui_msg", msg, "is_ok", done, "out_order", exp));
            }
            case "daifa/order/tui_exp": {
                JsonObject f = find(st.refunds, "id", g(p, "refund_id"));
                need(f != null && order(u, s(f, "o_id")) != null, "退款记录不存在");
                need(!g(p, "exp_number").trim().isEmpty(), "请填写快递单号");
                f.addProperty("exp_number", g(p, "exp_number").trim());
                f.addProperty("is_sub_num", false);
                return ok("提交成功");
            }
            // ---- addresses ----
            case "daifa/user/address": {
                JsonArray l = new JsonArray();
                for (JsonObject ad : list(a(u, "addresses"))) l.add(st.addressView(ad));
                return data(l);
            }
            case "daifa/user/get_address":
                return data(st.addressView(address(u, id)));
            case "daifa/user/address_add":
            case "daifa/user/address_edit": {
                boolean add = path.endsWith("add");
                JsonObject ad = add ? o("id", st.newId(), "defalut", "0") : address(u, id);
                for (String k : "name,tel,address".split(",")) need(!g(p, k).trim().isEmpty(), "请填写完整的收货信息");
                for (String k : "name,tel,address,province,city,area,defalut".split(","))
                    if (p.containsKey(k)) ad.addProperty(k, p.get(k).trim());
                if (add) a(u, "addresses").add(ad);
                if ("1".equals(s(ad, "defalut")) || a(u, "addresses").size() == 1) setDefault(u, ad);
                return ok(add ? "添加成功" : "保存成功");
            }
            case "daifa/user/address_del": {
                JsonObject ad = address(u, id);
                a(u, "addresses").remove(ad);
                if ("1".equals(s(ad, "defalut")) && a(u, "addresses").size() > 0) setDefault(u, a(u, "addresses").get(0).getAsJsonObject());
                return ok("删除成功");
            }
            case "daifa/order/iAddress":
                return autoAddress(p);
            // ---- profile & passwords ----
            case "daifa/user/setting_nickname":
            case "daifa/user/setting_name": {
                String k = path.endsWith("nickname") ? "nickname" : "name";
                u.addProperty(k, g(p, k).trim());
                return ok("修改成功");
            }
            case "daifa/user/setting_sex":
                need(g(p, "sex").matches("[01]"), "性别不正确");
                u.addProperty("sex", g(p, "sex"));
                return ok("修改成功");
            case "daifa/user/setting_address":
                for (String k : "province,city,area".split(",")) u.addProperty(k, g(p, k));
                return ok("修改成功");
            case "daifa/user/setting_password":
            case "daifa/seller/setting_password":
                need(!path.startsWith("daifa/seller") || "seller".equals(s(u, "type")), "仅限商家");
                need(s(u, "password").equals(g(p, "old_password").trim()), "原密码错误");
                need(!g(p, "password").trim().isEmpty(), "请输入新密码");
                u.addProperty("password", g(p, "password").trim());
                return ok("修改成功");
            case "daifa/user/send": {
                String tel = s(u, "tel");
                Long t = st.smsTime.get(tel);
                long left = t == null ? 0 : 60 - (System.currentTimeMillis() - t) / 1000;
                if (left > 0) return o("status", -2, "time", left, "code", "请稍后再试", "error", "请稍后再试");
                sendSms(tel);
                return o("status", 1, "tel", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel,
                        "code", "发送成功", "error", "发送成功", "time", 60);
            }
            case "daifa/user/yzm_check":
                need(smsOk(s(u, "tel"), g(p, "yzm")), "验证码错误");
                u.addProperty("pay_ok", true);
                return ok("验证成功");
            case "daifa/user/erpassword_set":
                need(b(u, "pay_ok"), "请先验证身份");
                need(g(p, "erpassword").matches("\\d{4,8}"), "支付密码格式不正确");
                u.addProperty("pay_password", g(p, "erpassword"));
                u.addProperty("pay_ok", false);
                return ok("支付密码设置成功");
            case "daifa/user/erpassword_check":
                need(!s(u, "pay_password").isEmpty(), "请先设置支付密码");
                need(s(u, "pay_password").equals(g(p, "old_password")), "支付密码错误");
                u.addProperty("pay_ok", true);
                return ok("验证成功");
            default:
                return null;
        }
    }

    // ---- look-ups that fail with a message ----
    JsonObject product(String id) {
        JsonObject pr = st.product(id);
        need(pr != null, "商品不存在");
        return pr;
    }

    JsonObject seller(Map<String, String> p) {
        JsonObject sl = st.seller(g(p, "s_id"));
        need(sl != null, "店铺不存在");
        return sl;
    }

    JsonObject order(JsonObject u, String id) {
        JsonObject o = st.order(u, id);
        need(o != null, "订单不存在");
        return o;
    }

    JsonObject differ(JsonObject u, String id) {
        JsonObject f = find(st.differs, "id", id);
        need(f != null && st.order(u, s(f, "o_id")) != null, "补差价记录不存在");
        return f;
    }

    JsonObject address(JsonObject u, String id) {
        JsonObject ad = find(a(u, "addresses"), "id", id);
        need(ad != null, "地址不存在");
        return ad;
    }

    JsonObject cartLine(JsonObject u, String id) {
        JsonObject c = find(a(u, "cart"), "id", id);
        need(c != null, "购物车商品不存在");
        return c;
    }

    void sku(JsonObject pr, String color, String size) {
        need(pr != null, "商品不存在");
        need("1".equals(s(pr, "is_show")), "商品已下架");
        need(has(a(pr, "colors"), color) && has(a(pr, "sizes"), size), "请选择颜色和尺码");
    }

    void setDefault(JsonObject u, JsonObject ad) {
        for (JsonObject x : list(a(u, "addresses"))) x.addProperty("defalut", "0");
        ad.addProperty("defalut", "1");
    }

    // ---- bigger handlers ----
    /** Products matching the list filters: tag, shop, tao_cid (home cate, or shop category when s_id is set), search, area, pm/price/paixu order. */
    List<JsonObject> filter(Map<String, String> p, String tag, String sid) {
        List<JsonObject> r = new ArrayList<>();
        String cid = g(p, "tao_cid"), q = g(p, "search").trim(), area = g(p, "area");
        for (JsonObject x : list(st.products)) {
            if (tag != null && !has(a(x, "tags"), tag) || sid != null && !sid.equals(s(x, "s_id"))) continue;
            if (!cid.isEmpty() && !cid.equals("0") && !cid.equals(s(x, sid == null ? "cate" : "tao_cid"))) continue;
            if (!(s(x, "title") + s(x, "long_title")).contains(q)) continue;
            if (!area.isEmpty() && !has(a(st.seller(s(x, "s_id")), "areas"), area)) continue;
            r.add(x);
        }
        final String order = "price".equals(g(p, "paixu")) ? g(p, "paixuKey") : "new".equals(g(p, "paixu")) ? "new"
                : !g(p, "price").isEmpty() ? g(p, "price") : g(p, "pm");
        if (order.equals("new") || order.equals("asc") || order.equals("desc")) {
            Collections.sort(r, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return order.equals("new") ? Double.compare(d(y, "id"), d(x, "id"))
                            : (order.equals("asc") ? 1 : -1) * Double.compare(d(x, "price"), d(y, "price"));
                }
            });
        }
        return r;
    }

    JsonObject feed(JsonObject u, Map<String, String> p) {
        String statut = g(p, "statut");
        if ("new".equals(statut)) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : list(st.products)) if (b(x, "is_new")) l.add(x);
            return o("status", 1, "img", st.seed.get("today_img"), "data", st.products(l, g(p, "p")));
        }
        if ("huo".equals(statut) || "msg".equals(statut)) return data(page(list(a(st.seed, "huo".equals(statut) ? "huo" : "notices")), g(p, "p")));
        need(u != null, "请先登录");
        List<JsonObject> l = new ArrayList<>();
        for (int k = st.products.size() - 1; k >= 0; k--) {
            JsonObject x = st.products.get(k).getAsJsonObject(), sl = st.seller(s(x, "s_id"));
            if (!has(a(u, "follows"), s(x, "s_id"))) continue;
            JsonObject v = pick(x, "id,s_id,title,long_title,price,is_new,is_ship,is_show");
            for (String f : "seller_name,avatar".split(",")) v.add(f, sl.get(f));
            // Every followed-shop item gets the same fixed relative time and update time, whatever
            // the product's real age.
            v.addProperty("time", "10分钟前");
            v.addProperty("update_time", "2024-05-01 10:00:00");
            v.addProperty("is_love", has(a(u, "loves"), s(x, "id")) ? "1" : "0");
            v.addProperty("ssid", "");
            v.add("img", x.get("imgs"));
            v.add("shi_ar", "2".equals(s(x, "is_ship")) ? arr(s(x, "ship_ar")) : new JsonArray());
            l.add(v);
        }
        return data(page(l, g(p, "p")));
    }

    JsonObject detail(JsonObject u, JsonObject pr) {
        JsonObject sl = st.seller(s(pr, "s_id")), v = pick(pr, "id,s_id,title,price,is_ship,ship_ar,is_show,s_type,tao_cid,seal,down,fabu,is_preference,descImg,minf");
        for (String k : "seller_name,avatar,address,qq,tel".split(",")) v.add(k, sl.get(k));
        v.add("img", pr.get("imgs"));
        v.add("shi_ar", "2".equals(s(pr, "is_ship")) ? arr(s(pr, "ship_ar")) : new JsonArray());
        v.add("color", st.colorSize(pr, "colors"));
        v.add("size", st.colorSize(pr, "sizes"));
        v.add("pro_love", j(u != null && has(a(u, "loves"), s(pr, "id"))));
        v.add("seller_love", j(u != null && has(a(u, "follows"), s(pr, "s_id"))));
        v.add("is_open", j(u != null));
        v.add("tk_true", j(u != null && "seller".equals(s(u, "type"))));
        v.add("share", o("imgUrl", s(pr, "img"), "linkUrl", st.base + "daifa/WebApi/item?id=" + s(pr, "id"), "title", s(pr, "title"),
                "content", s(pr, "long_title")));
        v.addProperty("combination", "");
        v.addProperty("minShipId", 0);
        return data(v);
    }

    JsonObject zuji(JsonObject u, Map<String, String> p) {
        String key = g(p, "key"), q = g(p, "search").trim();
        List<JsonObject> l = new ArrayList<>();
        if ("pro".equals(key) || "shop".equals(key)) {
            JsonArray ids = a(u, "pro".equals(key) ? "loves" : "follows");
            for (int k = ids.size() - 1; k >= 0; k--) {
                JsonObject x = "pro".equals(key) ? st.product(ids.get(k).getAsString()) : st.seller(ids.get(k).getAsString());
                if (x != null && (s(x, "title") + s(x, "seller_name")).contains(q)) l.add("pro".equals(key) ? st.productView(x) : st.card(x));
            }
            return data(page(l, g(p, "p")));
        }
        need("see".equals(key), "参数错误");
        List<JsonObject> foot = list(a(u, "foot"));
        Collections.sort(foot, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) { return Double.compare(d(y, "t"), d(x, "t")); }
        });
        List<JsonObject> now = new ArrayList<>(), yes = new ArrayList<>();
        long today = day(System.currentTimeMillis());
        for (JsonObject f : foot) {
            long age = today - day((long) d(f, "t"));
            JsonObject x = st.product(s(f, "p_id"));
            if (x != null) (age == 0 ? now : age == 1 ? yes : l).add(st.productView(x));
        }
        boolean first = num(g(p, "p")) <= 1;
        return data(o("now", first ? now : new ArrayList<>(), "yestoday", first ? yes : new ArrayList<>(), "before", page(l, g(p, "p"))));
    }

    static long day(long t) { return (t + TimeZone.getDefault().getOffset(t)) / 86400000L; }

    /** The goods of a checkout or an order: from cart_ids (is_cart=1) or p_id/color/size/count. */
    List<JsonObject> items(JsonObject u, Map<String, String> p) {
        List<JsonObject> items = new ArrayList<>();
        if ("1".equals(g(p, "is_cart"))) {
            for (String x : g(p, "cart_ids").split(",")) {
                if (x.trim().isEmpty()) continue;
                JsonObject c = cartLine(u, x.trim());
                items.add(o("cart_id", s(c, "id"), "p_id", s(c, "p_id"), "color", s(c, "color"), "size", s(c, "size"), "count", s(c, "count")));
            }
        } else {
            items.add(o("cart_id", "", "p_id", g(p, "p_id"), "color", g(p, "color"), "size", g(p, "size"), "count", g(p, "count")));
        }
        return checkItems(items);
    }

    List<JsonObject> checkItems(List<JsonObject> items) {
        need(!items.isEmpty(), "请选择商品");
        for (JsonObject it : items) {
            sku(st.product(s(it, "p_id")), s(it, "color"), s(it, "size"));
            need(num(s(it, "count")) >= 1, "数量不正确");
        }
        return items;
    }

    JsonObject balance(JsonObject u, Map<String, String> p) {
        List<JsonObject> items = items(u, p);
        // The checkout token is the login token, so it still identifies the user if it is sent back as `token`.
        a(u, "checkouts").add(o("token", s(u, "token"), "items", items));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        double pro = 0;
        int count = 0;
        for (JsonObject it : items) {
            JsonObject pr = st.product(s(it, "p_id")), sl = st.seller(s(pr, "s_id"));
            int n = num(s(it, "count"));
            if (!groups.containsKey(s(sl, "s_id"))) groups.put(s(sl, "s_id"), o("s_id", s(sl, "s_id"), "seller_name", s(sl, "seller_name"),
                    "money", 0, "count", 0, "data", new JsonArray()));
            JsonObject gr = groups.get(s(sl, "s_id"));
            gr.addProperty("money", d(gr, "money") + d(pr, "price") * n);
            gr.addProperty("count", i(gr, "count") + n);
            gr.getAsJsonArray("data").add(o("cart_id", s(it, "cart_id"), "p_id", s(pr, "id"), "img", s(pr, "img"), "title", s(pr, "title"),
                    "color", s(it, "color"), "size", s(it, "size"), "count", "" + n, "price", s(pr, "price"),
                    "seller_name", s(sl, "seller_name"), "is_preference", b(pr, "is_preference")));
            pro += d(pr, "price") * n;
            count += n;
        }
        for (JsonObject gr : groups.values()) {
            gr.addProperty("money", money(d(gr, "money")));
            gr.addProperty("count", s(gr, "count"));
            for (JsonObject row : list(gr.getAsJsonArray("data"))) {
                row.addProperty("money_total", s(gr, "money"));
                row.addProperty("count_total", s(gr, "count"));
            }
        }
        JsonObject ad = st.defaultAddress(u), first = items.get(0);
        boolean cart = "1".equals(g(p, "is_cart"));
        JsonObject d = o("pro", new ArrayList<>(groups.values()), "wand", o("p_id", cart ? "" : s(first, "p_id"), "color", cart ? "" : s(first, "color"),
                "size", cart ? "" : s(first, "size"), "count", cart ? "" : s(first, "count"), "is_cart", cart ? "1" : "0", "token", s(u, "token")),
                "fPrice", count * 1.0, "lPrice", 0.0, "wPrice", d(st.seed.getAsJsonArray("couriers").get(0).getAsJsonObject(), "price"),
                "proPrice", money(pro), "shenfPrice", "0.00", "allCount", "" + count, "has_ad", ad != null, "is_cart", cart ? "1" : "0", "status", 1);
        if (ad != null) {
            JsonObject v = st.addressView(ad);
            for (String k : "name,tel,address,province,city,area,province_name,city_name,area_name".split(",")) d.add(k, v.get(k));
        }
        return data(d);
    }

    JsonObject submit(JsonObject u, Map<String, String> p) {
        List<JsonObject> items = null, gifts = new ArrayList<>();
        for (String v : p.values()) {
            if (!v.trim().startsWith("[")) continue;
            try {
                for (JsonElement e : new JsonParser().parse(v).getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    if (x.has("p_id")) {
                        if (items == null) items = new ArrayList<>();
                        items.add(x);
                    } else if (num(s(x, "count")) > 0 && find(st.gifts, "id", s(x, "id")) != null) gifts.add(x);
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (items == null && (!g(p, "cart_ids").isEmpty() || !g(p, "p_id").isEmpty())) items = items(u, p);
        if (items == null && a(u, "checkouts").size() > 0) {
            items = list(a(a(u, "checkouts").get(a(u, "checkouts").size() - 1).getAsJsonObject(), "items"));
        }
        checkItems(items == null ? new ArrayList<JsonObject>() : items);
        JsonObject ad = null, kd = null;
        for (String k : "address_id,ad_id,aid,addr_id".split(",")) if (ad == null) ad = find(a(u, "addresses"), "id", g(p, k));
        if (ad == null) ad = st.defaultAddress(u);
        need(ad != null, "请先添加收货地址");
        JsonArray couriers = st.seed.getAsJsonArray("couriers");
        for (String k : "kuaidi_id,kd_id,express_id,kuaidi".split(",")) if (kd == null) kd = find(couriers, "id", g(p, k));
        if (kd == null) kd = couriers.get(0).getAsJsonObject();
        JsonArray lines = new JsonArray(), gl = new JsonArray();
        for (JsonObject it : items) {
            lines.add(o("id", st.newId(), "p_id", s(it, "p_id"), "color", s(it, "color"), "size", s(it, "size"), "count", num(s(it, "count")),
                    "price", s(st.product(s(it, "p_id")), "price")));
            JsonObject c = find(a(u, "cart"), "id", s(it, "cart_id"));
            if (c != null) a(u, "cart").remove(c);
        }
        for (JsonObject x : gifts) gl.add(o("id", s(x, "id"), "count", num(s(x, "count"))));
        String id = st.newId(), no = "DF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
        st.orders.add(o("id", id, "order_id", no, "uid", s(u, "id"), "status", 0, "time", now(), "kd_price", money(d(kd, "price")),
                "lines", lines, "gifts", gl, "name", s(ad, "name"), "tel", s(ad, "tel"), "address", st.fullAddress(ad), "exp_number", "",
                "deleted", false, "pay_time", "", "ph_time", "", "fa_time", "", "qs_time", ""));
        return o("status", 1, "order_id", no, "code", "下单成功", "error", "下单成功");
    }

    /** phone_pay / phone_differ_pay: balance pays for real (status 2); Alipay/WeChat only get an order string (status 1). */
    JsonObject pay(JsonObject u, Map<String, String> p, boolean isDiffer) {
        boolean wx = "weixin".equals(g(p, "payType"));
        String no = g(p, "order_id");
        JsonObject o = isDiffer ? null : st.order(u, no), f = null;
        if (isDiffer && no.startsWith("BCJ-")) {
            f = find(st.differs, "id", no.substring(4));
            if (f != null && st.order(u, s(f, "o_id")) == null) f = null;
        }
        if (o == null && f == null) return o("status", -1, "code", "订单不存在", "error", "订单不存在");
        if (o != null ? i(o, "status") != 0 : "1".equals(s(f, "status"))) return o("status", -2, "code", "该订单已支付", "error", "该订单已支付");
        double amount = o != null ? st.allPrice(o) : d(f, "money");
        if ("1".equals(g(p, "pay_me"))) {
            if (s(u, "pay_password").isEmpty()) return o("status", -1, "code", "请先设置支付密码", "error", "请先设置支付密码");
            if (!s(u, "pay_password").equals(g(p, "password"))) return o("status", -1, "code", "支付密码错误", "error", "支付密码错误");
            double m = d(u, "user_money");
            if (m >= amount - 0.001) {
                u.addProperty("user_money", Math.round((m - amount) * 100) / 100.0);
                if (o != null) {
                    o.addProperty("status", 1);
                    o.addProperty("pay_time", now());
                } else {
                    f.addProperty("status", "1");
                }
                return o("status", 2, "code", "余额支付成功", "error", "余额支付成功");
            }
            amount -= m;
        }
        if (wx) {
            // These WeChat Pay fields are fixed or made up locally, and the sign is fixed text, so
            // the WeChat SDK cannot complete a payment with them. A real prepay id has to come
            // from WeChat Pay. As with Alipay below, only the balance branch above ever marks an
            // order or price-difference record as paid.
            return o("status", 1, "code", "ok", "error", "", "data", o("appId", "wx0000000000000000", "partnerId", "1900000109",
                    "prepayId", "wx" + no, "packAgeStr", "Sign=WXPay", "nonceStr", Long.toHexString(st.rnd.nextLong()),
                    "timeStamp", "" + System.currentTimeMillis() / 1000, "sign", "stand-in"));
        }
        String biz;
        try {
            biz = URLEncoder.encode(o("out_trade_no", no, "total_amount", money(amount), "subject", "order " + no).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return o("status", 1, "paytype", "alipay", "trade_no", no, "code", "ok", "error", "", "data", "app_id=2021000000000000&biz_content=" + biz
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + System.currentTimeMillis() / 1000 + "&version=1.0&sign=stand-in");
    }

    /** Splits pasted text into name, phone, region (by the names known to the seed) and street. */
    JsonObject autoAddress(Map<String, String> p) {
        String text = g(p, "address");
        for (Map.Entry<String, String> e : p.entrySet()) if (text.isEmpty() && !e.getKey().equals("token")) text = e.getValue();
        need(!text.trim().isEmpty(), "请粘贴地址信息");
        JsonObject r = o("name", "", "tel", "", "province", "", "province_id", "", "city", "", "city_id", "", "area", "", "area_id", "");
        Matcher m = Pattern.compile("1\\d{10}").matcher(text);
        if (m.find()) {
            r.addProperty("tel", m.group());
            text = text.replace(m.group(), " ");
        }
        for (Map.Entry<String, JsonElement> e : st.seed.getAsJsonObject("regions").entrySet()) {
            String code = e.getKey(), name = e.getValue().getAsString();
            if (!text.contains(name)) continue;
            String k = code.endsWith("0000") ? "province" : code.endsWith("00") ? "city" : "area";
            r.addProperty(k, name);
            r.addProperty(k + "_id", code);
            text = text.replace(name, " ");
        }
        List<String> rest = new ArrayList<>();
        for (String w : text.split("[\\s,，;；:：]+")) {
            w = w.replaceAll("^(收货人|姓名|电话|手机|地址)", "");
            if (w.isEmpty()) continue;
            if (s(r, "name").isEmpty() && w.length() <= 4) r.addProperty("name", w);
            else rest.add(w);
        }
        r.addProperty("address", String.join("", rest));
        return data(r);
    }
}
