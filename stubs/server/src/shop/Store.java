// Stands in for the shop backend's database: the catalogue (from catalog.json) and the in-memory state.
package shop;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shop.Json.obj;

final class Store {
    static Map<String, Object> cat;
    static final Map<String, String> colors = new LinkedHashMap<>();
    static final Map<Integer, P> products = new LinkedHashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final List<Map<String, Object>> gallery = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static int nextUser = 1, nextRec = 1, nextOrder = 1, nextId = 1;

    /** A product of the catalogue; stock is kept per "Colour/Size" and changes with orders. */
    static final class P {
        int id, cat, rect, sold;
        String name, added;
        double price, market;
        List<String> colors, sizes;
        final Map<String, Integer> stock = new HashMap<>();
        Map<String, Object> details;
        final List<Map<String, Object>> reviews = new ArrayList<>();

        int colorId(String c) {
            return id * 100 + colors.indexOf(c) + 1;
        }

        int sizeId(String s) {
            return id * 100 + 50 + sizes.indexOf(s) + 1;
        }

        int stock(String c, String s) {
            Integer n = stock.get(c + "/" + s);
            return n == null ? 0 : n;
        }

        int totalStock() {
            int t = 0;
            for (int n : stock.values()) t += n;
            return t;
        }

        int off() {
            return market > price ? (int) Math.round((market - price) * 100 / market) : 0;
        }

        String img(String color, int n) {
            return "goods/" + id + "/" + color.toLowerCase() + "-" + n + ".jpg";
        }
    }

    /** A cart line. */
    static final class Line {
        int rec, goods, qty;
        String color, size;

        Line(int goods, String color, String size, int qty) {
            this.rec = nextRec++;
            this.goods = goods;
            this.color = color;
            this.size = size;
            this.qty = qty;
        }

        P p() {
            return products.get(goods);
        }
    }

    static final class User {
        int id;
        String email, name, password;
        boolean collected, newOrder;
        final List<Line> cart = new ArrayList<>();
        final LinkedHashSet<Integer> favs = new LinkedHashSet<>();
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final Map<String, Long> coupons = new LinkedHashMap<>();
        final Set<String> used = new HashSet<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> tickets = new ArrayList<>();
        final Set<String> arrivals = new LinkedHashSet<>();
        final Set<String> socials = new HashSet<>();
        final Set<String> likes = new HashSet<>();
        String pushToken = "";

        boolean isNew() {
            for (Order o : orders.values()) if (o.user == this && o.status != 2) return false;
            return true;
        }
    }

    static final class Session {
        final String id;
        User user;
        final List<Line> cart = new ArrayList<>();
        String preOrder = "", lastOrder = "", trackId = "", coupon = "", pendingToken = "", pendingFrom = "";

        Session(String id) {
            this.id = id;
        }

        List<Line> cart() {
            return user != null ? user.cart : cart;
        }
    }

    static final class Order {
        String sn, currency, paymentId, coupon, track = "", trackId;
        User user;
        int status = 1, shipId, payFailed;
        long time, paid;
        boolean reviewed, returned, logisticsRated;
        double goods, ship, discount;
        final List<Line> lines = new ArrayList<>();
        final Map<Integer, Double> prices = new HashMap<>();
        Map<String, Object> address;
        final List<String[]> history = new ArrayList<>();

        double total() {
            return Math.max(0, goods + ship - discount);
        }

        int count() {
            int n = 0;
            for (Line l : lines) n += l.qty;
            return n;
        }

