package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * STAND-IN for the OTT platform's servers (the tenant init host, the location service and the
 * "service" API host with its encrypted multiplexer), serving the requests of the SDK's start
 * (OttSDK.init) on 127.0.0.1 from the plain JSON files in stubs/backend/data:
 * <ul>
 * <li>GET /clients/tenant/init/{env}/{file}.json: data/init/{env}/{file}.json, with ${base}
 * replaced by this server's own base URL (so api, otpURL, paymentGateWayUrl, tvguide name it);
 * 404 when there is no such file.</li>
 * <li>GET /service/location/api/v1/locationinfo?tenant_code&amp;product&amp;client: a LocationInfo
 * (not enveloped) built from data/location.json for the caller's address, client and product.</li>
 * <li>GET /service/api/v1/get/token (and /get/token): issues a new random session id for a known
 * tenant (one named by an init file) and remembers it.</li>
 * <li>Every other /service/api/** path needs a remembered id in the session-id header, else it
 * answers the in-body error 401 envelope: GET v1/system/config (data/config.json), GET
 * v1/get/country (data/countries.json), POST auth/update/session/preference (stored with the
 * session), POST v1/send (the encrypted multiplexer; op signin / v1/signin against
 * data/users.json).</li>
 * </ul>
 * Envelopes: {"status":true,"response":...} or {"status":false,"error":{"code":..,"message":..}}.
 * The multiplexer's cipher is WireCipher, with the app's key from src/main/res/values/cipher.xml.
 * <p>
 * Start: {@code Backend b = Backend.start(); b.baseUrl(); b.stop();} or {@code main [port]}. The
 * project folder is the working directory, or the system property backend.root.
 */
public final class Backend {

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path data;
    private final WireCipher cipher;
    private final Set<String> tenants = new LinkedHashSet<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;

