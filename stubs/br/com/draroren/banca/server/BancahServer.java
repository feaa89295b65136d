// Stand-in for the vendor's back-end server: a small HTTP server on loopback that serves every call the app makes, from seed.json and what the app sent.
package br.com.draroren.banca.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@code BancahServer server = BancahServer.start()} binds 127.0.0.1 on a free port; {@link #endpoint()} is the app's
 * BuildConfig.ENDPOINT form ("http://127.0.0.1:PORT/apps/v2/", calls under "{app}/{device}/{lang}/..."),
 * {@link #msisdnServer()} the carrier host of the MSISDN lookup. The seed is read from the system property
 * "bancah.seed", else stubs/br/com/draroren/banca/server/seed.json (relative to the working directory), else the classpath.
 */
public final class BancahServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String BASE_PATH = "/apps/v2/";
    private static final String DEFAULT_SEED = "stubs/br/com/draroren/banca/server/seed.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject seed;
    private final BancahBackend backend;
    private final String endpoint;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private BancahServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint = "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
        seed = loadSeed();
        backend = new BancahBackend(seed, endpoint);
        for (JsonElement content : seed.getAsJsonArray("contents")) {
            for (JsonElement file : content.getAsJsonObject().getAsJsonArray("files")) {
                files.put(BancahBackend.str(file.getAsJsonObject(), "name"),
                        BancahFiles.encryptedPdf(file.getAsJsonObject().get("pages").getAsInt(), backend.contentPassword()));
            }
        }
        String assets = BancahBackend.str(seed.getAsJsonObject("flavour"), "assetsFile");
        files.put(assets.substring(assets.lastIndexOf('/') + 1, assets.lastIndexOf('.')), BancahFiles.assetsZip());
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "bancah-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BancahServer start() {
        try {
            return new BancahServer();
        } catch (IOException e) {
            throw new IllegalStateException("back-end stand-in cannot start", e);
        }
    }

    public String endpoint() {
        return endpoint;
    }

    public String msisdnServer() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    //region what only a test's own call gives: a plan, a charge, a receipt, an access voucher

    /** The user with that e-mail or phone number subscribes to that in-app item, for its renew period from now. */
    public void givePlan(String emailOrMsisdn, String code) {
        backend.givePlan(emailOrMsisdn, code);
    }

    /** The user with that e-mail or phone number holds the operator's package (a BUNDLE plan) that includes the app. */
    public void giveBundle(String emailOrMsisdn, String operator, String displayName, String description) {
        backend.giveBundle(emailOrMsisdn, operator, displayName, description);
    }

    /** The operator's billing can charge that number (subscribing by PIN or on the operator's page). */
    public void allowCharge(String msisdn) {
        backend.allowCharge(msisdn);
    }

    /** Google's receipt check knows that purchase token as a purchase of that in-app item. */
    public void registerReceipt(String code, String receipt) {
        backend.registerReceipt(code, receipt);
    }

    /** A voucher that gives full access for that many days. */
    public void addAccessVoucher(String code, int days) {
        backend.addAccessVoucher(code, days);
    }

    //endregion

    //region what the app sent, for tests

    /** Events received by events/save, each with "type", "date", "info" (JSON text), "user" (token). */
    public List<Map<String, String>> events() {
        return backend.events();
    }

    /** Contact-us messages, each with "token", "name", "email", "message". */
    public List<Map<String, String>> contactMessages() {
        return backend.contactMessages();
    }

    /** Ids (brand or content) the user of this token has as favorites. */
    public List<Integer> favorites(String token) {
        return backend.favorites(token);
    }

    /** Catalogue ids of the contents the user of this token has (added ones and those of the plan). */
    public List<Integer> userContents(String token) {
        return backend.userContents(token);
    }

    /** Last progress the app sent for that content (a PDF's id), null if none. */
    public Integer progress(String token, int contentId) {
        return backend.progress(token, contentId);
    }

    /** FREEMIUM, SUBSCRIPTION, BUNDLE or VOUCHER. */
    public String accessPlan(String token) {
        return backend.accessPlan(token);
    }

    public String pushToken(String token) {
        return backend.pushToken(token);
    }

    /** Ids of the push messages the app marked read for the user of this token. */
    public List<String> pushesRead(String token) {
        return backend.pushesRead(token);
    }

    /** Last PIN code sent to that number (not used yet). */
    public String pinCode(String msisdn) {
        return backend.pinCode(msisdn);
    }

    /** Token of the user with that e-mail or phone number. */
    public String tokenOf(String emailOrMsisdn) {
        return backend.tokenOf(emailOrMsisdn);
    }

    /** The password the served PDFs open with (handed to the app encrypted by setPublicKey). */
    public String contentPassword() {
        return backend.contentPassword();
    }

    //endregion

    private static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("bancah.seed");
        InputStream in;
        if (path != null) {
            in = new FileInputStream(path);
        } else if (new File(DEFAULT_SEED).isFile()) {
            in = new FileInputStream(DEFAULT_SEED);
        } else {
            in = BancahServer.class.getResourceAsStream("seed.json");
            if (in == null) {
                throw new IOException("seed.json not found (set -Dbancah.seed)");
            }
        }
        try {
            return new JsonParser().parse(new InputStreamReader(in, UTF8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if ("/".equals(path) && query.containsKey("msisdnRequest")) {
                // the carrier's header enrichment: a number only when the carrier's header is there (none on Wi-Fi)
                JsonObject answer = BancahBackend.ok();
                answer.addProperty("msisdn", exchange.getRequestHeaders().getFirst("X-MSISDN"));
                sendJson(exchange, 200, answer);
                return;
            }
            if (!path.startsWith(BASE_PATH)) {
                sendJson(exchange, 404, BancahBackend.error("", "not found"));
                return;
            }
            String[] segments = path.substring(BASE_PATH.length()).split("/", -1);
            if ("files".equals(segments[0]) && segments.length == 2) {
                String name = segments[1].contains(".") ? segments[1].substring(0, segments[1].lastIndexOf('.')) : segments[1];
                send(exchange, files.containsKey(name) ? 200 : 404, segments[1].endsWith(".zip") ? "application/zip" : "application/pdf", files.containsKey(name) ? files.get(name) : new byte[0]);
            } else if ("images".equals(segments[0]) && segments.length == 2) {
                byte[] image = images.get(segments[1]);
                if (image == null) {
                    image = BancahFiles.coverPng(segments[1]);
                    images.put(segments[1], image);
                }
                send(exchange, 200, "image/png", image);
            } else if ("pages".equals(segments[0]) && segments.length >= 2) {
                page(exchange, Arrays.asList(segments).subList(1, segments.length), query);
            } else if (segments.length > 3) {
                List<String> route = new ArrayList<>(Arrays.asList(segments).subList(3, segments.length));
                if (route.size() > 1 && route.get(route.size() - 1).isEmpty()) {
                    route.remove(route.size() - 1);
                }
                JsonObject body = "POST".equals(exchange.getRequestMethod()) ? body(exchange) : new JsonObject();
                JsonObject answer = dispatch(exchange.getRequestMethod(), route, query, body);
                sendJson(exchange, answer == null ? 404 : 200, answer == null ? BancahBackend.error("", "not found") : answer);
            } else {
                sendJson(exchange, 404, BancahBackend.error("", "not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, BancahBackend.error("Transaction.SERVER_ERROR", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // "{app}/{device}/{lang}/" is already taken off the route; any app, device and language is served
    private JsonObject dispatch(String method, List<String> r, Map<String, String> query, JsonObject body) {
        boolean post = "POST".equals(method);
        if (post && is(r, "context", "*")) {
            return backend.sync(r.get(1), body);
        } else if (is(r, "users", "new")) {
            return backend.newUser(query.get("msisdn"));
        } else if (post && is(r, "users", "login")) {
            return backend.login(body);
        } else if (post && is(r, "users", "facebook")) {
            return backend.facebookLogin(body);
        } else if (post && is(r, "users", "register")) {
            return backend.register(body);
        } else if (post && is(r, "users", "resetpassword")) {
            return backend.resetPassword(body);
        } else if (post && is(r, "users", "*", "profile", "change")) {
            return backend.changeProfile(r.get(1), body);
        } else if (post && is(r, "users", "*", "password", "change")) {
            return backend.changePassword(r.get(1), body);
        } else if (post && is(r, "users", "*", "document", "restore")) {
            return backend.documentRestore(r.get(1), body);
        } else if (post && is(r, "users", "*", "contact", "send")) {
            return backend.contact(r.get(1), body);
        } else if (post && is(r, "users", "*", "push", "register")) {
            return backend.pushRegister(r.get(1), body);
        } else if (is(r, "users", "*", "push", "*", "markasread")) {
            return backend.pushMarkAsRead(r.get(1), r.get(3));
        } else if (post && is(r, "users", "*", "security", "publickey")) {
            return backend.publicKey(r.get(1), body);
        } else if (post && is(r, "msisdn", "check")) {
            return backend.msisdnCheck(body);
        } else if (post && is(r, "msisdn", "subscribe", "sendpincode")) {
            return backend.subscribeSendPin(body);
        } else if (post && is(r, "msisdn", "subscribe")) {
            return backend.subscribe(body);
        } else if (post && is(r, "msisdn", "restore", "sendpincode")) {
            return backend.restoreSendPin(body);
        } else if (post && is(r, "msisdn", "restore")) {
            return backend.restore(body);
        } else if (post && is(r, "msisdn", "unsubscribe")) {
            return backend.unsubscribe(body);
        } else if (is(r, "msisdn", "*", "cancel")) {
            return backend.cancel(r.get(1));
        } else if (is(r, "*", "oauth", "authorization", "url")) {
            return backend.externalUrl(r.get(0), query.get("msisdn"), query.get("code"));
        } else if (post && (is(r, "subscriptions", "*", "save") || is(r, "subscriptions", "*", "save", "*"))) {
            return backend.storeSave(r.get(1), body);
        } else if (post && is(r, "events", "save")) {
            return backend.saveEvents(body);
        } else if (post && is(r, "voucher", "*", "redeem")) {
            return backend.redeem(r.get(1), body);
        } else if (post && is(r, "*", "contents", "featured", "filter")) {
            return backend.featuredFilter(r.get(0), body);
        } else if (post && is(r, "*", "contents", "search")) {
            return backend.search(r.get(0), body);
        } else if (is(r, "*", "contents", "filter", "*")) {
            return backend.filter(r.get(0), r.get(3));
        } else if (is(r, "*", "contents", "*", "details") && r.get(2).matches("\\d+")) {
            return backend.details(r.get(0), Integer.parseInt(r.get(2)));
        } else if (is(r, "*", "contents", "*") && r.get(2).matches("\\d+")) {
            return backend.contentsOf(r.get(0), Integer.parseInt(r.get(2)));
        }
        return null;
    }

    private static boolean is(List<String> route, String... pattern) {
        if (route.size() != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!"*".equals(pattern[i]) && !pattern[i].equals(route.get(i))) {
                return false;
            }
        }
        return true;
    }

    // the flavour's pages, and the operator's subscription page (its JS calls the app's Android.userCallback)
    private void page(HttpExchange exchange, List<String> route, Map<String, String> query) throws IOException {
        String title;
        String html;
        if ("operator".equals(route.get(0)) && route.size() == 2) {
            title = route.get(1);
            html = "<form action=\"" + route.get(1) + "/confirm\" method=\"get\"><p>Assinatura " + escape(route.get(1)) + "</p>"
                    + "<input type=\"hidden\" name=\"code\" value=\"" + escape(query.get("code")) + "\">"
                    + "<input type=\"tel\" name=\"msisdn\" value=\"" + escape(query.get("msisdn")) + "\">"
                    + "<button type=\"submit\">Assinar</button></form>";
        } else if ("operator".equals(route.get(0)) && route.size() == 3 && "confirm".equals(route.get(2))) {
            title = route.get(1);
            JsonObject answer = backend.operatorConfirm(route.get(1), query.get("code"), query.get("msisdn"));
            if (answer.get("result").getAsBoolean()) {
                html = "<p>Assinatura confirmada.</p><script>Android.userCallback('" + BancahBackend.str(answer, "token") + "', '"
                        + BancahBackend.str(answer, "msisdn") + "');</script>";
            } else {
                html = "<p>" + escape(BancahBackend.str(answer, "message")) + "</p><script>Android.subscriptionCallback(false);</script>";
            }
        } else {
            JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(route.get(0));
            if (page == null || route.size() != 1) {
                send(exchange, 404, "text/html; charset=utf-8", "<html><body>not found</body></html>".getBytes(UTF8));
                return;
            }
            title = BancahBackend.str(page, "title");
            html = "<h1>" + escape(title) + "</h1><p>" + escape(BancahBackend.str(page, "text")) + "</p>";
        }
        String document = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + html + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", document.getBytes(UTF8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        String text = new String(out.toByteArray(), UTF8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = new JsonParser().parse(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                query.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(UTF8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }
}
