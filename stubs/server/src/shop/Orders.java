// Stands in for the shop backend's cart, checkout, payment and order side.
package shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shop.Catalog.fail;
import static shop.Catalog.ok;
import static shop.Json.arr;
import static shop.Json.obj;
import static shop.ShopServer.ERROR;
import static shop.Store.Line;
import static shop.Store.Order;
import static shop.Store.P;
import static shop.Store.User;
import static shop.Store.cat;
import static shop.Store.d;
import static shop.Store.i;
import static shop.Store.list;
import static shop.Store.money;
import static shop.Store.num;
import static shop.Store.s;

final class Orders {
    static final String[] STATUS = {"", "Unpaid", "Cancelled", "Shipped", "Processing", "Completed"};
    static final double FREE_OVER = 69;

    static void register(Map<String, ShopServer.H> r) {
        r.put("api/v1/c0/cart/addCart", Orders::add);
        r.put("api/v1/c0/cart/getList", q -> ok(cartData(q)));
        r.put("api/v1/c0/cart/updateCartItem", Orders::update);
        r.put("api/v1/c0/cart/delCartItem", q -> {
            q.s.cart().remove(line(q, q.str("recId")));
            return ok(lineResult(q, null, ""));
        });
        r.put("api/v1/c0/cart/saveAllItems", Orders::saveAll);
        r.put("api/v1/c1/cart/getBanner", q -> ok(obj("banners", arr(), "image", "", "url", "")));
        r.put("api/v1/c0/cart/getFreeShipping", q -> ok(freeShipping(q)));
        r.put("api/v1/c0/cart/getAddOnTab", Orders::addOnTabs);
        r.put("api/v1/c0/cart/getAddOnList", Orders::addOnList);
        r.put("api/v1/c0/user/iniUserPreOrderSn", q -> {
            q.s.preOrder = "P" + System.currentTimeMillis();
            return ok(obj("status", 1, "pre_order_sn", q.s.preOrder));
        });
        r.put("api/v1/c0/payment/checkout", Orders::checkout);
        r.put("api/v1/c0/payment/placeOrder", Orders::place);
        r.put("api/v1/c0/order/getOrderSn", q -> ok(obj("orderSn", q.s.lastOrder)));
        r.put("api/v1/c0/payment/initCreditPay", Orders::initCreditPay);
        r.put("api/v1/c0/payment/getCreditPayResult", Orders::creditPay);
        r.put("api/v1/c0/payment/tokenPaymentResult", q -> {
            Order o = order(q, q.str("order_sn"));
            if (q.str("token").isEmpty()) throw fail(ERROR, "The payment token is missing.");
            return ok(obj("status", attempt(o, "Google Pay") ? 0 : 1));
        });
        r.put("api/v1/c0/payment/paymentStatus", q -> {
            Order o = order(q, q.str("order_sn"));
            return ok(obj("payStatus", o.paid > 0 ? 2 : o.payFailed > 0 ? 0 : 1));
        });
        r.put("api/v1/c0/payment/checkoutSuccessInfo", Orders::successInfo);
        r.put("payment/pay.php", Orders::payPage);
        r.put("api/v1/c0/order/getOrderList", Orders::orderList);
        r.put("api/v1/c0/order/getOrderInfo", Orders::detail);
        r.put("api/v1/c0/order/buyOrderItemAgain", Orders::buyAgain);
        r.put("api/v1/c0/order/cancelReason", q -> {
            Map<String, Object> rs = Store.map(cat.get("cancelReasons"));
            return ok(obj("unpaid", reasons(rs.get("unpaid"), 10), "paid", reasons(rs.get("paid"), 1)));
        });
        r.put("api/v1/c0/order/cancelOrderByOrderSn", q -> {
            Order o = order(q, q.str("orderSn"));
            if (o.status != 1) throw fail(ERROR, "Only unpaid orders can be cancelled here.");
            Store.cancel(o, "Cancelled by customer: " + reason(q.str("reasonId")));
            return ok(obj("orderSn", o.sn, "status", o.status));
        });
        r.put("api/v1/c0/order/cancelOrderByErp", q -> {
            Order o = order(q, q.str("orderSn"));
            if (o.status != 4 && o.status != 1) throw fail(ERROR, "This order can no longer be cancelled.");
            Store.cancel(o, "Cancelled and refunded: " + reason(q.str("reasonId")) + (q.str("bankParams").isEmpty() ? "" : " (bank refund)"));
            return ok(obj("orderSn", o.sn, "status", o.status));
        });
        r.put("api/v1/c0/order/recordOrderCancelLog", q -> {
            Order o = order(q, q.str("orderSn"));
            o.log("Cancel request recorded");
            return ok(obj("orderSn", o.sn));
        });
        r.put("api/v1/c0/order/payment", q -> ok(obj("payments", payments(order(q, q.str("orderSn")).paymentId))));
        r.put("api/v1/c0/order/updateOrderPayment", q -> {
            Order o = order(q, q.str("orderSn"));
            if (o.paid > 0) throw fail(ShopServer.ORDER_IS_PAYED, "This order is already paid.");
            if (o.status != 1) throw fail(ERROR, "This order can no longer be paid.");
            if (Store.find("payments", "id", q.str("paymentId")) == null) throw fail(ERROR, "Unknown payment method.");
            o.paymentId = q.str("paymentId");
            return ok(obj("payment", payInfo(q, o)));
        });
        r.put("api/v1/c0/order/orderComplete", q -> {
            Order o = order(q, q.str("orderSn"));
            if (o.status != 3) throw fail(ERROR, "Only shipped orders can be confirmed.");
            o.status = 5;
            o.log("Delivery confirmed by customer");
            return ok(obj("orderSn", o.sn));
        });
        r.put("api/v1/c0/order/orderAddress", q -> ok(order(q, q.str("orderSn")).address));
        r.put("api/v1/c0/order/updateOrderAddress", q -> {
            Order o = order(q, q.str("orderSn"));
            if (o.status != 1 && o.status != 4) throw fail(ERROR, "The address of this order can no longer be changed.");
            o.address = Account.fromInfo(Store.map(Json.parse(q.str("address").isEmpty() ? "{}" : q.str("address"))), s(o.address.get("address_id")), o.user.email);
            o.log("Shipping address changed");
            return ok(obj("payments", payments(o.paymentId)));
        });
        r.put("api/v1/c0/logistics/getList", Orders::tracking);
        r.put("api/v1/c0/logistics/commitReview", q -> {
            Order o = order(q, q.str("orderSn"));
            if (o.status != 3 && o.status != 5) throw fail(ERROR, "This order has not shipped yet.");
            o.logisticsRated = true;
            o.log("Delivery rated " + Math.max(1, Math.min(5, q.num("rating", 5))) + "/5");
            return ok(obj("result", true));
        });
        r.put("api/v1/c0/order/getReturnList", Orders::returns);
        r.put("order/return.php", Orders::returnPage);
        r.put("api/v1/c0/order/getReviewOrder", q -> {
            Order found = null;
            for (Order o : mine(q)) if (o.status == 5 && !o.reviewed) found = found == null ? o : found;
            return ok(obj("can_review", found != null, "order_sn", found == null ? "" : found.sn, "is_disassemble", 0, "isDisassemble", false));
        });
    }

