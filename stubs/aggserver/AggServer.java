/*
 * Replacement for the aggregator server (not in this repo), on the JDK's HttpServer, for the tests and the example:
 * domain config, auth, order, notice and online check, every request's sign checked with the AppKey.
 */
package aggserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class AggServer implements HttpHandler {
    private final HttpServer server;
    private final String base;
    private final String appKey;
    private final Map<String, String> gameUids = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int orders;
    /** The notice that the notice request answers; none while null. */
    public String noticeTitle, noticeContent;

    /** Listens on the host and port of the developer config's domain address. */
    public AggServer(String domainUrl, String appKey) throws IOException {
        URI uri = URI.create(domainUrl);
        this.base = "http://" + uri.getHost() + ":" + uri.getPort() + "/";
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new TreeMap<>();
        JSONObject data = new JSONObject();
        String refusal = null;
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            JSONObject json = new JSONObject(in.useDelimiter("\\A").next());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.put(key, json.get(key).toString());
            }
            String sign = request.remove("sign");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> field : request.entrySet()) {
                signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.append("key=").append(appKey).toString().getBytes("UTF-8"));
            String path = exchange.getRequestURI().getPath().substring(1);
            if (!String.format("%032x", new BigInteger(1, md5)).equals(sign)) {
                refusal = "sign error";
            } else if (path.equals("domain")) {
                for (String name : new String[]{"auth", "order", "notice", "online"}) {
                    data.put("qnAgg_url_" + name, base + name);
                }
            } else if (path.equals("auth")) {
                String uid = request.get("uid");
                if (!gameUids.containsKey(uid)) {
                    gameUids.put(uid, "g" + (gameUids.size() + 1));
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                data.put("game_uid", gameUids.get(uid)).put("token", token);
            } else if (path.equals("order")) {
                if (!gameUids.containsValue(request.get("game_uid"))) {
                    refusal = "unknown game_uid";
                } else {
                    String count = request.get("product_count");
                    data.put("order_code", "ORD" + (++orders)).put("call_back", base + "notify")
                            .put("extension", new JSONObject().put("notifyUrl", base + "notify")
                                    .put("order_ext", request.get("order_ext")).toString())
                            .put("product_price", request.get("product_price"))
                            .put("product_count", count == null ? "1" : count);
                }
            } else if (path.equals("notice")) {
                if (noticeContent != null) {
                    data.put("title", noticeTitle).put("content", noticeContent);
                }
            } else if (path.equals("online")) {
                if (!tokens.contains(request.get("token"))) {
                    refusal = "登录已失效，请重新登录";
                }
            } else {
                refusal = "unknown request " + path;
            }
            JSONObject answer = refusal == null ? new JSONObject().put("code", 1).put("msg", "ok").put("data", data)
                    : new JSONObject().put("code", 0).put("msg", refusal);
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
