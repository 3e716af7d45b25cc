/*
 * All accounts, carts, orders, wallets and stock changes live only in this object's maps, so every
 * new instance starts again from catalogue.json, unlike the shop, which keeps them in its
 * database. Because route runs under one lock, requests are also handled one at a time rather than
 * concurrently.
 */
package ir.vellador.stub;

import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.http.GenericUrl;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.*;

/**
 * Stand-in for the shop's REST server (what network/ApiService calls under the plugin's slim prefix and wp-json/wc/v2),
 * for the tests and the start command. It checks each request's OAuth 1.0 HMAC-SHA1 signature the way network/ApiClient
 * signs, and does the work on data it keeps in memory: catalogue and options from stubs/server/catalogue.json, zones
 * from src/main/assets/states.json, and the accounts, carts, orders, reviews and wallets made through it. It serves
 * placeholder PNGs under /images/ and a bank page under /pay/ that never pays by itself: only the bank's part,
 * {@link #markPaid} and {@link #markCharged}, does. SMS codes are printed and kept for {@link #lastCode}.
 * Start from the project root: java -cp target/test-classes:LIBS ir.vellador.stub.ShopServer [port] (default 8089).
 */
public class ShopServer {
    public static final String DEFAULT_KEY = "ck_noonbar_default_key", DEFAULT_SECRET = "cs_noonbar_default_secret";
    static final String SLIM = "/wp-content/plugins/vellador-plugin/slim/public/api/v1/", WC = "/wp-json/wc/v2/";
    static final String JSON = "application/json; charset=UTF-8";

    record Key(String secret, Integer customer) {}
    record Code(String code, long until) {}
    record Reply(int status, String type, byte[] body) {}
    static final class Charge { int customer, amount; boolean paid; }

    private final JsonObject data, options;
    private final JsonArray zones;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>(), categories = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> reviews = new HashMap<>();
    private final Map<String, Key> keys = new HashMap<>();
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final Map<Integer, Integer> wallets = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> carts = new HashMap<>(); // "g:guest" or "c:customer" -> product -> quantity
    private final Map<Integer, Charge> charges = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Set<String> guests = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomer = 1, nextOrder = 5001, nextCharge = 1, nextReview = 1, nextLine = 1;
    private HttpServer http;
    private ExecutorService pool;
    private String base = "http://127.0.0.1:8089";

    /** Loads the data; run from the project root (or a folder under it), or set -Dshop.root. */
    public ShopServer() throws IOException {
        Path root = root(), states = root.resolve("src/main/assets/states.json");
        data = new JsonParser().parse(Files.newBufferedReader(root.resolve("stubs/server/catalogue.json"))).getAsJsonObject();
        zones = Files.exists(states) ? new JsonParser().parse(Files.newBufferedReader(states)).getAsJsonArray() : new JsonArray();
        options = data.getAsJsonObject("options");
        keys.put(DEFAULT_KEY, new Key(DEFAULT_SECRET, null));
        for (JsonObject c : objects(data.getAsJsonArray("categories"))) categories.put(id(c), c);
        for (JsonObject p : objects(data.getAsJsonArray("products"))) products.put(id(p), p);
        for (JsonObject r : objects(data.getAsJsonArray("reviews")))
            storeReview(r.get("product").getAsInt(), null, s(r, "name"), s(r, "email"), r.get("rating").getAsInt(), s(r, "review"), s(r, "date") + "T12:00:00");
        for (JsonObject c : objects(data.getAsJsonArray("customers")))
            wallets.put(newCustomer(s(c, "first_name"), s(c, "last_name"), s(c, "email"), s(c, "phone")), c.get("wallet").getAsInt());
    }

    static Path root() throws IOException {
        if (System.getProperty("shop.root") != null) return Paths.get(System.getProperty("shop.root"));
        List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try {
            starts.add(Paths.get(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory must do
        }
        for (Path start : starts)
            for (Path p = start; p != null; p = p.getParent())
                if (Files.exists(p.resolve("stubs/server/catalogue.json"))) return p;
        throw new IOException("stubs/server/catalogue.json not found: run from the project root or set -Dshop.root");
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 8089));
        System.out.println("[shop-stub] listening on " + server.baseUrl() + "/ (default key " + DEFAULT_KEY + ")");
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public synchronized ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (http != null) { http.stop(0); pool.shutdownNow(); http = null; }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    // ---- the SMS gateway's and the bank's part, for tests ----

    /** The live SMS code last sent to this phone, or null. */
    public synchronized String lastCode(String phone) { return codes.containsKey(phone) ? codes.get(phone).code() : null; }

    /** The bank confirms a pending order's payment: it becomes "processing". False if unknown or not pending. */
    public synchronized boolean markPaid(int orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || !s(o, "status").equals("pending")) return false;
        paid(o, "bank-" + hex(4));
        return true;
    }