    // ---- cart ----------------------------------------------------------------------------------

    static Line line(ShopServer.Req q, String rec) {
        for (Line l : q.s.cart()) if (String.valueOf(l.rec).equals(rec)) return l;
        throw fail(ERROR, "This item is no longer in your bag.");
    }

    /**
     * The colour and size named by styles: {"select":{"Color":id,"Size":id}} (ids or names),
     * or a list [{"id":..}] of style ids; null when not both are given.
     */
    static String[] sku(P p, String styles) {
        if (styles == null || styles.trim().isEmpty()) return null;
        List<String> ids = new ArrayList<>();
        Object o = Json.parse(styles);
        if (o instanceof Map) {
            Map<String, Object> m = Store.map(o);
            for (Object v : (m.containsKey("select") ? Store.map(m.get("select")) : m).values()) ids.add(s(v));
        } else if (o instanceof List) {
            for (Object v : (List<?>) o) ids.add(v instanceof Map ? s(((Map<?, ?>) v).get("id")) : s(v));
        }
        String color = null, size = null;
        for (String id : ids) {
            for (String c : p.colors) if (id.equals(String.valueOf(p.colorId(c))) || id.equalsIgnoreCase(c)) color = c;
            for (String z : p.sizes) if (id.equals(String.valueOf(p.sizeId(z))) || id.equalsIgnoreCase(z)) size = z;
        }
        if (size == null && p.sizes.size() == 1) size = p.sizes.get(0);
        return color == null || size == null ? null : new String[]{color, size};
    }

    static Object add(ShopServer.Req q) {
        P p = Catalog.product(q.str("goods_id"));
        String[] sku = sku(p, q.str("styles"));
        if (sku == null) throw fail(ERROR, "Please select a colour and a size.");
        int n = Math.max(1, q.num("goods_number", 1));
        Line same = null;
        for (Line l : q.s.cart()) if (l.goods == p.id && l.color.equals(sku[0]) && l.size.equals(sku[1])) same = l;
        int stock = p.stock(sku[0], sku[1]);
        int want = n + (same == null ? 0 : same.qty);
        if (stock <= 0) throw fail(ShopServer.OUT_OF_STOCK, "Sorry, this item is out of stock.");
        if (want > stock) throw fail(ShopServer.OUT_OF_STOCK, "Only " + stock + " left in stock.");
        if (same != null) same.qty = want;
        else q.s.cart().add(same = new Line(p.id, sku[0], sku[1], n));
        return ok(obj("recId", same.rec, "freeShipping", freeShipping(q)));
    }

