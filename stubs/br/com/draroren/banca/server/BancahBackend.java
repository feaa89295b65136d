// Stand-in for the vendor's back-end server: its data (the seed plus what the app sent) and the answer to each call.
package br.com.draroren.banca.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Cipher;

final class BancahBackend {

    // the codes of the app's SERVICES_ERROR
    static final String USER_NOT_FOUND = "User.NOT_FOUND";
    static final String USER_WRONG_PASSWORD = "User.WRONG_PASSWORD";
    static final String USER_ALREADY_USED_PASSWORD = "User.ALREADY_USED_PASSWORD";
    static final String USER_ALREADY_EXISTS = "User.ALREADY_EXISTS";
    static final String USER_INVALID_EMAIL = "User.INVALID_EMAIL";
    static final String USER_INVALID_DDD = "User.INVALID_DDD";
    static final String USER_INVALID_PHONE = "User.INVALID_PHONE";
    static final String CONTENT_STATUS_INACTIVE = "Content.STATUS_INACTIVE";
    static final String SUBSCRIPTION_DOES_NOT_EXISTS = "Subscription.DOES_NOT_EXISTS";
    static final String SUBSCRIPTION_INVALID_PIN_CODE = "Subscription.INVALID_PIN_CODE";
    static final String SUBSCRIPTION_PIN_CODE_SEND_ERROR = "Subscription.MOVILE_PIN_CODE_SEND_ERROR";
    static final String SUBSCRIPTION_INVALID_PAYMENT_ID = "Subscription.INVALID_PAYMENT_ID";
    static final String SUBSCRIPTION_STATUS_INACTIVE = "Subscription.STATUS_INACTIVE";
    static final String SUBSCRIPTION_INVALID_CODE = "Subscription.INVALID_CODE";
    static final String SUBSCRIPTION_INVALID_RECEIPT = "Subscription.INVALID_RECEIPT";
    static final String UNABLE_SEND_MESSAGE = "Subscription.UNABLE_SEND_MESSAGE";

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int FULL = 2;
    private static final int TRIAL = 1;
    private static final int BLOCKED = 0;

    static final class Plan {
        String type;
        String code;
        String store;
        String operator;
        int status = 2;
        long signin;
        long expiration;
        double price;
        int renewPeriod;
        String displayName;
        String description;
        boolean cancellable;
        String cancellationInstructions;
        String receipt;
    }

    static final class Progress {
        int progress;
        int checkpoint;
        String lastUpdate;
        JsonArray userPoints = new JsonArray();
    }

    static final class Account {
        int id;
        String token;
        String name;
        String email;
        String passwordMd5;
        final Set<String> oldPasswords = new HashSet<>();
        String cpf;
        String msisdn;
        String facebookId;
        Plan plan;
        final LinkedHashSet<Integer> contents = new LinkedHashSet<>();
        final Set<Integer> removed = new HashSet<>();
        final Map<Integer, Long> addedAt = new HashMap<>();
        final LinkedHashMap<Integer, String> favorites = new LinkedHashMap<>();
        final Map<Integer, Progress> progress = new HashMap<>();
        final Set<Long> recoveredBadges = new HashSet<>();
        String pushToken;
        final List<String> pushesRead = new ArrayList<>();
        String publicKey;
        String deviceId;
        int syncs;
    }

    static final class Pin {
        final String code;
        final String purpose;

        Pin(String code, String purpose) {
            this.code = code;
            this.purpose = purpose;
        }
    }

    private final JsonObject seed;
    private final String endpoint;
    private final String contentPassword;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Pin> pins = new HashMap<>();
    private final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> vouchers = new HashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final List<Map<String, String>> contactMessages = new ArrayList<>();
    // only a test's own call fills these: numbers the operators may charge, and the receipts Google's check knows (receipt -> item code)
    private final Set<String> chargeable = new HashSet<>();
    private final Map<String, String> receipts = new HashMap<>();
    private int nextId = 1;