    /** The bank confirms a wallet charge: its amount is added to the wallet, once. */
    public synchronized boolean markCharged(int chargeId) {
        Charge c = charges.get(chargeId);
        if (c == null || c.paid) return false;
        c.paid = true;
        wallets.merge(c.customer, c.amount, Integer::sum);
        return true;
    }

    public synchronized int lastOrderId() { return nextOrder - 1; }

    public synchronized int lastChargeId() { return nextCharge - 1; }

    public synchronized String orderStatus(int orderId) { return orders.containsKey(orderId) ? s(orders.get(orderId), "status") : null; }

    public synchronized Integer wallet(String phone) { JsonObject c = byPhone(phone); return c == null ? null : wallets.get(id(c)); }

    public synchronized void setWallet(String phone, int amount) { wallets.put(id(byPhone(phone)), amount); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            synchronized (this) { r = route(ex); }
        } catch (RuntimeException e) {
            r = error(400, "rest_invalid_param", "Invalid request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    /** One API request: method, prefix (s = slim, w = wc), decoded path segments, query, body and the signer's customer. */
    final class Req {
        final String method, kind;
        final String[] seg;
        final Map<String, String> q = new LinkedHashMap<>();
        final List<String> args = new ArrayList<>();
        JsonElement body = JsonNull.INSTANCE;
        Integer customer;

        Req(String method, String kind, String rest) {
            this.method = method;
            this.kind = kind;
            seg = rest.split("/", -1);
            for (int i = 0; i < seg.length; i++) seg[i] = dec(seg[i]);
        }

        /** spec = "METHOD s|w path", * matching one segment (kept in args). */
        boolean is(String spec) {
            String[] s = spec.split(" "), p = s[2].split("/", -1);
            if (!s[0].equals(method) || !s[1].equals(kind) || p.length != seg.length) return false;
            args.clear();
            for (int i = 0; i < p.length; i++)
                if (p[i].equals("*")) args.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            return true;
        }

        JsonObject json() { return body.getAsJsonObject(); }

        /** The cart a guest id names, else the signed-in customer's, else null. */
        String owner(String guest) { return !guest.isEmpty() ? "g:" + guest : customer != null ? "c:" + customer : null; }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), m = ex.getRequestMethod();
        // Any name under /images/ gets a generated PNG with status 200, whereas the shop serves
        // only image files it actually holds and answers 404 for others.
        if (path.startsWith("/images/")) return new Reply(200, "image/png", png(path.substring(8)));
        if (path.startsWith("/pay/")) return payPage(path.split("/"));
        if (!path.startsWith(SLIM) && !path.startsWith(WC)) return error(404, "rest_no_route", "No route was found matching the URL and request method");
        Req r = new Req(m, path.startsWith(SLIM) ? "s" : "w", path.substring(path.startsWith(SLIM) ? SLIM.length() : WC.length()));
        String key = signer(ex, r.q);
        if (key == null) return error(401, "woocommerce_rest_authentication_error", "Invalid signature - provided signature does not match.");
        Integer c = r.customer = keys.get(key).customer();
        if (m.equals("POST") || m.equals("PUT")) {
            JsonElement b = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            if (b != null) r.body = b;
        }
        if (r.is("GET s products")) return ok(listProducts(r.q));
        if (r.is("GET s products/*")) return products.containsKey(num(r.args.get(0))) ? ok(productJson(products.get(num(r.args.get(0))))) : notFound();
        if (r.is("GET s products/*/reviews")) return products.containsKey(num(r.args.get(0))) ? ok(array(reviews.getOrDefault(num(r.args.get(0)), List.of()))) : notFound();
        if (r.is("POST w products/*/newreviews")) return addReview(r);
        if (r.is("GET s splash/lotsproduct/*")) return ok(home());
        if (r.is("GET s guest")) return ok(new JsonPrimitive(newGuest()));
        if (r.is("POST s registration")) return ok(new JsonPrimitive(register(r.json())));
        if (r.is("GET w registration/*")) return ok(new JsonPrimitive(sendCode(r.args.get(0))));
        if (r.is("POST w registration/smsverification/*")) return verify(r.json(), r.args.get(0));
        if (r.is("GET s mycart/*")) return r.owner(r.args.get(0)) == null ? loginNeeded() : ok(cartJson(r.owner(r.args.get(0))));
        if (r.is("POST w mycart/update")) return c == null ? loginNeeded() : ok(replaceCart(c, r.body.getAsJsonArray()));
        if (r.is("POST w mycart/*")) return r.owner(r.args.get(0)) == null ? loginNeeded() : ok(new JsonPrimitive(addToCart(r.owner(r.args.get(0)), r.json())));
        if (r.is("DELETE w mycart/*/*")) return r.owner(r.args.get(1)) == null ? loginNeeded()
                : ok(new JsonPrimitive(cart(r.owner(r.args.get(1))).remove(num(r.args.get(0))) != null));
        if (r.is("GET w matchship/methods/*/*")) return shippingMethods(r.args.get(0), r.args.get(1));
        if (!(r.is("GET s newcustomers") || r.is("PUT w newcustomers/*") || r.is("POST w neworders") || r.is("GET s neworders")
                || r.is("GET w neworders/payment/*") || r.is("GET s wallet") || r.is("POST w wallet/charge")))
            return error(404, "rest_no_route", "No route was found matching the URL and request method");
        if (c == null) return loginNeeded();
        if (r.is("GET s newcustomers")) return ok(obj("customer", customerJson(c), "wallet", walletJson(c)));
        if (r.is("PUT w newcustomers/*")) return updateCustomer(c, r.args.get(0), r.json());
        if (r.is("POST w neworders")) return createOrder(c, r.json());
        if (r.is("GET s neworders")) return ok(listOrders(c, r.q));
        if (r.is("GET w neworders/payment/*")) return orderPayment(c, r.args.get(0));
        if (r.is("GET s wallet")) return ok(walletJson(c));
        return chargeWallet(c, r.json());
    }

    /**
     * The consumer key that validly signed the request, else null. As ApiClient signs: HMAC-SHA1 over the method and the
     * URL without the oauth_* query parameters, which are then appended; consumer_key/consumer_secret (its https form)
     * are taken too. Fills q with the other query parameters.
     */
    private String signer(HttpExchange ex, Map<String, String> q) {
        Map<String, String> oauth = new HashMap<>();
        List<String> rest = new ArrayList<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = dec(eq < 0 ? part : part.substring(0, eq)), v = eq < 0 ? "" : dec(part.substring(eq + 1));
            if (k.startsWith("oauth_")) oauth.put(k, v);
            else if (!k.isEmpty()) { rest.add(part); q.put(k, v); }
        }
        String ck = oauth.get("oauth_consumer_key"), plainKey = q.remove("consumer_key"), plainSecret = q.remove("consumer_secret");
        // Plain consumer_key and consumer_secret are accepted here on any request, whereas
        // WooCommerce takes them only over HTTPS and requires an OAuth signature over plain HTTP.
        if (ck == null) return keys.containsKey(plainKey) && keys.get(plainKey).secret().equals(plainSecret) ? plainKey : null;
        Key k = keys.get(ck);
        // No timestamp or nonce check is made, and oauth_signature_method is never read, so
        // HMAC-SHA1 is always assumed. WooCommerce, by contrast, refuses timestamps older than 15
        // minutes and nonces already used, and it also accepts HMAC-SHA256.
        if (k == null || !oauth.containsKey("oauth_signature")) return null;
        OAuthParameters p = new OAuthParameters();
        p.consumerKey = ck;
        p.nonce = oauth.get("oauth_nonce");
        p.timestamp = oauth.get("oauth_timestamp");
        p.version = oauth.get("oauth_version");
        OAuthHmacSigner hmac = new OAuthHmacSigner();
        hmac.clientSharedSecret = k.secret();
        p.signer = hmac;
        String host = ex.getRequestHeaders().getFirst("Host");
        try {
            p.computeSignature(ex.getRequestMethod(), new GenericUrl("http://" + (host != null ? host : "127.0.0.1:" + port())
                    + ex.getRequestURI().getRawPath() + (rest.isEmpty() ? "" : "?" + String.join("&", rest))));
        } catch (java.security.GeneralSecurityException e) {
            return null;
        }
        return p.signature.equals(oauth.get("oauth_signature")) ? ck : null;
    }

