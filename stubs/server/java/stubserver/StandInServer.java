// Backend stand-in (stubs/server): the JSON-over-HTTP backend the app talks to, for tests and for a
// person trying the app. Bound to 127.0.0.1; state lives in memory, seeded from seed.json.
// Protocol: POST form fields "parameters" (JSON text) and "sign". common/getKey is signed with
// md5(parameters + "#" + yyyyMMddHHmmss of its timestamp) and answers a key; every other call is
// signed md5(parameters + "#" + key), else code 102. Replies: {"code":0,"msg":"","result":{...}}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class StandInServer {

    public static final int NOT_LOGGED_IN = 101;
    public static final int FORBIDDEN = 102;

    /** One endpoint: it answers the "result" of a call, or refuses it. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    /** Every picture the state names lies under this path; all are one plain grey square. */
    static final String IMAGES = "images/";
    private static final String JSON = "application/json";
    private static final byte[] PICTURE = picture();

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> keys = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final KeyPair rsa;
    private final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();
    public final State state;

    public StandInServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        state = State.seeded();
        on("common/getKey", call -> {
            JsonObject result = new JsonObject();
            String key = new BigInteger(128, random).toString(16);
            keys.add(key);
            result.addProperty("key", key);
            return result;
        });
        CommonApi.register(this);
        AccountApi.register(this);
        CartApi.register(this);
        GoodsApi.register(this);
        AllianceApi.register(this);
        MoneyApi.register(this);
        BuyApi.register(this);
        AddressApi.register(this);
        OrderApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("stand-in backend on http://127.0.0.1:" + server.port() + "/");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            server.command(line);
        }
    }

    /** The operator's console: "ship <orderid or goodsuid:drewnum>" ships an order or a won item. */
    public synchronized void command(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length == 2 && words[0].equals("ship")) {
                System.out.println("shipped " + words[1] + ", tracking number " + state.ship(words[1]));
            } else if (!line.trim().isEmpty()) {
                System.out.println("commands: ship <orderid or goodsuid:drewnum>");
            }
        } catch (ApiError e) {
            System.out.println(e.getMessage());
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Forgets every key handed out, so the next signed call is answered 102. */
    public synchronized void expireKeys() {
        keys.clear();
    }

    public RSAPublicKey publicKey() {
        return (RSAPublicKey) rsa.getPublic();
    }

    /** A password as the app sends it: RSA (PKCS#1 v1.5) encrypted, then Base64. */
    public String decryptPassword(String base64) throws ApiError {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw ApiError.refuse("密码无法解密");
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> form = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), form);
        readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        if (path.startsWith(IMAGES)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, PICTURE.length);
            exchange.getResponseBody().write(PICTURE);
            exchange.close();
            return;
        }
        if (path.startsWith(State.PAGES)) {
            String page = page(path.split("/"));
            send(exchange, page == null ? 404 : 200, "text/html", page == null ? "no such page: " + path : page);
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(exchange, 404, JSON, "no such endpoint: " + path);
            return;
        }
        JsonObject reply;
        synchronized (this) {
            Session session = session(exchange);
            reply = answer(path, endpoint, form, session);
        }
        send(exchange, 200, JSON, gson.toJson(reply));
    }

    private JsonObject answer(String path, Endpoint endpoint, Map<String, String> form, Session session) {
        JsonObject reply = new JsonObject();
        try {
            String text = form.getOrDefault("parameters", "{}");
            JsonElement parsed = JsonParser.parseString(text);
            JsonObject parameters = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            checkSign(path, text, parameters, form.getOrDefault("sign", ""));
            Object result = endpoint.handle(new Call(path, parameters, form, session));
            reply.addProperty("code", 0);
            reply.addProperty("msg", "");
            reply.add("result", result == null ? new JsonObject() : absolute(gson.toJsonTree(result)));
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            if (e.result != null) {
                reply.add("result", absolute(gson.toJsonTree(e.result)));
            }
        } catch (RuntimeException e) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "参数错误");
        }
        return reply;
    }

    /** Picture paths in the state ("images/...") become addresses on this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                field.setValue(absolute(field.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && (element.getAsString().startsWith(IMAGES) || element.getAsString().startsWith(State.PAGES))) {
            return new JsonPrimitive("http://127.0.0.1:" + port() + "/" + element.getAsString());
        }
        return element;
    }

    /** The page of a goods item (its name and details) or of a drawn period (goods, period, winning number, winner). */
    private synchronized String page(String[] part) {
        State.Goods g = state.goods.get(part.length > 2 ? part[2] : "");
        if (g == null) {
            return null;
        }
        if (part[1].equals("goods")) {
            return html(g.title, g.subtitle, "价格：" + g.price + "元，共" + g.count + "人次");
        }
        for (State.Draw d : g.draws) {
            if (part[1].equals("draw") && part.length > 3 && String.valueOf(d.drewnum).equals(part[3])) {
                return html(g.title + " 第" + d.drewnum + "期", "中签号码：" + d.number, "中签者：" + d.nickname,
                        "揭晓时间：" + d.drewtime, "开奖结果：" + d.lotteryperiod + "期 " + d.lotterynum);
            }
        }
        return null;
    }

    private static String html(String title, String... lines) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String line : lines) {
            page.append("<p>").append(escape(line)).append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void checkSign(String path, String text, JsonObject parameters, String sign) throws ApiError {
        if (path.equals("common/getKey")) {
            long time = parameters.get("timestamp").getAsLong();
            String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time / 1000 * 1000));
            if (sign.equals(md5(text + "#" + stamp))) {
                return;
            }
        } else {
            for (String key : keys) {
                if (sign.equals(md5(text + "#" + key))) {
                    return;
                }
            }
        }
        throw new ApiError(FORBIDDEN, "非法请求");
    }

    private Session session(HttpExchange exchange) {
        String cookies = String.join(";", exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList()));
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("SESSION") && sessions.containsKey(pair[1])) {
                return sessions.get(pair[1]);
            }
        }
        String id = UUID.randomUUID().toString();
        Session session = new Session();
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + id + "; Path=/");
        return session;
    }

    private static byte[] picture() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xBDBDBD));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String field : text.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
