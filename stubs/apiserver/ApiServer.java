/*
 * Stand-in for the app's API server, which is not part of this project: a small in-memory HTTP
 * server on this machine, JDK only. Form bodies in, JSON {"code","msg","data"} out, each answer
 * worked out from what was posted. It also stands in for the SMS gateway: a sent code is printed.
 * Start it by itself with `java stubs/apiserver/ApiServer.java` (port 8089, where ApiUrls.HOST
 * points); tests start it in-process.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ApiServer {

    public static final int PORT = 8089;

    /** The shops by shop_id: the seller's name and the coupon list. */
    private static final Map<String, String[]> SHOPS = Map.of(
            "1", new String[] {"一号咖啡店", "[{\"cid\":\"11\",\"coupon_type\":\"1\",\"reach_rmb\":\"100\",\"less_rmb\":\"20\"},"
                    + "{\"cid\":\"12\",\"coupon_type\":\"2\",\"eq_rmb\":\"10\"}]"});

    private static final Map<String, String> PAGES = Map.of(
            "use_terms", "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                    + "<body><h3>用户协议</h3><p>使用本应用即表示您同意遵守本协议。</p></body></html>");

    private static final String LOGGED_OUT = json("-99", "登录已失效，请重新登录", null);

    private final HttpServer server;
    /** phone -> {password, nickname, user id} */
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** token -> phone */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone -> the SMS code sent last */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    private ApiServer(int port) throws IOException {
        users.put("13800138000", new String[] {"123456", "演示用户", "1000"});
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("API stand-in on http://localhost:" + PORT + "/ (user 13800138000, password 123456)");
    }

    /** The code last sent to phone, as the SMS gateway's stand-in printed it. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        switch (path) {
            case "/sendCode": answer = sendCode(form.get("phone")); break;
            case "/register": answer = register(form); break;
            case "/login": answer = login(form.get("phone"), form.get("password")); break;
            case "/modifyPwd": answer = modifyPwd(form); break;
            case "/payInfo": answer = payInfo(form); break;
            case "/createOrder": answer = createOrder(form); break;
            case "/page":
                String page = PAGES.get(parse(exchange.getRequestURI().getRawQuery()).get("type"));
                send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8", page == null ? "not found" : page);
                return;
            default: send(exchange, 404, "text/plain", "not found"); return;
        }
        send(exchange, 200, "application/json; charset=UTF-8", answer);
    }

    private String sendCode(String phone) {
        if (phone == null || phone.isEmpty()) return json("0", "请输入手机号", null);
        if (users.containsKey(phone)) return json("0", "该手机号已注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return json("1", "验证码已发送", null);
    }

    private String register(Map<String, String> form) {
        String phone = form.get("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(form.get("code"))) return json("0", "验证码错误", null);
        if (users.containsKey(phone)) return json("0", "该手机号已注册", null);
        codes.remove(phone);
        users.put(phone, new String[] {form.get("password"), form.get("nickname"), String.valueOf(ids.incrementAndGet())});
        return json("1", "注册成功", null);
    }

    private String login(String phone, String password) {
        String[] user = phone == null ? null : users.get(phone);
        if (user == null || !user[0].equals(password)) return json("0", "手机号或密码错误", null);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, phone);
        return json("1", "登录成功", "{\"token\":\"" + token + "\",\"user_id\":\"" + user[2] + "\"}");
    }

    private String modifyPwd(Map<String, String> form) {
        String phone = tokens.get(form.getOrDefault("token", ""));
        if (phone == null) return LOGGED_OUT;
        String[] user = users.get(phone);
        if (!user[0].equals(form.get("oldpwd"))) return json("0", "原密码错误", null);
        user[0] = form.get("newpwd");
        tokens.remove(form.get("token"));
        return json("1", "密码修改成功", null);
    }

    private String payInfo(Map<String, String> form) {
        if (!tokens.containsKey(form.getOrDefault("token", ""))) return LOGGED_OUT;
        String[] shop = SHOPS.get(form.getOrDefault("shop_id", ""));
        if (shop == null) return json("0", "商家不存在", null);
        return json("1", "ok", "{\"seller_info\":{\"name\":\"" + shop[0] + "\"},\"coupon_list\":" + shop[1] + "}");
    }

    private String createOrder(Map<String, String> form) {
        if (!tokens.containsKey(form.getOrDefault("token", ""))) return LOGGED_OUT;
        if (!SHOPS.containsKey(form.getOrDefault("shop_id", ""))) return json("0", "商家不存在", null);
        BigDecimal price;
        try {
            price = new BigDecimal(form.get("price"));
        } catch (RuntimeException e) {
            return json("0", "金额有误", null);
        }
        if (price.signum() <= 0) return json("0", "金额有误", null);
        String outTradeNo = System.currentTimeMillis() + "" + ids.incrementAndGet();
        return json("1", "下单成功", "{\"out_trade_no\":\"" + outTradeNo + "\",\"total_fee\":\""
                + price.setScale(2, RoundingMode.HALF_UP).toPlainString() + "\"}");
    }

    private static String json(String code, String msg, String data) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
