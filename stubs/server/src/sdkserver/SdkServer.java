/*
 * Stand-in for the SDK's server, for the tests: a small working server on the JDK's HttpServer,
 * with its data in stubs/server/data.properties and the h5 files under stubs/server/h5. It answers
 * config?package_id=, pay/channels?package_id=&is_pay_h5=, login?uid=&token= and the files under
 * h5/. An unknown package or a wrong token gets a non-zero code. Every request is recorded.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private static final Path HOME = Paths.get("stubs/server");
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Properties data = new Properties();
    private final HttpServer server;
    private final String baseUrl;

    /** Listens on the host and port of baseUrl, which ends with "/". */
    public SdkServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(HOME.resolve("data.properties")), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        try {
            if (path.startsWith("/h5/")) {
                Path file = HOME.resolve(path.substring(1)).normalize();
                boolean found = file.startsWith(HOME.resolve("h5")) && Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
            } else if (path.equals("/config")) {
                answer(exchange, config(query.get("package_id")));
            } else if (path.equals("/pay/channels")) {
                answer(exchange, channels(data.getProperty("channels." + query.get("package_id") + "." + query.get("is_pay_h5"))));
            } else if (path.equals("/login")) {
                answer(exchange, login(query.get("uid"), query.get("token")));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object config(String packageId) throws JSONException {
        String payTypes = data.getProperty("package." + packageId + ".pay_types");
        if (payTypes == null) {
            return null;
        }
        JSONArray types = new JSONArray();
        for (String type : payTypes.split(",")) {
            types.put(Integer.parseInt(type.trim()));
        }
        return new JSONObject().put("privacy_url", baseUrl + "h5/privacy.html")
                .put("user_agreement_url", baseUrl + "h5/agreement.html")
                .put("pay_types", types).put("h5_url", baseUrl + "h5/");
    }

    private Object channels(String channels) throws JSONException {
        if (channels == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (String channel : channels.split(";")) {
            String[] f = channel.split(",");
            list.put(new JSONObject().put("PAYWAY", f[0]).put("ICON", f[1]).put("URL", baseUrl + "h5/" + f[2])
                    .put("PLATFORM", f[3]).put("SUBJECT", f[4]));
        }
        return list;
    }

    private Object login(String uid, String token) throws JSONException {
        String account = "account." + uid + ".";
        if (token == null || !token.equals(data.getProperty(account + "token"))) {
            return null;
        }
        return new JSONObject().put("name", data.getProperty(account + "name"))
                .put("card_no", data.getProperty(account + "card_no"));
    }

    /** Sends {"code":0,"data":result}, or a non-zero code when there is no result. */
    private void answer(HttpExchange exchange, Object result) throws IOException, JSONException {
        JSONObject body = result == null ? new JSONObject().put("code", 1).put("msg", "refused")
                : new JSONObject().put("code", 0).put("data", result);
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
