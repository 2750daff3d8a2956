package sdkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrinor.sdk.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's server (api.game-sdk.example, api.sdkhost.example, api.pay-sdk.example):
 * HTTPS on port 443 of this machine, with the JVM's key store (javax.net.ssl.keyStore); the JVM's
 * hosts file points those names here. A request is form field "data", JSON whose "sign" must be
 * the MD5 of its sorted values (lang left out) and the login secret the server was started with.
 * A reply is {"code":200,"msg":"ok","data":...}, or {"code":-200,"msg":reason}.
 * Accounts: one per guest deviceID and one per provider type (1 facebook, 2 google) and
 * access_token; a user may bind one more provider account that no other user holds.
 */
public class SdkServer implements HttpHandler {

    private static SdkServer running;
    private final String loginSecret;
    private final Map<String, JSONObject> users = new HashMap<>();
    /** "guest:deviceID" or "type:access_token" to userid. */
    private final Map<String, String> accounts = new HashMap<>();
    public final Map<String, JSONObject> orders = new HashMap<>();
    /** The name of each request, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private SdkServer(String loginSecret) {
        this.loginSecret = loginSecret;
    }

    public static synchronized SdkServer start(String loginSecret) throws IOException, NoSuchAlgorithmException {
        if (running == null) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            running = new SdkServer(loginSecret);
            server.createContext("/mob/", running);
            server.start();
        }
        return running;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply = new JSONObject();
        requests.add(name);
        try {
            JSONObject request = JSON.parseObject(formData(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            checkSign(request);
            reply.put("data", answer(name, request));
            reply.put("code", 200);
            reply.put("msg", "ok");
        } catch (IllegalArgumentException e) {
            reply.put("code", -200);
            reply.put("msg", e.getMessage());
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String formData(String form) {
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("data")) return URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("no data");
    }

    private void checkSign(JSONObject request) {
        List<String> keys = new ArrayList<>(request.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (key.equals("lang") || key.equals("sign") || request.get(key) == null) continue;
            sb.append(request.get(key).toString());
        }
        if (!MD5.md5(sb + loginSecret).equals(request.getString("sign"))) throw new IllegalArgumentException("wrong sign");
    }

    private synchronized JSONObject answer(String name, JSONObject request) {
        switch (name) {
            case "login_anonymous":
                return login("guest:" + required(request, "deviceID"), 0, null);
            case "login_3rdplatform":
                return login(providerAccount(request), request.getIntValue("type"), request.getString("access_token"));
            case "bind_3rdplatform": {
                JSONObject user = user(request.getString("userid"));
                String account = providerAccount(request);
                String owner = accounts.get(account);
                if (owner != null && !owner.equals(user.getString("userid"))) throw new IllegalArgumentException("account already bound to another user");
                accounts.put(account, user.getString("userid"));
                user.put(request.getIntValue("type") == 1 ? "facebook" : "google", request.getString("access_token"));
                return reply(user, request.getIntValue("type"));
            }
            case "make_order": {
                user(request.getString("userid"));
                required(request, "productID");
                JSONObject order = new JSONObject(new HashMap<String, Object>(request));
                order.put("orderid", UUID.randomUUID().toString());
                orders.put(order.getString("orderid"), order);
                JSONObject data = new JSONObject();
                data.put("orderid", order.getString("orderid"));
                return data;
            }
            case "payed_order": {
                JSONObject order = orders.get(request.getString("orderid"));
                if (order == null) throw new IllegalArgumentException("unknown order");
                order.put("payed", request);
                return new JSONObject();
            }
            default:
                throw new IllegalArgumentException("unknown request " + name);
        }
    }

    private static String required(JSONObject request, String key) {
        String value = request.getString(key);
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("no " + key);
        return value;
    }

    private static String providerAccount(JSONObject request) {
        int type = request.getIntValue("type");
        if (type != 1 && type != 2) throw new IllegalArgumentException("unknown type");
        return type + ":" + required(request, "access_token");
    }

    private JSONObject user(String userid) {
        JSONObject user = userid == null ? null : users.get(userid);
        if (user == null) throw new IllegalArgumentException("unknown user");
        return user;
    }

    /** Finds or makes the account's user; a new provider user has that provider bound. */
    private JSONObject login(String account, int type, String accessToken) {
        String userid = accounts.get(account);
        if (userid == null) {
            userid = String.valueOf(100000 + users.size());
            JSONObject user = new JSONObject();
            user.put("userid", userid);
            if (type != 0) user.put(type == 1 ? "facebook" : "google", accessToken);
            users.put(userid, user);
            accounts.put(account, userid);
        }
        return reply(users.get(userid), type);
    }

    private JSONObject reply(JSONObject user, int type) {
        JSONObject data = new JSONObject(new HashMap<String, Object>(user));
        String token = UUID.randomUUID().toString();
        data.put("token", token);
        data.put("sign", MD5.md5(user.getString("userid") + token + loginSecret));
        data.put("type", type);
        return data;
    }
}
