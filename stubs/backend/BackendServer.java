package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/*
 * Stand-in for the app's backend and the WeChat OAuth API (the server that can't be had): the four
 * calls of ApiService on 127.0.0.1, answered from a JSON data file loaded into memory at start
 * (deletes change only the in-memory copy).
 *
 * Data file:
 * {
 *   "platforms": { "<platformType>": { "updVer": "1.2.0", "updYn": false, "notiYn": false,
 *                                      "updUrl": "...", "updNoti": { "<langCd>": "...", "eng": "..." } } },
 *   "members":   [ { "snsKey": "...", "snsTypeCd": "G" } ],
 *   "wechat":    { "appid": "...", "secret": "...",
 *                  "users": [ { "code": "...", "openid": "...", "unionid": "...", "nickname": "..." } ] }
 * }
 *
 * GET  /api/system/IfSys004?platformType&langCd   version entry of the platform (updNoti in langCd, else "eng")
 * POST /api/member/IfUser003 (form snsKey, snsTypeCd)  deletes that member
 * GET  /sns/oauth2/access_token?appid&secret&code&grant_type  new access_token for the user given that code
 * GET  /sns/userinfo?access_token&openid            nickname and unionid for a token issued to that openid
 */
public class BackendServer {
    public static final String DEFAULT_DATA_FILE = "stubs/backend/backend-data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static BackendServer start(String dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http, data);
        http.createContext("/api/system/IfSys004", ex -> backend.reply(ex, backend.versionCheck(query(ex))));
        http.createContext("/api/member/IfUser003", ex -> backend.reply(ex, backend.deleteMember(form(ex))));
        http.createContext("/sns/oauth2/access_token", ex -> backend.reply(ex, backend.accessToken(query(ex))));
        http.createContext("/sns/userinfo", ex -> backend.reply(ex, backend.userInfo(query(ex))));
        http.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(start(DEFAULT_DATA_FILE, port).url());
    }

    private JsonObject versionCheck(Map<String, String> params) {
        JsonObject platforms = data.getAsJsonObject("platforms");
        String platformType = params.get("platformType");
        if (platformType == null || !platforms.has(platformType)) {
            return error("404", "unknown platform: " + platformType);
        }
        JsonObject entry = platforms.getAsJsonObject(platformType);
        JsonObject notes = entry.getAsJsonObject("updNoti");
        String langCd = params.get("langCd");
        String note = null;
        if (notes != null) {
            JsonElement chosen = langCd != null && notes.has(langCd) ? notes.get(langCd) : notes.get("eng");
            note = chosen == null ? null : chosen.getAsString();
        }
        JsonObject item = new JsonObject();
        item.add("updVer", entry.get("updVer"));
        item.add("updYn", entry.get("updYn"));
        item.add("notiYn", entry.get("notiYn"));
        item.add("updUrl", entry.get("updUrl"));
        item.addProperty("updNoti", note);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject out = new JsonObject();
        out.addProperty("result", "200");
        out.addProperty("resultMessage", "OK");
        out.addProperty("sysDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        out.add("items", items);
        return out;
    }

    private JsonObject deleteMember(Map<String, String> params) {
        JsonArray members = data.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++) {
            JsonObject member = members.get(i).getAsJsonObject();
            if (member.get("snsKey").getAsString().equals(params.get("snsKey"))
                    && member.get("snsTypeCd").getAsString().equals(params.get("snsTypeCd"))) {
                members.remove(i);
                JsonObject out = new JsonObject();
                out.addProperty("result", "200");
                return out;
            }
        }
        return error("404", "no such member");
    }

    private JsonObject accessToken(Map<String, String> params) {
        JsonObject wechat = data.getAsJsonObject("wechat");
        if (!wechat.get("appid").getAsString().equals(params.get("appid"))) {
            return wechatError(40013, "invalid appid");
        }
        if (!wechat.get("secret").getAsString().equals(params.get("secret"))) {
            return wechatError(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(params.get("grant_type"))) {
            return wechatError(40002, "invalid grant_type");
        }
        for (JsonElement element : wechat.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            // A code matching here can be exchanged again and again, each time for a fresh token,
            // whereas WeChat accepts an authorization code only once.
            if (user.get("code").getAsString().equals(params.get("code"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                String openid = user.get("openid").getAsString();
                // Tokens are never dropped from this map, so they keep working past the 7200
                // seconds given in expires_in, while a WeChat access token lapses after two hours.
                tokens.put(token, openid);
                // This answer lacks the refresh_token and scope fields that WeChat's access_token
                // call also returns.
                JsonObject out = new JsonObject();
                out.addProperty("access_token", token);
                out.addProperty("expires_in", 7200);
                out.addProperty("openid", openid);
                return out;
            }
        }
        return wechatError(40029, "invalid code");
    }

    private JsonObject userInfo(Map<String, String> params) {
        String openid = tokens.get(params.get("access_token"));
        if (openid == null || !openid.equals(params.get("openid"))) {
            return wechatError(40001, "invalid credential, access_token is invalid or not for this openid");
        }
        for (JsonElement element : data.getAsJsonObject("wechat").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("openid").getAsString().equals(openid)) {
                // Only openid, nickname and unionid come back, while WeChat's userinfo also gives
                // sex, province, city, country, headimgurl and privilege.
                JsonObject out = new JsonObject();
                out.addProperty("openid", openid);
                out.add("nickname", user.get("nickname"));
                out.add("unionid", user.get("unionid"));
                return out;
            }
        }
        return wechatError(40003, "invalid openid");
    }

    private static JsonObject error(String result, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        out.addProperty("resultMessage", message);
        return out;
    }

    private static JsonObject wechatError(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", code);
        out.addProperty("errmsg", message);
        return out;
    }

    private void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        return decode(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
