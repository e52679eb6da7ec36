// Stands in for the shop backend's account side: sign-in, user info, addresses, wishlist, coupons, messages, tickets.
package shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shop.Catalog.fail;
import static shop.Catalog.ok;
import static shop.Json.arr;
import static shop.Json.obj;
import static shop.ShopServer.ERROR;
import static shop.Store.User;
import static shop.Store.cat;
import static shop.Store.d;
import static shop.Store.i;
import static shop.Store.list;
import static shop.Store.s;

final class Account {
    static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    static void register(Map<String, ShopServer.H> r) {
        r.put("api/v1/c0/user/login", Account::login);
        r.put("api/v1/c0/user/register", Account::signUp);
        r.put("api/v1/c0/user/logout", q -> {
            q.s.user = null;
            q.s.coupon = "";
            return ok(Store.userInfo(q.s));
        });
        r.put("api/v1/c0/user/changePassword", Account::changePassword);
        r.put("api/v1/c0/user/getUserInfo", q -> ok(Store.userInfo(q.s)));
        r.put("api/v1/c0/account/getAccountInfo", Account::accountInfo);
        r.put("api/v1/c0/order/getOrderStatus", q -> ok(obj("status", q.user() != null && q.user().newOrder ? 1 : 0)));
        r.put("api/v1/c0/order/flushOrderStatus", q -> {
            q.need().newOrder = false;
            return ok(obj());
        });
        r.put("api/v1/c0/user/getAddressList", Account::addresses);
        r.put("api/v1/c0/user/updateAddress", Account::saveAddress);
        r.put("api/v1/c0/user/deleteAddress", q -> {
            User u = q.need();
            Map<String, Object> a = address(u, q.str("address_id"));
            u.addresses.remove(a);
            if ("1".equals(a.get("is_default")) && !u.addresses.isEmpty()) u.addresses.get(0).put("is_default", "1");
            return ok(obj());
        });
        r.put("api/v1/c0/user/setAddressDefault", q -> {
            User u = q.need();
            Map<String, Object> a = address(u, q.str("address_id"));
            for (Map<String, Object> b : u.addresses) b.put("is_default", b == a ? "1" : "0");
            return ok(obj());
        });
        r.put("api/v1/c1/user/getProvinceByCountryId", q -> {
            Map<String, Object> c = Store.find("countries", "id", q.str("country_id"));
            if (c == null) throw fail(ERROR, "Unknown country.");
            return ok(obj("country_id", s(c.get("id")), "country_name", c.get("name"), "list", c.get("states")));
        });
        r.put("api/v1/c0/user/addFavorites", Account::addFavorite);
        r.put("api/v1/c0/user/delFavorites", q -> {
            User u = q.need();
            u.favs.remove(Catalog.num(q.str("goods_id")));
            return ok(favResult(q, u, null));
        });
        r.put("api/v1/c0/user/favoritesList", q -> {
            User u = q.need();
            List<Store.P> ps = new ArrayList<>();
            for (int id : u.favs) ps.add(0, Store.products.get(id));
            int page = Math.max(1, Catalog.num(q.arg(0)));
            return ok(obj("totalNum", ps.size(), "products", Store.items(Catalog.page(ps, page, 10), q.cur())));
        });
        r.put("api/v1/c0/account/getCouponList", q -> ok(couponLists(q.need(), q.cur(), -1)));
        r.put("api/v1/c0/coupon/getAvailableCoupons", Account::available);
        r.put("api/v1/c0/coupon/receiveCoupons", Account::receive);
        r.put("messageInfo/messageList", Account::messages);
        r.put("messageInfo/hasUnRead", q -> {
            int n = 0;
            if (q.user() != null) for (Map<String, Object> m : q.user().messages) if (i(m.get("is_read")) == 0) n++;
            return ok(obj("status", n > 0 ? 1 : 0, "count", n));
        });
        r.put("messageInfo/updateStatus", q -> {
            User u = q.need();
            int n = 0;
            for (Map<String, Object> m : u.messages) {
                if (q.str("id").equals(s(m.get("id"))) || q.str("id").equals("all")) {
                    m.put("is_read", q.num("status", 1));
                    n++;
                }
            }
            if (n == 0) throw fail(ERROR, "Message not found.");
            return ok(obj("status", 1));
        });
        r.put("messagePush/uploadToken", q -> {
            if (q.user() != null) q.user().pushToken = q.str("token");
            return ok(obj("status", 1));
        });
        r.put("messagePush/getToken", q -> ok(obj("token", q.need().pushToken)));
        r.put("messagePush/arrivalPush", Account::arrival);
        r.put("api/v1/c0/account/getTicketList", Account::tickets);
        r.put("account/email.php", Account::submitTicket);
    }

