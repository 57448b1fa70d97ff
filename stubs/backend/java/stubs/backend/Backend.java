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
import java.util.ArrayList;
import java.util.Comparator;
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
 * (not enveloped) built from data/location.json for the caller's address, client and product
 * (the client's versionNumber is the one a test published with publishClientVersion, if any).</li>
 * <li>GET /service/api/v1/get/token (and /get/token): issues a new random session id for a known
 * tenant (one named by an init file) and remembers it.</li>
 * <li>Every other /service/api/** path needs a remembered id in the session-id header, else it
 * answers the in-body error 401 envelope: GET v1/system/config (data/config.json), GET
 * v1/get/country (data/countries.json), POST auth/update/session/preference (stored with the
 * session), POST v1/send (the encrypted multiplexer; op signin / v1/signin against
 * data/users.json; op v3/signup starts a pending sign-up with a random mobile OTP, read by a test
 * with signupOtp(mobile) as from an SMS; op v3/signup/complete with that OTP creates the user in
 * this instance's memory, see signedUpUsers(), and signs it in), and the two catalogue requests below.</li>
 * <li>POST /service/api/auth/change/password {oldPassword, newPassword, signOutAllSessions} (session
 * needed): checks oldPassword against the session user's account; the new one holds for this
 * Backend instance only (kept in memory; users.json is never rewritten). See changePassword().</li>
 * <li>POST /service/api/auth/signout (session needed): ends the session's signed-in user (later
 * auth/user/info and entitlement checks see a guest); the in-body error -2 when nobody signed in.</li>
 * <li>GET /service/api/auth/user/info (session needed): the User that signed in on this session
 * (from data/users.json), else the in-body error -2 (not signed in).</li>
 * <li>GET /service/api/auth/user/favourite/item?path&amp;action (1 add, 0 remove) and
 * auth/user/favourites/list[?offset&amp;count]: the signed-in user's watchlist, kept in the session
 * per user, listed as one SectionData of catalog cards (latest first); a guest gets error -2.</li>
 * <li>GET /service/api/v1/page/content?path[&amp;count&amp;section_count&amp;offset&amp;filter]: a ContentPage
 * computed at request time from data/catalog: contents.json (movies, shows, channels: id, type,
 * title, subtitle, description, image path, genre, language, partnerCode, payType, target path)
 * and pages.json (for each page path its pageType and sections as rules: "where" field values,
 * "$field" for the details page's own content, a "sort" field, "-" for descending, an optional
 * "viewAll" path; and per content type its cardType; a card's networkInfo names the config.json
 * network whose code is the content's partnerCode). A content's target path answers a details
 * page: a content pane and the "details" sections. Each section holds count cards (default
 * pages.json count) after offset (-1 = from the start); sections from section_count on come empty
 * with hasMoreData. filter "key:v1,v2;key2:v3" narrows every section. time, brand and data are
 * ignored. An unknown path gets the in-body error 404.</li>
 * <li>GET /service/api/v1/section/data?path&amp;code[&amp;offset&amp;count&amp;sort&amp;filter]: an array of
 * SectionData, one for each comma-separated section code of that page, paged the same way
 * (lastIndex is the offset for the next cards; sort overrides the rule's sort).</li>
 * <li>GET /package/api/v2/packages/info?skip_package_content[&amp;is_upgrade|&amp;partner_id] (session
 * needed): a PackageGeneric computed from data/packages.json: its plans (masters) ordered by rank,
 * only partner_id's plans when given, only plans ranked above the signed-in user's current plan
 * when is_upgrade=true; each plan's packages ordered as the durations list. isSubscribed,
 * isSelectable and isPurchased come only from the session user's packages[] (id or masterPackId),
 * so a guest or a user without packages has bought nothing.</li>
 * <li>POST /package/api/v1/package/cart {packageIds, couponCode} (session needed): an AppliedCoupon
 * computed from the packages' salePrice (data/packages.json) and the code in data/coupons.json
 * (percentOff or amountOff, expiry day); an unknown or expired code gets the in-body error -1.</li>
 * <li>GET /service/api/v1/page/stream?path&amp;code&amp;time, and op page/stream {path, network_type} of the
 * multiplexer: the content's StreamResponse from data/streams.json, with the entitlement check
 * (free plays; paid needs a signed-in user's unexpired package, else in-body error 402); POST
 * v1/stream/poll and v1/stream/session/end (form poll_key): the session's poll keys, else -4000;
 * a poll while the owner (user, or guest session) has more streams open than data/concurrency.json's
 * maxStreams gets its limitCode (-4401); openStreamAlongside(pollKey) opens another screen's stream.</li>
 * <li>GET /service/api/v1/search/suggestions?query, v1/search/query?query and
 * v1/get/search/query?query[&amp;page&amp;pageSize&amp;dataType] (session needed): the catalogue's
 * contents whose title holds the query (case-insensitive): titles, cards, or SearchCategoryData
 * ("All" and one per content type, paged; see search()).</li>
 * <li>GET /media/{id}/index.m3u8 (no session): the stream URLs' media host, an HLS playlist of a
 * catalog content that lists no segment yet. A content's page/content answer also carries its
 * shareInfo and streamStatus (the same entitlement check).</li>
 * <li>The TV guide (see tvGuide): GET v1/page/content?path=guide, v1/tvguide/channels[?filter],
 * v1/static/tv/guide?skip_tabs&amp;channel_ids and v1/tv/guide?start_time&amp;end_time&amp;channel_ids,
 * computed from data/epg.json (daily programmes per channel id) and the catalog's channels.</li>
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
    /** Passwords changed through auth/change/password on this instance: login_id to SHA-256 (users.json stays). */
    private final Map<String, String> changedPasswords = new ConcurrentHashMap<>();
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

    /** Client versions published by a test (client name to versionNumber), over location.json's. */
    private final Map<String, String> publishedVersions = new ConcurrentHashMap<>();

    /**
     * Publishes a new app version for a client (as "android"): the location answer's clientInfo
     * then names it, as the platform does after a release; null withdraws it.
     */
    public void publishClientVersion(String client, String versionNumber) {
        if (versionNumber == null) publishedVersions.remove(client);
        else publishedVersions.put(client, versionNumber);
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
                    api(ex, path.substring("/service/api/".length()), query, session);
                }
            } else if (path.startsWith("/media/")) {
                media(ex, path);
            } else if (path.equals("/package/api/v1/package/cart") && ex.getRequestMethod().equals("POST")) {
                Map<String, Object> session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("session-id")));
                reply(ex, 200, session == null ? error(401, "Session expired or invalid") : applyCoupon(object(body(ex))));
            } else if (path.equals("/package/api/v2/packages/info")) {
                Map<String, Object> session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("session-id")));
                reply(ex, 200, session == null ? error(401, "Session expired or invalid") : packagesInfo(query, session));
            } else {
                reply(ex, 404, error(404, "No such resource"));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, error(500, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String op, Map<String, String> query, Map<String, Object> session) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("GET") && op.equals("v1/system/config")) {
            reply(ex, 200, ok(file("config.json")));
        } else if (method.equals("GET") && (op.equals("v1/tvguide/channels") || op.equals("v1/static/tv/guide") || op.equals("v1/tv/guide")
                || (op.equals("v1/page/content") && query.getOrDefault("path", "").equals(object(file("epg.json")).get("page"))))) {
            reply(ex, 200, tvGuide(op, query));
        } else if (method.equals("GET") && op.equals("v1/page/content")) {
            reply(ex, 200, withPlayback(pageContent(query), query, session));
        } else if (method.equals("GET") && op.equals("v1/section/data")) {
            reply(ex, 200, sectionData(query));
        } else if (method.equals("GET") && op.equals("v1/page/stream")) {
            reply(ex, 200, pageStream(query.getOrDefault("path", ""), session));
        } else if (method.equals("POST") && (op.equals("v1/stream/poll") || op.equals("v1/stream/session/end"))) {
            reply(ex, 200, streamPoll(op, query(body(ex)).getOrDefault("poll_key", ""), session));
        } else if (method.equals("GET") && op.equals("v1/get/country")) {
            reply(ex, 200, ok(file("countries.json")));
        } else if (method.equals("GET") && (op.equals("v1/search/suggestions") || op.equals("v1/search/query") || op.equals("v1/get/search/query"))) {
            reply(ex, 200, search(op, query));
        } else if (method.equals("POST") && op.equals("auth/change/password")) {
            reply(ex, 200, changePassword(object(body(ex)), session));
        } else if (method.equals("POST") && op.equals("auth/signout")) {
            Object user = session.remove("user");
            reply(ex, 200, user == null ? error(-2, "User not logged in")
                    : ok(GSON.toJson(Map.of("message", "Signed out " + ((Map<?, ?>) user).get("email")))));
        } else if (method.equals("GET") && (op.equals("auth/user/favourite/item") || op.equals("auth/user/favourites/list"))) {
            reply(ex, 200, favourites(op, query, session));
        } else if (method.equals("GET") && op.equals("auth/user/info")) {
            reply(ex, 200, session.get("user") == null ? error(-2, "User not logged in") : ok(GSON.toJson(session.get("user"))));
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

    /**
     * auth/change/password {oldPassword, newPassword, signOutAllSessions}: the session's signed-in
     * user's account (users.json, matched by email) must have oldPassword; newPassword then holds
     * for this instance only. Errors: -2 nobody signed in, -41 wrong current password.
     */
    private String changePassword(Map<String, Object> request, Map<String, Object> session) throws IOException {
        Object user = session.get("user");
        if (user == null) return error(-2, "User not logged in");
        for (Object o : (List<?>) parse(Files.readString(data.resolve("users.json")))) {
            Map<?, ?> account = (Map<?, ?>) o;
            if (!String.valueOf(((Map<?, ?>) user).get("email")).equalsIgnoreCase(String.valueOf(((Map<?, ?>) account.get("user")).get("email")))) continue;
            String loginId = String.valueOf(account.get("login_id"));
            String current = changedPasswords.getOrDefault(loginId, String.valueOf(account.get("password_sha256")));
            if (!current.equals(sha256(String.valueOf(request.get("oldPassword"))))) return error(-41, "Current password is incorrect");
            changedPasswords.put(loginId, sha256(String.valueOf(request.get("newPassword"))));
            if (Boolean.TRUE.equals(request.get("signOutAllSessions"))) session.remove("user");
            return ok(GSON.toJson(Map.of("message", "Password changed")));
        }
        return error(-1, "No account for the signed-in user");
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
                            && hash.equals(changedPasswords.getOrDefault(String.valueOf(account.get("login_id")), String.valueOf(account.get("password_sha256"))))) {
                        session.put("user", account.get("user"));
                        return ok(GSON.toJson(account.get("user")));
                    }
                }
                return error(-1, "Invalid login id or password");
            case "v3/signup":
                return signup(payload);
            case "v3/signup/complete":
                return signupComplete(payload, session);
            case "page/stream":
                return pageStream(String.valueOf(payload.get("path")), session);
            default:
                return error(404, "Unknown request: " + request);
        }
    }

    /** Sign-ups awaiting their mobile OTP, by registration reference id; users created by sign-up. */
    private final Map<Integer, Map<String, Object>> pendingSignups = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> signedUpUsers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The OTP sent (as by SMS) to the mobile of a pending sign-up, or null when there is none. */
    public String signupOtp(String mobile) {
        for (Map<String, Object> p : pendingSignups.values()) {
            if (String.valueOf(p.get("mobile")).equals(mobile)) return String.valueOf(p.get("otp"));
        }
        return null;
    }

    /** The users created by sign-up on this backend instance (in memory only). */
    public List<Map<String, Object>> signedUpUsers() {
        return signedUpUsers;
    }

    /** op v3/signup: a new email and mobile start a pending sign-up that needs the mobile's OTP. */
    private String signup(Map<String, Object> payload) throws IOException {
        String email = String.valueOf(payload.get("email"));
        String mobile = String.valueOf(payload.get("mobile"));
        for (Object o : (List<?>) parse(Files.readString(data.resolve("users.json")))) {
            Map<?, ?> user = (Map<?, ?>) ((Map<?, ?>) o).get("user");
            if (email.equalsIgnoreCase(String.valueOf(user.get("email"))) || mobile.equals(user.get("phoneNumber"))) {
                return error(-1, "User already exists");
            }
        }
        for (Map<String, Object> u : signedUpUsers) {
            if (email.equalsIgnoreCase(String.valueOf(u.get("email"))) || mobile.equals(u.get("phoneNumber"))) {
                return error(-1, "User already exists");
            }
        }
        int reference = 100000 + random.nextInt(900000);
        int otpReference = 100000 + random.nextInt(900000);
        Map<String, Object> pending = new ConcurrentHashMap<>(payload);
        pending.put("otp", String.valueOf(100000 + random.nextInt(900000)));
        pending.put("otpReference", otpReference);
        pendingSignups.put(reference, pending);
        return ok(GSON.toJson(map("status", 200, "message", "OTP sent to " + mobile,
                "registrationReferenceId", reference, "mobileOTPReferenceId", otpReference,
                "isEmailVerificationRequired", false, "isMobileVerificationRequired", true)));
    }

    /** op v3/signup/complete: the right mobile OTP creates the user (in memory) and signs it in. */
    private String signupComplete(Map<String, Object> payload, Map<String, Object> session) {
        Integer reference;
        try {
            reference = Integer.valueOf(String.valueOf(payload.get("reference_id")));
        } catch (NumberFormatException e) {
            return error(-1, "Invalid reference id");
        }
        Map<String, Object> pending = pendingSignups.get(reference);
        if (pending == null) return error(-1, "No pending sign-up for this reference id");
        if (!String.valueOf(pending.get("otpReference")).equals(String.valueOf(payload.get("mobileOTPReferenceId")))
                || !String.valueOf(pending.get("otp")).equals(String.valueOf(payload.get("mobileOTP")))) {
            return error(-1, "Invalid OTP");
        }
        pendingSignups.remove(reference);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", 2000 + signedUpUsers.size() + 1);
        user.put("email", pending.get("email"));
        user.put("phoneNumber", pending.get("mobile"));
        user.put("isEmailVerified", false);
        user.put("isPhoneNumberVerified", true);
        user.put("status", 1);
        user.put("loginMode", 1);
        user.put("languages", pending.getOrDefault("user_languages", ""));
        user.put("packages", new ArrayList<>());
        signedUpUsers.add(user);
        session.put("user", user);
        return ok(GSON.toJson(user));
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
        if (client instanceof Map && publishedVersions.containsKey(String.valueOf(((Map<String, Object>) client).get("name")))) {
            client = new LinkedHashMap<>((Map<String, Object>) client);
            ((Map<String, Object>) client).put("versionNumber", publishedVersions.get(String.valueOf(((Map<String, Object>) client).get("name"))));
        }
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

    // ---------------------------------------------------------------- packages

    /**
     * POST /package/api/v1/package/cart {packageIds, couponCode}: an AppliedCoupon computed from the
     * packages' salePrice in data/packages.json and the code's percentOff or amountOff in
     * data/coupons.json (case-insensitive code, not after its expiry day); an unknown package, or an
     * unknown or expired code, gets the in-body error -1. Nothing is bought or stored.
     */
    private String applyCoupon(Map<String, Object> request) throws IOException {
        Object ids = request.get("packageIds");
        String code = String.valueOf(request.get("couponCode")).trim();
        if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) return error(-1, "No packages in the cart");
        double sale = 0;
        for (Object id : (List<?>) ids) {
            Double price = null;
            for (Object plan : (List<?>) object(file("packages.json")).get("plans")) {
                for (Object pack : (List<?>) ((Map<?, ?>) plan).get("packages")) {
                    if (String.valueOf(((Map<?, ?>) pack).get("id")).equals(String.valueOf(id))) {
                        price = ((Number) ((Map<?, ?>) pack).get("salePrice")).doubleValue();
                    }
                }
            }
            if (price == null) return error(-1, "Unknown package " + id);
            sale += price;
        }
        for (Object o : (List<?>) parse(file("coupons.json"))) {
            Map<?, ?> coupon = (Map<?, ?>) o;
            if (!code.equalsIgnoreCase(String.valueOf(coupon.get("code")))) continue;
            if (java.time.LocalDate.now(java.time.ZoneOffset.UTC).isAfter(java.time.LocalDate.parse(String.valueOf(coupon.get("expiry"))))) {
                return error(-1, "Coupon code " + code + " has expired");
            }
            double off = coupon.get("percentOff") != null
                    ? Math.round(sale * ((Number) coupon.get("percentOff")).doubleValue()) / 100.0
                    : Math.min(sale, ((Number) coupon.get("amountOff")).doubleValue());
            return ok(GSON.toJson(map("couponId", ((Number) coupon.get("id")).longValue(), "couponCode", coupon.get("code"),
                    "saleAmount", sale, "totalAmount", sale, "discountAmount", off, "payAmount", Math.round((sale - off) * 100) / 100.0)));
        }
        return error(-1, "Invalid coupon code");
    }

    /** GET /package/api/v2/packages/info: see the class comment. */
    @SuppressWarnings("unchecked")
    private String packagesInfo(Map<String, String> query, Map<String, Object> session) throws IOException {
        Map<String, Object> source = object(file("packages.json"));
        List<Map<String, Object>> plans = new ArrayList<>((List<Map<String, Object>>) source.get("plans"));
        List<String> durations = new ArrayList<>();
        for (Map<String, Object> d : (List<Map<String, Object>>) source.get("durations")) durations.add((String) d.get("code"));
        Set<Long> owned = new LinkedHashSet<>();
        Object user = session.get("user");
        if (user instanceof Map && ((Map<String, Object>) user).get("packages") instanceof List) {
            for (Map<String, Object> p : (List<Map<String, Object>>) ((Map<String, Object>) user).get("packages")) {
                for (String key : List.of("id", "masterPackId")) {
                    if (p.get(key) instanceof Number) owned.add(((Number) p.get(key)).longValue());
                }
            }
        }
        long currentRank = 0;
        for (Map<String, Object> plan : plans) {
            boolean mine = owned.contains(((Number) plan.get("id")).longValue());
            for (Map<String, Object> p : (List<Map<String, Object>>) plan.get("packages")) mine |= owned.contains(((Number) p.get("id")).longValue());
            if (mine) currentRank = Math.max(currentRank, ((Number) plan.get("rank")).longValue());
        }
        String partner = query.get("partner_id");
        boolean upgrade = "true".equalsIgnoreCase(query.get("is_upgrade"));
        final long floor = currentRank;
        plans.removeIf(plan -> (partner != null && !partner.equals(String.valueOf(plan.get("partnerId"))))
                || (upgrade && ((Number) plan.get("rank")).longValue() <= floor));
        plans.sort(Comparator.comparingLong(plan -> ((Number) plan.get("rank")).longValue()));
        List<Object> responses = new ArrayList<>();
        Object defaultMaster = null;
        for (Map<String, Object> plan : plans) {
            long masterId = ((Number) plan.get("id")).longValue();
            List<Map<String, Object>> packs = new ArrayList<>();
            boolean purchased = false;
            for (Map<String, Object> p : (List<Map<String, Object>>) plan.get("packages")) {
                Map<String, Object> pack = new LinkedHashMap<>(p);
                boolean subscribed = owned.contains(((Number) p.get("id")).longValue()) || owned.contains(masterId);
                purchased |= subscribed;
                pack.put("packageMasterId", masterId);
                pack.put("isSubscribed", subscribed);
                pack.put("isSelectable", !subscribed);
                packs.add(pack);
            }
            packs.sort(Comparator.comparingInt(p -> durations.indexOf(p.get("durationCode"))));
            Map<String, Object> attributes = new LinkedHashMap<>((Map<String, Object>) plan.get("attributes"));
            attributes.put("isPurchased", purchased);
            if (defaultMaster == null || "true".equals(attributes.get("isMostPopular"))) defaultMaster = masterId;
            Map<String, Object> master = map("id", masterId, "code", plan.get("code"), "name", plan.get("name"),
                    "packageType", plan.get("packageType"), "description", plan.get("description"), "attributes", attributes);
            responses.add(map("packageInfo", map("master", master, "packages", packs), "supportedGateway", source.get("gateways")));
        }
        return ok(GSON.toJson(map("title", source.get("title"), "description", source.get("description"), "note", source.get("note"),
                "features", source.get("features"), "durations", source.get("durations"), "defaultDuration", source.get("defaultDuration"),
                "defaultPackageMasterId", defaultMaster, "packageResponse", responses)));
    }

    // ---------------------------------------------------------------- TV guide

    /**
     * The TV guide, computed from data/epg.json (the guide's page path, the day tabs as offsets
     * from the requested day, each catalog channel id's daily programmes: start "HH:mm", minutes,
     * title, genre) and the catalog's channels (data/catalog/contents.json, type channel):
     * GET v1/page/content?path=(the guide page): the guide's ContentPage (no sections, no filters);
     * GET v1/tvguide/channels[?filter]: TvGuideChannels, the ids of the channels that have
     * programmes, narrowed by the filter's genreCode/partnerCode values ("key:v1,v2;...");
     * GET v1/static/tv/guide?skip_tabs&amp;channel_ids and v1/tv/guide?start_time&amp;end_time&amp;...&amp;channel_ids:
     * an EPG: for each asked channel (all when channel_ids is absent) its channel display and its
     * programmes (startTime/endTime in ms, placed on each tab day, or only the day of start_time
     * when given), plus the tabs (each day's start/end, title, subtitle) unless skip_tabs=1.
     * The day starts at local midnight (this JVM's time zone) of start_time, else of now.
     */
    @SuppressWarnings("unchecked")
    private String tvGuide(String op, Map<String, String> query) throws IOException {
        Map<String, Object> epg = object(file("epg.json"));
        if (op.equals("v1/page/content")) {
            String path = String.valueOf(epg.get("page"));
            return ok(GSON.toJson(map("info", map("pageType", "guide", "code", path, "path", path,
                    "attributes", map("code", path, "contentType", "page", "isLive", false)),
                    "data", List.of(), "banners", List.of(), "promoBanners", List.of(), "filters", List.of(), "pageEventInfo", List.of())));
        }
        Map<String, Object> programmes = (Map<String, Object>) epg.get("programmes");
        Map<String, Set<String>> filter = new HashMap<>();
        for (String part : query.getOrDefault("filter", "").split(";")) {
            String[] kv = part.split(":", 2);
            String field = kv[0].trim().equals("genreCode") ? "genre" : kv[0].trim().equals("partnerCode") ? "partnerCode" : null;
            if (kv.length == 2 && field != null && !kv[1].isBlank() && !kv[1].equals("null")) filter.put(field, Set.of(kv[1].split(",")));
        }
        List<Map<String, Object>> channels = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) parse(file("catalog/contents.json"))) {
            if (!"channel".equals(c.get("type")) || !programmes.containsKey(String.valueOf(((Number) c.get("id")).longValue()))) continue;
            if (filter.entrySet().stream().allMatch(f -> f.getValue().contains(String.valueOf(c.get(f.getKey()))))) channels.add(c);
        }
        if (op.equals("v1/tvguide/channels")) {
            return ok(GSON.toJson(map("channelIds", channels.stream().map(c -> ((Number) c.get("id")).longValue()).toList())));
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate day = query.get("start_time") == null || !query.get("start_time").matches("\\d+") ? java.time.LocalDate.now(zone)
                : java.time.Instant.ofEpochMilli(Long.parseLong(query.get("start_time"))).atZone(zone).toLocalDate();
        List<Object> tabs = new ArrayList<>();
        List<java.time.LocalDate> days = new ArrayList<>();
        for (Object o : (List<?>) epg.get("days")) {
            long offset = ((Number) o).longValue();
            java.time.LocalDate d = day.plusDays(offset);
            days.add(d);
            tabs.add(map("startTime", d.atStartOfDay(zone).toInstant().toEpochMilli(),
                    "endTime", d.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1,
                    "title", offset == 0 ? "Today" : offset == -1 ? "Yesterday" : offset == 1 ? "Tomorrow"
                            : d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH),
                    "subtitle", d.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM", java.util.Locale.ENGLISH))));
        }
        if (query.get("start_time") != null) days = List.of(day);
        String ids = query.get("channel_ids");
        Set<String> asked = ids == null || ids.isBlank() ? null : Set.of(ids.replace(" ", "").split(","));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : channels) {
            String id = String.valueOf(((Number) c.get("id")).longValue());
            if (asked != null && !asked.contains(id)) continue;
            List<Object> programs = new ArrayList<>();
            for (java.time.LocalDate d : days) {
                for (Map<String, Object> p : (List<Map<String, Object>>) programmes.get(id)) {
                    long start = d.atTime(java.time.LocalTime.parse(String.valueOf(p.get("start")))).atZone(zone).toInstant().toEpochMilli();
                    long end = start + ((Number) p.get("minutes")).longValue() * 60000L;
                    programs.add(map("display", map("title", p.get("title"), "subtitle1", p.get("genre"), "imageUrl", c.get("image")),
                            "target", map("path", c.get("path"), "pageType", "player"), "template", "",
                            "startTime", start, "endTime", end));
                }
            }
            data.add(map("channel", map("display", map("title", c.get("title"), "subtitle1", c.get("subtitle"), "imageUrl", c.get("image"))),
                    "programs", programs));
        }
        return ok(GSON.toJson("1".equals(query.get("skip_tabs")) ? map("data", data) : map("data", data, "tabs", tabs)));
    }

    // ---------------------------------------------------------------- streams

    /**
     * GET auth/user/favourite/item?path&amp;action (1 adds, 0 removes: a message) and
     * auth/user/favourites/list[?offset&amp;count] (an array of one SectionData "favourites" of the
     * catalog's cards, latest added first, paged as section/data). The paths are kept in the
     * session's state for its signed-in user (key favourites:userId); a guest gets error -2.
     */
    @SuppressWarnings("unchecked")
    private String favourites(String op, Map<String, String> query, Map<String, Object> session) throws IOException {
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        List<String> paths = (List<String>) session.computeIfAbsent("favourites:" + ((Map<String, Object>) user).get("userId"),
                k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
        Map<String, Object> catalog = object(file("catalog/pages.json"));
        List<Map<String, Object>> contents = (List<Map<String, Object>>) parse(file("catalog/contents.json"));
        if (op.equals("auth/user/favourite/item")) {
            String path = query.getOrDefault("path", "");
            Map<String, Object> c = contents.stream().filter(x -> path.equals(x.get("path"))).findFirst().orElse(null);
            if (c == null) return error(404, "No content for path " + path);
            if ("1".equals(query.get("action"))) {
                if (paths.contains(path)) return error(-1, c.get("title") + " is already in your watchlist");
                paths.add(0, path);
                return ok(GSON.toJson(Map.of("message", "Added " + c.get("title") + " to your watchlist")));
            }
            if (!paths.remove(path)) return error(-1, c.get("title") + " is not in your watchlist");
            return ok(GSON.toJson(Map.of("message", "Removed " + c.get("title") + " from your watchlist")));
        }
        Page page = new Page("list", null, List.of(), contents, (Map<String, Object>) catalog.get("types"),
                ((Number) catalog.get("count")).intValue());
        List<Map<String, Object>> items = new ArrayList<>();
        for (String p : paths) contents.stream().filter(x -> p.equals(x.get("path"))).findFirst().ifPresent(items::add);
        int start = Math.max(number(query, "offset", -1) + 1, 0);
        int end = (int) Math.min(items.size(), (long) start + count(query, page));
        List<Object> cards = new ArrayList<>();
        for (int i = start; i < end; i++) cards.add(card(page, Map.of(), items.get(i)));
        return ok(GSON.toJson(List.of(map("section", "favourites", "data", cards, "lastIndex", (long) start + cards.size() - 1,
                "hasMoreData", Math.max(end, start) < items.size(), "dataRequestDelay", 0L, "myRecoTrackingId", ""))));
    }

    /**
     * GET v1/page/stream?path (and the multiplexer's op page/stream {path}): a StreamResponse for
     * the content of data/catalog/contents.json with that target path, from data/streams.json: the
     * stream URL is its urlPattern with ${base} and {id} (the content's id) filled in, the
     * sessionInfo a new poll key remembered with the session. A free content plays; a paid one only
     * for a signed-in user holding a package whose expiryDate (ms) is not past, else the in-body
     * error 402 (message: sign in, or subscribe), with hasAccess false in streamStatus terms. An
     * unknown path gets the in-body error 404.
     */
    @SuppressWarnings("unchecked")
    private String pageStream(String path, Map<String, Object> session) throws IOException {
        Map<String, Object> c = ((List<Map<String, Object>>) parse(file("catalog/contents.json"))).stream()
                .filter(x -> path.equals(x.get("path"))).findFirst().orElse(null);
        if (c == null) return error(404, "No content for path " + path);
        Map<String, Object> conf = object(file("streams.json"));
        String denied = denied(c, session, conf);
        if (denied != null) return error(402, denied);
        long id = ((Number) c.get("id")).longValue();
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        String key = HexFormat.of().formatHex(bytes);
        ((Map<String, Object>) session.computeIfAbsent("pollKeys", k -> new ConcurrentHashMap<String, Object>())).put(key, path);
        Map<String, Object> stream = map("url", ((String) conf.get("urlPattern")).replace("{id}", String.valueOf(id)),
                "streamType", conf.get("streamType"), "isDefault", true);
        Map<String, Object> type = (Map<String, Object>) ((Map<String, Object>) object(file("catalog/pages.json")).get("types"))
                .getOrDefault(String.valueOf(c.get("type")), Map.of());
        return ok(GSON.toJson(map("streams", List.of(stream),
                "streamStatus", map("hasAccess", true, "errorCode", 0L, "message", "", "seekPositionInMillis", 0L, "totalDurationInMillis", 0L),
                "analyticsInfo", map("id", id, "contentType", Boolean.TRUE.equals(type.get("live")) ? "live" : c.get("type"),
                        "channelId", Boolean.TRUE.equals(type.get("live")) ? id : 0L, "showName", c.get("title"), "subtitle", c.get("subtitle"),
                        "dataType", "content", "dataKey", path, "programName", c.get("title"), "genre", c.get("genre"),
                        "lang", c.get("language"), "payType", c.get("payType"), "image", c.get("image")),
                "sessionInfo", map("streamPollKey", key, "pollIntervalInMillis", conf.get("pollIntervalInMillis")),
                "maxBitrateAllowed", conf.get("maxBitrateAllowed"), "count", 1L)));
    }

    /**
     * Null when the session may play the content (a free one, or a signed-in user holding a
     * package whose expiryDate (ms) is not past), else the message of why not (sign in or
     * subscribe, from data/streams.json).
     */
    @SuppressWarnings("unchecked")
    private static String denied(Map<String, Object> c, Map<String, Object> session, Map<String, Object> conf) {
        if ("free".equals(c.get("payType"))) return null;
        Object user = session.get("user");
        if (user instanceof Map && ((Map<String, Object>) user).get("packages") instanceof List<?> packs) {
            for (Object p : packs) {
                Object expiry = p instanceof Map ? ((Map<String, Object>) p).get("expiryDate") : null;
                if (p instanceof Map && (!(expiry instanceof Number n) || n.longValue() > System.currentTimeMillis())) return null;
            }
        }
        return (String) conf.get(user == null ? "signInMessage" : "subscribeMessage");
    }

    /**
     * A content's details page (from pageContent) gains what the player reads of it: shareInfo
     * and streamStatus (hasAccess, or errorCode 402 with the message of denied).
     */
    @SuppressWarnings("unchecked")
    private String withPlayback(String envelope, Map<String, String> query, Map<String, Object> session) throws IOException {
        String path = query.getOrDefault("path", "");
        Map<String, Object> c = ((List<Map<String, Object>>) parse(file("catalog/contents.json"))).stream()
                .filter(x -> path.equals(x.get("path"))).findFirst().orElse(null);
        Map<String, Object> out = object(envelope);
        if (c == null || !(out.get("response") instanceof Map)) return envelope;
        String denied = denied(c, session, object(file("streams.json")));
        Map<String, Object> page = (Map<String, Object>) out.get("response");
        page.put("shareInfo", map("isSharingAllowed", true, "name", c.get("title"), "description", c.get("description"), "imageUrl", c.get("image")));
        page.put("streamStatus", map("hasAccess", denied == null, "errorCode", denied == null ? 0L : 402L,
                "message", denied == null ? "" : denied, "seekPositionInMillis", 0L, "totalDurationInMillis", 0L));
        return GSON.toJson(out);
    }

    /**
     * GET /media/{id}/{file}.m3u8, the media host of the stream URLs: for a content id of the
     * catalog, an HLS media playlist of the content that lists no segment yet (a live window
     * that data/streams.json's playlistTargetDuration keeps open), so a player prepares on it and
     * waits; 404 for any other path.
     */
    @SuppressWarnings("unchecked")
    private void media(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        boolean known = parts.length == 4 && parts[3].endsWith(".m3u8") && ((List<Map<String, Object>>) parse(file("catalog/contents.json")))
                .stream().anyMatch(c -> parts[2].equals(String.valueOf(((Number) c.get("id")).longValue())));
        if (!known) {
            reply(ex, 404, error(404, "No media at " + path));
            return;
        }
        byte[] bytes = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + ((Number) object(file("streams.json")).get("playlistTargetDuration")).longValue()
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** POST v1/stream/poll and v1/stream/session/end (form poll_key): a key of this session's streams, or error -4000. */
    @SuppressWarnings("unchecked")
    private String streamPoll(String op, String key, Map<String, Object> session) {
        Map<String, Object> keys = (Map<String, Object>) session.getOrDefault("pollKeys", Map.of());
        if (!keys.containsKey(key)) return error(-4000, "No active stream session for this key");
        if (op.endsWith("session/end")) keys.remove(key);
        else if (openStreams(session) > ((Number) limits().get("maxStreams")).intValue())
            return error(((Number) limits().get("limitCode")).intValue(),
                    ((String) limits().get("limitMessage")).replace("{max}", String.valueOf(limits().get("maxStreams"))));
        return ok(GSON.toJson(map("message", op.endsWith("session/end") ? "Session ended" : "Stream session active")));
    }

    /** data/concurrency.json: maxStreams per user (per session for a guest), and the poll's answer past it. */
    private Map<String, Object> limits() {
        try {
            return object(file("concurrency.json"));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The poll keys open for the session's owner: every session of its signed-in user, else the session's own. */
    @SuppressWarnings("unchecked")
    private int openStreams(Map<String, Object> session) {
        Object user = session.get("user");
        Object id = user instanceof Map ? ((Map<String, Object>) user).get("id") : null;
        int n = 0;
        for (Map<String, Object> s : sessions.values()) {
            Object u = s.get("user");
            if (s == session || (id != null && u instanceof Map && id.equals(((Map<String, Object>) u).get("id"))))
                n += ((Map<String, Object>) s.getOrDefault("pollKeys", Map.of())).size();
        }
        return n;
    }

    /**
     * Opens one more stream (a new poll key) for the owner of an issued poll key, as its other
     * screen would; returns the new key, or null for an unknown key.
     */
    @SuppressWarnings("unchecked")
    public String openStreamAlongside(String pollKey) {
        for (Map<String, Object> s : sessions.values()) {
            Map<String, Object> keys = (Map<String, Object>) s.getOrDefault("pollKeys", Map.of());
            if (keys.containsKey(pollKey)) {
                byte[] bytes = new byte[8];
                random.nextBytes(bytes);
                String key = HexFormat.of().formatHex(bytes);
                keys.put(key, keys.get(pollKey));
                return key;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- catalogue pages

    /**
     * One page to compute: a page of data/catalog/pages.json, or the details page of the content
     * whose target path was asked for (content is then that content, else null).
     */
    private record Page(String type, Map<String, Object> content, List<Map<String, Object>> sections,
                        List<Map<String, Object>> contents, Map<String, Object> types, int count) {
    }

    /** The page for a path, or null when neither a page nor a content has that path. */
    @SuppressWarnings("unchecked")
    private Page catalogPage(String path) throws IOException {
        Map<String, Object> catalog = object(file("catalog/pages.json"));
        List<Map<String, Object>> contents = (List<Map<String, Object>>) parse(file("catalog/contents.json"));
        Map<String, Object> content = contents.stream().filter(c -> path.equals(c.get("path"))).findFirst().orElse(null);
        Map<String, Object> rules = content != null ? (Map<String, Object>) catalog.get("details")
                : ((Map<String, Map<String, Object>>) catalog.get("pages")).get(path);
        if (rules == null) return null;
        return new Page((String) rules.get("pageType"), content, (List<Map<String, Object>>) rules.get("sections"),
                contents, (Map<String, Object>) catalog.get("types"), ((Number) catalog.get("count")).intValue());
    }

    /**
     * GET v1/page/content: a ContentPage ({info, data: [panes], banners, filters, ...}). Each
     * section holds the first count cards after offset; sections from section_count on come
     * empty with hasMoreData, for the app to fetch through section/data.
     */
    private String pageContent(Map<String, String> query) throws IOException {
        String path = query.getOrDefault("path", "");
        Page page = catalogPage(path);
        if (page == null) return error(404, "No page for path " + path);
        int count = count(query, page);
        int sectionCount = number(query, "section_count", Integer.MAX_VALUE);
        int offset = number(query, "offset", -1);
        List<Object> panes = new ArrayList<>();
        Map<String, Object> c = page.content();
        if (c != null) {
            panes.add(map("paneType", "content", "content", map("title", c.get("title"), "description", c.get("description"),
                    "posterImage", c.get("image"), "backgroundImage", c.get("image"), "dataRows", List.of(
                            textRow(1, c.get("subtitle")), textRow(2, c.get("genre") + " | " + c.get("language"))))));
        }
        boolean list = "list".equals(page.type());
        for (int i = 0; i < page.sections().size(); i++) {
            Map<String, Object> rule = page.sections().get(i);
            Map<String, Object> data = cards(page, rule, offset, i < sectionCount ? count : 0, null, query.get("filter"));
            panes.add(map("paneType", "section", "section", map(
                    "sectionInfo", map("id", (long) i + 1, "code", rule.get("code"), "name", rule.get("name"), "description", "",
                            "clevertapContentType", rule.getOrDefault("clevertapContentType", ""), "dataType", dataType(rule),
                            "dataSubType", "", "bannerImage", "", "iconUrl", "", "showGenreFilter", false, "showLanguageFilter", false),
                    "sectionControls", map("infiniteScroll", list, "showViewAll", rule.get("viewAll") != null,
                            "viewAllTargetPath", rule.get("viewAll")),
                    "sectionData", data)));
        }
        Map<String, Object> type = c == null ? Map.of() : typeOf(page, c);
        Map<String, Object> attributes = c == null ? map("code", path, "contentType", "page", "isLive", false)
                : map("code", path, "contentType", c.get("type"), "ClevertapContentType", type.get("clevertapContentType"),
                "isLive", Boolean.TRUE.equals(type.get("live")), "payType", c.get("payType"), "language", c.get("language"),
                "isSubscribed", true);
        return ok(GSON.toJson(map("info", map("pageType", page.type(), "code", path, "path", path, "attributes", attributes),
                "data", panes, "banners", List.of(), "promoBanners", List.of(), "filters", List.of(), "pageEventInfo", List.of())));
    }

    /**
     * GET v1/section/data: an array with one SectionData for each code (comma-separated) of the
     * page at path, each holding count cards after offset (-1: from the start).
     */
    private String sectionData(Map<String, String> query) throws IOException {
        String path = query.getOrDefault("path", "");
        Page page = catalogPage(path);
        if (page == null) return error(404, "No page for path " + path);
        List<Object> out = new ArrayList<>();
        for (String code : query.getOrDefault("code", "").split(",")) {
            for (Map<String, Object> rule : page.sections()) {
                if (code.trim().equals(rule.get("code"))) {
                    out.add(cards(page, rule, number(query, "offset", -1), count(query, page),
                            query.get("sort"), query.get("filter")));
                }
            }
        }
        if (out.isEmpty()) return error(404, "No section " + query.get("code") + " on page " + path);
        return ok(GSON.toJson(out));
    }

    /**
     * A section's SectionData: the contents its rule selects, sorted, from offset + 1 on, at most
     * count of them as cards. lastIndex is the index of the last card given (offset when none),
     * the offset to send for the next cards.
     */
    private Map<String, Object> cards(Page page, Map<String, Object> rule, int offset, int count, String sort, String filter) {
        List<Map<String, Object>> items = select(page, rule, sort == null || sort.isEmpty() ? (String) rule.get("sort") : sort, filter);
        int start = Math.max(offset + 1, 0);
        int end = (int) Math.min(items.size(), (long) start + Math.max(count, 0));
        List<Object> cards = new ArrayList<>();
        for (int i = start; i < end; i++) {
            cards.add(card(page, rule, items.get(i)));
        }
        return map("section", rule.get("code"), "data", cards, "lastIndex", (long) start + cards.size() - 1,
                "hasMoreData", Math.max(end, start) < items.size(), "dataRequestDelay", 0L, "myRecoTrackingId", "");
    }

    /**
     * The contents that match every key of the rule's "where" (a value, a list of values, or
     * "$key" for that key of the details page's content; the content itself is left out) and
     * the filter ("key:v1,v2;key2:v3"), sorted by the field sort ("-field": descending).
     */
    private List<Map<String, Object>> select(Page page, Map<String, Object> rule, String sort, String filter) {
        List<Map.Entry<String, List<String>>> wanted = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Map<String, Object> where = (Map<String, Object>) rule.getOrDefault("where", Map.of());
        where.forEach((key, value) -> {
            List<String> values = new ArrayList<>();
            for (Object v : value instanceof List<?> l ? l : List.of(value)) {
                String s = String.valueOf(v);
                values.add(s.startsWith("$") && page.content() != null ? String.valueOf(page.content().get(s.substring(1))) : s);
            }
            wanted.add(Map.entry(key, values));
        });
        if (filter != null && !filter.isEmpty()) {
            for (String part : filter.split(";")) {
                int colon = part.indexOf(':');
                if (colon > 0) wanted.add(Map.entry(part.substring(0, colon), List.of(part.substring(colon + 1).split(","))));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page.contents()) {
            if (c != page.content() && wanted.stream().allMatch(w -> w.getValue().contains(String.valueOf(c.get(w.getKey()))))) {
                out.add(c);
            }
        }
        if (sort != null && !sort.isEmpty()) {
            String field = sort.startsWith("-") ? sort.substring(1) : sort;
            Comparator<Map<String, Object>> order = Comparator.comparing(c -> String.valueOf(c.getOrDefault(field, "")));
            out.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        return out;
    }

    /**
     * The search requests: the contents whose title holds the query (case-insensitive), in
     * catalogue order. v1/search/suggestions: their titles; v1/search/query: their cards;
     * v1/get/search/query: SearchCategoryData, "All" (sourceType all) then one per content type
     * (sourceType the type, displayName its name); only the category named by dataType (all when
     * missing) holds its cards, pageSize of them from page * pageSize; count is the category's total.
     */
    @SuppressWarnings("unchecked")
    private String search(String op, Map<String, String> query) throws IOException {
        String q = query.getOrDefault("query", "").trim().toLowerCase(java.util.Locale.ROOT);
        Map<String, Object> catalog = object(file("catalog/pages.json"));
        List<Map<String, Object>> contents = (List<Map<String, Object>>) parse(file("catalog/contents.json"));
        Page page = new Page("search", null, List.of(), contents, (Map<String, Object>) catalog.get("types"), ((Number) catalog.get("count")).intValue());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : contents) {
            if (!q.isEmpty() && String.valueOf(c.get("title")).toLowerCase(java.util.Locale.ROOT).contains(q)) found.add(c);
        }
        if (op.equals("v1/search/suggestions")) return ok(GSON.toJson(found.stream().map(c -> c.get("title")).toList()));
        if (op.equals("v1/search/query")) return ok(GSON.toJson(found.stream().map(c -> card(page, Map.of(), c)).toList()));
        String wanted = query.getOrDefault("dataType", "all").isEmpty() ? "all" : query.getOrDefault("dataType", "all");
        int pageSize = number(query, "pageSize", page.count());
        int from = number(query, "page", 0) * Math.max(pageSize, 1);
        Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
        byType.put("all", found);
        for (Map<String, Object> c : found) byType.computeIfAbsent(String.valueOf(c.get("type")), k -> new ArrayList<>()).add(c);
        List<Object> out = new ArrayList<>();
        byType.forEach((type, items) -> {
            List<Object> cards = new ArrayList<>();
            if (type.equalsIgnoreCase(wanted)) {
                for (int i = from; i < Math.min(items.size(), from + pageSize); i++) cards.add(card(page, Map.of(), items.get(i)));
            }
            String name = type.equals("all") ? "All" : Character.toUpperCase(type.charAt(0)) + type.substring(1) + "s";
            out.add(map("count", (long) items.size(), "data", cards, "displayName", name, "sourceType", type));
        });
        return ok(GSON.toJson(out));
    }

    /** A Card for a content: the poster type comes from the rule's cardType or its type's. */
    private Map<String, Object> card(Page page, Map<String, Object> rule, Map<String, Object> c) {
        Map<String, Object> type = typeOf(page, c);
        boolean live = Boolean.TRUE.equals(type.get("live"));
        Map<String, Object> metadata = map("contentType", map("value", c.get("type")), "payType", map("value", c.get("payType")),
                "partnerName", map("value", c.get("partnerCode")));
        if (live) metadata.put("channelID", map("value", String.valueOf(c.get("id"))));
        return map("cardType", rule.getOrDefault("cardType", type.getOrDefault("cardType", "sheet_poster")), "template", "",
                "display", map("title", c.get("title"), "subtitle1", c.getOrDefault("subtitle", ""), "subtitle2", "",
                        "subtitle3", "", "subtitle5", "", "imageUrl", c.get("image"), "backgroundImageUrl", c.get("image"),
                        "language", c.get("language"), "layout", "square", "parentIcon", live ? c.get("image") : "",
                        "parentName", "", "payType", c.get("payType"), "markers", List.of()),
                "target", map("path", c.get("path"), "pageType", "details", "pageAttributes", map("contentType", c.get("type"),
                        "ClevertapContentType", type.get("clevertapContentType"), "isLive", String.valueOf(live))),
                "metadata", metadata, "networkInfo", networkInfo(c));
    }

    /** A card's networkInfo: the network of config.json whose code is the content's partnerCode. */
    @SuppressWarnings("unchecked")
    private List<Object> networkInfo(Map<String, Object> c) {
        List<Object> out = new ArrayList<>();
        try {
            for (Map<String, Object> network : (List<Map<String, Object>>) object(file("config.json")).getOrDefault("networks", List.of())) {
                if (String.valueOf(network.get("code")).equals(String.valueOf(c.get("partnerCode")))) {
                    out.add(map("networkId", ((Number) network.get("id")).intValue()));
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out;
    }

    /** A section's data type: the one content type its rule selects (movie, show, channel), else "content". */
    @SuppressWarnings("unchecked")
    private static String dataType(Map<String, Object> rule) {
        Object type = ((Map<String, Object>) rule.getOrDefault("where", Map.of())).get("type");
        return type instanceof String && !((String) type).startsWith("$") ? (String) type : "content";
    }

    /** The count parameter, or the catalogue's count when it is missing or not above zero. */
    private static int count(Map<String, String> query, Page page) {
        int n = number(query, "count", 0);
        return n > 0 ? n : page.count();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> typeOf(Page page, Map<String, Object> content) {
        return (Map<String, Object>) page.types().getOrDefault(String.valueOf(content.get("type")), Map.of());
    }

    private static Map<String, Object> textRow(long number, Object text) {
        return map("rowNumber", number, "rowDataType", "text", "elements", List.of(map("id", number, "elementType", "text",
                "elementSubtype", "", "data", String.valueOf(text), "isClickable", false)));
    }

    // ---------------------------------------------------------------- helpers

    private static Object parse(String json) {
        return GSON.fromJson(json, Object.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String json) {
        return (Map<String, Object>) parse(json);
    }

    /** An ordered map of key, value pairs (values may be null). */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    /** An int query parameter; fallback when it is missing, not a number or below zero. */
    private static int number(Map<String, String> query, String key, int fallback) {
        try {
            int n = Integer.parseInt(query.getOrDefault(key, "").trim());
            return n < 0 ? fallback : n;
        } catch (NumberFormatException e) {
            return fallback;
        }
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