    /** goods_number > 0 sets the quantity (capped by stock), 0 keeps it; styles (select object or style list) may change the style. */
    static Object update(ShopServer.Req q) {
        Line l = line(q, q.str("recId"));
        P p = l.p();
        String[] sku = q.str("styles").isEmpty() ? null : sku(p, q.str("styles"));
        if (sku != null) {
            l.color = sku[0];
            l.size = sku[1];
            for (Line o : new ArrayList<>(q.s.cart())) {
                if (o != l && o.goods == l.goods && o.color.equals(l.color) && o.size.equals(l.size)) {
                    l.qty += o.qty;
                    q.s.cart().remove(o);
                }
            }
        }
        int stock = p.stock(l.color, l.size);
        int n = q.num("goods_number", 0);
        String toast = "";
        if (n > 0) l.qty = n;
        if (l.qty > stock && stock > 0) {
            l.qty = stock;
            toast = "Only " + stock + " left in stock.";
        }
        return ok(lineResult(q, l, toast));
    }

    static Map<String, Object> lineResult(ShopServer.Req q, Line l, String toast) {
        Map<String, Object> cur = q.cur();
        double[] t = totals(q.s.cart());
        return obj("item_total", (int) t[2], "saved_all", money(t[1] - t[0], cur), "total_amount", money(t[0], cur),
                "total_market_amount", money(t[1], cur), "total_price", money(t[0], cur),
                "max_num", l == null ? 0 : Math.max(0, l.p().stock(l.color, l.size)), "toast", toast);
    }

    /** {in-stock goods USD, market USD, count} */
    static double[] totals(List<Line> cart) {
        double[] t = new double[3];
        for (Line l : cart) {
            if (l.p().stock(l.color, l.size) <= 0) continue;
            t[0] += l.p().price * l.qty;
            t[1] += l.p().market * l.qty;
            t[2] += l.qty;
        }
        return t;
    }

    static Map<String, Object> freeShipping(ShopServer.Req q) {
        Map<String, Object> cur = q.cur();
        double goods = totals(q.s.cart())[0], rest = Math.max(0, FREE_OVER - goods);
        String text = rest <= 0 ? "You get <b>free standard shipping</b>!"
                : "Add <b>" + money(rest, cur) + "</b> more to get free standard shipping.";
        return obj("description", text, "isFree", rest <= 0, "restFee", Store.conv(rest, cur), "discountedPrice", money(goods, cur));
    }

    static Map<String, Object> shopBean(Line l, Map<String, Object> cur, boolean out) {
        P p = l.p();
        return obj("rec_id", String.valueOf(l.rec), "goods_id", String.valueOf(p.id), "goods_thumb", p.img(l.color, 1), "name", p.name,
                "styles", Store.lineStyles(l), "origin_goods_number", l.qty, "num", l.qty, "max_num", Math.max(0, p.stock(l.color, l.size)),
                "shopPrice", money(p.price, cur), "marketPrice", money(p.market, cur), "price", money(p.price * l.qty, cur),
                "off", String.valueOf(p.off()), "isSales", 0, "link", "goods/" + p.id + ".html", "isRectangle", p.rect, "isRectanglePic", p.rect,
                "action", 0, "type", out ? 4 : 3, "goodAllStock", p.totalStock());
    }

    static Map<String, Object> cartData(ShopServer.Req q) {
        Map<String, Object> cur = q.cur();
        List<Object> in = new ArrayList<>(), out = new ArrayList<>();
        for (Line l : q.s.cart()) {
            boolean gone = l.p().stock(l.color, l.size) <= 0;
            (gone ? out : in).add(0, shopBean(l, cur, gone));
        }
        double[] t = totals(q.s.cart());
        User u = q.user();
        return obj("favorite_all_total", u == null ? 0 : u.favs.size(), "favorite_list", arr(), "shop_list", in, "outStockList", out,
                "total_market_price", money(t[1], cur), "total_num", (int) t[2], "total_shop_price", money(t[0], cur),
                "user_id", u == null ? 0 : u.id, "ecommerceData", null, "isActivity", 0, "discountedPrice", "", "discountMessage", "",
                "extraPinkageFee", money(Math.max(0, FREE_OVER - t[0]), cur), "freeShipping", freeShipping(q));
    }

    static Object saveAll(ShopServer.Req q) {
        User u = q.need();
        int moved = 0;
        for (String rec : q.str("recId").split(",")) {
            if (rec.trim().isEmpty()) continue;
            Line l = line(q, rec.trim());
            q.s.cart().remove(l);
            u.favs.add(l.goods);
            moved++;
        }
        for (String g : q.str("goodsId").split(",")) if (Store.products.containsKey(Catalog.num(g))) u.favs.add(Catalog.num(g));
        return ok(obj("moved", moved, "favoriteGoodsTotal", u.favs.size(), "total_num", (int) totals(q.s.cart())[2]));
    }