    // ---- sign-in -------------------------------------------------------------------------------

    static Object login(ShopServer.Req q) {
        if (q.user() != null) throw fail(ShopServer.HAS_LOGIN, "You are already signed in.");
        String email = q.str("email");
        User u = Store.byEmail(email);
        if (email.isEmpty() || q.str("password").isEmpty()) throw fail(ERROR, "Please enter your e-mail address and password.");
        if (u == null) throw fail(ERROR, "No account was found for this e-mail address.");
        if (!u.password.equals(q.p.get("password"))) throw fail(ERROR, "The password is incorrect.");
        if (!q.s.pendingToken.isEmpty()) {
            u.socials.add(q.s.pendingFrom + ":" + q.s.pendingToken);
            q.s.pendingToken = "";
        }
        Store.login(q.s, u);
        return ok(Store.userInfo(q.s));
    }

    /** Register, e-mail check (checkemail=1) and social sign-in (from facebook/google with fbToken). */
    static Object signUp(ShopServer.Req q) {
        String email = q.str("email"), from = q.str("from").toLowerCase(), token = q.str("fbToken");
        if (q.num("checkemail", 0) == 1) {
            if (!EMAIL.matcher(email).matches()) throw fail(ERROR, "Please enter a valid e-mail address.");
            if (Store.byEmail(email) != null) throw fail(ShopServer.NEED_LOGIN, "This e-mail address is already registered.");
            return ok(Store.userInfo(q.s));
        }
        if ((from.equals("facebook") || from.equals("google")) && !token.isEmpty()) return social(q, from, token, email);
        if (!EMAIL.matcher(email).matches()) throw fail(ERROR, "Please enter a valid e-mail address.");
        if (Store.byEmail(email) != null) throw fail(ShopServer.NEED_LOGIN, "This e-mail address is already registered.");
        String pw = q.p.getOrDefault("password", "");
        if (pw.length() < 6) throw fail(ERROR, "The password needs at least 6 characters.");
        if (!pw.equals(q.p.getOrDefault("password_again", pw))) throw fail(ERROR, "The passwords do not match.");
        Store.login(q.s, Store.newUser(email, pw));
        return ok(Store.userInfo(q.s));
    }

    /** The token rule of the top comment of ShopServer. */
    static Object social(ShopServer.Req q, String from, String token, String email) {
        String key = from + ":" + token;
        User u = null;
        for (User x : Store.users.values()) if (x.socials.contains(key)) u = x;
        if (u == null) {
            Matcher m = EMAIL.matcher(token);
            String mail = m.find() ? m.group() : email;
            if (mail.isEmpty()) {
                q.s.pendingToken = token;
                q.s.pendingFrom = from;
                throw fail(ShopServer.NEED_BIND_EMAIL, "Please add an e-mail address to your account.");
            }
            if (!EMAIL.matcher(mail).matches()) throw fail(ERROR, "Please enter a valid e-mail address.");
            u = Store.byEmail(mail);
            if (u != null && !email.isEmpty()) throw fail(ShopServer.NEED_LOGIN, "This e-mail address is already registered.");
            if (u == null) u = Store.newUser(mail, "");
            u.socials.add(key);
            if (!q.s.pendingToken.isEmpty()) u.socials.add(q.s.pendingFrom + ":" + q.s.pendingToken);
            q.s.pendingToken = "";
        }
        if (q.user() != u) Store.login(q.s, u);
        return ok(Store.userInfo(q.s));
    }

    static Object changePassword(ShopServer.Req q) {
        User u = q.need();
        String np = q.p.getOrDefault("new_password", "");
        if (!u.password.equals(q.p.getOrDefault("old_password", ""))) throw fail(ShopServer.HAS_LOGIN, "The old password is incorrect.");
        if (np.length() < 6) throw fail(ERROR, "The new password needs at least 6 characters.");
        if (!np.equals(q.p.getOrDefault("new_password_again", ""))) throw fail(ERROR, "The new passwords do not match.");
        u.password = np;
        return ok(obj("result", true, "status", 1));
    }

