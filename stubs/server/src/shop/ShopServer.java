// Stands in for the shop's backend (the real one can't be had): a small HTTPS server on 127.0.0.1 with real state.
//
// Start: java -cp <classes> shop.ShopServer [port] [keystore.p12]   (port 8888 by default, 0 = a free one;
// keystore target/shop/server.p12, alias shop, password changeit). It prints "PORT <n>" once listening and
// stops when its stdin closes. The catalogue comes from -Dshop.catalog=<file>, else stubs/server/catalog.json.
//
// URLs: https://host/<lang>/<path> and https://host/<path> are the same (an optional 2-letter language
// segment is stripped). Parameters come from the query, a form body, a JSON body or a multipart body;
// unknown ones are ignored. Answers are {"code","msg","data"} (code 0 = success, the other codes below) except the raw calls (ajax.php coupon check, account/email.php, uploadImages.php). State lives in
// memory: users, a cookie session per client (SHOPSID), carts, wishlists, addresses, coupons, orders,
// tickets and messages. Any *.jpg/*.png path answers a small solid-colour PNG.
//
// Social sign-in (register with from=facebook|google and fbToken): any non-empty token names a stand-in
// user; the same (from, token) is always the same account. If the token contains an e-mail address
// (e.g. "standin-fb:alice@example.com") that is the account's e-mail; otherwise the first sign-in answers
// NEED_BIND_EMAIL (1003) and the following register with from=facebook, an e-mail and the same token binds it.
//
// Payments are declined unless the server JVM runs with -Dshop.pay=approve (test code only); a paid order is
// "processing" and ships -Dshop.shipAfter=<s> seconds later (default 60).
package shop;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class ShopServer {
    /** Result codes, the same values as the app's BaseResponse. */
    static final int OK = 0, NEED_LOGIN = 1001, HAS_LOGIN = 1002, NEED_BIND_EMAIL = 1003, CART_IS_EMPTY = 2001,
            NEED_CLEAR_CART = 2002, OUT_OF_STOCK = 2003, COMMIT_ORDER_CART_IS_EMPTY = 2004, ORDER_IS_PAYED = 2005, ERROR = 1;

    /** A handler: returns a Map (written as JSON) or a Raw answer. */
    interface H {
        Object run(Req r) throws Exception;
    }

    /** A non-JSON answer (HTML page, PNG). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
            return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An API failure: becomes {"code":code,"msg":msg,"data":data}. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: path without language, trailing path arguments, merged parameters, session. */
    static final class Req {
        String method, path, host, lang = "en";
        final List<String> args = new ArrayList<>();
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Store.Session s;

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return (int) Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        Store.User user() {
            return s.user;
        }

        /** The signed-in user, or NEED_LOGIN. */
        Store.User need() {
            if (s.user == null) throw new Fail(NEED_LOGIN, "Please sign in first.", Json.obj());
            return s.user;
        }

        Map<String, Object> cur() {
            return Store.currency(str("currency"));
        }

        String base() {
            return "https://" + host + "/" + lang + "/";
        }
    }

    static final Map<String, H> routes = new HashMap<>();

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8888;
        String ks = a.length > 1 ? a[1] : "target/shop/server.p12";
        Store.load();
        Catalog.register(routes);
        Account.register(routes);
        Orders.register(routes);

        char[] pw = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("PORT " + server.getAddress().getPort());
        System.out.flush();

        // Stop when the parent closes our stdin.
        while (System.in.read() >= 0) {
            // ignore input
        }
        server.stop(0);
        System.exit(0);
    }

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            Headers h = ex.getRequestHeaders();
            r.host = h.getFirst("Host") == null ? "127.0.0.1" : h.getFirst("Host");
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            String low = path.toLowerCase();
            if (low.matches(".*\\.(jpg|jpeg|png|webp|gif)$")) {
                byte[] up;
                synchronized (Store.class) {
                    up = Store.uploads.get(low.replaceAll(".*upload/([^./]+)\\..*", "$1"));
                }
                send(ex, 200, "image/png", up != null ? up : png(low));
                return;
            }
            String[] segs = path.split("/", 2);
            if (segs[0].matches("[a-z]{2}")) {
                r.lang = segs[0];
                path = segs.length > 1 ? segs[1] : "";
            } else if (h.getFirst("language-code") != null) {
                r.lang = h.getFirst("language-code");
            }
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            for (String k : new String[]{"currency", "version"}) {
                if (!r.p.containsKey(k) && h.getFirst(k) != null) r.p.put(k, h.getFirst(k));
            }
            readBody(ex, r);

            String sid = null;
            for (String c : h.getOrDefault("Cookie", new ArrayList<>())) {
                for (String part : c.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SHOPSID")) sid = kv[1];
                }
            }
            String setCookie = null;
            Object out;
            synchronized (Store.class) {
                r.s = sid == null ? null : Store.sessions.get(sid);
                if (r.s == null) {
                    r.s = new Store.Session(UUID.randomUUID().toString().replace("-", ""));
                    Store.sessions.put(r.s.id, r.s);
                    setCookie = "SHOPSID=" + r.s.id + "; Path=/; HttpOnly";
                }
                Store.User before = r.s.user;
                out = dispatch(r, path);
                if (r.s.user != before) {
                    String uid = r.s.user == null ? "0" : String.valueOf(r.s.user.id);
                    ex.getResponseHeaders().add("Set-Cookie", "post_id=" + uid + "; Path=/");
                }
            }
            if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
            if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).body);
            } else {
                int status = out == null ? 404 : 200;
                if (out == null) out = Json.obj("code", 404, "msg", "Not found: " + path, "data", Json.obj());
                send(ex, status, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] b = Json.write(Json.obj("code", 500, "msg", "Server error: " + t, "data", Json.obj())).getBytes(StandardCharsets.UTF_8);
            try {
                send(ex, 500, "application/json; charset=utf-8", b);
            } catch (Exception ignored) {
                // client gone
            }
        } finally {
            ex.close();
        }
    }

    /** Finds the handler: the exact path, else the longest known prefix with the rest as arguments. */
    private static Object dispatch(Req r, String path) throws Exception {
        String key = path;
        while (true) {
            H h = routes.get(key);
            if (h != null) {
                r.path = key;
                if (key.length() < path.length()) {
                    String rest = path.substring(key.length() + 1);
                    r.args.addAll(Arrays.asList(rest.split("/")));
                }
                try {
                    return h.run(r);
                } catch (Fail f) {
                    return Json.obj("code", f.code, "msg", f.getMessage(), "data", f.data);
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    return Json.obj("code", ERROR, "msg", "Invalid request data: " + e.getMessage(), "data", Json.obj());
                }
            }
            int cut = key.lastIndexOf('/');
            if (cut < 0) break;
            key = key.substring(0, cut);
        }
        r.path = path;
        if (path.startsWith("api/")) return null;
        return Raw.html(path.isEmpty() ? "Shop" : path, "<p>Stand-in shop page.</p>");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        if (body.length == 0 || type == null) return;
        String t = type.toLowerCase();
        if (t.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (t.contains("json")) {
            Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    Object v = e.getValue();
                    r.p.put(String.valueOf(e.getKey()), v == null ? "" : v instanceof String ? (String) v : Json.write(v));
                }
            }
        } else if (t.startsWith("multipart/")) {
            String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), r);
        }
    }

    /** Splits a multipart body: text parts become parameters, file parts go to files (by file name). */
    private static void multipart(byte[] body, byte[] sep, Req r) {
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + sep.length <= body.length; i++) {
            boolean hit = true;
            for (int j = 0; j < sep.length && hit; j++) hit = body[i + j] == sep[j];
            if (hit) {
                marks.add(i);
                i += sep.length - 1;
            }
        }
        for (int k = 0; k + 1 < marks.size(); k++) {
            int from = marks.get(k) + sep.length + 2, to = marks.get(k + 1) - 2;
            if (from >= to) continue;
            String part = new String(body, from, to - from, StandardCharsets.ISO_8859_1);
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            int dataFrom = from + split + 4;
            byte[] data = Arrays.copyOfRange(body, dataFrom, to);
            if (head.contains("filename=")) {
                String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                r.files.put(file.isEmpty() ? name + r.files.size() : file, data);
            } else {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static final Map<Integer, byte[]> pngs = new HashMap<>();

    /** A small solid PNG: the colour of a catalogue colour named in the path, else one derived from the path. */
    static synchronized byte[] png(String path) throws Exception {
        int rgb = 0xff000000 | (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (Map.Entry<String, String> c : Store.colors.entrySet()) {
            if (path.matches(".*[/_-]" + c.getKey().toLowerCase() + "[-_./].*")) rgb = Color.decode(c.getValue()).getRGB();
        }
        byte[] b = pngs.get(rgb);
        if (b == null) {
            BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 80; y++) for (int x = 0; x < 60; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            b = o.toByteArray();
            pngs.put(rgb, b);
        }
        return b;
    }
}