    // ---- catalogue ----

    /** Products newest first. */
    private List<JsonObject> catalogue(Predicate<JsonObject> filter) {
        return products.values().stream().filter(filter)
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).thenComparing(ShopServer::id).reversed()).collect(Collectors.toList());
    }

    /** In the category itself or in one of its children. */
    private boolean inCategory(JsonObject p, int category) {
        int c = p.get("category").getAsInt();
        return c == category || categories.get(c).get("parent").getAsInt() == category;
    }

    private JsonArray listProducts(Map<String, String> q) {
        Predicate<JsonObject> f = p -> true;
        if (q.containsKey("category")) { int c = num(q.get("category")); f = f.and(p -> inCategory(p, c)); }
        if (q.containsKey("search")) {
            String t = q.get("search").trim().toLowerCase(Locale.ROOT);
            f = f.and(p -> (s(p, "name") + " " + s(p, "short")).toLowerCase(Locale.ROOT).contains(t));
        }
        if (q.containsKey("include")) {
            Set<String> ids = new HashSet<>(Arrays.asList(q.get("include").replaceAll("[^0-9]+", " ").trim().split(" ")));
            f = f.and(p -> ids.contains(String.valueOf(id(p))));
        }
        return array(page(catalogue(f), q).stream().map(this::productJson).collect(Collectors.toList()));
    }

    /** The per_page/page slice (WooCommerce defaults: 10 a page, at most 100). */
    static <T> List<T> page(List<T> all, Map<String, String> q) {
        int per = num(q.getOrDefault("per_page", "10")), page = num(q.getOrDefault("page", "1"));
        if (per < 1 || per > 100 || page < 1) throw new IllegalArgumentException("per_page must be 1..100 and page >= 1");
        return all.stream().skip((long) (page - 1) * per).limit(per).collect(Collectors.toList());
    }

    private JsonObject productJson(JsonObject p) {
        int id = id(p), stock = p.get("stock").getAsInt();
        String sale = s(p, "sale"), date = s(p, "date") + "T10:00:00";
        List<JsonObject> rs = reviews.getOrDefault(id, List.of());
        JsonObject cat = categories.get(p.get("category").getAsInt());
        JsonArray images = new JsonArray(), attributes = new JsonArray();
        for (int i = 0; i < 2; i++) images.add(image(id * 10 + i, "product-" + id + "-" + i + ".png", s(p, "name"), i));
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("attributes").entrySet())
            attributes.add(obj("id", 0, "name", e.getKey(), "position", attributes.size(), "visible", true, "variation", false, "options", e.getValue()));
        return obj("id", id, "name", s(p, "name"), "slug", "product-" + id, "permalink", base + "/product/" + id,
                "date_created", date, "date_created_gmt", date, "date_modified", date, "date_modified_gmt", date,
                "type", "simple", "status", p.has("status") ? s(p, "status") : "publish", "featured", p.has("featured") && p.get("featured").getAsBoolean(),
                "catalog_visibility", "visible", "description", "<h3>" + s(p, "name") + "</h3>" + s(p, "short"), "short_description", s(p, "short"),
                "sku", "NB-" + id, "price", price(p), "regular_price", s(p, "price"), "sale_price", sale, "on_sale", !sale.isEmpty(),
                "purchasable", purchasable(p), "manage_stock", true, "stock_quantity", stock, "in_stock", stock > 0, "backorders", "no",
                "reviews_allowed", true, "average_rating", average(rs), "rating_count", rs.size(), "related_ids", p.get("related"),
                "categories", array(List.of(obj("id", cat.get("id"), "name", cat.get("name"), "slug", cat.get("slug")))),
                "images", images, "attributes", attributes);
    }

    private JsonObject image(int id, String file, String name, int position) {
        return obj("id", id, "src", base + "/images/" + file, "name", name, "title", name, "alt", name, "position", position);
    }

    static String price(JsonObject p) { return p.has("sale") ? s(p, "sale") : s(p, "price"); }

    /** Published and pre-sale (pending) products can be bought; drafts ("coming soon") cannot. */
    static boolean purchasable(JsonObject p) { return !p.has("status") || s(p, "status").equals("pending"); }

    /** Most a cart line may hold: the shop's max cart quantity, but no more than the stock. */
    private int limit(JsonObject p) { return Math.min(num(s(options, "max_cart_quantity")), p.get("stock").getAsInt()); }

    private JsonObject home() {
        JsonArray cats = new JsonArray();
        for (JsonObject c : categories.values()) {
            int id = id(c);
            cats.add(obj("id", id, "name", c.get("name"), "slug", c.get("slug"), "description", "", "parent", c.get("parent"), "display", "default",
                    "image", image(id, "category-" + id + ".png", s(c, "name"), 0), "menu_order", 0, "count", catalogue(p -> inCategory(p, id)).size()));
        }
        JsonObject lists = obj("featured", homeList(p -> p.has("featured") && p.get("featured").getAsBoolean()), "latest", homeList(p -> true),
                "first_cat", homeList(p -> inCategory(p, num(s(options, "first_section_id")))),
                "second_cat", homeList(p -> inCategory(p, num(s(options, "second_section_id")))));
        return obj("payment_gateways", data.get("payment_gateways"), "versions", data.get("versions"), "pages", data.get("pages"),
                "products", lists, "states", zones, "categories", cats, "options", options);
    }

    private JsonArray homeList(Predicate<JsonObject> f) {
        return array(catalogue(f).stream().limit(10).map(this::productJson).collect(Collectors.toList()));
    }

    // ---- reviews ----

    private void storeReview(int product, Integer customer, String name, String email, int rating, String text, String date) {
        reviews.computeIfAbsent(product, k -> new ArrayList<>()).add(0, obj("id", nextReview++, "date_created", date, "date_created_gmt", date,
                "review", text, "rating", rating, "name", name, "email", email, "verified", customer != null, "reviewer_id", customer));
    }

    static String average(List<JsonObject> rs) {
        return String.format(Locale.US, "%.2f", rs.stream().mapToInt(r -> r.get("rating").getAsInt()).average().orElse(0));
    }

    /** 403 to a customer who never ordered the product; {} if they reviewed it already; else the new average and count. */
    private Reply addReview(Req r) {
        int product = num(r.args.get(0));
        if (!products.containsKey(product)) return notFound();
        if (r.customer == null) return loginNeeded();
        int c = r.customer;
        if (orders.values().stream().noneMatch(o -> o.get("customer_id").getAsInt() == c
                && objects(o.getAsJsonArray("line_items")).stream().anyMatch(l -> l.get("product_id").getAsInt() == product)))
            return error(403, "woocommerce_rest_cannot_create", "Only customers who bought this product can review it.");
        List<JsonObject> rs = reviews.computeIfAbsent(product, k -> new ArrayList<>());
        if (rs.stream().anyMatch(v -> v.has("reviewer_id") && v.get("reviewer_id").getAsInt() == c)) return ok(new JsonObject());
        JsonObject b = r.json(), customer = customers.get(c);
        int rating = b.get("rating").getAsInt();
        if (rating < 0 || rating > 5) throw new IllegalArgumentException("rating must be 0..5");
        String name = s(b, "name").isBlank() ? s(customer, "first_name") + " " + s(customer, "last_name") : s(b, "name");
        storeReview(product, c, name, s(customer, "email"), rating, s(b, "review"), now(false));
        return ok(obj("average_rating", average(rs), "rating_count", rs.size()));
    }

    // ---- accounts ----

    private String newGuest() {
        String g;
        do g = "g" + (100000 + random.nextInt(900000)); while (!guests.add(g));
        return g;
    }

    private int newCustomer(String first, String last, String email, String phone) {
        int id = nextCustomer++;
        JsonObject shipping = obj("first_name", first, "last_name", last, "company", "", "address_1", "", "address_2", "", "city", "",
                "state", "", "postcode", "", "country", "IR"), billing = shipping.deepCopy();
        billing.addProperty("email", email);
        billing.addProperty("phone", phone);
        customers.put(id, obj("id", id, "date_created", now(false), "date_created_gmt", now(true), "email", email, "first_name", first,
                "last_name", last, "username", phone, "role", "customer", "billing", billing, "shipping", shipping, "meta_data", new JsonArray()));
        wallets.put(id, 0);
        return id;
    }

    private JsonObject byPhone(String phone) {
        return customers.values().stream().filter(c -> s(c, "username").equals(phone)).findFirst().orElse(null);
    }

    private JsonObject customerJson(int id) {
        JsonObject c = customers.get(id).deepCopy();
        List<JsonObject> mine = orders.values().stream().filter(o -> o.get("customer_id").getAsInt() == id).collect(Collectors.toList());
        c.addProperty("avatar_url", base + "/images/avatar-" + id + ".png");
        c.addProperty("orders_count", mine.size());
        c.addProperty("is_paying_customer", mine.stream().anyMatch(o -> o.get("date_paid").isJsonPrimitive()));
        return c;
    }

    private JsonObject walletJson(int customer) {
        return obj("amount", String.valueOf(wallets.get(customer)), "currency", s(data, "currency"));
    }

    /** 1 = stored (and a code sent by SMS), -1 = phone already registered, 0 = refused. */
    private int register(JsonObject b) {
        String first = s(b, "user_first_name"), last = s(b, "user_last_name"), email = s(b, "user_email"), phone = s(b, "user_phone");
        if (first.isBlank() || last.isBlank() || !email.contains("@") || !phone.matches("09\\d{9}")) return 0;
        if (byPhone(phone) != null) return -1;
        newCustomer(first.trim(), last.trim(), email.trim(), phone);
        return sendCode(phone) > 0 ? 1 : 0;
    }

    /** The code's lifetime in seconds, 0 for a malformed phone, -1 for an unknown one. */
    private int sendCode(String phone) {
        if (!phone.matches("09\\d{9}")) return 0;
        if (byPhone(phone) == null) return -1;
        int life = data.get("code_lifetime").getAsInt();
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(phone, new Code(code, System.currentTimeMillis() + life * 1000L));
        System.out.println("[shop-stub] SMS to " + phone + ": code " + code);
        return life;
    }

    /** A right, live code signs the customer in with a new key/secret; the guest's cart moves to the customer. */
    private Reply verify(JsonObject b, String guest) {
        String phone = s(b, "user_phone");
        JsonObject customer = byPhone(phone);
        Code code = codes.get(phone);
        if (customer == null || code == null || !code.code().equals(s(b, "verification_code").trim()) || code.until() < System.currentTimeMillis())
            return error(403, "invalid_verification_code", "The code is wrong or has expired.");
        codes.remove(phone);
        int id = id(customer);
        String key = "ck_" + hex(20), secret = "cs_" + hex(20);
        keys.put(key, new Key(secret, id));
        Map<Integer, Integer> guestCart = guest.isEmpty() ? null : carts.remove("g:" + guest);
        if (guestCart != null) guestCart.forEach((p, n) -> cart("c:" + id).merge(p, n, (x, y) -> Math.max(1, Math.min(x + y, limit(products.get(p))))));
        return ok(obj("customer", customerJson(id), "token", obj("consumer_key", key, "consumer_secret", secret)));
    }

    /** Names and billing/shipping fields are replaced; the phone (the account itself) stays. */
    private Reply updateCustomer(int c, String id, JsonObject b) {
        if (num(id) != c) return error(403, "woocommerce_rest_cannot_edit", "Sorry, you cannot edit this customer.");
        JsonObject customer = customers.get(c);
        for (String k : new String[]{"first_name", "last_name"}) if (b.has(k) && !b.get(k).isJsonNull()) customer.add(k, b.get(k));
        for (String part : new String[]{"billing", "shipping"})
            if (b.has(part) && b.get(part).isJsonObject())
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject(part).entrySet())
                    if (!e.getKey().equals("phone")) customer.getAsJsonObject(part).add(e.getKey(), e.getValue());
        return ok(customerJson(c));
    }

    // ---- carts ----

    private Map<Integer, Integer> cart(String owner) { return carts.computeIfAbsent(owner, k -> new LinkedHashMap<>()); }

    private JsonObject cartJson(String owner) {
        JsonArray items = new JsonArray();
        cart(owner).forEach((id, n) -> {
            JsonObject l = line(products.get(id), n, id);
            l.add("product", productJson(products.get(id)));
            items.add(l);
        });
        return owner.startsWith("c:") ? obj("items", items, "wallet", walletJson(num(owner.substring(2)))) : obj("items", items);
    }

    private JsonObject line(JsonObject p, int quantity, int lineId) {
        String price = price(p), total = String.valueOf(num(price) * quantity);
        // Every tax field is fixed at zero and the total is simply the price times the quantity,
        // whereas WooCommerce adds taxes when the store has them enabled.
        return obj("id", lineId, "name", p.get("name"), "product_id", id(p), "variation_id", 0, "quantity", quantity, "tax_class", "",
                "subtotal", total, "subtotal_tax", "0", "total", total, "total_tax", "0", "taxes", new JsonArray(), "meta_data", new JsonArray(),
                "sku", "NB-" + id(p), "price", price);
    }

    /** Adds to the product's line; false for an unknown or unbuyable product or beyond the line limit. */
    private boolean addToCart(String owner, JsonObject b) {
        JsonObject p = products.get(b.get("product_id").getAsInt());
        int n = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
        if (p == null || !purchasable(p) || n < 1 || cart(owner).getOrDefault(id(p), 0) + n > limit(p)) return false;
        cart(owner).merge(id(p), n, Integer::sum);
        return true;
    }

    /** Replaces the whole cart; unknown or unbuyable products are dropped and quantities held to the line limit. */
    private JsonObject replaceCart(int c, JsonArray items) {
        Map<Integer, Integer> cart = new LinkedHashMap<>();
        for (JsonObject i : objects(items)) {
            JsonObject p = products.get(i.get("product_id").getAsInt());
            int n = i.has("quantity") ? i.get("quantity").getAsInt() : 1;
            if (p != null && purchasable(p) && n >= 1 && limit(p) >= 1) cart.put(id(p), Math.min(cart.getOrDefault(id(p), 0) + n, limit(p)));
        }
        carts.put("c:" + c, cart);
        return cartJson("c:" + c);
    }

    // ---- shipping, orders, payments ----

    private List<JsonObject> methods(JsonObject zone) {
        return objects(data.getAsJsonArray("shipping")).stream()
                .filter(m -> !m.has("zones") || m.getAsJsonArray("zones").contains(zone.get("code"))).collect(Collectors.toList());
    }

    /** The zone (Country in the app) matching f, and its district (the "cities" entries) matching g, or null. */
    private JsonObject district(Predicate<JsonObject> f, Predicate<JsonObject> g) {
        for (JsonObject z : objects(zones))
            if (f.test(z) && z.has("cities")) for (JsonObject d : objects(z.getAsJsonArray("cities"))) if (g.test(d)) return z;
        return null;
    }

    private static boolean named(JsonObject area, String name) { return (area.has("name") ? s(area, "name") : s(area, "title")).equals(name); }

    private Reply shippingMethods(String zoneCode, String districtCode) {
        JsonObject zone = district(z -> s(z, "code").equals(zoneCode), d -> s(d, "code").equals(districtCode));
        if (zone == null) return error(404, "woocommerce_rest_shipping_zone_invalid", "Resource does not exist.");
        JsonArray a = new JsonArray();
        for (JsonObject m : methods(zone))
            a.add(obj("instance_id", m.get("id"), "id", m.get("id"), "title", m.get("title"), "method_id", m.get("method_id"),
                    "method_title", m.get("title"), "method_description", m.get("description"), "enabled", true, "order", a.size(), "cost", m.get("cost")));
        return ok(a);
    }

    /** Lines and totals come from the catalogue and the shipping from the address's district; 403 below the minimum amount. */
    private Reply createOrder(int c, JsonObject b) {
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (JsonObject l : objects(b.getAsJsonArray("line_items"))) wanted.merge(l.get("product_id").getAsInt(), l.get("quantity").getAsInt(), Integer::sum);
        JsonArray lines = new JsonArray();
        int subtotal = 0;
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            JsonObject p = products.get(e.getKey());
            if (p == null || !purchasable(p) || e.getValue() < 1 || e.getValue() > p.get("stock").getAsInt())
                return error(400, "woocommerce_rest_invalid_product", "Product " + e.getKey() + " cannot be ordered in that quantity.");
            lines.add(line(p, e.getValue(), nextLine++));
            subtotal += num(price(p)) * e.getValue();
        }
        if (wanted.isEmpty()) return error(400, "woocommerce_rest_invalid_order", "The order has no items.");
        String min = s(options, "min_order_amount");
        if (!min.isEmpty() && subtotal < num(min)) return error(403, "woocommerce_rest_min_order_amount", "The order amount cannot be less than " + min + ".");
        JsonObject shipping = b.has("shipping") && b.get("shipping").isJsonObject() ? b.getAsJsonObject("shipping") : new JsonObject();
        JsonObject zone = district(z -> named(z, s(shipping, "state")), d -> named(d, s(shipping, "city")));
        JsonArray chosen = b.has("shipping_lines") && b.get("shipping_lines").isJsonArray() ? b.getAsJsonArray("shipping_lines") : new JsonArray();
        String methodId = chosen.size() == 0 ? "" : s(chosen.get(0).getAsJsonObject(), "method_id");
        JsonObject method = zone == null ? null : methods(zone).stream().filter(x -> s(x, "method_id").equals(methodId)).findFirst().orElse(null);
        if (method == null) return error(400, "woocommerce_rest_invalid_shipping", "No shipping method of the address's district was chosen.");
        String gateway = s(b, "payment_method");
        JsonObject pay = objects(data.getAsJsonArray("payment_gateways")).stream().filter(g -> s(g, "key").equals(gateway)).findFirst().orElse(null);
        if (pay == null) return error(400, "woocommerce_rest_invalid_payment_method", "Unknown payment method.");
        int shippingCost = method.has("cost") ? method.get("cost").getAsInt() : 0, total = subtotal + shippingCost, id = nextOrder;
        boolean byWallet = gateway.equals("wallet");
        if (byWallet && wallets.get(c) < total) return error(402, "insufficient_wallet_balance", "The wallet balance is not enough.");
        JsonObject shipLine = obj("id", nextLine++, "method_id", method.get("method_id"), "method_title", method.get("title"),
                "total", String.valueOf(shippingCost), "total_tax", "0", "taxes", new JsonArray(), "meta_data", new JsonArray());
        // An order sent without a currency gets IRT here, whereas WooCommerce takes the store's
        // currency setting.
        JsonObject o = obj("id", id, "parent_id", 0, "number", String.valueOf(id), "order_key", "wc_order_" + hex(6), "created_via", "rest-api",
                "status", "pending", "currency", b.has("currency") ? s(b, "currency") : "IRT", "date_created", now(false),
                "date_created_gmt", now(true), "date_modified", now(false), "date_modified_gmt", now(true), "discount_total", "0",
                "discount_tax", "0", "shipping_total", String.valueOf(shippingCost), "shipping_tax", "0", "cart_tax", "0",
                "total", String.valueOf(total), "total_tax", "0", "prices_include_tax", false, "customer_id", c,
                "customer_note", s(b, "customer_note"), "billing", b.has("billing") ? b.get("billing") : new JsonObject(),
                "shipping", shipping, "payment_method", gateway, "payment_method_title", pay.get("title"), "transaction_id", "",
                "date_paid", JsonNull.INSTANCE, "line_items", lines, "tax_lines", new JsonArray(), "shipping_lines", array(List.of(shipLine)),
                "fee_lines", new JsonArray(), "coupon_lines", new JsonArray(), "refunds", new JsonArray());
        orders.put(nextOrder++, o);
        wanted.forEach((p, n) -> products.get(p).addProperty("stock", products.get(p).get("stock").getAsInt() - n));
        carts.remove("c:" + c);
        if (byWallet) {
            wallets.merge(c, -total, Integer::sum);
            paid(o, "wallet-" + id);
        }
        return ok(obj("action", byWallet ? "paid" : "pay", "url", base + "/pay/order/" + id));
    }

    private void paid(JsonObject o, String transaction) {
        o.addProperty("status", "processing");
        o.addProperty("transaction_id", transaction);
        o.addProperty("date_paid", now(false));
        o.addProperty("date_paid_gmt", now(true));
        o.addProperty("date_modified", now(false));
    }

    private JsonArray listOrders(int c, Map<String, String> q) {
        Set<String> statuses = q.containsKey("status") && !q.get("status").equals("any") ? new HashSet<>(Arrays.asList(q.get("status").split(","))) : null;
        Comparator<JsonObject> by = q.getOrDefault("orderby", "date").equals("id") ? Comparator.comparing(ShopServer::id)
                : Comparator.comparing((JsonObject o) -> s(o, "date_created")).thenComparing(ShopServer::id);
        return array(page(orders.values().stream().filter(o -> o.get("customer_id").getAsInt() == c && (statuses == null || statuses.contains(s(o, "status"))))
                .sorted(q.getOrDefault("order", "desc").equals("asc") ? by : by.reversed()).collect(Collectors.toList()), q));
    }

    private Reply orderPayment(int c, String id) {
        JsonObject o = orders.get(num(id));
        if (o == null || o.get("customer_id").getAsInt() != c) return notFound();
        if (!s(o, "status").equals("pending")) return error(409, "woocommerce_rest_order_not_pending", "This order is not awaiting payment.");
        return ok(obj("action", "pay", "url", base + "/pay/order/" + id(o)));
    }

    private Reply chargeWallet(int c, JsonObject b) {
        if (!s(b, "customer_id").equals(String.valueOf(c))) return error(403, "woocommerce_rest_cannot_edit", "Sorry, you cannot charge this wallet.");
        Charge charge = new Charge();
        charge.customer = c;
        charge.amount = num(s(b, "amount"));
        String gateway = s(b, "payment_method");
        if (charge.amount < 1 || gateway.equals("wallet") || objects(data.getAsJsonArray("payment_gateways")).stream().noneMatch(g -> s(g, "key").equals(gateway)))
            return error(400, "rest_invalid_param", "A positive amount and a bank gateway are needed.");
        charges.put(nextCharge, charge);
        return ok(obj("action", "pay", "url", base + "/pay/charge/" + nextCharge++));
    }

    /** The bank's page: what is to be paid and whether it is; nothing here pays. */
    private Reply payPage(String[] p) {
        boolean order = p.length == 4 && p[2].equals("order"), known = p.length == 4 && p[3].matches("\\d{1,9}")
                && (order ? orders.containsKey(num(p[3])) : p[2].equals("charge") && charges.containsKey(num(p[3])));
        String html = "<p>پرداخت یافت نشد.</p>";
        if (known) {
            JsonObject o = order ? orders.get(num(p[3])) : null;
            Charge c = order ? null : charges.get(num(p[3]));
            html = "<h3>" + (order ? "سفارش " : "افزایش اعتبار ") + p[3] + "</h3><p>" + (order ? s(o, "total") : c.amount) + " " + s(data, "currency")
                    + "</p><p>" + ((order ? s(o, "status").equals("pending") : !c.paid) ? "در انتظار تأیید بانک" : "پرداخت شده") + "</p>";
        }
        return new Reply(known ? 200 : 404, "text/html; charset=UTF-8", ("<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<title>درگاه پرداخت</title></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid-colour PNG, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = name.startsWith("banner") ? 160 : 80, h = 80, rgb = 0x808080 | (name.hashCode() & 0x7f7f7f), row = 1 + w * 3;
        byte[] raw = new byte[h * row];
        for (int i = 0; i < raw.length; i++) if (i % row != 0) raw[i] = (byte) (rgb >> (16 - 8 * ((i % row - 1) % 3)));
        ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(b);
        d.writeInt(b.length);
        d.writeBytes(type);
        d.write(b);
        d.writeInt((int) crc.getValue());
    }

    // ---- small helpers ----

    private static Reply ok(JsonElement e) { return new Reply(200, JSON, e.toString().getBytes(StandardCharsets.UTF_8)); }

    private static Reply error(int status, String code, String message) {
        return new Reply(status, JSON, obj("code", code, "message", message, "data", obj("status", status)).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() { return error(404, "woocommerce_rest_invalid_id", "Invalid ID."); }

    private static Reply loginNeeded() { return error(401, "woocommerce_rest_cannot_view", "Sorry, this needs a signed-in customer."); }

    /** A JSON object from key, value pairs; a null value leaves its key out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static int id(JsonObject o) { return o.get("id").getAsInt(); }

    static int num(String s) { return Integer.parseInt(s.trim()); }

    static String s(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * The non-GMT times use the JVM's default time zone, whereas WooCommerce uses the site's
     * configured time zone.
     */
    static String now(boolean gmt) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if (gmt) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