    static Object accountInfo(ShopServer.Req q) {
        String b = q.base();
        return ok(obj("FaqUrl", b + "about/faq.php", "HelpUrl", obj("estimate", b + "about/estimate.php", "payment", b + "about/payment.php",
                        "pricacy", b + "about/privacy.php", "return_policy", b + "about/return_policy.php", "shipping", b + "about/shipping.php",
                        "terms", b + "about/terms.php", "user_safety", b + "about/user_safety.php"),
                "TrackOrderUrl", b + "account/track.php", "addressUrl", b + "account/address.php", "background", "banner/account.jpg",
                "contactUrl", b + "about/contact_us.php", "couponsUrl", b + "account/coupons.php", "liveChatUrl", b + "about/live_chat.php",
                "messageUrl", b + "account/messages.php", "orderUrl", b + "account/orders.php",
                "userName", q.user() == null ? "" : q.user().name, "ContanctUrl", b + "about/about_us.php"));
    }

    // ---- addresses -----------------------------------------------------------------------------

    static Map<String, Object> address(User u, String id) {
        for (Map<String, Object> a : u.addresses) if (s(a.get("address_id")).equals(id)) return a;
        throw fail(ERROR, "This address no longer exists.");
    }

    static Object addresses(ShopServer.Req q) {
        User u = q.need();
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : u.addresses) {
            if (q.num("is_default", 0) == 1 && !"1".equals(a.get("is_default"))) continue;
            if ("1".equals(a.get("is_default"))) l.add(0, a);
            else l.add(a);
        }
        return ok(obj("billAddress", arr(), "shipAddress", l));
    }

    /** Builds a ShippingAddress from the app's AddAddressInfo JSON (phone, zip, address_1/2 are renamed). */
    static Map<String, Object> fromInfo(Map<String, Object> in, String id, String email) {
        String[] need = {"first_name", "last_name", "phone", "address_1", "country", "city_text", "zip"};
        String[] say = {"first name", "last name", "phone number", "address", "country", "city", "ZIP code"};
        for (int k = 0; k < need.length; k++) {
            if (s(in.get(need[k])).trim().isEmpty()) throw fail(ERROR, "Please enter the " + say[k] + ".");
        }
        Map<String, Object> c = Store.find("countries", "id", s(in.get("country")));
        if (c == null) throw fail(ERROR, "We do not ship to this country.");
        String prov = s(in.get("province_text"));
        for (Map<String, Object> st : list(c.get("states"))) if (s(st.get("id")).equals(s(in.get("province")))) prov = s(st.get("name"));
        String first = s(in.get("first_name")).trim(), last = s(in.get("last_name")).trim();
        return obj("address_id", id, "is_default", "0", "country", s(c.get("id")), "country_name", c.get("name"),
                "first_name", first, "last_name", last, "consignee", first + " " + last, "tel", s(in.get("phone")), "email", email,
                "address", s(in.get("address_1")), "sign_building", s(in.get("address_2")), "house_no", s(in.get("house_no")),
                "city", s(in.get("city")), "city_text", s(in.get("city_text")), "province", s(in.get("province")), "province_text", prov,
                "province_name", prov, "district", s(in.get("district")), "district_text", s(in.get("district_text")),
                "zipcode", s(in.get("zip")), "tax_code_type", s(in.get("tax_code_type")), "tax_code_value", s(in.get("tax_code_value")));
    }

    static Object saveAddress(ShopServer.Req q) {
        User u = q.need();
        Object parsed = Json.parse(q.str("address").isEmpty() ? "{}" : q.str("address"));
        String id = q.str("address_id");
        Map<String, Object> old = id.isEmpty() || id.equals("0") ? null : address(u, id);
        Map<String, Object> a = fromInfo(Store.map(parsed), old == null ? String.valueOf(Store.nextId++) : id, u.email);
        boolean def = q.num("is_default", 0) == 1 || u.addresses.isEmpty() || (old != null && "1".equals(old.get("is_default")));
        if (def) for (Map<String, Object> b : u.addresses) b.put("is_default", "0");
        a.put("is_default", def ? "1" : "0");
        if (old != null) old.putAll(a);
        else u.addresses.add(a);
        return ok(old != null ? old : a);
    }

    // ---- wishlist ------------------------------------------------------------------------------

    /** goods_id with isDel "1" removes; a recId moves that cart line to the wishlist; else adds goods_id. */
    static Object addFavorite(ShopServer.Req q) {
        User u = q.need();
        String rec = q.str("recId");
        Store.P p = null;
        if (!rec.isEmpty()) {
            Store.Line l = Orders.line(q, rec);
            q.s.cart().remove(l);
            p = l.p();
            u.favs.add(p.id);
        } else {
            p = Catalog.product(q.str("goods_id"));
            if (q.str("isDel").equals("1")) u.favs.remove(p.id);
            else u.favs.add(p.id);
        }
        return ok(favResult(q, u, p));
    }

    static Map<String, Object> favResult(ShopServer.Req q, User u, Store.P p) {
        Map<String, Object> cur = q.cur();
        double total = 0, market = 0;
        int n = 0;
        for (Store.Line l : q.s.cart()) {
            total += l.p().price * l.qty;
            market += l.p().market * l.qty;
            n += l.qty;
        }
        return obj("favoriteCount", u.favs.size(), "favoriteGoodsTotal", u.favs.size(),
                "favoriteProductView", obj("goods_name", p == null ? "" : p.name, "goods_thumb_url", p == null ? "" : p.img(p.colors.get(0), 1),
                        "shop_price", p == null ? "" : Store.money(p.price, cur), "url", p == null ? "" : "goods/" + p.id + ".html"),
                "item_total", n, "saved_all", Store.money(market - total, cur), "total_amount", Store.money(total, cur),
                "total_market_amount", Store.money(market, cur));
    }

    // ---- coupons -------------------------------------------------------------------------------

    static List<Map<String, Object>> validCoupons(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, Long> e : u.coupons.entrySet()) {
            if (!u.used.contains(e.getKey()) && e.getValue() > System.currentTimeMillis()) l.add(Store.find("coupons", "code", e.getKey()));
        }
        return l;
    }

    /** The discount of a coupon on goods worth usd, or -1 when the order is too small. */
    static double discount(Map<String, Object> c, double usd) {
        if (usd < d(c.get("min"))) return -1;
        return "percent".equals(c.get("type")) ? Math.round(usd * d(c.get("value"))) / 100.0 : Math.min(usd, d(c.get("value")));
    }

    static Map<String, Object> couponInfo(Map<String, Object> c, long until, Map<String, Object> cur, boolean selected) {
        String value = "percent".equals(c.get("type")) ? i(c.get("value")) + "% OFF" : Store.money(d(c.get("value")), cur) + " OFF";
        double min = d(c.get("min"));
        return obj("code", c.get("code"), "valueDisplay", value, "is_select", selected ? 1 : 0, "type", c.get("type"), "value", c.get("value"),
                "minMum", min, "description", min > 0 ? "For orders over " + Store.money(min, cur) : "No minimum spend",
                "endTime", Store.stamp(until, "yyyy-MM-dd"), "startTime", Store.stamp(until - i(c.get("days")) * 86400000L, "yyyy-MM-dd"));
    }

    /** Valid, used and expired coupons; with goods >= 0 only the coupons that fit those goods are valid, best first. */
    static Map<String, Object> couponLists(User u, Map<String, Object> cur, double goods) {
        List<Map<String, Object>> valid = new ArrayList<>();
        List<Object> used = new ArrayList<>(), expired = new ArrayList<>();
        for (Map.Entry<String, Long> e : u.coupons.entrySet()) {
            Map<String, Object> c = Store.find("coupons", "code", e.getKey());
            if (u.used.contains(e.getKey())) used.add(couponInfo(c, e.getValue(), cur, false));
            else if (e.getValue() < System.currentTimeMillis()) expired.add(couponInfo(c, e.getValue(), cur, false));
            else if (goods < 0 || discount(c, goods) > 0) valid.add(c);
        }
        if (goods >= 0) valid.sort((a, b) -> Double.compare(discount(b, goods), discount(a, goods)));
        List<Object> v = new ArrayList<>();
        for (Map<String, Object> c : valid) v.add(couponInfo(c, u.coupons.get(s(c.get("code"))), cur, goods >= 0 && v.isEmpty()));
        return obj("validCoupons", v, "usedCoupons", used, "expireCoupons", expired);
    }

    static List<Map<String, Object>> newUserCoupons() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("coupons"))) if (Boolean.TRUE.equals(c.get("newUser"))) l.add(c);
        return l;
    }

    static Object available(ShopServer.Req q) {
        User u = q.user();
        List<Object> l = new ArrayList<>();
        if (u == null || u.isNew()) {
            for (Map<String, Object> c : newUserCoupons()) {
                l.add(couponInfo(c, System.currentTimeMillis() + i(c.get("days")) * 86400000L, q.cur(), false));
            }
        }
        return ok(obj("coupons", l, "iscollected", u != null && u.collected ? 1 : 0));
    }

    static Object receive(ShopServer.Req q) {
        User u = q.need();
        List<Object> got = new ArrayList<>(), failed = new ArrayList<>();
        for (Map<String, Object> c : newUserCoupons()) {
            String code = s(c.get("code"));
            if (u.collected || !u.isNew() || u.coupons.containsKey(code)) failed.add(code);
            else {
                u.coupons.put(code, System.currentTimeMillis() + i(c.get("days")) * 86400000L);
                got.add(code);
            }
        }
        u.collected = true;
        return ok(obj("success", got, "failed", failed));
    }

    // ---- messages, arrivals, tickets -----------------------------------------------------------

    static Object messages(ShopServer.Req q) {
        User u = q.need();
        int type = q.num("type", 0);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : u.messages) if (i(m.get("type")) == type) l.add(m);
        int page = q.num("page", 1);
        return ok(obj("list", Catalog.page(l, page, 10), "page", page, "total", l.size()));
    }

    /** Back-in-stock notice for the styles {select:{Color:id,Size:id}} of goodsId. */
    static Object arrival(ShopServer.Req q) {
        User u = q.need();
        Store.P p = Catalog.product(q.str("goodsId"));
        String[] sku = Orders.sku(p, q.str("styles"));
        if (sku == null) throw fail(ERROR, "Please select a colour and a size.");
        if (p.stock(sku[0], sku[1]) > 0) throw fail(ERROR, "This item is in stock.");
        u.arrivals.add(p.id + "/" + sku[0] + "/" + sku[1]);
        return ok(obj("status", 1, "msg", "We will let you know when it is back."));
    }

    static Object tickets(ShopServer.Req q) {
        if (q.user() == null) throw new ShopServer.Fail(ShopServer.NEED_LOGIN, "Please sign in first.", arr());
        List<Map<String, Object>> l = q.user().tickets;
        return ok(Catalog.page(l, q.num("page", 1), q.num("pageSize", 10)));
    }

    /** Raw: an after-sales (cancel) ticket; answers {error,msg}. */
    static Object submitTicket(ShopServer.Req q) {
        User u = q.user() != null ? q.user() : Store.byEmail(q.str("email"));
        if (u == null) return obj("error", 1, "msg", "Please sign in first.");
        if (q.str("message").isEmpty()) return obj("error", 1, "msg", "Please describe your request.");
        Store.Order o = Store.orders.get(q.str("order_sn"));
        if (!q.str("order_sn").isEmpty() && (o == null || o.user != u)) return obj("error", 1, "msg", "Order not found.");
        String id = String.valueOf(Store.nextId++);
        List<Object> files = new ArrayList<>();
        for (String f : q.str("fileListId").split(",")) if (!f.isEmpty()) files.add("upload/" + f + ".png");
        u.tickets.add(0, obj("id", id, "ticket_id", id, "order_sn", q.str("order_sn"), "subject", "Cancel request", "type", q.str("act"),
                "reason", q.str("cancel_reason"), "message", q.str("message"), "email", u.email, "phone", q.str("phone"), "images", files,
                "status", 0, "status_text", "Open", "add_time", Store.stamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), "reply_count", 0));
        if (o != null) o.log("After-sales ticket " + id + " opened");
        return obj("error", 0, "msg", "Your request was submitted.", "ticket_id", id);
    }
}