    /** Add-on tabs for the free-shipping rest: code "under-<USD>" = items up to the rest, "all" = everything. */
    static Object addOnTabs(ShopServer.Req q) {
        Map<String, Object> cur = q.cur();
        double rest = Math.max(0, FREE_OVER - totals(q.s.cart())[0]);
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("categories"))) cats.add(obj("catId", i(c.get("id")), "catName", c.get("name")));
        List<Object> tabs = new ArrayList<>();
        if (rest > 0) tabs.add(obj("active", true, "catsInfo", cats, "code", "under-" + Math.ceil(rest), "name", "Under " + money(Math.ceil(rest), cur),
                "pricePoints", obj("max", Store.conv(Math.ceil(rest), cur), "min", 0.0)));
        tabs.add(obj("active", tabs.isEmpty(), "catsInfo", cats, "code", "all", "name", "All", "pricePoints", obj("max", 0.0, "min", 0.0)));
        return ok(tabs);
    }

    static Object addOnList(ShopServer.Req q) {
        double max = q.str("code").startsWith("under-") ? d(q.str("code").substring(6)) : 0;
        List<P> ps = new ArrayList<>();
        for (P p : Catalog.byCat(q.num("catId", 0))) if (p.totalStock() > 0 && (max <= 0 || p.price <= max)) ps.add(p);
        List<Object> rows = new ArrayList<>();
        for (P p : Catalog.page(ps, q.num("page", 1), 10)) rows.add(Store.listProduct(p, q.cur()));
        return ok(obj("currentPage", q.num("page", 1), "title", "Add-on items", "totalNum", ps.size(), "type", 1, "isActivity", 0,
                "catId", q.num("catId", 0), "products", rows, "filters", arr(), "orderBySort", arr(), "subCat", arr(), "mostPopularFilter", arr()));
    }

    // ---- checkout ------------------------------------------------------------------------------

    /** Cart checks shared by checkout and placing: empty, out of stock, more than the stock. */
    static void checkCart(ShopServer.Req q, int emptyCode) {
        List<Line> cart = q.s.cart();
        if (cart.isEmpty()) throw fail(emptyCode, "Your bag is empty.");
        for (Line l : cart) {
            int st = l.p().stock(l.color, l.size);
            if (st <= 0) throw fail(ShopServer.OUT_OF_STOCK, l.p().name + " (" + l.color + ", " + l.size + ") is out of stock.");
            if (l.qty > st) throw fail(emptyCode == ShopServer.CART_IS_EMPTY ? ShopServer.NEED_CLEAR_CART : ShopServer.OUT_OF_STOCK,
                    "Only " + st + " of " + l.p().name + " left in stock.");
        }
    }

    static Map<String, Object> pickAddress(User u, String id) {
        for (Map<String, Object> a : u.addresses) if (s(a.get("address_id")).equals(id)) return a;
        for (Map<String, Object> a : u.addresses) if ("1".equals(a.get("is_default"))) return a;
        if (u.addresses.isEmpty()) throw fail(ERROR, "Please add a shipping address.");
        return u.addresses.get(0);
    }

    static double shipCost(Map<String, Object> m, double goods) {
        double free = d(m.get("freeOver"));
        return free > 0 && goods >= free ? 0 : d(m.get("cost"));
    }

    static Object checkout(ShopServer.Req q) {
        User u = q.need();
        checkCart(q, ShopServer.CART_IS_EMPTY);
        Map<String, Object> cur = q.cur(), addr = pickAddress(u, q.str("address_id"));
        double goods = totals(q.s.cart())[0];
        List<Object> ships = new ArrayList<>(), pays = new ArrayList<>(), goodsInfo = new ArrayList<>();
        for (Map<String, Object> m : list(cat.get("shipping"))) {
            double c = shipCost(m, goods);
            ships.add(obj("off", c < d(m.get("cost")) ? "100" : "", "shipping_cost", num(c, cur), "shipping_orig", num(d(m.get("cost")), cur),
                    "sm_id", i(m.get("id")), "sml_desc", m.get("desc"), "sml_title", m.get("title"), "currency_unit", cur.get("symbol"),
                    "process_time", m.get("process"), "shipping_time", m.get("days"), "is_select", ships.isEmpty() ? 1 : 0));
        }
        for (Map<String, Object> m : list(cat.get("payments"))) {
            pays.add(obj("payment_code", m.get("code"), "payment_desc", "", "payment_id", m.get("id"), "payment_name", m.get("name"),
                    "payment_desc_img", arr(), "is_select", pays.isEmpty() ? 1 : 0));
        }
        for (Line l : q.s.cart()) {
            Map<String, Object> st = obj("Color", l.color, "Size", l.size);
            goodsInfo.add(obj("display_market_price_amount_exchange", money(l.p().market * l.qty, cur), "display_shop_price_amount_exchange",
                    money(l.p().price * l.qty, cur), "goods_name", l.p().name, "goods_number", l.qty, "goods_sn", String.valueOf(l.goods),
                    "goods_thumb", l.p().img(l.color, 1), "show24hLabel", false, "styles", st));
        }
        Map<String, Object> coupons = Account.couponLists(u, cur, goods);
        double off = 0;
        Map<String, Object> applied = q.s.coupon.isEmpty() ? null : Store.find("coupons", "code", q.s.coupon);
        if (applied != null && Account.discount(applied, goods) > 0 && !u.used.contains(q.s.coupon)) off = Account.discount(applied, goods);
        else q.s.coupon = "";
        q.s.trackId = "T" + System.currentTimeMillis();
        Map<String, Object> a = new java.util.LinkedHashMap<>(addr);
        a.put("email", u.email);
        return ok(obj("couponInfo", coupons.get("validCoupons"), "newCoupon", coupons, "deliveryShipment", ships, "orderGoodsInfo", goodsInfo,
                "orderInfo", obj("display_goods_amount_exchange", num(goods, cur), "email", u.email, "goods_number", (int) totals(q.s.cart())[2],
                        "order_time", Store.stamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "order_track_id", q.s.trackId,
                        "coupon_exchange", num(off, cur), "coupon_code", q.s.coupon),
                "shippingAddress", a, "validPayment", pays, "currencyFormateRules", Store.rules(cur)));
    }

    /** Raw CheckCouponResultBean: {code 0 ok, msg, bonus = plain discount in the request currency}; a valid code is applied to the checkout. */
    static Object checkCoupon(ShopServer.Req q) {
        String code = q.str("coupon_code").toUpperCase();
        Map<String, Object> c = Store.find("coupons", "code", code);
        User u = q.user();
        Map<String, Object> cur = q.cur();
        double goods = totals(q.s.cart())[0];
        String msg = null;
        if (u == null) msg = "Please sign in first.";
        else if (c == null) msg = "This coupon code does not exist.";
        else if (u.used.contains(code)) msg = "This coupon has already been used.";
        else if (Boolean.TRUE.equals(c.get("newUser")) && !u.coupons.containsKey(code)) msg = "This coupon is for new customers who collected it.";
        else if (u.coupons.containsKey(code) && u.coupons.get(code) < System.currentTimeMillis()) msg = "This coupon has expired.";
        else if (Account.discount(c, goods) <= 0) msg = "This coupon needs an order of at least " + money(d(c.get("min")), cur) + ".";
        if (msg != null) return obj("code", 1, "msg", msg, "bonus", "0");
        q.s.coupon = code;
        return obj("code", 0, "msg", "Coupon applied.", "bonus", num(Account.discount(c, goods), cur), "coupon_code", code);
    }

    static Object place(ShopServer.Req q) {
        User u = q.need();
        for (Order o : Store.orders.values()) {
            if (o.user == u && !q.str("order_track_id").isEmpty() && q.str("order_track_id").equals(o.trackId)) {
                if (o.paid > 0) throw fail(ShopServer.ORDER_IS_PAYED, "This order has already been paid.");
                return ok(commitResult(q, o));
            }
        }
        checkCart(q, ShopServer.COMMIT_ORDER_CART_IS_EMPTY);
        Map<String, Object> pay = Store.find("payments", "id", q.str("payment_id")), ship = Store.find("shipping", "id", q.str("shipping"));
        if (pay == null) throw fail(ERROR, "Please choose a payment method.");
        if (ship == null) throw fail(ERROR, "Please choose a shipping method.");
        Order o = new Order();
        o.sn = "SO" + Store.stamp(System.currentTimeMillis(), "yyMMdd") + String.format("%04d", Store.nextOrder++);
        o.user = u;
        o.time = System.currentTimeMillis();
        o.currency = s(q.cur().get("code"));
        o.paymentId = s(pay.get("id"));
        o.shipId = i(ship.get("id"));
        o.trackId = q.str("order_track_id");
        o.address = new java.util.LinkedHashMap<>(pickAddress(u, q.str("address_id")));
        o.lines.addAll(q.s.cart());
        o.goods = totals(o.lines)[0];
        for (Line l : o.lines) {
            o.prices.put(l.rec, l.p().price);
            l.p().stock.put(l.color + "/" + l.size, l.p().stock(l.color, l.size) - l.qty);
            l.p().sold += l.qty;
        }
        o.ship = shipCost(ship, o.goods);
        String code = q.str("coupon_code").toUpperCase();
        Map<String, Object> c = code.isEmpty() ? null : Store.find("coupons", "code", code);
        if (c != null && !u.used.contains(code) && (u.coupons.containsKey(code) || !Boolean.TRUE.equals(c.get("newUser"))) && Account.discount(c, o.goods) > 0) {
            o.coupon = code;
            o.discount = Account.discount(c, o.goods);
            u.used.add(code);
        }
        q.s.cart().clear();
        q.s.coupon = "";
        q.s.lastOrder = o.sn;
        o.log("Order placed");
        u.newOrder = true;
        Store.orders.put(o.sn, o);
        Store.message(u, 0, "Order placed", "Thank you! Order " + o.sn + " is waiting for payment.", 2, "", obj("order_sn", o.sn));
        return ok(commitResult(q, o));
    }

    static Map<String, Object> commitResult(ShopServer.Req q, Order o) {
        Map<String, Object> pay = Store.find("payments", "id", o.paymentId);
        return obj("type", i(pay.get("commitType")), "api_data", obj("requestParams", obj("order_sn", o.sn)),
                "h5_data", obj("requestMethod", "POST", "requestParams", arr(), "url", q.base() + "payment/pay.php?order_sn=" + o.sn));
    }

    // ---- payment -------------------------------------------------------------------------------

    /** A payment attempt: declined unless the server runs with -Dshop.pay=approve. */
    static boolean attempt(Order o, String how) {
        if (o.status == 2) throw fail(ERROR, "This order was cancelled.");
        if (o.paid > 0) return true;
        if (Store.approve()) {
            Store.pay(o, how);
            return true;
        }
        o.payFailed++;
        o.log("Payment declined (" + how + ")");
        return false;
    }

    static Map<String, Object> orderMoney(Order o) {
        Map<String, Object> cur = Store.currency(o.currency);
        return obj("orderSn", o.sn, "goodsAmountExchange", money(o.goods, cur), "shippingFeeExchange", money(o.ship, cur),
                "bonusExchange", money(o.discount, cur), "orderAmountExchange", money(o.total(), cur),
                "originOrderAmountExchange", Store.conv(o.total(), cur), "currencyName", o.currency);
    }

    static Object initCreditPay(ShopServer.Req q) {
        Order o = order(q, q.str("order_sn"));
        if (o.paid > 0) throw fail(ShopServer.ORDER_IS_PAYED, "This order has already been paid.");
        return ok(obj("order_info", orderMoney(o), "acceptOpus", arr("visa", "mastercard", "amex"), "billingAddress", arr(o.address)));
    }

    static Object creditPay(ShopServer.Req q) {
        Order o = order(q, q.str("order_sn"));
        String card = q.str("credit_number").replaceAll("\\s", "");
        if (!card.matches("\\d{12,19}") || q.str("security_code").isEmpty() || q.num("expirydate_mm", 0) < 1 || q.num("expirydate_mm", 0) > 12) {
            return ok(obj("paymentCode", 2, "url", "", "message", "Please check the card details."));
        }
        if (attempt(o, "Credit Card")) return ok(obj("paymentCode", 0, "url", q.base() + "payment/success.php?order_sn=" + o.sn, "message", ""));
        return ok(obj("paymentCode", 1, "url", "", "message", "Your card was declined. Please try another card or ##contact us##."));
    }

    static Object successInfo(ShopServer.Req q) {
        Order o = order(q, q.str("order_sn"));
        Map<String, Object> pay = Store.find("payments", "id", o.paymentId);
        boolean bank = "banktransfer".equals(pay.get("code"));
        return ok(obj("orderDetail", obj("email", o.user.email, "orderSn", o.sn, "orderAmount", money(o.total(), Store.currency(o.currency)),
                "goodsTotalNum", o.count(), "paymentMethod", pay.get("name"), "isBankTransfer", bank, "bankTransferPayParams", bankParams(o))));
    }

    static Map<String, Object> bankParams(Order o) {
        return obj("accountHolder", "Stand-in Shop Ltd", "bank", "Stand-in Bank", "city", "Berlin", "bankAccountNumber", "0012345678",
                "iban", "DE00 1234 5678 0012 3456 78", "swiftCode", "STNDDEBB", "paymentReference", o.sn);
    }

    /** The web payment page (PayPal, bank transfer and card-by-web): shows the order; pays only when payments are approved. */
    static Object payPage(ShopServer.Req q) {
        Order o = Store.orders.get(q.str("order_sn").isEmpty() ? q.s.lastOrder : q.str("order_sn"));
        if (o == null || o.user != q.user()) return ShopServer.Raw.html("Payment", "<p>Order not found.</p>");
        Map<String, Object> pay = Store.find("payments", "id", o.paymentId);
        if ("banktransfer".equals(pay.get("code"))) {
            return ShopServer.Raw.html("Bank transfer", "<p>Please transfer " + money(o.total(), Store.currency(o.currency))
                    + " with reference " + o.sn + ".</p>");
        }
        boolean done = attempt(o, s(pay.get("name")));
        return ShopServer.Raw.html(done ? "Payment successful" : "Payment declined",
                "<p>Order " + o.sn + ": " + (done ? "paid." : "the payment was not completed.") + "</p>");
    }

    static List<Object> payments(String selected) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> m : list(cat.get("payments"))) {
            l.add(obj("discount", 0, "is_select", s(m.get("id")).equals(selected) ? 1 : 0, "payment_code", m.get("code"),
                    "payment_id", m.get("id"), "payment_name", m.get("name")));
        }
        return l;
    }

    /** OrderPayInfo: type 3 bank transfer, 4 card, 5 Google Pay, 6 web page; 0 once paid or closed. */
    static Map<String, Object> payInfo(ShopServer.Req q, Order o) {
        Map<String, Object> pay = Store.find("payments", "id", o.paymentId);
        boolean open = o.status == 1;
        String page = q.base() + "payment/pay.php?order_sn=" + o.sn;
        return obj("bankTransferPayParams", bankParams(o), "creditCardParams", obj("type", 7, "api", "initCreditPay", "url", page),
                "isBankTransferPay", "banktransfer".equals(pay.get("code")), "isBoleto", false, "isCreditCard", "creditcard".equals(pay.get("code")),
                "isOxxo", false, "isPay", o.paid > 0, "payHtml", page, "type", open ? i(pay.get("payType")) : 0, "paymentId", o.paymentId);
    }

    // ---- orders --------------------------------------------------------------------------------

    static Order order(ShopServer.Req q, String sn) {
        User u = q.need();
        Order o = Store.orders.get(sn.replaceFirst("-\\d+$", ""));   // a package's number (sn-1, sn-2) names its order
        if (o == null || o.user != u) throw fail(ERROR, "Order not found.");
        Store.age(o);
        return o;
    }

    static List<Order> mine(ShopServer.Req q) {
        User u = q.need();
        List<Order> l = new ArrayList<>();
        for (Order o : Store.orders.values()) {
            if (o.user != u) continue;
            Store.age(o);
            l.add(0, o);
        }
        return l;
    }

    static Map<String, Object> good(Order o, Line l, Map<String, Object> cur) {
        P p = l.p();
        return obj("goodsId", String.valueOf(p.id), "goodsName", p.name, "goodsNum", l.qty, "goodsPrice", money(o.prices.get(l.rec), cur),
                "goodsThumb", p.img(l.color, 1), "isRectanglePic", p.rect, "styles", Store.lineStyles(l), "isReturned", o.returned,
                "returnFlowJumpUrl", "order/return.php?order_sn=" + o.sn, "goodsProductStatus", p.stock(l.color, l.size) <= 0 ? 2 : 1,
                "pop", o.returned ? "Your refund is issued once the returned items arrive." : "",
                "productStatus", o.returned ? 10 : o.status == 5 ? 1 : 0, "productStatusMsg", o.returned ? "Return requested" : STATUS[o.status],
                "outOfStock", p.stock(l.color, l.size) <= 0);
    }

    static Map<String, Object> orderDetail(Order o, Map<String, Object> cur) {
        Map<String, Object> pay = Store.find("payments", "id", o.paymentId), ship = Store.find("shipping", "id", o.shipId);
        List<Object> msgs = new ArrayList<>();
        for (String[] h : o.history) msgs.add(h[1]);
        long left = Math.max(0, (o.time + 86400000L - System.currentTimeMillis()) / 1000);
        return obj("couponAmount", money(o.discount, cur), "email", o.user.email, "goodsAmount", money(o.goods, cur), "goodsTotalNum", o.count(),
                "isBuyAgain", true, "isPreview", o.status == 5 && !o.reviewed, "orderAmount", money(o.total(), cur),
                "orderDate", Store.stamp(o.time, "yyyy-MM-dd HH:mm:ss"), "orderSn", o.sn, "orderStatus", STATUS[o.status],
                "orderStatusMessage", msgs, "paymentMethod", pay.get("name"), "shippingFee", money(o.ship, cur), "shippingMethod", ship.get("title"),
                "orderStatusNumber", o.status, "isCanReturnProduct", o.status == 5 && !o.returned, "isDisassemble", split(o), "packageNumber", split(o) ? o.lines.size() : 1,
                "isReview", o.reviewed, "countdown", o.status == 1 ? (int) left : 0, "orderCancelStatus", o.status == 1 || o.status == 4 ? 0 : 1);
    }

    /** A shipped order of more than one item line goes out as one package per line (package numbers sn-1, sn-2, ...). */
    static boolean split(Order o) {
        return (o.status == 3 || o.status == 5) && o.lines.size() > 1;
    }

    static List<Object> packages(Order o, Map<String, Object> cur, boolean full) {
        if (!split(o)) return arr(pkg(o, cur, full, o.lines, 0));
        List<Object> l = new ArrayList<>();
        for (int k = 0; k < o.lines.size(); k++) l.add(pkg(o, cur, full, o.lines.subList(k, k + 1), k + 1));
        return l;
    }

    static Map<String, Object> pkg(Order o, Map<String, Object> cur, boolean full, List<Line> lines, int k) {
        List<Object> goods = new ArrayList<>();
        for (Line l : lines) {
            goods.add(full ? good(o, l, cur) : obj("goodsNum", l.qty, "goodsThumb", l.p().img(l.color, 1), "isRectanglePic", l.p().rect,
                    "goodsId", String.valueOf(l.goods)));
        }
        return obj("orderSn", k == 0 ? o.sn : o.sn + "-" + k, "orderStatus", STATUS[o.status], "orderStatusNumber", o.status, "isConfirm", o.status == 3,
                "packageName", "Package " + Math.max(1, k), "goods", goods);
    }

    /** B/api/v1/c0/order/getOrderList: status 0 all, 1 unpaid, 2 processing, 3 shipped, 4 to review (no paging). */
    static Object orderList(ShopServer.Req q) {
        if (q.user() == null) throw new ShopServer.Fail(ShopServer.NEED_LOGIN, "Please sign in first.", arr());
        int want = q.num("status", 0);
        int[] map = {0, 1, 4, 3, 5};
        List<Order> l = new ArrayList<>();
        for (Order o : mine(q)) {
            if (want == 0 || (want < map.length && o.status == map[want] && (want != 4 || !o.reviewed))) l.add(o);
        }
        if (want != 4) l = Catalog.page(l, q.num("page", 1), q.num("pageSize", 10));
        List<Object> out = new ArrayList<>();
        for (Order o : l) {
            Map<String, Object> cur = Store.currency(o.currency);
            out.add(obj("orderDetail", orderDetail(o, cur), "orderPayInfo", payInfo(q, o), "orderProducts", packages(o, cur, false)));
        }
        return ok(out);
    }

    static Object detail(ShopServer.Req q) {
        Order o = order(q, q.str("orderSn"));
        Map<String, Object> cur = Store.currency(o.currency), a = o.address;
        List<Object> history = new ArrayList<>();
        for (String[] h : o.history) history.add(obj("dateTime", h[0], "statusDisplay", h[1]));
        List<Object> returned = new ArrayList<>();
        if (o.returned) {
            List<Object> flow = new ArrayList<>();
            for (Line l : o.lines) flow.add(good(o, l, cur));
            returned.add(obj("flowId", flow, "returnFlowJumpUrl", q.base() + "order/return.php?order_sn=" + o.sn));
        }
        String b = q.base();
        return ok(obj("orderDetail", orderDetail(o, cur),
                "shippingAddress", obj("consignee", s(a.get("first_name")) + " " + s(a.get("last_name")), "tel", a.get("tel"), "address", a.get("address"),
                        "signBuilding", a.get("sign_building"), "houseNo", a.get("house_no"), "cityText", a.get("city_text"),
                        "provinceStr", a.get("province_text"), "countryName", a.get("country_name"), "zipcode", a.get("zipcode")),
                "orderGoods", packages(o, cur, true), "orderHistory", history, "orderPayInfo", payInfo(q, o),
                "returnGoods", obj("goods", returned), "bannerMsg", "", "isShowReturnButton", o.status == 5 && !o.returned,
                "isShowExchangeButton", o.status == 5 && !o.returned, "returnJumpUrl", b + "order/return.php?order_sn=" + o.sn,
                "contactJumpUrl", b + "about/contact_us.php?order_sn=" + o.sn, "policyJumpUrl", b + "about/return_policy.php"));
    }

    static Object buyAgain(ShopServer.Req q) {
        Order o = order(q, q.str("orderSn"));
        int added = 0;
        for (Line l : o.lines) {
            int st = l.p().stock(l.color, l.size);
            if (st <= 0) continue;
            Line same = null;
            for (Line c : q.s.cart()) if (c.goods == l.goods && c.color.equals(l.color) && c.size.equals(l.size)) same = c;
            if (same == null) q.s.cart().add(new Line(l.goods, l.color, l.size, Math.min(st, l.qty)));
            else same.qty = Math.min(st, same.qty + l.qty);
            added++;
        }
        return ok(obj("status", added == o.lines.size() ? 0 : added == 0 ? 1 : 2));
    }

    static List<Object> reasons(Object names, int firstKey) {
        List<Object> l = new ArrayList<>();
        int k = firstKey;
        for (Object n : (List<?>) names) l.add(obj("key", k++, "value", n));
        return l;
    }

    static String reason(String key) {
        Map<String, Object> rs = Store.map(cat.get("cancelReasons"));
        for (Object o : reasons(rs.get("unpaid"), 10)) if (s(Store.map(o).get("key")).equals(key)) return s(Store.map(o).get("value"));
        for (Object o : reasons(rs.get("paid"), 1)) if (s(Store.map(o).get("key")).equals(key)) return s(Store.map(o).get("value"));
        return "other";
    }

    static Object tracking(ShopServer.Req q) {
        Order o = order(q, q.str("orderSn"));
        List<Object> history = new ArrayList<>();
        for (int k = o.history.size() - 1; k >= 0; k--) history.add(obj("dateTime", o.history.get(k)[0], "statusDisplay", o.history.get(k)[1]));
        boolean sent = o.status == 3 || o.status == 5;
        return ok(obj("shippingInfo", obj("trackingNumber", o.track, "carrier", obj("name", sent ? "Stand-in Post" : "", "url", sent ? q.base() + "track.php?no=" + o.track : "")),
                "orderHistory", history, "canLogisticsReview", sent && !o.logisticsRated,
                "goodsComment", obj("canGoodsReview", o.status == 5 && !o.reviewed, "description", arr("Poor", "Fair", "Good", "Very good", "Excellent")),
                "contactUsURL", q.base() + "about/contact_us.php"));
    }

    static Object returns(ShopServer.Req q) {
        if (q.user() == null) throw new ShopServer.Fail(ShopServer.NEED_LOGIN, "Please sign in first.", arr());
        List<Object> l = new ArrayList<>();
        for (Order o : mine(q)) if (o.returned) for (Line line : o.lines) l.add(good(o, line, Store.currency(o.currency)));
        return ok(l);
    }

    /** The return web page: GET shows the order, POST requests a return of a completed order. */
    static Object returnPage(ShopServer.Req q) {
        Order o = q.user() == null ? null : Store.orders.get(q.str("order_sn"));
        if (o == null || o.user != q.user()) return ShopServer.Raw.html("Returns", "<p>Please sign in to return items.</p>");
        if (q.method.equals("POST") && o.status == 5 && !o.returned) {
            o.returned = true;
            o.log("Return requested");
            return ShopServer.Raw.html("Return requested", "<p>We received your return request for order " + o.sn + ".</p>");
        }
        return ShopServer.Raw.html("Return order " + o.sn, o.status == 5 && !o.returned
                ? "<form method=\"post\"><input type=\"hidden\" name=\"order_sn\" value=\"" + o.sn + "\"><button>Request a return</button></form>"
                : "<p>This order can't be returned now.</p>");
    }
}