        void log(String what) {
            history.add(new String[]{stamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), what});
        }
    }

    @SuppressWarnings("unchecked")
    static void load() throws Exception {
        String file = System.getProperty("shop.catalog");
        String text;
        InputStream res = Store.class.getResourceAsStream("/shop/catalog.json");
        if (file == null && res != null) {
            text = new String(readAll(res), StandardCharsets.UTF_8);
        } else {
            text = new String(Files.readAllBytes(new File(file != null ? file : "stubs/server/catalog.json").toPath()), StandardCharsets.UTF_8);
        }
        cat = (Map<String, Object>) Json.parse(text);
        for (Map.Entry<String, Object> e : map(cat.get("colors")).entrySet()) colors.put(e.getKey(), (String) e.getValue());
        for (Map<String, Object> m : list(cat.get("products"))) {
            P p = new P();
            p.id = i(m.get("id"));
            p.cat = i(m.get("cat"));
            p.rect = i(m.get("rect"));
            p.sold = i(m.get("sold"));
            p.name = s(m.get("name"));
            p.added = s(m.get("added"));
            p.price = d(m.get("price"));
            p.market = d(m.get("market"));
            p.colors = (List<String>) m.get("colors");
            p.sizes = (List<String>) m.get("sizes");
            p.details = map(m.get("details"));
            Map<String, Object> skus = map(m.get("skus"));
            for (String c : p.colors) {
                for (String z : p.sizes) {
                    Object n = skus.get(c + "/" + z);
                    p.stock.put(c + "/" + z, n != null ? i(n) : i(m.get("stock")));
                }
            }
            for (Map<String, Object> r : list(m.get("reviews"))) p.reviews.add(new LinkedHashMap<>(r));
            products.put(p.id, p);
        }
        for (Map<String, Object> g : list(cat.get("gallery"))) gallery.add(new LinkedHashMap<>(g));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) o.write(b, 0, n);
        in.close();
        return o.toByteArray();
    }

    // ---- small value helpers -------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    static double d(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString());
    }

    static int i(Object o) {
        return (int) d(o);
    }

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    static String stamp(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> find(String listKey, String field, Object value) {
        for (Map<String, Object> m : list(cat.get(listKey))) if (s(m.get(field)).equals(s(value))) return m;
        return null;
    }

    // ---- money ---------------------------------------------------------------------------------

    /** The currency by code (or symbol); USD when unknown. */
    static Map<String, Object> currency(String code) {
        for (Map<String, Object> c : list(cat.get("currencies"))) {
            if (s(c.get("code")).equalsIgnoreCase(code) || s(c.get("symbol")).equals(code)) return c;
        }
        return list(cat.get("currencies")).get(0);
    }

    /** An amount in USD converted and rounded to the currency's decimals. */
    static double conv(double usd, Map<String, Object> cur) {
        double f = Math.pow(10, i(cur.get("decimals")));
        return Math.round(usd * d(cur.get("rate")) * f) / f;
    }

    /** Plain number in the currency, "1,234.50" (no symbol). */
    static String num(double usd, Map<String, Object> cur) {
        int dec = i(cur.get("decimals"));
        return String.format(java.util.Locale.US, "%,." + dec + "f", conv(usd, cur));
    }

    /** Display price with the currency symbol, "US$34.99" or "364.00 kr". */
    static String money(double usd, Map<String, Object> cur) {
        return i(cur.get("amountFirst")) == 1 ? num(usd, cur) + " " + cur.get("symbol") : cur.get("symbol") + num(usd, cur);
    }

    static Map<String, Object> rules(Map<String, Object> cur) {
        return obj("amountFirst", i(cur.get("amountFirst")), "ceil", 0, "decPoint", ".", "noWhiteSpace", i(cur.get("amountFirst")) == 1 ? 0 : 1,
                "symbol", cur.get("symbol"), "thousandsSep", ",", "decimals", i(cur.get("decimals")));
    }

    // ---- shared views --------------------------------------------------------------------------

    static Map<String, Object> nativeCfg(int type, String url, String filter, String gid) {
        return obj("type", type, "nativeUrl", url, "filter", filter, "gid", gid, "from", "");
    }

    static Map<String, Object> listCfg(int catId, String filter) {
        return nativeCfg(1, "api/v1/c1/list/common/" + catId, filter, "");
    }

    /** One product as the small cards read it (ProductItemBean, Product, home Config). */
    static Map<String, Object> item(P p, Map<String, Object> cur) {
        return obj("goodsId", String.valueOf(p.id), "goodsImg", p.img(p.colors.get(0), 1), "goodsName", p.name,
                "shopPrice", money(p.price, cur), "marketPrice", money(p.market, cur), "isRectangle", p.rect,
                "isOnSale", p.totalStock() > 0 ? 1 : 0, "image", p.img(p.colors.get(0), 1), "url", "goods/" + p.id + ".html",
                "nativeConfig", nativeCfg(3, "api/v1/c1/product/index/" + p.id + "/0", "", String.valueOf(p.id)),
                "showActivityLabel", p.off() >= 30 ? 1 : 0);
    }

    static List<Object> items(List<P> ps, Map<String, Object> cur) {
        List<Object> l = new ArrayList<>();
        for (P p : ps) l.add(item(p, cur));
        return l;
    }

    /** One product as the product list reads it (ProductBean). */
    static Map<String, Object> listProduct(P p, Map<String, Object> cur) {
        List<Object> style = new ArrayList<>();
        for (String c : p.colors) {
            style.add(obj("isSelected", style.isEmpty() ? 1 : 0, "isSale", 0, "shopPrice", money(p.price, cur), "off", p.off(),
                    "color", colors.get(c), "styleImg", "", "goodsImg", p.img(c, 1), "goodsUrl", "goods/" + p.id + ".html?color=" + c,
                    "valueEn", c));
        }
        return obj("id", String.valueOf(p.id), "goodsId", String.valueOf(p.id), "name", p.name, "image", p.img(p.colors.get(0), 1),
                "goodsImage", p.img(p.colors.get(0), 1), "shopPrice", money(p.price, cur), "marketPrice", money(p.market, cur),
                "discount", p.off(), "isRectanglePic", p.rect, "isSale", p.off() > 0 ? 1 : 0, "isGoodSale", p.totalStock() > 0 ? 1 : 0,
                "style", style);
    }

    /** Styles of a line as {id,name,value} (ShopBean.styles, OrderGood.styles). */
    static List<Object> lineStyles(Line l) {
        P p = l.p();
        return Json.arr(obj("id", String.valueOf(p.colorId(l.color)), "name", "Color", "value", l.color),
                obj("id", String.valueOf(p.sizeId(l.size)), "name", "Size", "value", l.size));
    }

    // ---- users ---------------------------------------------------------------------------------

    static User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    static User newUser(String email, String password) {
        User u = new User();
        u.id = nextUser++;
        u.email = email;
        u.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        u.password = password;
        users.put(u.id, u);
        Map<String, Object> c = find("coupons", "code", "SAVE10");
        if (c != null) u.coupons.put("SAVE10", System.currentTimeMillis() + i(c.get("days")) * 86400000L);
        message(u, 1, "Welcome to the shop", "A coupon SAVE10 is waiting in your account.", 1, "account/coupons.php", null);
        return u;
    }

    /** Signs the session in; the guest cart joins the user's cart (same style: quantities add up). */
    static void login(Session s, User u) {
        for (Line g : s.cart) {
            Line same = null;
            for (Line l : u.cart) if (l.goods == g.goods && l.color.equals(g.color) && l.size.equals(g.size)) same = l;
            if (same != null) same.qty += g.qty;
            else u.cart.add(g);
        }
        s.cart.clear();
        s.user = u;
        s.coupon = "";
    }

    /** Adds a message: type 0 logistics, 1 activity; direct type 1 web path, 2 order, 5 product. */
    static void message(User u, int type, String title, String content, int direct, String path, Map<String, Object> params) {
        Map<String, Object> prm = obj("order_sn", "", "is_disassemble", 0, "goods_id", "");
        if (params != null) prm.putAll(params);
        u.messages.add(0, obj("id", String.valueOf(nextId++), "type", type, "title", title, "content", content,
                "created_time", System.currentTimeMillis() / 1000, "is_read", 0, "img", Json.arr(), "message_type", type,
                "direct_info", obj("type", direct, "path", path, "params", prm, "message_type", type)));
    }

    /** User info as the app caches it (UserInfoBean); user_id "0" is a guest. */
    static Map<String, Object> userInfo(Session s) {
        User u = s.user;
        long now = System.currentTimeMillis();
        boolean fresh = u == null || u.isNew();
        int cartCount = 0;
        for (Line l : s.cart()) cartCount += l.qty;
        List<Object> codes = new ArrayList<>();
        if (u != null) for (String c : u.coupons.keySet()) if (!u.used.contains(c)) codes.add(c);
        return obj("code", 0, "coupons", codes, "end_time", 0, "end_time_day", "", "end_time_txt", "",
                "favoriteGoodsTotal", u == null ? 0 : u.favs.size(), "hashed_user_email", u == null ? "" : md5(u.email),
                "lang_code", "en", "now_time", now / 1000, "shoppingCartGoodsTotal", cartCount,
                "start_time_day", "", "start_time_txt", "", "user", u == null ? "" : u.name,
                "user_email", u == null ? "" : u.email, "user_id", u == null ? "0" : String.valueOf(u.id),
                "user_name", u == null ? "" : u.name, "activityDiffTime", 0, "slogan", "", "isAppUser", u == null ? 0 : 1,
                "isAPPNerUser", fresh ? 1 : 0, "isCollectNewUserCoupon", u != null && u.collected ? 1 : 0,
                "couponFlushCacheTime", "1", "newUserCouponDiscount", fresh ? newUserDiscount() : 0);
    }

    static int newUserDiscount() {
        int best = 0;
        for (Map<String, Object> c : list(cat.get("coupons"))) {
            if (Boolean.TRUE.equals(c.get("newUser")) && "percent".equals(c.get("type"))) best = Math.max(best, i(c.get("value")));
        }
        return best;
    }

    // ---- orders --------------------------------------------------------------------------------

    /** Lazy status changes: unpaid orders lapse after a day; paid ones ship after shop.shipAfter seconds. */
    static void age(Order o) {
        long now = System.currentTimeMillis();
        if (o.status == 1 && now - o.time > 86400000L) cancel(o, "Cancelled: not paid within 24 hours");
        long after = Long.getLong("shop.shipAfter", 60L) * 1000;
        if (o.status == 4 && now - o.paid >= after) {
            o.status = 3;
            o.track = "SP" + (100000000L + Math.abs(o.sn.hashCode() % 900000000L));
            o.log("Shipped with Stand-in Post, tracking number " + o.track);
            o.user.newOrder = true;
            message(o.user, 0, "Your order has shipped", "Order " + o.sn + " is on its way.", 2, "", obj("order_sn", o.sn));
        }
    }

    /** Cancels an order: stock and coupon come back, subscribers of restocked items get a message. */
    static void cancel(Order o, String why) {
        o.status = 2;
        o.log(why);
        if (o.coupon != null && !o.coupon.isEmpty()) o.user.used.remove(o.coupon);
        for (Line l : o.lines) {
            P p = l.p();
            int before = p.stock(l.color, l.size);
            p.stock.put(l.color + "/" + l.size, before + l.qty);
            if (before == 0) {
                for (User u : users.values()) {
                    if (u.arrivals.remove(p.id + "/" + l.color + "/" + l.size)) {
                        message(u, 1, "Back in stock", p.name + " (" + l.color + ", " + l.size + ") is back in stock.", 5, "",
                                obj("goods_id", String.valueOf(p.id)));
                    }
                }
            }
        }
        message(o.user, 0, "Order cancelled", "Order " + o.sn + " was cancelled.", 2, "", obj("order_sn", o.sn));
    }

    static void pay(Order o, String how) {
        o.status = 4;
        o.paid = System.currentTimeMillis();
        o.log("Payment received (" + how + ")");
        o.user.newOrder = true;
        message(o.user, 0, "Payment received", "We received the payment for order " + o.sn + ".", 2, "", obj("order_sn", o.sn));
    }

    static boolean approve() {
        return "approve".equals(System.getProperty("shop.pay"));
    }
}
