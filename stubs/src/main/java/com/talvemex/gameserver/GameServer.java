// Stand-in for the game server (not the real one); see the class comment.
package com.talvemex.gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the game server (not the real one): a small HTTP server on 127.0.0.1 that answers
 * the paths of the SDK's request/RequestService in the SDK's wire format. A request body is the
 * URL-encoded JSON {head, body}; the head carries a timestamp and a verification code signed over
 * the body's fields (MD5 hex of "key value ... timestamp", then DES with the last 8 characters of
 * that digest, Base64). An answer is {head:{responseCode, responseMsg}, body}, "00000" = OK.
 * Accounts, tokens, verification codes, orders, roles and bindings are kept in memory, and every
 * answer is computed from the request and from what the run set up ({@link #initConfig},
 * {@link #payAddress}).
 */
public class GameServer {
    public static final String OK = "00000";
    public static final String ACCOUNT_OR_PWD_ERROR = "30001";
    public static final String ACCOUNT_NOT_EXIST = "30003";
    public static final String ACCOUNT_EXIST = "30005";
    public static final String PARAMS_ERROR = "30010";
    public static final String SIGNATURE_ERROR = "30013";
    public static final String CODE_ERROR = "30017";
    public static final String PHONE_NOT_EXIST = "30045";
    public static final String THIRD_BOUND = "30212";

    private static GameServer shared;

    /** The init answer; a run changes its fields (closeState, updateState, serverStatus ...). */
    public final JsonObject initConfig = new JsonObject();
    /** The init answer's code: OK, or e.g. "30046" for a banned player. */
    public volatile String initCode = OK;
    /** getUnitAd's answer code: OK opens the ads, any other code closes them. */
    public volatile String unitAdCode = OK;
    /** Web-pay address answered by checkPayType; empty means pay through Google Play. */
    public volatile String payAddress = "";

    /**
     * Refusals a run sets for states this stand-in keeps no record of (a closed account, an expired
     * code, a failing server): path -> the code that path then answers, with no other effect.
     */
    public final Map<String, String> refusals = new LinkedHashMap<>();
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    public final Map<String, String> codes = new LinkedHashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public final List<JsonObject> roles = new CopyOnWriteArrayList<>();
    public final List<JsonObject> adActions = new CopyOnWriteArrayList<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** Path -> how many of its next requests get an HTTP 500 instead of an answer (the server is down). */
    public final Map<String, Integer> failNext = new LinkedHashMap<>();

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> bindings = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final HttpServer server;

    /** One server for the whole process: the SDK reads its base URL only once. */
    public static synchronized GameServer shared() throws IOException {
        if (shared == null) {
            shared = new GameServer();
        }
        return shared;
    }

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Forgets every account, order and setting of an earlier run. */
    public synchronized void reset() {
        for (Map<?, ?> map : List.of(refusals, accounts, codes, orders, tokens, bindings, failNext)) {
            map.clear();
        }
        roles.clear();
        adActions.clear();
        paths.clear();
        initCode = OK;
        unitAdCode = OK;
        payAddress = "";
        for (String key : new ArrayList<>(initConfig.keySet())) {
            initConfig.remove(key);
        }
        initConfig.addProperty("closeState", "0");
        initConfig.addProperty("closeUrl", "");
        initConfig.addProperty("updateState", "0");
        initConfig.addProperty("updateUrl", "");
        initConfig.addProperty("serverStatus", "0");
        initConfig.addProperty("h5GameUrl", "");
        initConfig.addProperty("isFloatDisable", "0");
        initConfig.addProperty("linkQq", "support@game.test");
        initConfig.addProperty("linkTel", "+1 555 0100");
        initConfig.addProperty("gameParams", "clientId=client-0001-test-game&signture=server-signature-0001-test-game");
        initConfig.addProperty("adPrams", "td_app_id=td-app-01&td_game_id=td-game-01");
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores an account as register would, e.g. a phone account a run starts with. */
    public synchronized JsonObject addAccount(String userName, String pwd, String phone) {
        JsonObject account = new JsonObject();
        account.addProperty("uid", String.valueOf(ids.incrementAndGet()));
        account.addProperty("userName", userName);
        account.addProperty("pwd", pwd);
        account.addProperty("phone", phone == null ? "" : phone);
        account.addProperty("isWhiteList", false);
        accounts.put(userName, account);
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        synchronized (this) {
            paths.add(path);
            if (failNext.getOrDefault(path, 0) > 0) {
                failNext.merge(path, -1, Integer::sum);
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            try {
                JsonObject request = JsonParser.parseString(URLDecoder.decode(raw, "UTF-8")).getAsJsonObject();
                JsonObject head = request.getAsJsonObject("head");
                JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
                if (!sign(body, str(head, "timestamp")).equals(str(head, "verificationCode"))) {
                    answer = answer(SIGNATURE_ERROR, null);
                } else if (refusals.containsKey(path)) {
                    answer = answer(refusals.get(path), null);
                } else {
                    answer = route(path, head, body);
                }
            } catch (RuntimeException e) {
                answer = answer(PARAMS_ERROR, null);
            }
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, JsonObject head, JsonObject body) {
        switch (path) {
            case "init":
                return answer(initCode, initConfig.deepCopy());
            case "register":
                return register(body);
            case "login":
                return login(body);
            case "faceBookLogin":
                return thirdLogin("facebook:" + str(body, "playerid"));
            case "googleLogin":
                return thirdLogin("google:" + googleUser(body));
            case "lineLogin":
                return thirdLogin("line:" + lineUser(body));
            case "huaweiLogin":
                return thirdLogin("huawei:" + str(body, "playerId"));
            case "faceBookBind":
                // The SDK sends its app id in the body's uid; the user is the one the token names.
                return bind(tokens.get(str(head, "token")), "facebook:" + str(body, "playerid"));
            case "lineBind":
                return bind(str(body, "uid"), "line:" + lineUser(body));
            case "checkUserName":
                return answer(accounts.containsKey(str(body, "userName")) ? ACCOUNT_EXIST : OK, new JsonObject());
            case "getNameList":
                JsonObject names = new JsonObject();
                JsonArray list = new JsonArray();
                accounts.keySet().forEach(list::add);
                names.add("userNames", list);
                return answer(OK, names);
            case "getVerificationCode":
                codes.put(str(body, "tel"), String.format("%06d", Math.floorMod(UUID.randomUUID().hashCode(), 1000000)));
                return answer(OK, new JsonObject());
            case "checkUserPhone":
                JsonObject status = new JsonObject();
                status.addProperty("status", accountByPhone(str(body, "tel")) != null ? "1" : "0");
                return answer(OK, status);
            case "bindPhone":
                return phoneCodeChecked(body, account -> account.addProperty("phone", str(body, "tel")), str(body, "uid"));
            case "recoverPwd":
                return phoneCodeChecked(body, account -> account.addProperty("pwd", str(body, "pwd")), null);
            case "checkToken":
                return tokens.containsKey(str(body, "token")) ? answer(OK, new JsonObject()) : answer(ACCOUNT_OR_PWD_ERROR, null);
            case "sendServer":
                roles.add(body);
                return answer(OK, new JsonObject());
            case "getUnitAd":
                return answer(unitAdCode, new JsonObject());
            case "sendAdAction":
                adActions.add(body);
                return answer(OK, new JsonObject());
            case "checkPayType":
                JsonObject type = new JsonObject();
                type.addProperty("address", payAddress);
                return answer(OK, type);
            case "googleCreatePay":
            case "huaweiOrder":
            case "payPalOrder":
                return createOrder(path, body);
            case "googleConsume":
                return payOrder(str(body, "orderId"), body);
            case "huaweiPay":
                return str(body, "signData").isEmpty() ? answer(PARAMS_ERROR, null) : payOrder(huaweiOrderId(body), body);
            case "payPalPay":
                return str(body, "nonce").isEmpty() ? answer(PARAMS_ERROR, null) : payOrder(str(body, "orderId"), body);
            case "googleCheckPay":
                return answer(OK, new JsonObject());
            case "checkPayResult":
                JsonObject order = orders.get(str(body, "cpBillNo"));
                JsonObject result = new JsonObject();
                result.addProperty("status", order != null && order.has("paid") ? "1" : "0");
                result.addProperty("orderAmount", order == null ? "" : str(order, "orderAmount"));
                return answer(OK, result);
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject body) {
        String userName = str(body, "userName");
        String pwd = str(body, "pwd");
        if (userName.isEmpty()) {
            // A visitor: the server picks the name and the password.
            userName = "visitor" + ids.incrementAndGet();
            pwd = UUID.randomUUID().toString().substring(0, 8);
        } else if (accounts.containsKey(userName)) {
            return answer(ACCOUNT_EXIST, null);
        }
        JsonObject account = addAccount(userName, pwd, "");
        JsonObject answer = loginAnswer(account);
        answer.addProperty("isRegister", true);
        return answer(OK, answer);
    }

    private JsonObject login(JsonObject body) {
        String name = str(body, "userName");
        JsonObject account = accounts.get(name);
        if (account == null) {
            account = accountByPhone(name);
        }
        String secret = str(body, "pwd");
        if (account == null && !name.isEmpty() && secret.equals(codes.get(name))) {
            // A phone that logs in with its SMS code for the first time is registered.
            codes.remove(name);
            JsonObject answer = loginAnswer(addAccount(name, "", name));
            answer.addProperty("isRegister", true);
            return answer(OK, answer);
        }
        if (account == null) {
            return answer(codes.containsKey(name) ? CODE_ERROR : name.matches("\\d+") ? PHONE_NOT_EXIST : ACCOUNT_NOT_EXIST, null);
        }
        boolean byCode = codes.containsKey(str(account, "phone")) && secret.equals(codes.get(str(account, "phone")));
        if (!byCode && !secret.equals(str(account, "pwd"))) {
            return answer(ACCOUNT_OR_PWD_ERROR, null);
        }
        return answer(OK, loginAnswer(account));
    }

    private JsonObject thirdLogin(String thirdId) {
        String uid = bindings.get(thirdId);
        boolean isNew = uid == null;
        JsonObject account = isNew ? addAccount(thirdId, "", "") : accountByUid(uid);
        bindings.put(thirdId, str(account, "uid"));
        JsonObject answer = loginAnswer(account);
        answer.addProperty("isRegister", isNew);
        return answer(OK, answer);
    }

    private JsonObject bind(String uid, String thirdId) {
        if (accountByUid(uid) == null) {
            return answer(ACCOUNT_NOT_EXIST, null);
        }
        if (bindings.containsKey(thirdId)) {
            return answer(THIRD_BOUND, null);
        }
        bindings.put(thirdId, uid);
        return answer(OK, new JsonObject());
    }

    private JsonObject phoneCodeChecked(JsonObject body, java.util.function.Consumer<JsonObject> change, String uid) {
        String tel = str(body, "tel");
        if (!str(body, "code").equals(codes.get(tel))) {
            return answer(CODE_ERROR, null);
        }
        JsonObject account = uid != null ? accountByUid(uid) : accountByPhone(tel);
        if (account == null) {
            return answer(uid != null ? ACCOUNT_NOT_EXIST : PHONE_NOT_EXIST, null);
        }
        change.accept(account);
        codes.remove(tel);
        return answer(OK, new JsonObject());
    }

    private JsonObject createOrder(String path, JsonObject body) {
        if (accountByUid(str(body, "uid")) == null) {
            return answer(ACCOUNT_NOT_EXIST, null);
        }
        String orderId = path + "-" + ids.incrementAndGet();
        JsonObject order = body.deepCopy();
        order.addProperty("orderId", orderId);
        orders.put(orderId, order);
        orders.put(str(body, "cpBillNo"), order);
        JsonObject product = new JsonObject();
        product.addProperty("productId", str(body, "productCode"));
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", orderId);
        answer.add("product", product);
        if (path.equals("payPalOrder")) {
            answer.addProperty("braintreeToken", "client-token-" + orderId);
        }
        return answer(OK, answer);
    }

    /**
     * The SDK's Huawei confirmation carries the purchase token, the product and the player (its
     * cpBillNo field holds the purchase's account flag), so the order it pays is the player's
     * latest unpaid Huawei order for that product, as a server finds it from the checked purchase.
     */
    private String huaweiOrderId(JsonObject body) {
        String orderId = null;
        for (JsonObject order : orders.values()) {
            if (str(order, "orderId").startsWith("huaweiOrder-") && !order.has("paid")
                    && str(order, "uid").equals(str(body, "uid"))
                    && str(order, "productCode").equals(str(body, "productId"))) {
                orderId = str(order, "orderId");
            }
        }
        return orderId == null ? "" : orderId;
    }

    private JsonObject payOrder(String orderId, JsonObject body) {
        JsonObject order = orders.get(orderId);
        // A confirmation credits the order's own player only.
        if (order == null || !str(order, "uid").equals(str(body, "uid"))) {
            return answer(PARAMS_ERROR, null);
        }
        order.addProperty("paid", true);
        return answer(OK, body);
    }

    private JsonObject loginAnswer(JsonObject account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(account, "uid"));
        JsonObject answer = account.deepCopy();
        answer.addProperty("token", token);
        answer.addProperty("isRegister", false);
        return answer;
    }

    private JsonObject accountByUid(String uid) {
        return accounts.values().stream().filter(a -> str(a, "uid").equals(uid)).findFirst().orElse(null);
    }

    private JsonObject accountByPhone(String phone) {
        return phone.isEmpty() ? null
                : accounts.values().stream().filter(a -> str(a, "phone").equals(phone)).findFirst().orElse(null);
    }

    private static JsonObject answer(String code, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", OK.equals(code) ? "success" : "error " + code);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        // A refusal carries an empty body: the SDK reads some body fields before it checks the code.
        answer.add("body", body != null ? body : new JsonObject());
        return answer;
    }

    /** The Google user an ID token names: the "sub" claim of its payload. */
    private static String googleUser(JsonObject body) {
        byte[] claims = Base64.getUrlDecoder().decode(str(body, "idToken").split("\\.")[1]);
        return str(JsonParser.parseString(new String(claims, StandardCharsets.UTF_8)).getAsJsonObject(), "sub");
    }

    /** The LINE user an access token of the LINE stand-in names: the part before its first dot. */
    private static String lineUser(JsonObject body) {
        return str(body, "idToken").split("\\.")[0];
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The verification code the SDK computes for a body and timestamp. */
    static String sign(JsonObject body, String timestamp) {
        Map<String, String> sorted = new TreeMap<>();
        body.keySet().forEach(key -> sorted.put(key, str(body, key)));
        StringBuilder text = new StringBuilder();
        sorted.forEach((key, value) -> text.append(key).append(value));
        text.append(timestamp);
        try {
            StringBuilder digest = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                digest.append(String.format("%02x", b));
            }
            String key = digest.substring(digest.length() - 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(digest.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
