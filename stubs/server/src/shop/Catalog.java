// Stands in for the shop backend's catalogue side: home, config, categories, lists, search, product, reviews, gallery.
package shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shop.Json.arr;
import static shop.Json.obj;
import static shop.Store.P;
import static shop.Store.cat;
import static shop.Store.i;
import static shop.Store.list;
import static shop.Store.money;
import static shop.Store.products;
import static shop.Store.s;

final class Catalog {
    static Map<String, Object> ok(Object data) {
        return obj("code", 0, "msg", "success", "data", data);
    }

    static ShopServer.Fail fail(int code, String msg) {
        return new ShopServer.Fail(code, msg, obj());
    }

    static void register(Map<String, ShopServer.H> r) {
        r.put("api/v1/c0/index/homeData", Catalog::home);
        r.put("api/v1/c0/index/popBanner", q -> ok(obj("height", "400", "image", "banner/pop-welcome.jpg", "type", 1,
                "url", "account/register.php", "width", "300", "isLogin", q.user() == null ? 0 : 1)));
        r.put("api/v1/c0/index/bestSell", Catalog::bestSell);
        r.put("api/v1/c0/cart/getRecommendItems", Catalog::bestSell);
        r.put("api/v1/c0/common/siderBar", Catalog::sideBar);
        r.put("api/v1/c1/common/siderBar", Catalog::sideBar);
        r.put("api/v1/c1/common/functionUrl", q -> ok(obj("checkoutUrl", q.base() + "checkout.php", "forgetPwUrl", q.base() + "account/forget_password.php",
                "searchUrl", q.base() + "search.php", "termsUrl", q.base() + "about/terms.php")));
        r.put("api/v1/c0/common/getBootPageImg", q -> ok(obj("img_url", "banner/boot.jpg", "version_id", "1")));
        r.put("api/v1/c0/common/getVersion", q -> ok(obj("code", 0, "msg", "", "data", cat.get("version"))));
        r.put("api/v1/c0/common/categoryList", Catalog::categories);
        r.put("api/v1/c1/list/common", Catalog::common);
        r.put("api/v1/c0/common/search", Catalog::search);
        r.put("api/v1/c1/common/getHotSearch", q -> ok(obj("list", cat.get("hotSearch"))));
        r.put("api/v1/c0/common/getDefaultSearch", q -> ok(obj("searchTetx", cat.get("defaultSearch"))));
        r.put("api/v1/c1/product/index", Catalog::detail);
        r.put("api/v1/c1/product/relatedAndBestSell", Catalog::related);
        r.put("api/v1/c1/product/history", q -> {
            List<P> ps = new ArrayList<>();
            for (String id : q.str("historyIds").split("[_,]")) if (products.containsKey(num(id))) ps.add(products.get(num(id)));
            return ok(obj("title", "Recently Viewed", "num", ps.size(), "products", Store.items(ps, q.cur())));
        });
        r.put("api/v1/c1/product/share", Catalog::share);
        r.put("api/v1/c0/product/isFavorited", Catalog::isFavorited);
        r.put("api/v1/c0/review/index", Catalog::reviews);
        r.put("order_comment.php", Catalog::comment);
        r.put("api/v1/c0/styleGallery/galleryTab", q -> ok(obj("tab", cat.get("galleryTabs"))));
        r.put("api/v1/c0/styleGallery/galleryList", Catalog::galleryList);
        r.put("api/v1/c0/styleGallery/galleryInfo", Catalog::galleryInfo);
        r.put("api/v1/c0/styleGallery/like", q -> {
            Store.User u = q.need();
            Map<String, Object> g = post(q.str("galleryId"));
            boolean on = !q.str("isDel").equals("1");
            if (on && u.likes.add(s(g.get("id")))) g.put("likes", i(g.get("likes")) + 1);
            if (!on && u.likes.remove(s(g.get("id")))) g.put("likes", i(g.get("likes")) - 1);
            return ok(obj("favourite", g.get("likes"), "isFavourite", u.likes.contains(s(g.get("id")))));
        });
        r.put("uploadImages.php", Catalog::upload);
        r.put("ajax.php", Catalog::ajax);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static List<P> all() {
        return new ArrayList<>(products.values());
    }

    static List<P> byCat(int catId) {
        List<P> l = new ArrayList<>();
        for (P p : products.values()) if (catId == 0 || p.cat == catId) l.add(p);
        return l;
    }

    static List<P> top(List<P> ps, int n) {
        List<P> l = new ArrayList<>(ps);
        l.sort(Comparator.comparingInt((P p) -> -p.sold));
        return l.subList(0, Math.min(n, l.size()));
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    // ---- home & config -------------------------------------------------------------------------

    static Object home(ShopServer.Req q) {
        Map<String, Object> cur = q.cur();
        List<Object> banners = new ArrayList<>();
        banners.add(obj("type", 1, "title", "Summer Sale", "columnNum", 1, "allUrl", "", "nativeConfig", Store.listCfg(0, "sale/"),
                "config", arr(obj("image", "banner/summer-sale.jpg", "url", "sale.html", "nativeConfig", Store.listCfg(0, "sale/"),
                        "showActivityLabel", 0))));
        banners.add(obj("type", 4, "title", "New here? " + Store.newUserDiscount() + "% off your first order", "columnNum", 1, "allUrl", "",
                "nativeConfig", Store.listCfg(0, ""), "config", arr(obj("image", "banner/new-user-coupon.jpg", "url", "",
                        "nativeConfig", Store.listCfg(0, ""), "showActivityLabel", 0))));
        List<Object> grid = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("categories"))) {
            grid.add(obj("image", "banner/cat-" + c.get("id") + ".jpg", "title", c.get("name"), "url", "category/" + c.get("id") + ".html",
                    "nativeConfig", Store.listCfg(i(c.get("id")), ""), "showActivityLabel", 0));
        }
        banners.add(obj("type", 2, "title", "Shop by Category", "columnNum", 4, "allUrl", "", "nativeConfig", Store.listCfg(0, ""), "config", grid));
        List<P> fresh = all();
        fresh.sort(Comparator.comparing((P p) -> p.added).reversed());
        banners.add(section("New In", fresh.subList(0, 8), "sort-new/", cur));
        banners.add(section("Best Sellers", top(all(), 8), "sort-popular/", cur));
        List<Object> looks = new ArrayList<>();
        for (Map<String, Object> g : Store.gallery) looks.add(galleryItem(g, q.user()));
        banners.add(obj("type", 13, "title", "Style Gallery", "columnNum", 2, "allUrl", "", "nativeConfig", Store.listCfg(0, ""),
                "config", arr(), "galleryConfig", looks));
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("categories"))) cats.add(obj("catId", c.get("id"), "catName", c.get("name")));
        return ok(obj("activityLabel", obj("height", 40.0, "image", "label/sale.png", "width", 40.0), "banners", banners,
                "slogan", obj("hasBanner", false, "showTimer", false, "title", "", "endTime", 0,
                        "styleConf", obj("background", "#ffffff", "height", 0, "textColor", "#333333", "width", 0), "content", arr()),
                "bestSellCats", cats));
    }

    static Map<String, Object> section(String title, List<P> ps, String filter, Map<String, Object> cur) {
        return obj("type", 5, "title", title, "columnNum", 3, "allUrl", "list.html?filter=" + filter,
                "nativeConfig", Store.listCfg(0, filter), "config", Store.items(ps, cur));
    }

    static Object bestSell(ShopServer.Req q) {
        int catId = q.num("catId", 0);
        List<P> ps = top(byCat(catId), 99);
        if (q.path.contains("cart")) ps.removeIf(p -> inCart(q, p.id));
        return ok(obj("num", 2, "products", Store.items(page(ps, q.num("page", 1), 6), q.cur())));
    }

    static boolean inCart(ShopServer.Req q, int id) {
        for (Store.Line l : q.s.cart()) if (l.goods == id) return true;
        return false;
    }

    /** Language, currency and country choices; the selected ones come from the request. */
    static Object sideBar(ShopServer.Req q) {
        Map<String, Object> country = Store.find("countries", "id", q.str("ucid"));
        if (country == null) country = list(cat.get("countries")).get(0);
        String code = q.str("currency").isEmpty() ? s(country.get("currency")) : s(q.cur().get("code"));
        Map<String, Object> lang = Store.find("languages", "code", q.lang);
        if (lang == null) lang = list(cat.get("languages")).get(0);
        String ucid = s(country.get("id"));
        List<Object> langs = new ArrayList<>();
        for (Map<String, Object> l : list(cat.get("languages"))) {
            langs.add(obj("code", l.get("code"), "name", l.get("name"), "jump", jump(code, s(l.get("code")), ucid)));
        }
        List<Object> curs = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("currencies"))) {
            curs.add(obj("base", "USD", "descEn", c.get("name"), "disabled", "0", "exchange", s(c.get("rate")), "id", c.get("code"),
                    "jump", jump(s(c.get("code")), q.lang, ucid), "localSymbol", c.get("symbol"), "name", c.get("code"), "symbol", c.get("symbol")));
        }
        List<Object> countries = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("countries"))) {
            countries.add(obj("id", c.get("id"), "name", c.get("name"), "head", s(c.get("name")).substring(0, 1), "type", 0,
                    "jump", jump(s(c.get("currency")), s(c.get("lang")), s(c.get("id")))));
        }
        return ok(obj("languages", obj("selectCode", lang.get("code"), "selectLangName", lang.get("name"), "showLanguages", langs),
                "currencies", obj("currencySymbol", code, "currencies", curs),
                "countries", obj("selectCountry", country.get("name"), "selectCountryId", ucid, "allCountries", countries),
                "nav", arr()));
    }

    static Map<String, Object> jump(String currency, String lang, String ucid) {
        return obj("currency", currency, "lang", lang, "ucid", ucid);
    }

    static Object categories(ShopServer.Req q) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : list(cat.get("categories"))) {
            int id = i(c.get("id"));
            String name = s(c.get("name"));
            data.add(obj("banner", "banner/cat-" + id + ".jpg", "cat_id", String.valueOf(id), "name", name,
                    "nativeConfig", Store.listCfg(id, ""), "url", "category/" + id + ".html", "subnav", arr(
                            obj("name", "All " + name, "img", "banner/cat-" + id + "-all.jpg", "url", "", "nativeConfig", Store.listCfg(id, "")),
                            obj("name", "New In", "img", "banner/cat-" + id + "-new.jpg", "url", "", "nativeConfig", Store.listCfg(id, "sort-new/")),
                            obj("name", "On Sale", "img", "banner/cat-" + id + "-sale.jpg", "url", "", "nativeConfig", Store.listCfg(id, "sale/")))));
        }
        return ok(obj("data", data));
    }

    // ---- product lists -------------------------------------------------------------------------

    static final String[][] SORTS = {{"sort-recommend", "Recommended"}, {"sort-new", "New Arrival"}, {"sort-popular", "Most Popular"},
            {"sort-price-asc", "Price(Low to high)"}, {"sort-price-desc", "Price(High to low)"}};
    static final double[][] BANDS = {{0, 20}, {20, 40}, {40, 0}};

    /** B/api/v1/c1/list/common/{catId}/{page}?filter=a/b/&gid=..: filter tokens sort-*, color-*, size-*, price-i, sale. */
    static Object common(ShopServer.Req q) {
        int catId = Math.max(0, num(q.arg(0)));
        Map<String, Object> c = Store.find("categories", "id", catId), parent = c;
        List<P> ps = byCat(catId);
        for (Map<String, Object> top : list(cat.get("categories"))) {
            for (Map<String, Object> kid : list(top.get("children"))) {
                if (i(kid.get("id")) != catId) continue;
                c = kid;
                parent = top;
                ps = new ArrayList<>();
                for (Object id : (List<?>) kid.get("goods")) ps.add(products.get(i(id)));
            }
        }
        String title = c != null ? s(c.get("name")) : "All Products";
        // the all-products list (0) answers catId -1: the app pages a list of catId 0 (nativeConfig type 1) as search results
        Map<String, Object> data = listing(q, ps, catId == 0 ? -1 : catId, title, Math.max(1, num(q.arg(1))), q.str("filter"));
        if (parent != null && parent.get("children") != null) data.put("subCat", subCats(parent, catId));
        return ok(data);
    }

    /** The tabs of a category with children: the whole category first, then each child; the one listed is active. */
    static List<Object> subCats(Map<String, Object> parent, int active) {
        List<Object> l = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        all.add(obj("id", parent.get("id"), "name", "All " + s(parent.get("name"))));
        all.addAll(list(parent.get("children")));
        for (Map<String, Object> k : all) {
            int id = i(k.get("id"));
            l.add(obj("catId", id, "filter", "", "name", k.get("name"), "orderBy", "", "type", 1, "nativeConfig", Store.listCfg(id, ""),
                    "active", id == active, "catName", parent.get("name")));
        }
        return l;
    }

    static Object search(ShopServer.Req q) {
        String key = String.join("/", q.args.subList(0, Math.max(0, q.args.size() - 1))).trim().toLowerCase();
        int page = Math.max(1, num(q.arg(q.args.size() - 1)));
        List<P> hits = new ArrayList<>();
        for (P p : products.values()) {
            Map<String, Object> c = Store.find("categories", "id", p.cat);
            String text = (p.name + " " + s(c == null ? "" : c.get("name")) + " " + String.join(" ", p.colors)).toLowerCase();
            boolean all = !key.isEmpty();
            for (String w : key.split("\\s+")) {
                String stem = w.endsWith("es") && w.length() > 4 ? w.substring(0, w.length() - 2) : w.endsWith("s") && w.length() > 3 ? w.substring(0, w.length() - 1) : w;
                all &= text.contains(stem);
            }
            if (all) hits.add(p);
        }
        Map<String, Object> data = listing(q, hits, 0, key, page, "");
        return ok(data);
    }

    static Map<String, Object> listing(ShopServer.Req q, List<P> ps, int catId, String title, int page, String filter) {
        Map<String, Object> cur = q.cur();
        Set<String> sel = new HashSet<>(Arrays.asList(filter.toLowerCase().split("/")));
        String sort = "sort-recommend";
        for (String[] so : SORTS) if (sel.contains(so[0])) sort = so[0];
        List<P> out = new ArrayList<>();
        for (P p : ps) {
            boolean colorOk = true, sizeOk = true, priceOk = true;
            boolean anyColor = false, anySize = false, anyPrice = false;
            for (String t : sel) {
                if (t.startsWith("color-")) { anyColor = true; }
                if (t.startsWith("size-")) { anySize = true; }
                if (t.startsWith("price-")) { anyPrice = true; }
            }
            if (anyColor) { colorOk = false; for (String col : p.colors) colorOk |= sel.contains("color-" + col.toLowerCase()); }
            if (anySize) { sizeOk = false; for (String z : p.sizes) sizeOk |= sel.contains("size-" + z.toLowerCase()); }
            if (anyPrice) {
                priceOk = false;
                for (int b = 0; b < BANDS.length; b++) {
                    priceOk |= sel.contains("price-" + b) && p.price >= BANDS[b][0] && (BANDS[b][1] == 0 || p.price < BANDS[b][1]);
                }
            }
            if (colorOk && sizeOk && priceOk && (!sel.contains("sale") || p.off() > 0)) out.add(p);
        }
        switch (sort) {
            case "sort-new": out.sort(Comparator.comparing((P p) -> p.added).reversed()); break;
            case "sort-popular": out.sort(Comparator.comparingInt((P p) -> -p.sold)); break;
            case "sort-price-asc": out.sort(Comparator.comparingDouble((P p) -> p.price)); break;
            case "sort-price-desc": out.sort(Comparator.comparingDouble((P p) -> -p.price)); break;
            default: break;
        }
        List<Object> sorts = new ArrayList<>();
        for (int k = 0; k < SORTS.length; k++) {
            sorts.add(obj("id", k + 1, "name", SORTS[k][1], "url", SORTS[k][0], "isSelected", sort.equals(SORTS[k][0]) ? 1 : 0));
        }
        Set<String> colorSet = new java.util.TreeSet<>(), sizeSet = new java.util.LinkedHashSet<>();
        for (P p : ps) {
            colorSet.addAll(p.colors);
            sizeSet.addAll(p.sizes);
        }
        List<Object> colorKids = new ArrayList<>(), sizeKids = new ArrayList<>(), priceKids = new ArrayList<>();
        int k = 100;
        for (String col : colorSet) colorKids.add(kid(k++, col, "color-" + col.toLowerCase(), sel));
        k = 200;
        for (String z : sizeSet) sizeKids.add(kid(k++, z, "size-" + z.toLowerCase(), sel));
        for (int b = 0; b < BANDS.length; b++) {
            String name = BANDS[b][1] == 0 ? "Over " + money(BANDS[b][0], cur)
                    : BANDS[b][0] == 0 ? "Under " + money(BANDS[b][1], cur) : money(BANDS[b][0], cur) + " - " + money(BANDS[b][1], cur);
            priceKids.add(kid(300 + b, name, "price-" + b, sel));
        }
        List<Object> rows = new ArrayList<>();
        for (P p : page(out, page, 10)) rows.add(Store.listProduct(p, cur));
        return obj("currentPage", page, "title", title.isEmpty() ? "Search" : title, "totalNum", out.size(), "type", 1, "isActivity", 0,
                "catId", catId, "orderBySort", sorts,
                "filters", arr(obj("id", 1, "name", "Color", "isOpen", 0, "children", colorKids),
                        obj("id", 2, "name", "Size", "isOpen", 0, "children", sizeKids),
                        obj("id", 3, "name", "Price", "isOpen", 0, "children", priceKids)),
                "mostPopularFilter", arr(1, 2), "subCat", arr(), "products", rows);
    }

    static Map<String, Object> kid(int id, String name, String url, Set<String> sel) {
        return obj("id", id, "name", name, "url", url, "isSelected", sel.contains(url) ? 1 : 0);
    }

    // ---- product -------------------------------------------------------------------------------

    static P product(String id) {
        P p = products.get(num(id));
        if (p == null) throw fail(ShopServer.ERROR, "This item is no longer available.");
        return p;
    }

    /** B/api/v1/c1/product/index/{goodsId}/{color}: color is a colour id or name, "0" = the first in stock. */
    static Object detail(ShopServer.Req q) {
        P p = product(q.arg(0));
        Map<String, Object> cur = q.cur();
        String color = null;
        for (String c : p.colors) if (q.arg(1).equalsIgnoreCase(c) || q.arg(1).equals(String.valueOf(p.colorId(c)))) color = c;
        if (color == null) {
            color = p.colors.get(0);
            for (String c : p.colors) {
                int n = 0;
                for (String z : p.sizes) n += p.stock(c, z);
                if (n > 0) { color = c; break; }
            }
        }
        List<Object> colorKids = new ArrayList<>(), sizeKids = new ArrayList<>(), imgs = new ArrayList<>(), skus = new ArrayList<>();
        for (String c : p.colors) {
            colorKids.add(obj("id", p.colorId(c), "name", c, "nameEn", c, "isSelected", c.equals(color) ? 1 : 0, "color", Store.colors.get(c),
                    "styleImg", "", "isSale", 0, "minShopPrice", p.price, "off", p.off()));
            for (int n = 1; n <= 3; n++) {
                imgs.add(obj("colorEn", c, "url", p.img(c, n), "isDefault", c.equals(p.colors.get(0)) && n == 1 ? 1 : 0, "isColorDefault", n == 1 ? 1 : 0));
            }
        }
        Map<String, Object> chart = new LinkedHashMap<>();
        int bust = 84;
        for (String z : p.sizes) {
            sizeKids.add(obj("id", p.sizeId(z), "name", z, "nameEn", z, "isSelected", p.sizes.size() == 1 ? 1 : 0, "color", "",
                    "styleImg", "", "isSale", 0, "minShopPrice", p.price, "off", p.off()));
            chart.put(z, obj("cm", "Bust:" + bust, "inch", "Bust:" + Math.round(bust / 2.54)));
            bust += 4;
            for (String c : p.colors) skus.add(obj("filterStyles", arr(String.valueOf(p.colorId(c)), String.valueOf(p.sizeId(z))), "stock", p.stock(c, z)));
        }
        List<Object> details = new ArrayList<>();
        details.add(obj("name", "Product Code", "value", "#" + p.id));
        for (Map.Entry<String, Object> e : p.details.entrySet()) details.add(obj("name", e.getKey(), "value", s(e.getValue())));
        Map<String, Object> guide = obj("name", "Sizing Guide", "nativeConfig", Store.nativeCfg(4, "about/size_guide.php?goods_id=" + p.id, "", ""));
        double avg = 0;
        for (Map<String, Object> rv : p.reviews) avg += Store.d(rv.get("score"));
        avg = p.reviews.isEmpty() ? 0 : Math.round(avg * 10 / p.reviews.size()) / 10.0;
        Map<String, Object> config = new LinkedHashMap<>();
        config.put(String.valueOf(p.colorId(color)), new ArrayList<>());
        return ok(obj("isRectangle", p.rect, "commentAvgRating", avg, "commentCounts", p.reviews.size(), "commentTotal", p.reviews.size(),
                "currencyFormatRules", Store.rules(cur), "priceDecimlRz", 0, "customFee", 0, "defaultDimension", "cm",
                "defaultMakeTimeMax", 9, "defaultMakeTimeMin", 7, "deliveryMinNum", 3, "details", details, "goodsImgs", imgs,
                "goodsId", String.valueOf(p.id), "goodsName", p.name, "tailoringTips", "Ships in 1-3 days",
                "freeReturnTip", "Free returns within 14 days of delivery.", "goodsStyleConfig", new LinkedHashMap<>(),
                "goodsStylePrice", arr(), "goodsSaleSku", arr(), "isNew", 0, "isOnSale", p.totalStock() > 0 ? 1 : 0, "isSales", 0,
                "largeSizeFee", 0, "marketPrice", p.market, "off", p.off(), "priceExchange", Store.d(cur.get("rate")),
                "selectedColor", color, "shopPrice", p.price, "shopTotalPrice", "", "sizeChartJson", chart, "skuStockMap", skus,
                "styleDelivery", arr(), "wrapFee", 0, "curSmallImage", p.img(color, 1), "maxGoodsVisitNum", 3, "maxMixGoodsPageNum", 10,
                "sizeChartType", "Size Chart", "isSelectSalesTip", 0, "isActivity", 0, "curMaxStock", 999, "showSaleProvision", 0,
                "freeShippingDesc", "Free standard shipping over " + money(69, cur),
                "styles", arr(obj("id", p.id * 10 + 1, "name", "Color", "nameEn", "Color", "type", 2,
                                "guideDeatil", obj("name", "", "nativeConfig", Store.nativeCfg(4, "", "", "")), "children", colorKids),
                        obj("id", p.id * 10 + 2, "name", "Size", "nameEn", "Size", "type", 2, "guideDeatil", guide, "children", sizeKids))));
    }

    static Object related(ShopServer.Req q) {
        P p = product(q.arg(0));
        Map<String, Object> cur = q.cur();
        List<P> same = byCat(p.cat);
        same.remove(p);
        List<P> best = top(all(), 9);
        best.remove(p);
        return ok(obj("related", obj("num", same.size(), "title", "You May Also Like", "products", Store.items(same, cur)),
                "bestSell", obj("num", best.size(), "title", "Best Sellers", "products", Store.items(best, cur)),
                "recent", obj("num", 0, "title", "Recently Viewed", "products", arr())));
    }

    static Object share(ShopServer.Req q) throws Exception {
        P p = product(q.arg(0));
        String url = q.base() + "goods/" + p.id + ".html";
        String u = java.net.URLEncoder.encode(url, "UTF-8");
        return ok(obj("url", url, "imgUrl", p.img(p.colors.get(0), 1), "fbUrl", q.base() + "share/facebook?u=" + u,
                "pinUrl", q.base() + "share/pinterest?u=" + u, "twUrl", q.base() + "share/twitter?u=" + u, "twText", p.name,
                "mailSubject", java.net.URLEncoder.encode(p.name, "UTF-8"), "mailBody", u));
    }

    static Object isFavorited(ShopServer.Req q) {
        P p = product(q.arg(0));
        Store.User u = q.user();
        List<Object> coupons = new ArrayList<>();
        if (u != null) {
            for (Map<String, Object> c : Account.validCoupons(u)) {
                coupons.add(obj("type", c.get("type"), "value", c.get("value"), "minMum", c.get("min"), "code", c.get("code")));
            }
        }
        boolean fresh = u == null || u.isNew();
        return ok(obj("isFavorited", u != null && u.favs.contains(p.id) ? 1 : 0, "newUserCouponDiscount", fresh ? Store.newUserDiscount() : 0,
                "couponList", coupons));
    }

    /** B/api/v1/c0/review/index/{goodsId}/{page}?pageSize&statistics&sortBy (sortBy 2 = best score first, else newest). */
    static Object reviews(ShopServer.Req q) {
        P p = product(q.arg(0));
        int size = q.num("pageSize", 10);
        List<Map<String, Object>> l = new ArrayList<>(p.reviews);
        l.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("date"))).reversed());
        if (q.num("sortBy", 1) == 2) l.sort(Comparator.comparingInt((Map<String, Object> m) -> -i(m.get("score"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : page(l, Math.max(1, num(q.arg(1))), size)) {
            out.add(obj("userName", m.get("user"), "score", i(m.get("score")), "addTime", m.get("date"), "content", m.get("content"),
                    "images", m.containsKey("images") ? m.get("images") : arr()));
        }
        int[] fit = new int[3];
        for (Map<String, Object> m : p.reviews) fit[Math.max(1, Math.min(3, i(m.get("fit")))) - 1]++;
        int n = Math.max(1, p.reviews.size());
        return ok(obj("currentPage", Math.max(1, num(q.arg(1))), "reviewList", out,
                "statistics", obj("respondents", String.valueOf(p.reviews.size()), "size_panel", arr(
                        obj("key", "Small", "value", String.valueOf(fit[0] * 100 / n)), obj("key", "True to Size", "value", String.valueOf(fit[1] * 100 / n)),
                        obj("key", "Large", "value", String.valueOf(fit[2] * 100 / n))))));
    }

    /** The review web page of an order: GET shows a form, POST (goods_id, score, content, fit) stores a review. */
    static Object comment(ShopServer.Req q) {
        Store.User u = q.user();
        Store.Order o = Store.orders.get(q.str("order_sn"));
        if (u == null || o == null || o.user != u) return ShopServer.Raw.html("Review", "<p>Please sign in to review this order.</p>");
        if (q.method.equals("POST")) {
            P p = product(q.str("goods_id"));
            p.reviews.add(obj("user", u.name, "score", Math.max(1, Math.min(5, q.num("score", 5))), "date", Store.stamp(System.currentTimeMillis(), "yyyy-MM-dd"),
                    "content", q.str("content"), "fit", q.num("fit", 2)));
            o.reviewed = true;
            return ShopServer.Raw.html("Thank you", "<p>Your review of " + p.name + " was posted.</p>");
        }
        StringBuilder b = new StringBuilder();
        for (Store.Line l : o.lines) {
            b.append("<form method=\"post\"><input type=\"hidden\" name=\"order_sn\" value=\"").append(o.sn).append("\"><input type=\"hidden\" name=\"goods_id\" value=\"")
                    .append(l.goods).append("\"><p>").append(l.p().name).append("</p><input name=\"score\" value=\"5\"><textarea name=\"content\"></textarea><button>Post</button></form>");
        }
        return ShopServer.Raw.html("Review order " + o.sn, b.toString());
    }

    // ---- gallery & uploads ---------------------------------------------------------------------

    static Map<String, Object> post(String id) {
        for (Map<String, Object> g : Store.gallery) if (s(g.get("id")).equals(id)) return g;
        throw fail(ShopServer.ERROR, "This post is no longer available.");
    }

    static Map<String, Object> galleryItem(Map<String, Object> g, Store.User u) {
        return obj("galleryId", g.get("id"), "img", g.containsKey("img") ? g.get("img") : "gallery/" + g.get("id") + ".jpg", "favourite", i(g.get("likes")),
                "isFavourite", u != null && u.likes.contains(s(g.get("id"))));
    }

    static Object galleryList(ShopServer.Req q) {
        String catId = q.str("catId");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> g : Store.gallery) if (catId.isEmpty() || catId.equals("0") || catId.equals(s(g.get("cat")))) l.add(g);
        int page = q.num("page", 1), size = q.num("pageSize", 10);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : page(l, page, size)) out.add(galleryItem(g, q.user()));
        return ok(obj("list", out, "page", page, "pageSize", size));
    }

    static Object galleryInfo(ShopServer.Req q) {
        Map<String, Object> g = post(q.str("galleryId"));
        List<Object> goods = new ArrayList<>();
        for (Object id : (List<?>) g.get("goods")) {
            P p = products.get(i(id));
            if (p != null) goods.add(obj("goodsId", String.valueOf(p.id), "name", p.name, "img", p.img(p.colors.get(0), 1),
                    "shopPrice", money(p.price, q.cur()), "marketPrice", money(p.market, q.cur())));
        }
        Store.User u = q.user();
        return ok(obj("imgInfo", arr(obj("url", galleryItem(g, u).get("img"), "imgType", "1")),
                "baseInfo", obj("galleryId", g.get("id"), "nick", g.get("nick"), "postTime", g.get("time"),
                        "shareUrl", q.base() + "gallery/" + g.get("id") + ".html", "comment", g.get("comment"), "favourite", i(g.get("likes")),
                        "isFavourite", u != null && u.likes.contains(s(g.get("id")))),
                "goodsInfo", goods));
    }

    /** Raw: multipart fileList[] parts are kept; answers {error,msg,datas{data_str,size_str,filetype_str}} (comma lists). */
    static Object upload(ShopServer.Req q) {
        if (q.files.isEmpty()) return obj("error", 1, "msg", "Please choose a picture.", "datas", obj("data_str", "", "size_str", "", "filetype_str", ""));
        List<String> ids = new ArrayList<>(), sizes = new ArrayList<>(), types = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
            String id = "up" + (Store.nextId++);
            Store.uploads.put(id, f.getValue());
            ids.add(id);
            sizes.add(String.valueOf(f.getValue().length));
            String n = f.getKey().toLowerCase();
            types.add(n.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        return obj("error", 0, "msg", "Uploaded", "datas", obj("data_str", String.join(",", ids), "size_str", String.join(",", sizes),
                "filetype_str", String.join(",", types)));
    }

    /** B/ajax.php: POST act=check_coupon_code (raw), GET with comment and fileListId = a gallery post (envelope). */
    static Object ajax(ShopServer.Req q) {
        if (q.str("act").equals("check_coupon_code") || q.method.equals("POST")) return Orders.checkCoupon(q);
        Store.User u = q.need();
        if (q.str("fileListId").isEmpty()) throw fail(ShopServer.ERROR, "Please add a picture.");
        String id = "g" + (Store.nextId++);
        String tab = s(list(cat.get("galleryTabs")).get(0).get("catId"));
        Store.gallery.add(0, obj("id", id, "cat", tab, "nick", q.str("user_name").isEmpty() ? u.name : q.str("user_name"),
                "time", Store.stamp(System.currentTimeMillis(), "yyyy-MM-dd"), "comment", q.str("comment"), "likes", 0, "goods", arr(),
                "img", "upload/" + q.str("fileListId").split(",")[0] + ".png"));
        return ok(obj("galleryId", id));
    }
}