    BancahBackend(JsonObject seed, String endpoint) {
        this.seed = seed;
        this.endpoint = endpoint;
        this.contentPassword = str(seed, "contentPassword");
        for (JsonElement e : arr(seed, "contents")) {
            contents.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "brands")) {
            brands.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "categories")) {
            categories.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "inAppPurchaseCodes")) {
            items.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "vouchers")) {
            if (!"GoAhead".equals(str(e.getAsJsonObject(), "action"))) { // a voucher that gives access comes from a test's own call
                vouchers.put(str(e.getAsJsonObject(), "code").toUpperCase(Locale.ROOT), e.getAsJsonObject());
            }
        }
        for (JsonElement e : arr(seed, "users")) {
            loadUser(e.getAsJsonObject());
        }
    }

    private void loadUser(JsonObject u) {
        Account a = newAccount(u.get("id").getAsInt());
        a.name = str(u, "name");
        a.email = str(u, "email");
        a.passwordMd5 = str(u, "password") == null ? null : md5(str(u, "password"));
        a.cpf = str(u, "cpf");
        a.msisdn = msisdn(str(u, "msisdn"));
        for (JsonElement id : arr(u, "contents")) {
            a.contents.add(id.getAsInt());
            a.addedAt.put(id.getAsInt(), System.currentTimeMillis());
        }
        for (JsonElement f : arr(u, "favorites")) {
            a.favorites.put(f.getAsJsonObject().get("id").getAsInt(), str(f.getAsJsonObject(), "action"));
        }
    }

    private Account newAccount(int id) {
        Account a = new Account();
        a.id = id;
        a.token = new BigInteger(130, random).toString(16);
        nextId = Math.max(nextId, id + 1);
        accounts.add(a);
        byToken.put(a.token, a);
        return a;
    }

    //region users

    synchronized JsonObject newUser(String msisdnParam) {
        String m = msisdn(msisdnParam);
        Account a = m == null ? null : subscriber(m);
        if (a == null) {
            a = newAccount(nextId);
        }
        return loginAnswer(a);
    }

    synchronized JsonObject login(JsonObject b) {
        String username = str(b, "username");
        Account a;
        if (username != null && username.contains("@")) {
            if (!isEmail(username)) {
                return error(USER_INVALID_EMAIL);
            }
            a = byEmail(username);
        } else if (msisdn(username) != null) {
            a = byMsisdn(msisdn(username));
        } else {
            return error(USER_INVALID_EMAIL);
        }
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        if (a.passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(String.valueOf(str(b, "password")))) {
            return error(USER_WRONG_PASSWORD);
        }
        return loginAnswer(a);
    }

    synchronized JsonObject facebookLogin(JsonObject b) {
        String email = str(b, "email");
        if (!isEmail(email)) {
            return error(USER_INVALID_EMAIL);
        }
        Account a = null;
        for (Account each : accounts) {
            if (each.facebookId != null && each.facebookId.equals(str(b, "facebookId"))) {
                a = each;
            }
        }
        if (a == null) {
            a = byEmail(email);
        }
        if (a == null) {
            a = newAccount(nextId);
            a.email = email;
            a.name = str(b, "name");
        }
        a.facebookId = str(b, "facebookId");
        return loginAnswer(a);
    }

    synchronized JsonObject register(JsonObject b) {
        String email = str(b, "email");
        if (!isEmail(email)) {
            return error(USER_INVALID_EMAIL);
        }
        if (isBlank(str(b, "password"))) {
            return error("", "password missing");
        }
        Account a = str(b, "token") == null ? null : byToken.get(str(b, "token"));
        Account other = byEmail(email);
        if (other != null && other != a) {
            return error(USER_ALREADY_EXISTS);
        }
        String m = null;
        if (!isBlank(str(b, "msisdn"))) {
            String phoneError = phoneError(str(b, "msisdn"));
            if (phoneError != null) {
                return error(phoneError);
            }
            m = msisdn(str(b, "msisdn"));
            other = byMsisdn(m);
            if (other != null && other != a) {
                return error(USER_ALREADY_EXISTS);
            }
        }
        String cpf = isBlank(str(b, "document")) ? null : str(b, "document").replaceAll("\\D", "");
        if (cpf != null && byCpf(cpf) != null && byCpf(cpf) != a) {
            return error(USER_ALREADY_EXISTS);
        }
        if (a == null) {
            a = newAccount(nextId);
        }
        a.email = email.trim();
        setPassword(a, str(b, "password"));
        a.name = str(b, "name");
        if (m != null) {
            a.msisdn = m;
        }
        if (cpf != null) {
            a.cpf = cpf;
        }
        return loginAnswer(a);
    }

    synchronized JsonObject resetPassword(JsonObject b) {
        String email = str(b, "email");
        if (!isEmail(email)) {
            return error(USER_INVALID_EMAIL);
        }
        if (byEmail(email) == null) {
            return error(USER_NOT_FOUND);
        }
        return ok();
    }

    synchronized JsonObject changeProfile(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        if (isBlank(str(b, "name"))) {
            return error("", "name missing");
        }
        a.name = str(b, "name").trim();
        return ok();
    }

    synchronized JsonObject changePassword(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        String current = str(b, "current-password");
        String next = str(b, "new-password");
        if (a.passwordMd5 == null || current == null || !a.passwordMd5.equalsIgnoreCase(current)) {
            return error(USER_WRONG_PASSWORD);
        }
        if (next == null || next.equalsIgnoreCase(a.passwordMd5) || a.oldPasswords.contains(next.toLowerCase(Locale.ROOT))) {
            return error(USER_ALREADY_USED_PASSWORD);
        }
        setPassword(a, next);
        return ok();
    }

    synchronized JsonObject documentRestore(String token, JsonObject b) {
        if (byToken.get(token) == null) {
            return error(USER_NOT_FOUND);
        }
        String document = str(b, "document");
        Account a = document == null ? null : byCpf(document.replaceAll("\\D", ""));
        return a == null ? error(USER_NOT_FOUND) : loginAnswer(a);
    }

    synchronized JsonObject contact(String token, JsonObject b) {
        if (byToken.get(token) == null) {
            return error(USER_NOT_FOUND);
        }
        if (isBlank(str(b, "message"))) {
            return error(UNABLE_SEND_MESSAGE);
        }
        Map<String, String> message = new LinkedHashMap<>();
        message.put("token", token);
        message.put("name", str(b, "name"));
        message.put("email", str(b, "email"));
        message.put("message", str(b, "message"));
        contactMessages.add(message);
        return ok();
    }

    synchronized JsonObject pushMarkAsRead(String token, String pushId) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        a.pushesRead.add(pushId);
        return ok();
    }

    synchronized JsonObject pushRegister(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        if (isBlank(str(b, "pushToken"))) {
            return error("", "push token missing");
        }
        a.pushToken = str(b, "pushToken");
        return ok();
    }

    /*
     * The content password encrypted with the device's RSA public key (Base64 of the X.509 form):
     * RSA/ECB/PKCS1Padding, Base64, which SecurityManager decrypts with its private key.
     */
    synchronized JsonObject publicKey(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        String encrypted;
        try {
            byte[] der = Base64.getMimeDecoder().decode(str(b, "publicKey"));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(contentPassword.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return error("", "invalid public key");
        }
        a.publicKey = str(b, "publicKey");
        a.deviceId = str(b, "deviceId");
        JsonObject answer = ok();
        answer.addProperty("password", encrypted);
        return answer;
    }

    //endregion

    //region subscriptions

    synchronized JsonObject msisdnCheck(JsonObject b) {
        String phoneError = phoneError(str(b, "msisdn"));
        if (phoneError != null) {
            return error(phoneError);
        }
        JsonObject answer = ok();
        answer.addProperty("subscribed", subscriber(msisdn(str(b, "msisdn"))) != null);
        return answer;
    }

    synchronized JsonObject subscribeSendPin(JsonObject b) {
        if (byToken.get(str(b, "token")) == null) {
            return error(USER_NOT_FOUND);
        }
        JsonObject item = items.get(str(b, "code"));
        if (item == null || "google".equals(str(item, "store")) || integer(item, "method") != 0) {
            return error(SUBSCRIPTION_INVALID_CODE);
        }
        String m = msisdn(str(b, "msisdn"));
        if (m == null) {
            return error(SUBSCRIPTION_PIN_CODE_SEND_ERROR);
        }
        return pinAnswer(m, "subscribe");
    }

    synchronized JsonObject subscribe(JsonObject b) {
        Account a = byToken.get(str(b, "token"));
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        JsonObject item = items.get(str(b, "code"));
        if (item == null || "google".equals(str(item, "store"))) {
            return error(SUBSCRIPTION_INVALID_CODE);
        }
        String m = msisdn(str(b, "msisdn"));
        if (m == null) {
            return error(USER_INVALID_PHONE);
        }
        if (!checkPin(m, "subscribe", str(b, "pincode"))) {
            return error(SUBSCRIPTION_INVALID_PIN_CODE);
        }
        if (!chargeable.contains(m)) {
            return error(SUBSCRIPTION_INVALID_PAYMENT_ID);
        }
        Account target = byMsisdn(m) != null ? byMsisdn(m) : a;
        target.msisdn = m;
        target.plan = planOf(item);
        return tokenAnswer(target);
    }

    synchronized JsonObject restoreSendPin(JsonObject b) {
        String m = msisdn(str(b, "msisdn"));
        if (m == null) {
            return error(USER_INVALID_PHONE);
        }
        if (subscriber(m) == null) {
            return error(SUBSCRIPTION_DOES_NOT_EXISTS);
        }
        return pinAnswer(m, "restore");
    }

    synchronized JsonObject restore(JsonObject b) {
        String m = msisdn(str(b, "msisdn"));
        if (m == null) {
            return error(USER_INVALID_PHONE);
        }
        if (!checkPin(m, "restore", str(b, "pincode"))) {
            return error(SUBSCRIPTION_INVALID_PIN_CODE);
        }
        Account a = byMsisdn(m);
        if (a == null || a.plan == null) {
            return error(SUBSCRIPTION_DOES_NOT_EXISTS);
        }
        if (!hasFullAccess(a)) {
            return error(SUBSCRIPTION_STATUS_INACTIVE);
        }
        return tokenAnswer(a);
    }

    synchronized JsonObject cancel(String token) {
        Account a = byToken.get(token);
        return a == null ? error(USER_NOT_FOUND) : cancelPlan(a);
    }

    synchronized JsonObject unsubscribe(JsonObject b) {
        Account a = byToken.get(str(b, "token"));
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        String m = msisdn(str(b, "msisdn"));
        if (m == null || !m.equals(a.msisdn)) {
            return error(SUBSCRIPTION_DOES_NOT_EXISTS);
        }
        return cancelPlan(a);
    }

    private JsonObject cancelPlan(Account a) {
        if (a.plan == null || !"SUBSCRIPTION".equals(a.plan.type) || a.plan.status != 2) {
            return error(SUBSCRIPTION_DOES_NOT_EXISTS);
        }
        if (!a.plan.cancellable) {
            return error(SUBSCRIPTION_INVALID_PAYMENT_ID);
        }
        a.plan.status = 1;
        a.plan.cancellable = false;
        return ok();
    }

    synchronized JsonObject externalUrl(String operator, String msisdnParam, String code) {
        JsonObject item = operatorItem(operator, code);
        if (item == null) {
            return error(SUBSCRIPTION_INVALID_CODE);
        }
        JsonObject answer = ok();
        answer.addProperty("url", endpoint + "pages/operator/" + operator.toLowerCase(Locale.ROOT)
                + "?code=" + encode(code) + "&msisdn=" + encode(msisdnParam == null ? "" : msisdnParam));
        return answer;
    }

    /*
     * The operator's own page confirmed the subscription: the number's account (or a new one) gets the plan.
     */
    synchronized JsonObject operatorConfirm(String operator, String code, String msisdnParam) {
        JsonObject item = operatorItem(operator, code);
        if (item == null) {
            return error(SUBSCRIPTION_INVALID_CODE);
        }
        String phoneError = phoneError(msisdnParam);
        if (phoneError != null) {
            return error(phoneError);
        }
        String m = msisdn(msisdnParam);
        if (!chargeable.contains(m)) {
            return error(SUBSCRIPTION_INVALID_PAYMENT_ID);
        }
        Account a = byMsisdn(m);
        if (a == null) {
            a = newAccount(nextId);
            a.msisdn = m;
        }
        a.plan = planOf(item);
        JsonObject answer = tokenAnswer(a);
        answer.addProperty("msisdn", m);
        return answer;
    }

    synchronized JsonObject storeSave(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        JsonObject item = items.get(str(b, "code"));
        if (item == null || !"google".equals(str(item, "store"))) {
            return error(SUBSCRIPTION_INVALID_CODE);
        }
        String receipt = str(b, "receipt");
        if (receipt == null || !str(b, "code").equals(receipts.get(receipt))) {
            return error(SUBSCRIPTION_INVALID_RECEIPT);
        }
        for (Account owner : accounts) { // one purchase, one plan: it moves to the account that posts it
            if (owner.plan != null && receipt.equals(owner.plan.receipt)) {
                owner.plan = null;
            }
        }
        a.plan = planOf(item);
        a.plan.receipt = receipt;
        return tokenAnswer(a);
    }

    synchronized JsonObject redeem(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        String code = str(b, "voucher");
        JsonObject voucher = code == null ? null : vouchers.get(code.trim().toUpperCase(Locale.ROOT));
        if (voucher == null) {
            return error(SUBSCRIPTION_INVALID_CODE);
        }
        if ("GoAhead".equals(str(voucher, "action")) && !hasFullAccess(a)) {
            Plan plan = new Plan();
            plan.type = "VOUCHER";
            plan.code = str(voucher, "code");
            plan.signin = System.currentTimeMillis();
            plan.expiration = plan.signin + integer(voucher, "days") * DAY;
            plan.displayName = str(voucher, "displayname");
            plan.description = str(voucher, "description");
            a.plan = plan;
        }
        JsonObject answer = ok();
        answer.addProperty("action", str(voucher, "action"));
        answer.addProperty("actionParams", str(voucher, "actionParams"));
        return answer;
    }

    //endregion

    synchronized JsonObject saveEvents(JsonObject b) {
        for (JsonElement e : arr(b, "events")) {
            JsonObject event = e.getAsJsonObject();
            Map<String, String> saved = new LinkedHashMap<>();
            for (String key : new String[]{"type", "date", "info", "user"}) {
                saved.put(key, str(event, key));
            }
            events.add(saved);
        }
        return ok();
    }

    //region sync

    synchronized JsonObject sync(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        long now = System.currentTimeMillis();
        for (JsonElement id : arr(b, "addedContent")) {
            JsonObject content = contents.get(id.getAsInt());
            if (content != null && access(a, content) != BLOCKED) {
                a.contents.add(id.getAsInt());
                a.removed.remove(id.getAsInt());
                if (!a.addedAt.containsKey(id.getAsInt())) {
                    a.addedAt.put(id.getAsInt(), now);
                }
            }
        }
        for (JsonElement id : arr(b, "deletedContent")) {
            a.contents.remove(id.getAsInt());
            a.removed.add(id.getAsInt());
        }
        for (JsonElement f : arr(b, "addedFavorite")) {
            a.favorites.put(f.getAsJsonObject().get("id").getAsInt(), str(f.getAsJsonObject(), "action"));
        }
        for (JsonElement f : arr(b, "deletedFavorite")) {
            a.favorites.remove(f.getAsJsonObject().get("id").getAsInt());
        }
        for (JsonElement e : arr(b, "progress")) {
            JsonObject p = e.getAsJsonObject();
            Progress progress = new Progress();
            progress.progress = integer(p, "progress");
            progress.checkpoint = integer(p, "checkpoint");
            progress.lastUpdate = str(p, "lastUpdate");
            if (p.has("gamification") && p.get("gamification").isJsonObject()) {
                progress.userPoints = arr(p.getAsJsonObject("gamification"), "userPoints");
            }
            a.progress.put(p.get("content").getAsInt(), progress);
        }
        if (b.has("badges") && b.get("badges").isJsonObject()) {
            for (JsonElement id : arr(b.getAsJsonObject("badges"), "recoveredIds")) {
                a.recoveredBadges.add(id.getAsLong());
            }
        }

        JsonObject context = new JsonObject();
        context.add("flavour", flavour());
        context.add("user", user(a));
        context.add("sections", sections(a));
        JsonArray userContents = new JsonArray();
        int order = 0;
        for (int id : userContentIds(a)) {
            userContents.add(userContent(a, contents.get(id), order++));
        }
        context.add("userContents", userContents);
        JsonArray categoryList = new JsonArray();
        for (JsonObject category : categories.values()) {
            categoryList.add(withImage(category));
        }
        context.add("categories", categoryList);
        context.add("featured", featured(a));
        JsonArray itemList = new JsonArray();
        for (JsonObject item : items.values()) {
            JsonObject copy = withImage(item);
            copy.addProperty("additionalImage", absolute(str(item, "additionalImage")));
            itemList.add(copy);
        }
        context.add("inAppPurchaseCodes", itemList);
        JsonArray brandList = new JsonArray();
        for (JsonObject brand : brands.values()) {
            JsonObject copy = withImage(brand);
            copy.remove("kind");
            brandList.add(copy);
        }
        context.add("brands", brandList);
        context.add("favorites", favorites(a));
        a.syncs++;

        JsonObject answer = ok();
        answer.addProperty("lastUpdate", now);
        answer.add("context", context);
        return answer;
    }

    private JsonObject flavour() {
        JsonObject flavour = seed.getAsJsonObject("flavour").deepCopy();
        for (String key : new String[]{"termofuseurl", "helpurl", "privacypolicyurl", "faqurl", "assetsFile"}) {
            if (flavour.has(key)) {
                flavour.addProperty(key, absolute(str(flavour, key)));
            }
        }
        return flavour;
    }

    private JsonObject user(Account a) {
        JsonObject user = new JsonObject();
        user.addProperty("name", a.name);
        user.addProperty("login", a.email != null ? a.email : a.msisdn);
        JsonObject gamification = new JsonObject();
        int points = points(a);
        gamification.addProperty("points", points);
        int position = 1;
        for (Account other : accounts) {
            if (points(other) > points) {
                position++;
            }
        }
        JsonObject ranking = new JsonObject();
        ranking.addProperty("position", position);
        gamification.add("rankingPosition", ranking);
        int finished = 0;
        for (Progress progress : a.progress.values()) {
            if (progress.progress >= 100) {
                finished++;
            }
        }
        JsonArray badges = new JsonArray();
        for (JsonElement e : arr(seed, "badges")) {
            JsonObject badge = e.getAsJsonObject().deepCopy();
            int goal = integer(badge, "goal");
            badge.remove("goal");
            badge.addProperty("status", a.recoveredBadges.contains(badge.get("id").getAsLong()) ? 3 : finished >= goal ? 2 : 1);
            JsonObject progress = new JsonObject();
            progress.addProperty("done", Math.min(finished, goal));
            progress.addProperty("goal", goal);
            badge.add("progress", progress);
            badges.add(badge);
        }
        gamification.add("badges", badges);
        user.add("gamification", gamification);
        user.addProperty("ddd", a.msisdn == null ? null : a.msisdn.substring(2, 4));
        user.addProperty("msisdn", a.msisdn);
        user.addProperty("email", a.email);
        user.addProperty("firstAccess", a.syncs == 0);
        user.addProperty("changePassword", false);
        user.add("accessPlan", accessPlan(a));
        return user;
    }

    private JsonObject accessPlan(Account a) {
        JsonObject plan = new JsonObject();
        Plan p = a.plan;
        if (p == null) {
            JsonObject freemium = seed.getAsJsonObject("freemium");
            plan.addProperty("type", "FREEMIUM");
            plan.addProperty("displayname", str(freemium, "displayname"));
            plan.addProperty("description", str(freemium, "description"));
            return plan;
        }
        plan.addProperty("type", p.type);
        plan.addProperty("displayname", p.displayName);
        plan.addProperty("description", p.description);
        JsonObject details = new JsonObject();
        details.addProperty("id", a.id);
        details.addProperty("status", p.status);
        details.addProperty("media", 0);
        details.addProperty("signin", date(p.signin));
        details.addProperty("lastrenew", date(p.signin));
        details.addProperty("expiration", p.expiration == 0 ? null : date(p.expiration));
        details.addProperty("promotional", false);
        details.addProperty("appstore", p.store);
        details.addProperty("paymentoperator", p.operator);
        details.addProperty("cancellable", p.cancellable);
        details.addProperty("displayname", p.displayName);
        details.addProperty("cancellationInstructions", p.cancellationInstructions);
        details.addProperty("price", p.price);
        details.addProperty("renew_period", p.renewPeriod);
        plan.add("details", details);
        return plan;
    }

    private JsonArray sections(Account a) {
        JsonArray sections = new JsonArray();
        for (JsonElement e : arr(seed, "sections")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            int unread = 0;
            for (int id : userContentIds(a)) {
                JsonObject content = contents.get(id);
                if (str(content, "kind").equals(kindOf(section)) && taskProgress(a, content) == 0) {
                    unread++;
                }
            }
            section.addProperty("badgeCounter", unread);
            sections.add(section);
        }
        return sections;
    }

    private JsonObject userContent(Account a, JsonObject content, int order) {
        int portion = portion(a, content);
        JsonObject task = new JsonObject();
        task.addProperty("id", content.get("id").getAsInt());
        task.addProperty("type", "TASK");
        task.addProperty("name", str(content, "name"));
        task.addProperty("description", str(content, "description"));
        task.addProperty("image", absolute(str(content, "image")));
        task.add("sections", sectionIds(str(content, "kind")));
        int progress = taskProgress(a, content);
        task.addProperty("progress", progress);
        JsonArray children = new JsonArray();
        int fileOrder = 0;
        for (JsonElement e : arr(content, "files")) {
            JsonObject file = e.getAsJsonObject();
            Progress p = a.progress.get(file.get("id").getAsInt());
            JsonObject pdf = new JsonObject();
            pdf.addProperty("id", file.get("id").getAsInt());
            pdf.addProperty("type", "PDF");
            pdf.addProperty("name", str(content, "name"));
            pdf.addProperty("image", absolute(str(content, "image")));
            pdf.addProperty("progress", p == null ? 0 : p.progress);
            pdf.addProperty("status", status(p == null ? 0 : p.progress));
            pdf.addProperty("order", fileOrder++);
            pdf.addProperty("file", endpoint + "files/" + str(file, "name") + ".pdf");
            pdf.addProperty("slideTime", 0);
            pdf.addProperty("mandatory", true);
            pdf.addProperty("consumablePortion", portion);
            pdf.addProperty("consumablePortionType", "PERCENTAGE");
            pdf.addProperty("checkpoint", p == null ? 0 : p.checkpoint);
            pdf.addProperty("lastUpdate", p == null ? null : p.lastUpdate);
            JsonObject gamification = new JsonObject();
            gamification.add("contentPoints", content.get("contentPoints"));
            gamification.add("userPoints", p == null ? new JsonArray() : p.userPoints);
            pdf.add("gamification", gamification);
            children.add(pdf);
        }
        task.add("contents", children);
        task.addProperty("status", status(progress));
        task.addProperty("order", order);
        task.addProperty("creation", str(content, "date"));
        Long added = a.addedAt.get(content.get("id").getAsInt());
        task.addProperty("assigndate", date(added == null ? System.currentTimeMillis() : added));
        task.addProperty("idTaskReference", content.get("id").getAsInt());
        task.addProperty("mandatory", true);
        task.add("categories", content.get("categories"));
        task.addProperty("consumablePortion", portion);
        task.addProperty("consumablePortionType", "PERCENTAGE");
        task.addProperty("checkpoint", 0);
        task.addProperty("brand", content.get("brand").getAsInt());
        return task;
    }

    private JsonArray featured(Account a) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : arr(seed, "featured")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("id", row.get("id"));
            out.addProperty("title", str(row, "title"));
            out.addProperty("type", str(row, "type"));
            out.add("sections", row.get("sections"));
            out.addProperty("action", str(row, "action"));
            JsonArray subItems = new JsonArray();
            if (row.has("userContents")) {
                for (int id : userContentIds(a)) {
                    JsonObject content = contents.get(id);
                    if (str(content, "kind").equals(str(row, "userContents"))) {
                        subItems.add(contentItem(a, content, true));
                    }
                }
            }
            for (JsonElement i : arr(row, "items")) {
                JsonObject item = i.getAsJsonObject();
                if (item.has("content")) {
                    subItems.add(contentItem(a, contents.get(item.get("content").getAsInt()), false));
                } else if (item.has("brand")) {
                    subItems.add(brandItem(brands.get(item.get("brand").getAsInt())));
                } else if (item.has("category")) {
                    subItems.add(categoryItem(categories.get(item.get("category").getAsInt())));
                } else {
                    JsonObject copy = withImage(item);
                    copy.addProperty("status", FULL);
                    subItems.add(copy);
                }
            }
            out.add("subItems", subItems);
            rows.add(out);
        }
        return rows;
    }

    private JsonArray favorites(Account a) {
        JsonArray favorites = new JsonArray();
        int order = 0;
        for (Map.Entry<Integer, String> favorite : a.favorites.entrySet()) {
            String action = favorite.getValue() == null ? "" : favorite.getValue();
            JsonObject target = action.endsWith("_DETAIL") ? contents.get(favorite.getKey()) : brands.get(favorite.getKey());
            if (target == null) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("type", action.endsWith("_DETAIL") ? "CONTENT" : "BRAND");
            out.addProperty("title", str(target, "name"));
            out.addProperty("status", action.endsWith("_DETAIL") ? access(a, target) : FULL);
            out.addProperty("image", absolute(str(target, "image")));
            out.addProperty("order", order++);
            out.addProperty("action", action);
            out.addProperty("parameters", String.valueOf(favorite.getKey()));
            favorites.add(out);
        }
        return favorites;
    }

    //endregion

    //region shop

    synchronized JsonObject contentsOf(String token, int id) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject content : byDate()) {
            if ((categories.containsKey(id) && contains(content.getAsJsonArray("categories"), id))
                    || (!categories.containsKey(id) && content.get("brand").getAsInt() == id)) {
                list.add(content);
            }
        }
        return contentList(a, list);
    }

    synchronized JsonObject featuredFilter(String token, JsonObject b) {
        if (byToken.get(token) == null) {
            return error(USER_NOT_FOUND);
        }
        String action = String.valueOf(str(b, "action"));
        String kind = action.startsWith("MAGAZINE") ? "magazine" : action.startsWith("NEWSPAPER") ? "newspaper" : null;
        JsonArray list = new JsonArray();
        for (JsonObject brand : brands.values()) {
            if (kind == null || kind.equals(str(brand, "kind"))) {
                list.add(brandItem(brand));
            }
        }
        JsonObject answer = ok();
        answer.add("contents", list);
        return answer;
    }

    synchronized JsonObject search(String token, JsonObject b) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        String query = plain(str(b, "query"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject content : byDate()) {
            JsonObject brand = brands.get(content.get("brand").getAsInt());
            String text = plain(str(content, "name") + " " + str(content, "description") + " " + str(brand, "name"));
            if (!query.isEmpty() && text.contains(query)) {
                list.add(content);
            }
        }
        return contentList(a, list);
    }

    /*
     * Rules: magazines, newspapers, free, trial (what this user may only sample), recent (all, newest first).
     */
    synchronized JsonObject filter(String token, String rule) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject content : byDate()) {
            String kind = str(content, "kind");
            if (("magazines".equals(rule) && "magazine".equals(kind)) || ("newspapers".equals(rule) && "newspaper".equals(kind))
                    || ("free".equals(rule) && content.get("free").getAsBoolean())
                    || ("trial".equals(rule) && access(a, content) == TRIAL) || "recent".equals(rule)) {
                list.add(content);
            }
        }
        return contentList(a, list);
    }

    synchronized JsonObject details(String token, int id) {
        Account a = byToken.get(token);
        if (a == null) {
            return error(USER_NOT_FOUND);
        }
        JsonObject content = contents.get(id);
        if (content == null) {
            return error(CONTENT_STATUS_INACTIVE);
        }
        int access = access(a, content);
        JsonObject shop = new JsonObject();
        shop.addProperty("idTaskReference", id);
        shop.addProperty("name", str(content, "name"));
        shop.addProperty("description", str(content, "description"));
        shop.addProperty("image", absolute(str(content, "image")));
        shop.add("categories", content.get("categories"));
        JsonObject review = new JsonObject();
        review.add("rating", content.get("rating"));
        JsonObject counters = content.getAsJsonObject("counters").deepCopy();
        int total = 0;
        for (Map.Entry<String, JsonElement> counter : counters.entrySet()) {
            total += counter.getValue().getAsInt();
        }
        counters.addProperty("total", total);
        review.add("counters", counters);
        shop.add("review", review);
        shop.addProperty("contents", arr(content, "files").size());
        shop.addProperty("action", access == BLOCKED ? "PayWall" : "GoAhead");
        shop.addProperty("actionParams", access == BLOCKED ? "BLOCKED" : access == TRIAL ? "TRIAL" : "");
        JsonArray related = new JsonArray();
        for (JsonObject other : byDate()) {
            if (other != content && (other.get("brand").equals(content.get("brand"))
                    || contains(other.getAsJsonArray("categories"), content.getAsJsonArray("categories").get(0).getAsInt()))) {
                related.add(contentItem(a, other, false));
            }
        }
        shop.add("related", related);
        shop.add("brand", content.get("brand"));
        JsonObject answer = ok();
        answer.add("content", shop);
        return answer;
    }

    private JsonObject contentList(Account a, List<JsonObject> list) {
        JsonArray items = new JsonArray();
        for (JsonObject content : list) {
            items.add(contentItem(a, content, false));
        }
        JsonObject answer = ok();
        answer.add("contents", items);
        return answer;
    }

    private JsonObject contentItem(Account a, JsonObject content, boolean open) {
        boolean magazine = "magazine".equals(str(content, "kind"));
        JsonObject item = new JsonObject();
        item.addProperty("title", str(content, "name"));
        item.addProperty("subTitle", str(brands.get(content.get("brand").getAsInt()), "name"));
        item.addProperty("tag", magazine ? "Revista" : "Jornal");
        item.addProperty("action", magazine ? (open ? "MAGAZINE_OPEN" : "MAGAZINE_DETAIL") : (open ? "NEWSPAPER_OPEN" : "NEWSPAPER_DETAIL"));
        item.addProperty("parameters", String.valueOf(content.get("id").getAsInt()));
        item.addProperty("contents", arr(content, "files").size());
        item.addProperty("status", access(a, content));
        item.addProperty("image", absolute(str(content, "image")));
        return item;
    }

    private JsonObject brandItem(JsonObject brand) {
        int count = 0;
        for (JsonObject content : contents.values()) {
            if (content.get("brand").equals(brand.get("id"))) {
                count++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", str(brand, "name"));
        item.addProperty("subTitle", str(brand, "description"));
        item.addProperty("action", "magazine".equals(str(brand, "kind")) ? "MAGAZINE_LIST" : "NEWSPAPER_LIST");
        item.addProperty("parameters", String.valueOf(brand.get("id").getAsInt()));
        item.addProperty("contents", count);
        item.addProperty("status", FULL);
        item.addProperty("image", absolute(str(brand, "image")));
        return item;
    }

    private JsonObject categoryItem(JsonObject category) {
        int count = 0;
        for (JsonObject content : contents.values()) {
            if (contains(content.getAsJsonArray("categories"), category.get("id").getAsInt())) {
                count++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", str(category, "name"));
        item.addProperty("subTitle", str(category, "description"));
        item.addProperty("action", "CATEGORY_DETAILS");
        item.addProperty("parameters", String.valueOf(category.get("id").getAsInt()));
        item.addProperty("contents", count);
        item.addProperty("status", FULL);
        item.addProperty("image", absolute(str(category, "image")));
        return item;
    }

    //endregion

    //region rules

    private static boolean hasFullAccess(Account a) {
        Plan p = a.plan;
        if (p == null || p.status == 3) {
            return false;
        }
        if ("BUNDLE".equals(p.type)) { // the operator's package holds it while the user has it
            return true;
        }
        return p.expiration > System.currentTimeMillis(); // no renewal is charged here
    }

    // FULL for free contents and full plans, TRIAL where a sample is given, else BLOCKED
    private static int access(Account a, JsonObject content) {
        if (content.get("free").getAsBoolean() || hasFullAccess(a)) {
            return FULL;
        }
        return content.get("trialPortion").getAsInt() > 0 ? TRIAL : BLOCKED;
    }

    private static int portion(Account a, JsonObject content) {
        int access = access(a, content);
        return access == FULL ? 100 : access == TRIAL ? content.get("trialPortion").getAsInt() : 0;
    }

    // added contents plus, with a full plan, the plan's contents the user did not delete
    private List<Integer> userContentIds(Account a) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>(a.contents);
        if (hasFullAccess(a)) {
            for (JsonElement id : arr(seed, "planContents")) {
                if (!a.removed.contains(id.getAsInt())) {
                    ids.add(id.getAsInt());
                }
            }
        }
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            if (contents.containsKey(id)) {
                list.add(id);
            }
        }
        return list;
    }

    private int taskProgress(Account a, JsonObject content) {
        int sum = 0;
        JsonArray files = arr(content, "files");
        for (JsonElement file : files) {
            Progress p = a.progress.get(file.getAsJsonObject().get("id").getAsInt());
            sum += p == null ? 0 : p.progress;
        }
        return files.size() == 0 ? 0 : sum / files.size();
    }

    // CONTENT_STATUS ordinals: NEW, IN_PROGRESS, DONE
    private static int status(int progress) {
        return progress <= 0 ? 0 : progress < 100 ? 3 : 4;
    }

    private static int points(Account a) {
        int points = 0;
        for (Progress progress : a.progress.values()) {
            for (JsonElement e : progress.userPoints) {
                points += integer(e.getAsJsonObject(), "points");
            }
        }
        return points;
    }

    private Plan planOf(JsonObject item) {
        Plan plan = new Plan();
        boolean google = "google".equals(str(item, "store"));
        plan.type = "SUBSCRIPTION";
        plan.code = str(item, "code");
        plan.store = str(item, "store");
        plan.operator = google ? "Google Play" : str(item, "name");
        plan.signin = System.currentTimeMillis();
        plan.renewPeriod = integer(item, "renew_period");
        plan.expiration = plan.signin + plan.renewPeriod * DAY;
        plan.price = item.get("price").getAsDouble();
        plan.displayName = str(item, "name");
        plan.description = str(item, "desc");
        plan.cancellable = !google;
        plan.cancellationInstructions = str(item, "instructions");
        return plan;
    }

    private JsonObject operatorItem(String operator, String code) {
        JsonObject item = items.get(code);
        if (item == null || operator == null || integer(item, "method") != 1
                || !(operator.equalsIgnoreCase(str(item, "store")) || operator.equalsIgnoreCase(str(item, "name")))) {
            return null;
        }
        return item;
    }

    private JsonObject pinAnswer(String m, String purpose) {
        StringBuilder code = new StringBuilder();
        int length = 4 + random.nextInt(3);
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        pins.put(m, new Pin(code.toString(), purpose));
        JsonObject answer = ok();
        answer.addProperty("pincode", code.toString());
        return answer;
    }

    private boolean checkPin(String m, String purpose, String code) {
        Pin pin = pins.get(m);
        if (pin == null || !pin.purpose.equals(purpose) || code == null || !pin.code.equals(code.trim())) {
            return false;
        }
        pins.remove(m);
        return true;
    }

    private static void setPassword(Account a, String md5) {
        if (a.passwordMd5 != null) {
            a.oldPasswords.add(a.passwordMd5.toLowerCase(Locale.ROOT));
        }
        a.passwordMd5 = md5.toLowerCase(Locale.ROOT);
    }

    private Account subscriber(String m) {
        Account a = byMsisdn(m);
        return a != null && hasFullAccess(a) ? a : null;
    }

    private Account byLogin(String login) {
        return login != null && login.contains("@") ? byEmail(login) : byMsisdn(msisdn(login));
    }

    private Account byMsisdn(String m) {
        for (Account a : accounts) {
            if (m != null && m.equals(a.msisdn)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts) {
            if (email != null && a.email != null && a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    private Account byCpf(String cpf) {
        for (Account a : accounts) {
            if (cpf.equals(a.cpf)) {
                return a;
            }
        }
        return null;
    }

    //endregion

    //region what only a test's own call gives: a plan, a charge, a receipt, an access voucher

    synchronized void givePlan(String login, String code) {
        byLogin(login).plan = planOf(items.get(code));
    }

    synchronized void giveBundle(String login, String operator, String displayName, String description) {
        Plan plan = new Plan();
        plan.type = "BUNDLE";
        plan.operator = operator;
        plan.store = operator;
        plan.displayName = displayName;
        plan.description = description;
        plan.signin = System.currentTimeMillis();
        byLogin(login).plan = plan;
    }

    synchronized void allowCharge(String msisdnParam) {
        chargeable.add(msisdn(msisdnParam));
    }

    synchronized void registerReceipt(String code, String receipt) {
        receipts.put(receipt, code);
    }

    synchronized void addAccessVoucher(String code, int days) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("code", code);
        voucher.addProperty("action", "GoAhead");
        voucher.addProperty("days", days);
        voucher.addProperty("displayname", "Voucher " + code);
        vouchers.put(code.toUpperCase(Locale.ROOT), voucher);
    }

    //endregion

    //region read access for tests

    synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    synchronized List<Map<String, String>> contactMessages() {
        return new ArrayList<>(contactMessages);
    }

    synchronized List<Integer> favorites(String token) {
        Account a = byToken.get(token);
        return a == null ? null : new ArrayList<>(a.favorites.keySet());
    }

    synchronized List<Integer> userContents(String token) {
        Account a = byToken.get(token);
        return a == null ? null : userContentIds(a);
    }

    synchronized Integer progress(String token, int contentId) {
        Account a = byToken.get(token);
        Progress p = a == null ? null : a.progress.get(contentId);
        return p == null ? null : p.progress;
    }

    synchronized String accessPlan(String token) {
        Account a = byToken.get(token);
        return a == null ? null : a.plan == null ? "FREEMIUM" : a.plan.type;
    }

    synchronized String pushToken(String token) {
        Account a = byToken.get(token);
        return a == null ? null : a.pushToken;
    }

    synchronized List<String> pushesRead(String token) {
        Account a = byToken.get(token);
        return a == null ? new ArrayList<>() : new ArrayList<>(a.pushesRead);
    }

    synchronized String pinCode(String msisdnParam) {
        Pin pin = pins.get(msisdn(msisdnParam));
        return pin == null ? null : pin.code;
    }

    synchronized String tokenOf(String login) {
        Account a = byLogin(login);
        return a == null ? null : a.token;
    }

    String contentPassword() {
        return contentPassword;
    }

    //endregion

    //region helpers

    private JsonObject loginAnswer(Account a) {
        JsonObject answer = tokenAnswer(a);
        answer.addProperty("id", a.id);
        return answer;
    }

    private static JsonObject tokenAnswer(Account a) {
        JsonObject answer = ok();
        answer.addProperty("token", a.token);
        return answer;
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("code", "");
        answer.addProperty("message", "");
        return answer;
    }

    static JsonObject error(String code) {
        return error(code, code);
    }

    static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", false);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    /*
     * Brazilian number as the server keeps it: 55 + DDD + number; 10 or 11 digits get the 55 added. Null when not valid.
     */
    static String msisdn(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = raw.replaceAll("\\D", "");
        if (digits.length() == 10 || digits.length() == 11) {
            digits = "55" + digits;
        }
        return digits.matches("55[1-9]{2}\\d{8,9}") ? digits : null;
    }

    private static String phoneError(String raw) {
        if (msisdn(raw) != null) {
            return null;
        }
        String digits = raw == null ? "" : raw.replaceAll("\\D", "");
        return digits.matches("(55)?\\d{10,11}") ? USER_INVALID_DDD : USER_INVALID_PHONE;
    }

    private static boolean isEmail(String text) {
        return text != null && text.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String date(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static String plain(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String absolute(String path) {
        return path == null || path.startsWith("http") ? path : endpoint + path;
    }

    private JsonObject withImage(JsonObject object) {
        JsonObject copy = object.deepCopy();
        copy.addProperty("image", absolute(str(object, "image")));
        return copy;
    }

    private static String kindOf(JsonObject section) {
        String action = str(section, "action");
        return "magazine_list".equals(action) ? "magazine" : "newspaper_list".equals(action) ? "newspaper" : "";
    }

    private JsonArray sectionIds(String kind) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : arr(seed, "sections")) {
            if (kind.equals(kindOf(e.getAsJsonObject()))) {
                ids.add(e.getAsJsonObject().get("id"));
            }
        }
        return ids;
    }

    // the catalogue, newest first
    private List<JsonObject> byDate() {
        List<JsonObject> list = new ArrayList<>(contents.values());
        java.util.Collections.sort(list, (x, y) -> str(y, "date").compareTo(str(x, "date")));
        return list;
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement e : array) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonArray arr(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    //endregion
}
