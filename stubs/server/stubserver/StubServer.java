/*
 * Stand-in for the app's own server, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1:210 (the port every URL in the code names; stubs/hosts points
 * their host names at this machine). It answers the /partner-mobile-app/....do paths in the envelope
 * the app parses (BaseResponse: status, detail, key, paging fields, data), keeps its own store in
 * memory, and reads what the app can't create itself (cities, projects, banks, banners) from the
 * data files stubs/server/*.json. Each part's paths are registered by its *Routes class.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    public static final int PORT = 210;
    private static final String PREFIX = "/partner-mobile-app";
    private static StubServer running;

    /** One request: its path, form fields, uploaded files and the user its session key names. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public JSONObject user;

        Call(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }

        /** A missing parameter reads as "" (the app drops empty ones before sending). */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** The answer's envelope. */
    public static final class Reply {
        final JSONObject body = new JSONObject(true);

        Reply(String status, String detail) {
            body.put("status", status);
            body.put("detail", detail);
        }

        public Reply data(Object data) {
            body.put("data", data);
            return this;
        }

        public Reply put(String name, Object value) {
            body.put(name, value);
            return this;
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> publicRoutes = new HashMap<>();
    private final Map<String, Route> userRoutes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The store: records by table name, sessions, SMS codes as a gateway would deliver them. */
    public final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final JSONObject data;
    private long nextId = 1000;

    private StubServer(File dataDir) throws IOException {
        data = new JSONObject();
        for (File file : dataDir.listFiles((dir, name) -> name.endsWith(".json"))) {
            data.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
        CoreRoutes.register(this);
        GuestRoutes.register(this);
        HouseRoutes.register(this);
        IndexRoutes.register(this);
        MeWalletRoutes.register(this);
        OrgScheduleRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(new File(System.getProperty("stubserver.data", "stubs/server")));
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("server replacement listening on 127.0.0.1:" + PORT);
    }

    /** A path any caller may use. */
    public void open(String path, Route route) {
        publicRoutes.put(path, route);
    }

    /** A path that needs the session key handed out at log-in; an unknown key answers -99. */
    public void user(String path, Route route) {
        userRoutes.put(path, route);
    }

    public static Reply ok() {
        return new Reply("1", "");
    }

    public static Reply ok(Object data) {
        return ok().data(data);
    }

    public static Reply fail(String detail) {
        return new Reply("0", detail);
    }

    /** One page of a list, by the pageNumber (from 1) and pageSize the app sent. */
    public static Reply page(Call call, List<?> all) {
        int size = Math.max(1, call.intParam("pageSize", 10));
        int number = Math.max(1, call.intParam("pageNumber", 1));
        int from = Math.min(all.size(), (number - 1) * size);
        int to = Math.min(all.size(), from + size);
        int pages = Math.max(1, (all.size() + size - 1) / size);
        return ok(new JSONArray(new ArrayList<Object>(all.subList(from, to))))
                .put("pageNumber", String.valueOf(number)).put("pageSize", String.valueOf(size))
                .put("totalSize", String.valueOf(all.size())).put("totalPage", String.valueOf(pages));
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    public JSONObject find(String table, String field, String value) {
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /**
     * A broker account, as registration makes it (for a test's or a try's setup). It takes the place of
     * an account set up earlier on the same phone, so a test run again starts anew.
     */
    public JSONObject newBroker(String phone, String name, String password) {
        table("users").removeIf(user -> phone.equals(user.getString("brokerTel")));
        return CoreRoutes.newUser(this, phone, name, password, "321", "1001");
    }

    /** A wallet record the back office books for the broker (commission, reward), for a test's setup. */
    public JSONObject bookDeal(JSONObject broker, String type, String money, boolean frozen) {
        return MeWalletRoutes.deal(this, broker, type, new BigDecimal(money), frozen);
    }

    /** A new session key for the user. */
    public String login(JSONObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user);
        return key;
    }

    /** Generates a six-digit code for the phone, as an SMS gateway would send it. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone (what the user reads on the phone). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(PREFIX)) {
                path = path.substring(PREFIX.length());
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            Call call = new Call(path, params, files);
            Route route = publicRoutes.get(path);
            if (route == null && userRoutes.containsKey(path)) {
                call.user = sessions.get(call.param("key"));
                route = call.user == null ? c -> new Reply("-99", "请重新登录") : userRoutes.get(path);
            }
            if (route == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            reply = route.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器错误");
        }
        byte[] out = reply.body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
