// Stand-in for the SDK's servers and the game's gateway: one local HTTP server, state in memory.
// The app's URLs stay as written; the JVM's proxy setting (http.proxyHost/http.proxyPort) sends them here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer implements HttpHandler {
    // product id -> price in dollars, as the game sells them
    static final Map<String, Integer> PRODUCTS = new LinkedHashMap<>();

    static {
        int[] prices = {1, 5, 7, 10, 15, 29, 60, 100, 2, 6, 11};
        for (int i = 0; i < prices.length; i++) {
            PRODUCTS.put(String.format("cm.tw.item%03d", i + 1), prices[i]);
        }
    }

    public final Map<String, String> passwords = new HashMap<>();
    public final Map<String, String> emailsOf = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    // a third-party id (fb_..., gg_...) bound to a guest account
    public final Map<String, String> bound = new HashMap<>();
    public final Map<String, String> orders = new HashMap<>();
    public final List<String> verified = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> emails = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public String payChannel = "google";
    public int versionCode = 1;
    private int counter;
    private HttpServer server;

    public static StandInServer start(int port) throws Exception {
        StandInServer s = new StandInServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(body, p);
            String answer;
            synchronized (this) {
                answer = answer(ex.getRequestURI().getPath(), p);
            }
            byte[] out = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    static void parse(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static String ok(String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data).toString();
    }

    static String error(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg).toString();
    }

    private String login(String account) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return ok("login success", new JSONObject().put("login_account", account).put("token", token));
    }

    String answer(String path, Map<String, String> p) throws Exception {
        String user = p.getOrDefault("userName", "");
        String pass = p.getOrDefault("passWord", "");
        switch (path) {
            case "/sdk/init": {
                if (p.getOrDefault("game_id", "0").equals("0")) {
                    return error("unknown game");
                }
                JSONArray pays = new JSONArray();
                for (Map.Entry<String, Integer> e : PRODUCTS.entrySet()) {
                    pays.put(new JSONObject().put("product_id", e.getKey()).put("price", String.format("%.2f", e.getValue() - 0.01)));
                }
                return ok("", new JSONObject().put("google_pay", pays).put("facebook_id", "1000" + p.get("game_id"))
                        .put("version_code", versionCode).put("version_name", "1." + versionCode));
            }
            case "/api/logs/init":
                events.add(p);
                return ok("recorded", new JSONObject());
            case "/game/server/userDev.php":
            case "/game/server/userDeviced.php":
                p.put("path", path);
                uploads.add(p);
                return ok("recorded", new JSONObject());
            case "/FbShare/shareInfo":
                return ok("", new JSONObject().put("link", "http://game.example/share/" + p.get("game_id"))
                        .put("title", "Game " + p.get("game_id")).put("description", "Play with me"));
            case "/service/agreement":
                return "<html><body>" + ("en".equals(p.get("lang")) ? "User agreement" : "用戶協議") + "</body></html>";
            case "/config/pay_status":
                return ok("", new JSONObject().put("channel", payChannel));
            case "/muser/guest_register":
                user = "guest" + (++counter);
                pass = UUID.randomUUID().toString().substring(0, 8);
                passwords.put(user, pass);
                return ok("", new JSONObject().put("userName", user).put("passWord", pass));
            case "/muser/register":
                if (user.isEmpty() || pass.isEmpty()) {
                    return error("account and password required");
                }
                if (passwords.containsKey(user)) {
                    return error("account already exists");
                }
                passwords.put(user, pass);
                return login(user);
            case "/muser/login":
                return pass.equals(passwords.get(user)) && !pass.isEmpty() ? login(user) : error("wrong account or password");
            case "/muser/change_password":
                if (!p.getOrDefault("oldPassword", "").equals(passwords.get(user))) {
                    return error("wrong password");
                }
                passwords.put(user, p.get("newPassword"));
                return ok("password changed", new JSONObject());
            case "/muser/other_login": {
                String type = p.getOrDefault("type", "");
                String id = ("3".equals(type) ? "gg_" : "fb_") + p.getOrDefault("user_id", "");
                if (p.getOrDefault("user_id", "").isEmpty() || p.getOrDefault("token", "").isEmpty()) {
                    return error("login verify failed");
                }
                if ("2".equals(type)) {
                    if (pass.isEmpty() || !pass.equals(passwords.get(user))) {
                        return error("guest account not found");
                    }
                    bound.put(id, user);
                }
                return login(bound.getOrDefault(id, id));
            }
            case "/api/bind_email_send":
                if (!passwords.containsKey(user)) {
                    return error("not logged in");
                }
                emailsOf.put(user, p.get("email"));
                emails.add("bind:" + p.get("email"));
                return ok("verification email sent", new JSONObject());
            case "/api/email_reset_pwd_send":
                if (!emailsOf.containsValue(p.get("email"))) {
                    return error("email not bound");
                }
                emails.add("reset:" + p.get("email"));
                return ok("reset email sent", new JSONObject());
            case "/payment/google/get_order_id":
            case "/payment/payssion/get_order_id": {
                String product = p.getOrDefault("product_id", "");
                if (!PRODUCTS.containsKey(product)) {
                    return error("unknown product");
                }
                String order = (path.contains("payssion") ? "PS" : "GO") + (++counter);
                orders.put(order, product);
                return ok("", new JSONObject().put("order_id", order));
            }
            case "/payment/google/notify": {
                JSONObject purchase = new JSONObject(p.getOrDefault("purchase_data", "{}"));
                String order = p.getOrDefault("order_id", "");
                if (!purchase.optString("productId").equals(orders.get(order))
                        || !order.equals(purchase.optString("developerPayload")) || verified.contains(order)) {
                    return error("purchase not verified");
                }
                verified.add(order);
                return ok("purchase verified", new JSONObject());
            }
            default:
                return error("no such path " + path);
        }
    }
}