    private Backend(Path root, int port) throws IOException {
        data = root.resolve("stubs/backend/data");
        cipher = new WireCipher(root.resolve("src/main/res/values/cipher.xml"));
        try (Stream<Path> files = Files.walk(data.resolve("init"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                tenants.add(String.valueOf(object(Files.readString(p)).get("tenantCode")));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        return new Backend(Paths.get(System.getProperty("backend.root", ".")).toAbsolutePath().normalize(), port);
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Forgets every issued session id, as a server does when sessions time out. */
    public void expireSessions() {
        sessions.clear();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend on " + b.baseUrl());
        try (Stream<Path> files = Files.walk(b.data.resolve("init"))) {
            files.filter(f -> f.toString().endsWith(".json")).forEach(f ->
                    System.out.println("  init URL: " + b.baseUrl + "/clients/tenant/init/"
                            + b.data.resolve("init").relativize(f).toString().replace('\\', '/')));
        }
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/clients/tenant/init/")) {
                init(ex, path.substring("/clients/tenant/init/".length()));
            } else if (path.equals("/service/location/api/v1/locationinfo")) {
                reply(ex, 200, GSON.toJson(location(ex, query)));
            } else if (path.equals("/service/api/v1/get/token") || path.equals("/get/token")) {
                reply(ex, 200, token(query));
            } else if (path.startsWith("/service/api/")) {
                Map<String, Object> session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("session-id")));
                if (session == null) {
                    reply(ex, 200, error(401, "Session expired or invalid"));
                } else {
                    api(ex, path.substring("/service/api/".length()), session);
                }
            } else {
                reply(ex, 404, error(404, "No such resource"));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, error(500, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String op, Map<String, Object> session) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("GET") && op.equals("v1/system/config")) {
            reply(ex, 200, ok(file("config.json")));
        } else if (method.equals("GET") && op.equals("v1/get/country")) {
            reply(ex, 200, ok(file("countries.json")));
        } else if (method.equals("POST") && op.equals("auth/update/session/preference")) {
            Map<String, Object> prefs = object(body(ex));
            @SuppressWarnings("unchecked")
            Map<String, Object> stored = (Map<String, Object>) session.get("preferences");
            stored.putAll(prefs);
            reply(ex, 200, ok(GSON.toJson(Map.of("message", "Updated " + String.join(", ", prefs.keySet())))));
        } else if (method.equals("POST") && op.equals("v1/send")) {
            Map<String, Object> envelope = object(body(ex));
            Map<String, Object> metadata = object(cipher.decrypt((String) envelope.get("metadata")));
            Map<String, Object> payload = object(cipher.decrypt((String) envelope.get("data")));
            String reply = send(String.valueOf(metadata.get("request")), payload, session);
            reply(ex, 200, GSON.toJson(Map.of("data", cipher.encrypt(reply))));
        } else {
            reply(ex, 404, error(404, "No such operation: " + method + " " + op));
        }
    }

    /** One operation of the encrypted multiplexer; returns the plain envelope to encrypt. */
    private String send(String request, Map<String, Object> payload, Map<String, Object> session) throws IOException {
        switch (request) {
            case "signin":
            case "v1/signin":
                String id = String.valueOf(payload.get("login_id"));
                String hash = sha256(String.valueOf(payload.get("login_key")));
                for (Object o : (List<?>) parse(Files.readString(data.resolve("users.json")))) {
                    Map<?, ?> account = (Map<?, ?>) o;
                    if (id.equalsIgnoreCase(String.valueOf(account.get("login_id")))
                            && hash.equals(account.get("password_sha256"))) {
                        session.put("user", account.get("user"));
                        return ok(GSON.toJson(account.get("user")));
                    }
                }
                return error(-1, "Invalid login id or password");
            default:
                return error(404, "Unknown request: " + request);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void init(HttpExchange ex, String name) throws IOException {
        Path root = data.resolve("init");
        Path file = root.resolve(name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            reply(ex, 404, error(404, "No init data for " + name));
            return;
        }
        reply(ex, 200, Files.readString(file).replace("${base}", baseUrl));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> location(HttpExchange ex, Map<String, String> query) throws IOException {
        Map<String, Object> source = object(file("location.json"));
        Map<String, Object> ipInfo = new LinkedHashMap<>((Map<String, Object>) source.get("ipInfo"));
        ipInfo.put("trueIP", ex.getRemoteAddress().getAddress().getHostAddress());
        Map<String, Object> analytics = new LinkedHashMap<>((Map<String, Object>) source.get("analyticsInfo"));
        analytics.put("serverTime", System.currentTimeMillis());
        Map<String, Object> clients = (Map<String, Object>) source.get("clients");
        Object client = clients.getOrDefault(query.getOrDefault("client", ""), clients.get("android"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ipInfo", ipInfo);
        out.put("analyticsInfo", analytics);
        out.put("clientInfo", client);
        out.put("productInfo", Map.of("params", Map.of("Product", query.getOrDefault("product", ""))));
        return out;
    }

    @SuppressWarnings("unchecked")
    private String token(Map<String, String> query) throws IOException {
        String tenant = query.getOrDefault("tenant_code", "");
        if (!tenants.contains(tenant)) {
            return error(400, "Unknown tenant: " + tenant);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String id = HexFormat.of().formatHex(bytes);
        Map<String, Object> session = new ConcurrentHashMap<>(query);
        session.put("preferences", new ConcurrentHashMap<String, Object>());
        sessions.put(id, session);
        Map<String, Object> ipInfo = (Map<String, Object>) object(file("location.json")).get("ipInfo");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("sessionId", id);
        response.put("countryCode", ipInfo.get("countryCode"));
        response.put("tenantCode", tenant);
        return ok(GSON.toJson(response));
    }

    // ---------------------------------------------------------------- helpers

    private static Object parse(String json) {
        return GSON.fromJson(json, Object.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String json) {
        return (Map<String, Object>) parse(json);
    }

    private String file(String name) throws IOException {
        return Files.readString(data.resolve(name)).replace("${base}", baseUrl);
    }

    private static String ok(String responseJson) {
        return "{\"status\":true,\"response\":" + responseJson + "}";
    }

    private static String error(int code, String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", (long) code);
        err.put("message", message);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", false);
        out.put("error", err);
        return GSON.toJson(out);
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
