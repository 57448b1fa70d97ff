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
 * data/users.json, the login_id an account's login_id, email or phone number; op v3/signup
 * starts a pending sign-up with a random mobile OTP, read by a test with signupOtp(mobile) as
 * from an SMS; op v3/signup/complete with that OTP creates the user in
 * this instance's memory, see signedUpUsers(), and signs it in; op signin then takes its email or
 * mobile with that password), and the two catalogue requests below.</li>
 * <li>POST /service/api/auth/change/password {oldPassword, newPassword, signOutAllSessions} (session
 * needed): checks oldPassword against the session user's account; the new one holds for this
 * Backend instance only (kept in memory; users.json is never rewritten). See changePassword().</li>
 * <li>One-time codes (4 digits, read by a test with otp(contact) or otpSms(mobile) as from an SMS;
 * each code sent, sign-up's too, is written with its contact to standard output, this server's log):
 * op get/otp {mobile|email, context} sends one to a users.json account (OTP{referenceId, message});
 * POST auth/update/password {mobile|email, password, otp} with it sets that account's password for
 * this instance (wrong code: -41); POST auth/v2/signup {mobile, password, user_languages} sends one
 * to the mobile and answers -40 with details {referenceId, otpreferenceId}; POST auth/signin
 * {login_id, login_key, login_mode} with mode 2 signs that mobile's user in with the code (a new
 * mobile becomes a user), other modes as op signin; POST auth/resend/otp {reference_id} sends a
 * new code for a reference. locateCallersIn(country) places the location answer's callers.</li>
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
 * <li>GET /service/api/v2/get/popular/searches and POST v1/alter/recent/searches (form searchKey,
 * action add|remove) (session needed): popular searches are the catalogue contents matched by the
 * queries most searched on this instance (counted from v1/get/search/query's first pages), recent
 * searches are kept per session and signed-in user; titles and sizes from data/searches.json (see
 * popularSearches, alterRecentSearch); the test hook delayPopularSearches(ms) makes the popular
 * searches answer late, as a slow network would.</li>
 * <li>GET /media/{id}/index.m3u8 and its segment (no session): the stream URLs' media host, an HLS
 * playlist of a catalog content that repeats data/streams.json's clip (see media()). A content's
 * page/content answer also carries its shareInfo and streamStatus (the same entitlement check).</li>
 * <li>The TV guide (see tvGuide): GET v1/page/content?path=guide, v1/tvguide/channels[?filter],
 * v1/static/tv/guide?skip_tabs&amp;channel_ids and v1/tv/guide?start_time&amp;end_time&amp;channel_ids,
 * computed from data/epg.json (daily programmes per channel id) and the catalog's channels.</li>
 * The guide page's filters are epg.json's "filter" with one item per channel genre (see guideFilters).
 * <li>GET /static/{name}.html (no session): the static pages from data/static (see staticPage).</li>
 * <li>Preferences (see Preferences, answered before the routes here): POST auth/update/session/preference
 * and auth/update/preference kept per session and signed-in user, read back by auth/user/info and
 * GET v2/content/filters.</li>
 * <li>/payment/api/** (the payment host; session and a signed-in user needed, else -2): POST
 * v1/order/checkout, v1/change/package and v1/package/upgrade {packages, gateway, card fields or
 * userPaymentId} create a pending (P) order of the user (packages and gateway from
 * data/packages.json, a new card number must pass the Luhn check, a saved card must be the
 * user's); GET v1/order/status?order_id: P, until the order has been asked more than
 * data/payments.json's pendingPolls times, when the gateway's stand-in cancels it (F); only the
 * test hook markOrderPaid(orderId) makes it S (and the user then holds the packages); see
 * orders(). GET v1/braintree/token?currency: a Braintree client token (see braintreeToken()).
 * POST v1/change/package/pre/info {packages}: the next billing date and price (see preInfo()).
 * POST v1/add/card/details (Luhn-valid number, expiry MM/yy not past) and
 * v1/delete/card/details {profile_id}: the user's saved cards, listed by GET
 * /service/api/auth/user/creditcards[?gateway] (kept per user id on this instance).</li>
 * <li>Devices (see checkDeviceLimit): POST auth/v2/signup of a users.json account first checks the
 * caller's box against the user's linked devices and limit (data/devices.json, kept per instance):
 * error 101 when the limit is reached; GET auth/linked/devices/list and POST auth/delink/device
 * {box_id, device_type} list and remove them (for the signed-in user, or the one whose sign-in
 * the session tried).</li>
 * <li>GET auth/user/activepackages and auth/transaction/history?page&amp;count (signed-in user): its
 * unexpired packages[] from users.json, named and priced from packages.json, and its orders from
 * data/transactions.json (see activePackages, transactionHistory).</li>
 * <li>GET /service/api/auth/user/toactivate/packages and op activate/packages {packageIds} of the
 * multiplexer: the packages data/activations.json bundles with the signed-in user's account that
 * the user does not hold yet (error -1 when none); activating them makes the user hold them.</li>
 * <li>A content's actions (see DetailsActions, data/details_actions.json): GET v1/templates,
 * v1/template/data?template_code&amp;path, v1/form?code&amp;path, POST v1/form/submit, GET
 * auth/dvr/record?content_type&amp;content_id&amp;action, POST auth/user/update/content/rating,
 * auth/user/update/promoter/score and auth/promoterscore/remind/me/later; recordings, ratings
 * and the NPS answer are kept per user (a guest: per session). A content's "template" and
 * "recordable" (contents.json) give its card's template code and record marker.</li>
 * <li>POST /service/api/auth/external/process/network {userId, networkId, action "activate"}: the
 * signed-in user activates a partner network (config.json) that the account lists in allNetworks;
 * its subscribedNetworks then holds it (see activatePartner()).</li>
 * <li>Play a stream, extras (see nextItems, activeSessions, withExtras): GET v1/system/config's
 * configs take a test's setConfig(key, value) over config.json's (e.g. encryptStreamApi);
 * streamRequests() lists the stream requests (plain or the multiplexer's op page/stream); a
 * content of data/streams.json's "extras" gets its streamType, DRM licence URL (keys.licenseKey)
 * and closeCaptions, whose WebVTT files GET /media/{id}/{lang}.vtt serves; a live content's
 * details carry a channelId row and an on-demand content's page a stream_end event asking for
 * the next video (pageEventInfo next_video); GET v1/next/channel?current_channel_id&amp;action,
 * v1/next/videos?path&amp;count and v1/next/epgs?path&amp;offset&amp;count: the next channel (a Card) or
 * contents (a SectionData) in the catalog's order; GET v1/stream/active/sessions?current_poll_key:
 * the owner's other open streams (device from each session's get/token), and POST
 * v1/stream/session/end also ends another session of the same owner; openStreamElsewhere(email,
 * path, deviceName) opens a stream on another device of that account, openStreamsOf(email)
 * lists the account's open poll keys, endStream(pollKey) stops one. Each instance also runs the
 * player-analytics collector stand-in (collector(), stubs.collector.CollectorStandIn) and names it
 * in the setting analytics.standin.url while it runs.</li>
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
    /** The details actions: templates, forms, ratings, recordings, NPS (see DetailsActions). */
    private final DetailsActions detailsActions;
    /** The session's and user's preferences and the content filters (see Preferences). */
    private final Preferences preferences;

    private Backend(Path root, int port) throws IOException {
        data = root.resolve("stubs/backend/data");
        detailsActions = new DetailsActions(data);
        preferences = new Preferences(data);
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

    /** The country that the location service places callers in (a countries.json code), over location.json's; null: location.json's. */
    private volatile String callersCountry;

    /**
     * Places later callers in another country, as when the user travels: the location answer's
     * ipInfo.countryCode and country (its name in countries.json) and get/token's countryCode name
     * it; null restores location.json's.
     */
    public void locateCallersIn(String countryCode) {
        callersCountry = countryCode;
    }

    /** Forgets every issued session id, as a server does when sessions time out. */
    public void expireSessions() {
        sessions.clear();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (collector.baseUrl().equals(System.getProperty("analytics.standin.url"))) System.clearProperty("analytics.standin.url");
        collector.stop();
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend on " + b.baseUrl());
        System.out.println("analytics collector stand-in on " + b.collector.baseUrl());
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
            } else if (path.startsWith("/static/") && path.endsWith(".html")) {
                staticPage(ex, path.substring("/static/".length()));
            } else if (path.startsWith("/media/") && path.endsWith(".vtt")) {
                captions(ex, path);
            } else if (path.startsWith("/media/")) {
                media(ex, path);
            } else if (path.startsWith("/payment/api/")) {
                Map<String, Object> session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("session-id")));
                reply(ex, 200, session == null ? error(401, "Session expired or invalid") : payment(ex, path.substring("/payment/api/".length()), query, session));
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
        if (detailsActions.handle(ex, method, op, query, session)) return;
        if (preferences.handle(ex, method, op, query, session)) return;
        if (method.equals("GET") && op.equals("v1/system/config")) {
            reply(ex, 200, ok(config()));
        } else if (method.equals("GET") && (op.equals("v1/tvguide/channels") || op.equals("v1/static/tv/guide") || op.equals("v1/tv/guide")
                || (op.equals("v1/page/content") && query.getOrDefault("path", "").equals(object(file("epg.json")).get("page"))))) {
            reply(ex, 200, tvGuide(op, query));
        } else if (method.equals("GET") && op.equals("v1/page/content")) {
            reply(ex, 200, withPlayback(pageContent(query), query, session));
        } else if (method.equals("GET") && op.equals("v1/section/data")) {
            reply(ex, 200, sectionData(query));
        } else if (method.equals("GET") && (op.equals("v1/next/videos") || op.equals("v1/next/epgs") || op.equals("v1/next/channel"))) {
            reply(ex, 200, nextItems(op, query));
        } else if (method.equals("GET") && op.equals("v1/stream/active/sessions")) {
            reply(ex, 200, activeSessions(query.getOrDefault("current_poll_key", ""), session));
        } else if (method.equals("GET") && op.equals("v1/page/stream")) {
            streamRequests.add("GET v1/page/stream " + query.getOrDefault("path", ""));
            reply(ex, 200, pageStream(query.getOrDefault("path", ""), session));
        } else if (method.equals("POST") && (op.equals("v1/stream/poll") || op.equals("v1/stream/session/end"))) {
            reply(ex, 200, streamPoll(op, query(body(ex)).getOrDefault("poll_key", ""), session));
        } else if (method.equals("GET") && op.equals("v1/get/country")) {
            reply(ex, 200, ok(file("countries.json")));
        } else if (method.equals("GET") && op.equals("v2/get/popular/searches")) {
            sleepMillis(popularSearchesDelay);
            reply(ex, 200, popularSearches(session));
        } else if (method.equals("POST") && op.equals("v1/alter/recent/searches")) {
            reply(ex, 200, alterRecentSearch(query(body(ex)), session));
        } else if (method.equals("GET") && (op.equals("v1/search/suggestions") || op.equals("v1/search/query") || op.equals("v1/get/search/query"))) {
            countSearch(op, query);
            reply(ex, 200, search(op, query));
        } else if (method.equals("POST") && op.equals("auth/v2/signup")) {
            reply(ex, 200, mobileSignup(object(body(ex)), ex, session));
        } else if (method.equals("POST") && op.equals("auth/signin")) {
            reply(ex, 200, plainSignin(object(body(ex)), session));
        } else if (method.equals("POST") && op.equals("auth/resend/otp")) {
            reply(ex, 200, resendOtp(object(body(ex))));
        } else if (method.equals("POST") && op.equals("auth/update/password")) {
            reply(ex, 200, updatePassword(object(body(ex))));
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
        } else if (method.equals("GET") && op.equals("auth/user/creditcards")) {
            reply(ex, 200, creditCards(query, session));
        } else if ((method.equals("GET") && op.equals("auth/linked/devices/list")) || (method.equals("POST") && op.equals("auth/delink/device"))) {
            reply(ex, 200, linkedDevices(op, method.equals("POST") ? object(body(ex)) : Map.of(), session));
        } else if (method.equals("GET") && op.equals("auth/user/activepackages")) {
            reply(ex, 200, activePackages(session));
        } else if (method.equals("GET") && op.equals("auth/transaction/history")) {
            reply(ex, 200, transactionHistory(query, session));
        } else if (method.equals("GET") && op.equals("auth/user/toactivate/packages")) {
            reply(ex, 200, toActivate(session));
        } else if (method.equals("POST") && op.equals("auth/external/process/network")) {
            reply(ex, 200, activatePartner(object(body(ex)), session));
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
                Map<?, ?> account = account(id);
                if (account != null
                        && hash.equals(changedPasswords.getOrDefault(String.valueOf(account.get("login_id")), String.valueOf(account.get("password_sha256"))))) {
                    session.put("user", account.get("user"));
                    return ok(GSON.toJson(account.get("user")));
                }
                for (Map<String, Object> user : signedUpUsers) {
                    if ((id.equalsIgnoreCase(String.valueOf(user.get("email"))) || id.equals(user.get("phoneNumber")))
                            && hash.equals(signedUpPasswords.get(user.get("userId")))) {
                        session.put("user", user);
                        return ok(GSON.toJson(user));
                    }
                }
                return error(-1, "Invalid login id or password");
            case "v3/signup":
                return signup(payload);
            case "v3/signup/complete":
                return signupComplete(payload, session);
            case "get/otp":
                return getOtp(payload);
            case "activate/packages":
                return activatePackages(payload, session);
            case "page/stream":
                streamRequests.add("op page/stream " + payload.get("path"));
                return pageStream(String.valueOf(payload.get("path")), session);
            default:
                return error(404, "Unknown request: " + request);
        }
    }

    /** Sign-ups awaiting their mobile OTP, by registration reference id; users created by sign-up. */
    private final Map<Integer, Map<String, Object>> pendingSignups = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> signedUpUsers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The password hashes of the users created by sign-up, by userId. */
    private final Map<Object, String> signedUpPasswords = new ConcurrentHashMap<>();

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
        logCode(mobile, pending.get("otp"), "sign-up");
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
        signedUpPasswords.put(user.get("userId"), sha256(String.valueOf(pending.get("password"))));
        signedUpUsers.add(user);
        session.put("user", user);
        return ok(GSON.toJson(user));
    }

    // ---------------------------------------------------------------- one-time codes

    /** Codes sent by op get/otp and auth/v2/signup (renewed by auth/resend/otp), by OTP reference id: contact, otp, context. */
    private final Map<Integer, Map<String, Object>> otps = new ConcurrentHashMap<>();

    /** The code last sent (as by SMS or mail) to a contact ("91-9876543210", an email) and not used yet, or null. */
    public String otp(String contact) {
        for (Map<String, Object> sent : otps.values()) {
            if (contact.equalsIgnoreCase(String.valueOf(sent.get("contact")))) return String.valueOf(sent.get("otp"));
        }
        return null;
    }

    /** The SMS that carries otp(mobile), as the SMS Retriever hands it to the app; null when none was sent. */
    public String otpSms(String mobile) {
        String code = otp(mobile);
        return code == null ? null : "<#> " + code + " is your verification code. It is valid for 10 minutes.";
    }

    /** Sends a new code to the contact (its earlier codes lapse); returns the OTP reference id. */
    private int issueOtp(String contact, Map<String, Object> details) {
        otps.values().removeIf(sent -> contact.equalsIgnoreCase(String.valueOf(sent.get("contact"))));
        int reference = 100000 + random.nextInt(900000);
        Map<String, Object> sent = new ConcurrentHashMap<>(details);
        sent.put("contact", contact);
        sent.put("otp", newOtp());
        otps.put(reference, sent);
        logCode(contact, sent.get("otp"), String.valueOf(details.get("context")));
        return reference;
    }

    /** Writes a code sent to this backend's log (its standard output), as the SMS or mail that carries it. */
    private static void logCode(String contact, Object code, String context) {
        System.out.println("one-time code " + code + " sent to " + contact + " (" + context + ")");
    }

    /** A 4-digit code: the app's SMS receiver reads the first run of 4 digits of the message. */
    private String newOtp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    /** True (and the code is used up) when otp is the live code sent to the contact. */
    private boolean useOtp(String contact, Object otp) {
        for (Map.Entry<Integer, Map<String, Object>> sent : otps.entrySet()) {
            if (contact.equalsIgnoreCase(String.valueOf(sent.getValue().get("contact")))
                    && String.valueOf(sent.getValue().get("otp")).equals(String.valueOf(otp))) {
                otps.remove(sent.getKey());
                return true;
            }
        }
        return false;
    }

    /** The users.json account whose login_id, email or phoneNumber ("94-700000001") is the contact, or null. */
    private Map<?, ?> account(String contact) throws IOException {
        for (Object o : (List<?>) parse(Files.readString(data.resolve("users.json")))) {
            Map<?, ?> account = (Map<?, ?>) o;
            Map<?, ?> user = (Map<?, ?>) account.get("user");
            if (contact.equalsIgnoreCase(String.valueOf(account.get("login_id"))) || contact.equalsIgnoreCase(String.valueOf(user.get("email")))
                    || contact.equals(String.valueOf(user.get("phoneNumber")))) return account;
        }
        return null;
    }

    /** The email or mobile that a request names. */
    private static String contact(Map<String, Object> request) {
        return String.valueOf(request.get("mobile") != null ? request.get("mobile") : request.get("email"));
    }

    /** op get/otp {mobile|email, context}: an OTP{referenceId, message} when an account has that email or mobile, else -1. */
    private String getOtp(Map<String, Object> payload) throws IOException {
        String contact = contact(payload);
        if (account(contact) == null) return error(-1, "No account for " + contact);
        int reference = issueOtp(contact, map("context", String.valueOf(payload.get("context"))));
        return ok(GSON.toJson(map("referenceId", reference, "message", "OTP sent to " + contact)));
    }

    /** auth/resend/otp {reference_id}: a new code for that reference (the old one lapses); -1 for an unknown reference. */
    private String resendOtp(Map<String, Object> request) {
        Map<String, Object> sent = null;
        try {
            sent = otps.get(Integer.valueOf(String.valueOf(request.get("reference_id"))));
        } catch (NumberFormatException ignored) {
        }
        if (sent == null) return error(-1, "No OTP was sent for reference " + request.get("reference_id"));
        String code;
        do {
            code = newOtp();
        } while (code.equals(sent.get("otp")));
        sent.put("otp", code);
        logCode(String.valueOf(sent.get("contact")), code, "resent");
        return ok(GSON.toJson(Map.of("message", "OTP resent to " + sent.get("contact"))));
    }

    /**
     * auth/update/password {mobile|email, password, otp}: with the live code sent to that account's
     * email or mobile, the new password holds for this instance (as change/password's); a wrong
     * code gets -41, an unknown account -1.
     */
    private String updatePassword(Map<String, Object> request) throws IOException {
        String contact = contact(request);
        Map<?, ?> account = account(contact);
        if (account == null) return error(-1, "No account for " + contact);
        if (!useOtp(contact, request.get("otp"))) return error(-41, "Invalid OTP");
        changedPasswords.put(String.valueOf(account.get("login_id")), sha256(String.valueOf(request.get("password"))));
        return ok(GSON.toJson(Map.of("message", "Password updated. Please sign in with your new password")));
    }

    /**
     * auth/v2/signup {mobile, password, user_languages}: the mobile's sign-in by OTP. A code goes to
     * the mobile ("91-9876543210"), and the answer is error -40 (verify the mobile) with details
     * {referenceId, otpreferenceId}; a malformed mobile gets -1.
     */
    private String mobileSignup(Map<String, Object> request, HttpExchange ex, Map<String, Object> session) throws IOException {
        String mobile = String.valueOf(request.get("mobile"));
        if (!mobile.matches("\\d{1,4}-\\d{6,14}")) return error(-1, "Invalid mobile number " + mobile);
        String limited = checkDeviceLimit(mobile, ex, session);
        if (limited != null) return limited;
        int reference = issueOtp(mobile, map("context", "login", "languages", String.valueOf(request.getOrDefault("user_languages", ""))));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", false);
        out.put("error", map("code", -40L, "message", "Please verify your mobile number with the OTP sent to " + mobile,
                "details", map("referenceId", String.valueOf(reference), "otpreferenceId", String.valueOf(reference))));
        return GSON.toJson(out);
    }

    /**
     * auth/signin {login_id, login_key, login_mode}: mode 2 signs in with the code sent to the
     * mobile login_id: the account whose user.phoneNumber it is (users.json, then sign-up users;
     * a new mobile becomes a new user, kept with signedUpUsers); a wrong code gets -1. Other modes
     * are op signin's password check.
     */
    private String plainSignin(Map<String, Object> request, Map<String, Object> session) throws IOException {
        if (!"2".equals(String.valueOf(request.get("login_mode")))) return send("signin", request, session);
        String mobile = String.valueOf(request.get("login_id"));
        String languages = null;
        for (Map<String, Object> sent : otps.values()) {
            if (mobile.equals(sent.get("contact"))) languages = String.valueOf(sent.getOrDefault("languages", ""));
        }
        if (!useOtp(mobile, request.get("login_key"))) return error(-1, "Invalid OTP");
        Map<?, ?> account = account(mobile);
        Object user = account == null ? null : account.get("user");
        for (Map<String, Object> u : signedUpUsers) {
            if (user == null && mobile.equals(u.get("phoneNumber"))) user = u;
        }
        if (user == null) {
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("userId", 2000 + signedUpUsers.size() + 1);
            created.put("email", "");
            created.put("phoneNumber", mobile);
            created.put("isEmailVerified", false);
            created.put("isPhoneNumberVerified", true);
            created.put("status", 1);
            created.put("loginMode", 2);
            created.put("languages", languages == null ? "" : languages);
            created.put("packages", new ArrayList<>());
            signedUpUsers.add(created);
            user = created;
        }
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
        String placed = callersCountry;
        if (placed != null) {
            ipInfo.put("countryCode", placed);
            for (Object c : (List<?>) parse(file("countries.json"))) {
                if (placed.equalsIgnoreCase(String.valueOf(((Map<?, ?>) c).get("code")))) ipInfo.put("country", ((Map<?, ?>) c).get("name"));
            }
        }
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
        if (callersCountry != null) response.put("countryCode", callersCountry);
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

    // ---------------------------------------------------------------- bundled packages to activate

    /**
     * GET auth/user/toactivate/packages: the packages that data/activations.json bundles with the
     * signed-in user's account (by email) and that the user does not hold yet, as ActivatePackages
     * (texts from the file; each package's networks: its plan's partnerId, a config.json network
     * id); error -1 when there is none, -2 for a guest.
     */
    @SuppressWarnings("unchecked")
    private String toActivate(Map<String, Object> session) throws IOException {
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        List<Map<String, Object>[]> open = bundled((Map<String, Object>) user);
        if (open.isEmpty()) return error(-1, "No packages to activate");
        Map<String, Object> conf = object(file("activations.json"));
        Map<String, String> words = activationWords((Map<String, Object>) user, open);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object>[] pp : open) {
            list.add(map("packageId", ((Number) pp[1].get("id")).longValue(), "networks", List.of(((Number) pp[0].get("partnerId")).longValue())));
        }
        return ok(GSON.toJson(map("title1", fill((String) conf.get("title1"), words), "title2", fill((String) conf.get("title2"), words),
                "subTitle", fill((String) conf.get("subTitle"), words), "buttonText", conf.get("buttonText"), "userToActivatePackages", list)));
    }

    /**
     * Op activate/packages {packageIds: "id,id"} of the multiplexer: each id must be one of the
     * user's bundled packages not yet held (else error -1); the user then holds them (packages[]
     * gains each with an expiryDate one duration from now) and gets an ActivatePackage.
     */
    @SuppressWarnings("unchecked")
    private String activatePackages(Map<String, Object> payload, Map<String, Object> session) throws IOException {
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        List<Map<String, Object>[]> open = bundled((Map<String, Object>) user);
        List<Map<String, Object>[]> chosen = new ArrayList<>();
        for (String id : String.valueOf(payload.get("packageIds")).split(",")) {
            Map<String, Object>[] found = open.stream().filter(pp -> String.valueOf(((Number) pp[1].get("id")).longValue()).equals(id.trim()))
                    .findFirst().orElse(null);
            if (found == null) return error(-1, "Package " + id + " is not in your plan's bundle");
            chosen.add(found);
        }
        Map<String, Object> conf = object(file("activations.json"));
        Map<String, String> words = activationWords((Map<String, Object>) user, chosen);
        List<Object> held = (List<Object>) ((Map<String, Object>) user).computeIfAbsent("packages", k -> new ArrayList<>());
        List<Long> networks = new ArrayList<>();
        for (Map<String, Object>[] pp : chosen) {
            held.add(heldPackage(pp[0], pp[1], "BUNDLE-" + ((Map<String, Object>) user).get("userId")));
            networks.add(((Number) pp[0].get("partnerId")).longValue());
        }
        return ok(GSON.toJson(map("title", conf.get("successTitle"), "subTitle1", fill((String) conf.get("successText"), words),
                "subTitle2", "", "subTitle3", "", "subTitle4", "", "buttonText", conf.get("doneText"), "networks", networks)));
    }

    /** The user's bundled packages (data/activations.json) not held yet: {plan, package} pairs from data/packages.json. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>[]> bundled(Map<String, Object> user) throws IOException {
        Map<String, Object> bundles = (Map<String, Object>) object(file("activations.json")).get("bundles");
        Set<String> held = new LinkedHashSet<>();
        if (user.get("packages") instanceof List) {
            for (Object p : (List<?>) user.get("packages")) {
                if (p instanceof Map && ((Map<?, ?>) p).get("id") instanceof Number n) held.add(String.valueOf(n.longValue()));
            }
        }
        List<Map<String, Object>[]> out = new ArrayList<>();
        for (Object id : (List<?>) bundles.getOrDefault(String.valueOf(user.get("email")), List.of())) {
            String key = String.valueOf(((Number) id).longValue());
            if (held.contains(key)) continue;
            for (Map<String, Object> plan : (List<Map<String, Object>>) object(file("packages.json")).get("plans")) {
                for (Map<String, Object> p : (List<Map<String, Object>>) plan.get("packages")) {
                    if (String.valueOf(((Number) p.get("id")).longValue()).equals(key)) out.add(new Map[]{plan, p});
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> activationWords(Map<String, Object> user, List<Map<String, Object>[]> packs) throws IOException {
        List<String> names = new ArrayList<>();
        Set<String> partners = new LinkedHashSet<>();
        for (Map<String, Object>[] pp : packs) {
            names.add(String.valueOf(pp[1].get("name")));
            for (Map<String, Object> n : (List<Map<String, Object>>) object(file("config.json")).get("networks")) {
                if (((Number) n.get("id")).longValue() == ((Number) pp[0].get("partnerId")).longValue()) partners.add(String.valueOf(n.get("name")));
            }
        }
        Object clevertap = user.get("clevertap");
        String operator = clevertap instanceof Map ? String.valueOf(((Map<?, ?>) clevertap).get("operatorName")) : "";
        return Map.of("{operator}", operator, "{packages}", String.join(", ", names), "{partners}", String.join(", ", partners));
    }

    /** A packages[] entry of a user holding the package: expiryDate one of its duration (data/packages.json durations) from now. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> heldPackage(Map<String, Object> plan, Map<String, Object> p, String orderId) throws IOException {
        java.time.ZonedDateTime expiry = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        for (Map<String, Object> d : (List<Map<String, Object>>) object(file("packages.json")).get("durations")) {
            if (!d.get("code").equals(p.get("durationCode"))) continue;
            long units = ((Number) d.get("timeUnits")).longValue();
            expiry = "YEAR".equals(d.get("timeFieldName")) ? expiry.plusYears(units) : expiry.plusMonths(units);
        }
        return map("id", ((Number) p.get("id")).longValue(), "masterPackId", ((Number) plan.get("id")).longValue(),
                "orderId", orderId, "recurrenceStatus", "A", "status", "A", "expiryDate", expiry.toInstant().toEpochMilli());
    }

    /**
     * POST auth/external/process/network {userId, networkId, action "activate"}: the signed-in
     * user (userId must be theirs) activates a partner network of config.json that their account
     * lists in allNetworks; subscribedNetworks then holds it. Errors -1: not the user, unknown
     * partner, not in the account, already active, another action; -2 for a guest.
     */
    @SuppressWarnings("unchecked")
    private String activatePartner(Map<String, Object> request, Map<String, Object> session) throws IOException {
        Object u = session.get("user");
        if (!(u instanceof Map)) return error(-2, "User not logged in");
        Map<String, Object> user = (Map<String, Object>) u;
        if (!String.valueOf(request.get("userId")).equals(String.valueOf(user.get("userId")))) return error(-1, "Not the signed-in user");
        if (!"activate".equals(request.get("action"))) return error(-1, "Unsupported action " + request.get("action"));
        String id = request.get("networkId") instanceof Number n ? String.valueOf(n.longValue()) : String.valueOf(request.get("networkId"));
        String name = null;
        for (Map<String, Object> n : (List<Map<String, Object>>) object(file("config.json")).get("networks")) {
            if (String.valueOf(((Number) n.get("id")).longValue()).equals(id)) name = String.valueOf(n.get("name"));
        }
        if (name == null) return error(-1, "Unknown partner " + id);
        List<String> all = List.of(String.valueOf(user.getOrDefault("allNetworks", "")).split(","));
        List<String> subscribed = new ArrayList<>(List.of(String.valueOf(user.getOrDefault("subscribedNetworks", "")).split(",")));
        subscribed.removeIf(String::isBlank);
        if (!all.contains(id)) return error(-1, name + " is not part of your account");
        if (subscribed.contains(id)) return error(-1, name + " is already active");
        subscribed.add(id);
        user.put("subscribedNetworks", String.join(",", subscribed));
        return ok(GSON.toJson(map("message", name + " activated", "description", name + "'s content now plays in the app")));
    }

    // ---------------------------------------------------------------- orders and saved cards

    /** Orders made on this instance, by order id (see order()); the session that made each. */
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orderSessions = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong orderCount = new java.util.concurrent.atomic.AtomicLong();
    /** Saved cards by user id, kept for the user (any session) on this instance. */
    private final Map<String, List<Map<String, Object>>> savedCards = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong cardCount = new java.util.concurrent.atomic.AtomicLong();

    /** The orders made on this instance, oldest first (copies: orderId, userId, packages, gateway, amount, currency, status, polls). */
    public List<Map<String, Object>> orders() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) out.add(new LinkedHashMap<>(o));
        out.sort(Comparator.comparingLong(o -> ((Number) o.get("sequence")).longValue()));
        return out;
    }

    /** TEST HOOK: the popular searches answer this many milliseconds late (0: at once). */
    public void delayPopularSearches(long millis) {
        popularSearchesDelay = millis;
    }

    private volatile long popularSearchesDelay;

    private static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * TEST HOOK, standing for the gateway's confirmation (the gateways are billing services that
     * the stand-in does not run): a pending order becomes paid (S), and the user of the session
     * that ordered it holds its packages (packages[] gains id, masterPackId, orderId and an
     * expiryDate one duration from now). False when there is no such pending order.
     */
    @SuppressWarnings("unchecked")
    public boolean markOrderPaid(String orderId) throws IOException {
        Map<String, Object> order = orders.get(orderId);
        if (order == null) return false;
        synchronized (order) {
            if (!"P".equals(order.get("status"))) return false;
            order.put("status", "S");
        }
        Map<String, Object> source = object(file("packages.json"));
        Object user = orderSessions.get(orderId).get("user");
        if (!(user instanceof Map) || !(((Map<String, Object>) user).get("packages") instanceof List)) return true;
        List<Object> held = (List<Object>) ((Map<String, Object>) user).get("packages");
        for (Object id : (List<?>) order.get("packages")) {
            for (Map<String, Object> plan : (List<Map<String, Object>>) source.get("plans")) {
                for (Map<String, Object> p : (List<Map<String, Object>>) plan.get("packages")) {
                    if (!String.valueOf(((Number) p.get("id")).longValue()).equals(String.valueOf(id))) continue;
                    held.add(heldPackage(plan, p, orderId));
                }
            }
        }
        return true;
    }

    /** /payment/api/** (the payment host, session needed, a signed-in user): see the class comment. */
    private String payment(HttpExchange ex, String op, Map<String, String> query, Map<String, Object> session) throws IOException {
        String method = ex.getRequestMethod();
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        String userId = String.valueOf(((Map<?, ?>) user).get("userId"));
        if (method.equals("POST") && (op.equals("v1/order/checkout") || op.equals("v1/change/package") || op.equals("v1/package/upgrade"))) {
            return order(object(body(ex)), userId, session);
        } else if (method.equals("GET") && op.equals("v1/order/status")) {
            return orderStatus(query.getOrDefault("order_id", ""), userId);
        } else if (method.equals("POST") && op.equals("v1/change/package/pre/info")) {
            return preInfo(object(body(ex)));
        } else if (method.equals("GET") && op.equals("v1/braintree/token")) {
            return braintreeToken(query.getOrDefault("currency", ""), userId);
        } else if (method.equals("POST") && op.equals("v1/add/card/details")) {
            return addCard(object(body(ex)), userId);
        } else if (method.equals("POST") && op.equals("v1/delete/card/details")) {
            String id = String.valueOf(object(body(ex)).get("profile_id"));
            List<Map<String, Object>> cards = savedCards.getOrDefault(userId, new ArrayList<>());
            for (Map<String, Object> card : cards) {
                if (!String.valueOf(card.get("paymentProfileInfoId")).equals(id)) continue;
                cards.remove(card);
                return ok(GSON.toJson(map("message", "Removed the card " + card.get("partialCreditCard"))));
            }
            return error(-1, "No saved card " + id);
        }
        return error(404, "No such operation: " + method + " " + op);
    }

    /**
     * GET v1/braintree/token?currency: {token}, a Braintree client token for the signed-in user as
     * the gateway issues one (base64 of {version, authorizationFingerprint, configUrl}): a new
     * random fingerprint naming the user as customer, and a configuration address on this server,
     * which has no gateway's configuration: the served Braintree library that the app hands it to
     * fails there, as with no network, and reaches no outside host.
     */
    private String braintreeToken(String currency, String userId) throws IOException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String fingerprint = HexFormat.of().formatHex(bytes) + "|created_at=" + java.time.Instant.now()
                + "&customer_id=" + userId + "&currency=" + currency;
        String token = java.util.Base64.getEncoder().encodeToString(GSON.toJson(map("version", 2L,
                "authorizationFingerprint", fingerprint, "configUrl", baseUrl + "/merchants/standin/client_api/v1/configuration"))
                .getBytes(StandardCharsets.UTF_8));
        return ok(GSON.toJson(map("token", token)));
    }

    /**
     * An order {packages (ids, comma-separated), gateway, card fields or userPaymentId} of the
     * signed-in user: each package and the gateway must be in data/packages.json, a saved card
     * (userPaymentId) must be the user's, a new card number must pass the Luhn check. The order
     * starts pending (P) for the sum of the packages' salePrice; targetParams carry the success
     * texts of data/payments.json.
     */
    @SuppressWarnings("unchecked")
    private String order(Map<String, Object> request, String userId, Map<String, Object> session) throws IOException {
        Map<String, Object> conf = object(file("payments.json"));
        Map<String, Object> source = object(file("packages.json"));
        String gateway = String.valueOf(request.get("gateway"));
        Map<String, Object> gw = null;
        for (Map<String, Object> g : (List<Map<String, Object>>) source.get("gateways")) {
            if (gateway.equalsIgnoreCase(String.valueOf(g.get("code")))) gw = g;
        }
        if (gw == null) return error(-1, "Unsupported payment gateway " + gateway);
        List<Long> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String plan = null;
        String currency = "";
        double amount = 0;
        for (String id : String.valueOf(request.get("packages")).split(",")) {
            Map<String, Object> found = null;
            for (Map<String, Object> pl : (List<Map<String, Object>>) source.get("plans")) {
                for (Map<String, Object> p : (List<Map<String, Object>>) pl.get("packages")) {
                    if (String.valueOf(((Number) p.get("id")).longValue()).equals(id.trim())) {
                        found = p;
                        if (plan == null) plan = String.valueOf(pl.get("name"));
                    }
                }
            }
            if (found == null) return error(-1, "Unknown package " + id);
            ids.add(((Number) found.get("id")).longValue());
            names.add(String.valueOf(found.get("name")));
            amount += ((Number) found.get("salePrice")).doubleValue();
            currency = String.valueOf(found.get("currency"));
        }
        if (request.get("userPaymentId") != null) {
            boolean mine = savedCards.getOrDefault(userId, List.of()).stream()
                    .anyMatch(c -> String.valueOf(c.get("paymentProfileInfoId")).equals(String.valueOf(request.get("userPaymentId"))));
            if (!mine) return error(-1, "No saved card " + request.get("userPaymentId"));
        } else if (request.get("card_number") != null && !luhn(String.valueOf(request.get("card_number")))) {
            return error(-1, "Invalid card number");
        }
        long sequence = orderCount.incrementAndGet();
        String orderId = conf.get("orderIdPrefix") + "-" + userId + "-" + sequence;
        Map<String, String> words = Map.of("{plan}", plan, "{package}", String.join(", ", names), "{gateway}", String.valueOf(gw.get("name")),
                "{currency}", currency, "{amount}", String.valueOf(Math.round(amount * 100) / 100.0));
        Map<String, Object> order = new ConcurrentHashMap<>(map("orderId", orderId, "sequence", sequence, "userId", userId, "packages", ids,
                "gateway", gw.get("code"), "amount", Math.round(amount * 100) / 100.0, "currency", currency, "status", "P", "polls", 0L,
                "startTime", System.currentTimeMillis(), "msg1", fill((String) conf.get("successTitle"), words),
                "msg2", fill((String) conf.get("successText"), words), "pending", fill((String) conf.get("pendingMessage"), words),
                "cancelled", fill((String) conf.get("cancelMessage"), words), "paid", fill((String) conf.get("paidMessage"), words)));
        orders.put(orderId, order);
        orderSessions.put(orderId, session);
        return ok(GSON.toJson(map("orderId", orderId, "targetParams", map("msg1", order.get("msg1"), "msg2", order.get("msg2"), "msg3", "",
                "amount", String.valueOf(order.get("amount")), "currency", currency))));
    }

    /**
     * POST v1/change/package/pre/info {gateway, packages}: a PackagePreInfo for the first package
     * of data/packages.json: nextBillingDate one duration from today ("dd MMM, yyyy") and the
     * message "{name}: {currency} {salePrice} {duration title, lower case}"; an unknown package gets -1.
     */
    @SuppressWarnings("unchecked")
    private String preInfo(Map<String, Object> request) throws IOException {
        String id = String.valueOf(request.get("packages")).split(",")[0].trim();
        Map<String, Object> source = object(file("packages.json"));
        for (Map<String, Object> plan : (List<Map<String, Object>>) source.get("plans")) {
            for (Map<String, Object> p : (List<Map<String, Object>>) plan.get("packages")) {
                if (!String.valueOf(((Number) p.get("id")).longValue()).equals(id)) continue;
                long expiry = ((Number) heldPackage(plan, p, "").get("expiryDate")).longValue();
                String duration = String.valueOf(p.get("durationCode"));
                for (Map<String, Object> d : (List<Map<String, Object>>) source.get("durations")) {
                    if (d.get("code").equals(p.get("durationCode"))) duration = String.valueOf(d.get("title")).toLowerCase(java.util.Locale.ENGLISH);
                }
                return ok(GSON.toJson(map("nextBillingDate", java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy", java.util.Locale.ENGLISH)
                                .format(java.time.Instant.ofEpochMilli(expiry).atZone(java.time.ZoneOffset.UTC)),
                        "message", p.get("name") + ": " + p.get("currency") + " " + p.get("salePrice") + " " + duration)));
            }
        }
        return error(-1, "Unknown package " + id);
    }

    /**
     * GET v1/order/status?order_id: the user's order; a pending one counts the poll, and once it
     * has been asked more than data/payments.json's pendingPolls times unpaid, the gateway's
     * stand-in cancels it (F). Only markOrderPaid makes it S.
     */
    private String orderStatus(String orderId, String userId) throws IOException {
        Map<String, Object> order = orders.get(orderId);
        if (order == null || !userId.equals(order.get("userId"))) return error(-1, "No order " + orderId);
        long limit = ((Number) object(file("payments.json")).get("pendingPolls")).longValue();
        String status;
        synchronized (order) {
            if ("P".equals(order.get("status"))) {
                long polls = ((Number) order.get("polls")).longValue() + 1;
                order.put("polls", polls);
                if (polls > limit) order.put("status", "F");
            }
            status = (String) order.get("status");
        }
        String message = (String) order.get(status.equals("S") ? "paid" : status.equals("F") ? "cancelled" : "pending");
        return ok(GSON.toJson(map("orderId", orderId, "status", status, "message", message, "gateway", order.get("gateway"),
                "userId", Long.valueOf(userId), "startTime", order.get("startTime"), "referenceId", order.get("orderId"),
                "targetParams", map("msg1", order.get("msg1"), "msg2", order.get("msg2")),
                "billingMsg", status.equals("S") ? order.get("msg2") : "")));
    }

    /**
     * POST v1/add/card/details {card_number, expiry_date MM/yy, card_type, gateway, ...}: a
     * number that passes the Luhn check and an expiry not past is kept for the user as a CCDetails
     * (partialCreditCard XXXX and the last four digits, a new paymentProfileInfoId); the same
     * number and expiry twice gets error -1.
     */
    private String addCard(Map<String, Object> request, String userId) throws IOException {
        String number = String.valueOf(request.get("card_number")).replaceAll("\\s", "");
        if (!luhn(number)) return error(-1, "Invalid card number");
        String expiry = String.valueOf(request.get("expiry_date"));
        java.time.YearMonth until;
        try {
            until = java.time.YearMonth.parse(expiry, java.time.format.DateTimeFormatter.ofPattern("MM/yy"));
        } catch (java.time.format.DateTimeParseException e) {
            return error(-1, "Invalid expiry date " + expiry);
        }
        if (until.isBefore(java.time.YearMonth.now(java.time.ZoneOffset.UTC))) return error(-1, "The card has expired");
        String partial = "XXXX" + number.substring(number.length() - 4);
        List<Map<String, Object>> cards = savedCards.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        for (Map<String, Object> c : cards) {
            if (partial.equals(c.get("partialCreditCard")) && expiry.equals(c.get("expiry"))) return error(-1, "This card is already saved");
        }
        long id = ((Number) object(file("payments.json")).get("cardProfileIdStart")).longValue() + cardCount.getAndIncrement();
        Map<String, Object> card = map("isUpdateable", true, "cardType", request.getOrDefault("card_type", ""), "partialCreditCard", partial,
                "paymentProfileInfoId", id, "gateway", request.getOrDefault("gateway", "braintree"));
        Map<String, Object> kept = new LinkedHashMap<>(card);
        kept.put("expiry", expiry);
        cards.add(kept);
        return ok(GSON.toJson(map("message", "Saved the card " + partial)));
    }

    /** GET auth/user/creditcards[?gateway]: the signed-in user's saved cards (of that gateway). */
    private String creditCards(Map<String, String> query, Map<String, Object> session) {
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : savedCards.getOrDefault(String.valueOf(((Map<?, ?>) user).get("userId")), List.of())) {
            if (query.get("gateway") != null && !query.get("gateway").equalsIgnoreCase(String.valueOf(c.get("gateway")))) continue;
            Map<String, Object> shown = new LinkedHashMap<>(c);
            shown.remove("expiry");
            out.add(shown);
        }
        return ok(GSON.toJson(out));
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String fill(String template, Map<String, String> words) {
        String out = template;
        for (Map.Entry<String, String> w : words.entrySet()) out = out.replace(w.getKey(), w.getValue());
        return out;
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
     * programmes (live on the channel, startTime/endTime in ms, placed on each tab day, or only the day of start_time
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
                    "data", List.of(), "banners", List.of(), "promoBanners", List.of(), "filters", guideFilters(epg), "pageEventInfo", List.of())));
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
                            "target", map("path", c.get("path"), "pageType", "player", "pageAttributes", map("isLive", "true")), "template", "tvguide-popup-sample",
                            "startTime", start, "endTime", end));
                }
            }
            data.add(map("channel", map("display", map("title", c.get("title"), "subtitle1", c.get("subtitle"), "imageUrl", c.get("image"))),
                    "programs", programs));
        }
        return ok(GSON.toJson("1".equals(query.get("skip_tabs")) ? map("data", data) : map("data", data, "tabs", tabs)));
    }

    /**
     * The guide page's filters: epg.json's "filter" (code, title, multiSelectable) with one item per
     * genre of the catalog channels that have programmes (code the genre, title it capitalised),
     * after an item titled filter.allTitle whose code names all those genres ("a,b,..."), so that
     * choosing it, as the guide does first, narrows nothing.
     */
    @SuppressWarnings("unchecked")
    private List<Object> guideFilters(Map<String, Object> epg) throws IOException {
        Map<String, Object> filter = (Map<String, Object>) epg.get("filter");
        if (filter == null) return List.of();
        Set<String> genres = new LinkedHashSet<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) parse(file("catalog/contents.json"))) {
            if ("channel".equals(c.get("type")) && ((Map<String, Object>) epg.get("programmes")).containsKey(String.valueOf(((Number) c.get("id")).longValue())))
                genres.add(String.valueOf(c.get("genre")));
        }
        List<Object> items = new ArrayList<>();
        items.add(map("code", String.join(",", genres), "title", filter.get("allTitle"), "isSelected", false));
        for (String g : genres) items.add(map("code", g, "title", Character.toUpperCase(g.charAt(0)) + g.substring(1), "isSelected", false));
        return List.of(map("code", filter.get("code"), "title", filter.get("title"), "multiSelectable", filter.get("multiSelectable"), "filterItems", items));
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
        withExtras(stream, (Map<String, Object>) ((Map<String, Object>) conf.getOrDefault("extras", Map.of())).get(path), id);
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
     * A content's details page (from pageContent) gains what the player reads of it: shareInfo,
     * pageButtons (isFavourite: in the signed-in user's favourites) and streamStatus (hasAccess,
     * or errorCode 402 with the message of denied).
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
        Object user = session.get("user");
        page.put("pageButtons", map("showFavouriteButton", user instanceof Map, "isFavourite",
                user instanceof Map<?, ?> u && session.get("favourites:" + u.get("userId")) instanceof List<?> l && l.contains(path)));
        // An on-demand content's page asks the player for the next video at the stream's end (GET v1/next/videos).
        if (!Boolean.TRUE.equals(typeOf(catalogPage(path), c).get("live"))) {
            page.put("pageEventInfo", List.of(map("eventCode", "stream_end", "targetType", "api", "targetPath", "next_video", "targetParams", map())));
        }
        page.put("streamStatus", map("hasAccess", denied == null, "errorCode", denied == null ? 0L : 402L,
                "message", denied == null ? "" : denied, "seekPositionInMillis", 0L, "totalDurationInMillis", 0L));
        return GSON.toJson(out);
    }

    /**
     * GET /media/{id}/index.m3u8 and /media/{id}/{clip}, the media host of the stream URLs: for a
     * content id of the catalog, an HLS media playlist of the content, data/streams.json's clip
     * (an MPEG-TS segment of clipSeconds) repeated, each repeat after a discontinuity, for
     * runtimeSeconds, then the end; the clip's file from data; 404 for any other path.
     */
    @SuppressWarnings("unchecked")
    private void media(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        Map<String, Object> conf = object(file("streams.json"));
        Path clip = data.resolve(String.valueOf(conf.get("clip")));
        boolean known = parts.length == 4 && (parts[3].equals("index.m3u8") || parts[3].equals(clip.getFileName().toString()))
                && ((List<Map<String, Object>>) parse(file("catalog/contents.json")))
                .stream().anyMatch(c -> parts[2].equals(String.valueOf(((Number) c.get("id")).longValue())));
        if (!known) {
            reply(ex, 404, error(404, "No media at " + path));
            return;
        }
        long seconds = ((Number) conf.get("clipSeconds")).longValue();
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:" + seconds
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long at = 0; at < ((Number) conf.get("runtimeSeconds")).longValue(); at += seconds) {
            playlist.append(at == 0 ? "" : "#EXT-X-DISCONTINUITY\n").append("#EXTINF:").append(seconds).append(".0,\n").append(clip.getFileName()).append('\n');
        }
        playlist.append("#EXT-X-ENDLIST\n");
        boolean segment = !parts[3].equals("index.m3u8");
        byte[] bytes = segment ? Files.readAllBytes(clip) : playlist.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", segment ? "video/mp2t" : "application/vnd.apple.mpegurl");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** POST v1/stream/poll and v1/stream/session/end (form poll_key): a key of this session's streams, or error -4000. */
    @SuppressWarnings("unchecked")
    private String streamPoll(String op, String key, Map<String, Object> session) {
        Map<String, Object> keys = (Map<String, Object>) session.getOrDefault("pollKeys", Map.of());
        if (op.endsWith("session/end") && !keys.containsKey(key)) keys = ownerKeysHolding(key, session);
        if (!keys.containsKey(key)) return error(-4000, "No active stream session for this key");
        boolean past = !op.endsWith("session/end") && openStreams(session) > ((Number) limits().get("maxStreams")).intValue();
        // The backend's log (its standard output) shows each poll and session end.
        System.out.println("stream " + (op.endsWith("session/end") ? "session end " : "poll ") + key + " (" + keys.get(key) + ")"
                + (past ? ": past the screen limit" : ""));
        if (op.endsWith("session/end")) keys.remove(key);
        else if (past)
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
        Object id = user instanceof Map ? ((Map<String, Object>) user).get("userId") : null;
        int n = 0;
        for (Map<String, Object> s : sessions.values()) {
            Object u = s.get("user");
            if (s == session || (id != null && u instanceof Map && id.equals(((Map<String, Object>) u).get("userId"))))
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

    // ---------------------------------------------------------------- play a stream: extras (area j16)

    /**
     * The player-analytics servers' stand-in (config and collector, stubs.collector), started with
     * this backend; the setting analytics.standin.url names it while this backend runs, so that
     * no run of the app calls the analytics plugin's fixed addresses (config.SdkConfig).
     */
    private final stubs.collector.CollectorStandIn collector = startCollector();

    private static stubs.collector.CollectorStandIn startCollector() {
        try {
            stubs.collector.CollectorStandIn c = new stubs.collector.CollectorStandIn("20");
            System.setProperty("analytics.standin.url", c.baseUrl());
            return c;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The player-analytics collector stand-in of this backend (what it received). */
    public stubs.collector.CollectorStandIn collector() {
        return collector;
    }

    /** Config values a test set over data/config.json's configs (setConfig). */
    private final Map<String, Object> configOverrides = new ConcurrentHashMap<>();
    /** The stream requests received, oldest first: "GET v1/page/stream {path}" or "op page/stream {path}" (the multiplexer's). */
    private final List<String> streamRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Sets one value of the system config's configs (as the platform's console does), over
     * data/config.json's; null restores the file's. E.g. setConfig("encryptStreamApi", "true").
     */
    public void setConfig(String key, String value) {
        if (value == null) configOverrides.remove(key);
        else configOverrides.put(key, value);
    }

    /** The stream requests received so far (see streamRequests). */
    public List<String> streamRequests() {
        return new ArrayList<>(streamRequests);
    }

    /** GET v1/system/config: data/config.json with the configs a test set (setConfig). */
    @SuppressWarnings("unchecked")
    private String config() throws IOException {
        Map<String, Object> config = object(file("config.json"));
        ((Map<String, Object>) config.get("configs")).putAll(configOverrides);
        return GSON.toJson(config);
    }

    /**
     * A content's stream extras from data/streams.json's "extras" (by target path): its
     * streamType (e.g. widevine), the DRM licenseUrl (as keys.licenseKey) and its closeCaptions
     * (defaultLang, ccList of language, fileType, and filePath), with {id} the content's id.
     */
    @SuppressWarnings("unchecked")
    private static void withExtras(Map<String, Object> stream, Map<String, Object> extras, long id) {
        if (extras == null) return;
        if (extras.get("streamType") != null) stream.put("streamType", extras.get("streamType"));
        if (extras.get("licenseUrl") != null) {
            stream.put("keys", map("licenseKey", String.valueOf(extras.get("licenseUrl")).replace("{id}", String.valueOf(id)), "certificate", ""));
        }
        if (extras.get("closeCaptions") instanceof Map) {
            Map<String, Object> cc = new LinkedHashMap<>((Map<String, Object>) extras.get("closeCaptions"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : (List<Map<String, Object>>) cc.getOrDefault("ccList", List.of())) {
                Map<String, Object> one = new LinkedHashMap<>(item);
                one.put("filePath", String.valueOf(item.get("filePath")).replace("{id}", String.valueOf(id)));
                list.add(one);
            }
            cc.put("ccList", list);
            stream.put("closeCaptions", cc);
        }
    }

    /**
     * GET /media/{id}/{lang}.vtt: a WebVTT caption file of a catalog content (one cue naming the
     * content and the language); 404 for an unknown content.
     */
    @SuppressWarnings("unchecked")
    private void captions(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        Map<String, Object> c = parts.length != 4 ? null : ((List<Map<String, Object>>) parse(file("catalog/contents.json"))).stream()
                .filter(x -> parts[2].equals(String.valueOf(((Number) x.get("id")).longValue()))).findFirst().orElse(null);
        if (c == null) {
            reply(ex, 404, error(404, "No captions at " + path));
            return;
        }
        byte[] bytes = ("WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n" + c.get("title") + " [" + parts[3].replace(".vtt", "") + "]\n")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/vtt");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A live content's dataRows gain a channelId element (the row the player reads its channel id from). */
    private static List<Object> withChannelRow(Page page, Map<String, Object> c, List<Object> rows) {
        if (!Boolean.TRUE.equals(typeOf(page, c).get("live"))) return rows;
        List<Object> out = new ArrayList<>(rows);
        out.add(map("rowNumber", (long) rows.size() + 1, "rowDataType", "text", "elements", List.of(map("id", (long) rows.size() + 1,
                "elementType", "text", "elementSubtype", "channelId", "data", String.valueOf(((Number) c.get("id")).longValue()), "isClickable", false))));
        return out;
    }

    /**
     * The next items, computed from data/catalog/contents.json (contents.json's order):
     * GET v1/next/channel?current_channel_id&amp;action: the Card of the channel after that one
     * (action "previous": before it), wrapping round; an unknown channel gets the in-body error 404.
     * GET v1/next/videos?path&amp;count and v1/next/epgs?path&amp;offset&amp;count: a SectionData "next" of
     * the count (default 1) contents of the same type that follow the path's content, wrapping
     * round without it (after offset more of them for next/epgs); an unknown path gets error 404.
     */
    @SuppressWarnings("unchecked")
    private String nextItems(String op, Map<String, String> query) throws IOException {
        List<Map<String, Object>> contents = (List<Map<String, Object>>) parse(file("catalog/contents.json"));
        if (op.equals("v1/next/channel")) {
            List<Map<String, Object>> channels = contents.stream().filter(c -> "channel".equals(c.get("type"))).toList();
            String current = query.getOrDefault("current_channel_id", "");
            int at = -1;
            for (int i = 0; i < channels.size(); i++) {
                if (current.equals(String.valueOf(((Number) channels.get(i).get("id")).longValue()))) at = i;
            }
            if (at < 0) return error(404, "No channel " + current);
            int step = String.valueOf(query.get("action")).startsWith("prev") ? -1 : 1;
            Map<String, Object> next = channels.get(Math.floorMod(at + step, channels.size()));
            return ok(GSON.toJson(card(catalogPage((String) next.get("path")), Map.of(), next)));
        }
        String path = query.getOrDefault("path", "");
        Map<String, Object> c = contents.stream().filter(x -> path.equals(x.get("path"))).findFirst().orElse(null);
        if (c == null) return error(404, "No content for path " + path);
        List<Map<String, Object>> same = contents.stream().filter(x -> c.get("type").equals(x.get("type"))).toList();
        int at = same.indexOf(c);
        int count = Math.max(1, number(query, "count", 1));
        int skip = op.equals("v1/next/epgs") ? Math.max(0, number(query, "offset", 0)) : 0;
        Page page = catalogPage(path);
        List<Object> cards = new ArrayList<>();
        for (int i = 1 + skip; i < same.size() && cards.size() < count; i++) {
            cards.add(card(page, Map.of(), same.get((at + i) % same.size())));
        }
        return ok(GSON.toJson(map("section", "next", "data", cards, "lastIndex", (long) skip + cards.size() - 1,
                "hasMoreData", 1 + skip + cards.size() < same.size(), "dataRequestDelay", 0L, "myRecoTrackingId", "")));
    }

    /** The sessions of the session's owner (every session of its signed-in user, else itself), with their ids. */
    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> ownerSessions(Map<String, Object> session) {
        Object user = session.get("user");
        String id = user instanceof Map ? String.valueOf(((Map<String, Object>) user).get("userId")) : null;
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : sessions.entrySet()) {
            Object u = e.getValue().get("user");
            if (e.getValue() == session || (id != null && u instanceof Map && id.equals(String.valueOf(((Map<String, Object>) u).get("userId")))))
                out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** The poll keys (of one of the owner's sessions) that hold key, else an empty map. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> ownerKeysHolding(String key, Map<String, Object> session) {
        for (Map<String, Object> s : ownerSessions(session).values()) {
            Map<String, Object> keys = (Map<String, Object>) s.getOrDefault("pollKeys", Map.of());
            if (keys.containsKey(key)) return keys;
        }
        return Map.of();
    }

    /**
     * GET v1/stream/active/sessions?current_poll_key: the owner's open streams (each poll key of its
     * sessions) but the caller's current one, as ActiveStreamSessions: the session's box_id,
     * device_id and device_sub_type (the device's name) from its get/token, the poll key and the
     * tenant, the location of location.json.
     */
    @SuppressWarnings("unchecked")
    private String activeSessions(String current, Map<String, Object> session) throws IOException {
        Map<String, Object> location = (Map<String, Object>) object(file("location.json")).get("ipInfo");
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : ownerSessions(session).entrySet()) {
            Map<String, Object> s = e.getValue();
            for (Map.Entry<String, Object> key : ((Map<String, Object>) s.getOrDefault("pollKeys", Map.of())).entrySet()) {
                if (key.getKey().equals(current)) continue;
                String deviceId = String.valueOf(s.getOrDefault("device_id", "0"));
                out.add(map("appSessionId", e.getKey(), "boxId", String.valueOf(s.getOrDefault("box_id", "")),
                        "deviceId", deviceId.matches("\\d+") ? Long.parseLong(deviceId) : 0L,
                        "deviceName", String.valueOf(s.getOrDefault("device_sub_type", "")), "deviceSubtype", String.valueOf(s.getOrDefault("device_sub_type", "")),
                        "deviceIconUrl", "", "lastUpdatedTime", System.currentTimeMillis(), "productCode", String.valueOf(s.getOrDefault("tenant_code", "")),
                        "streamPollKey", key.getKey(), "tenantCode", String.valueOf(s.getOrDefault("tenant_code", "")),
                        "userLocation", map("city", location.get("city"), "country", location.get("country"), "countryCode", location.get("countryCode"),
                                "ip", location.get("trueIP"), "state", location.get("region"))));
            }
        }
        return ok(GSON.toJson(out));
    }

    /**
     * Another device of a users.json account (by email) opens the content at path, as its own
     * session would (box box-{name}, device_sub_type the device's name): returns the poll key.
     */
    @SuppressWarnings("unchecked")
    public String openStreamElsewhere(String email, String path, String deviceName) throws IOException {
        for (Object o : (List<?>) parse(Files.readString(data.resolve("users.json")))) {
            Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) o).get("user");
            if (!email.equalsIgnoreCase(String.valueOf(user.get("email")))) continue;
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            String key = HexFormat.of().formatHex(bytes);
            Map<String, Object> session = new ConcurrentHashMap<>(Map.of("tenant_code", tenants.iterator().next(), "box_id", "box-" + deviceName.replace(' ', '-'),
                    "device_id", "5", "device_sub_type", deviceName, "user", user, "preferences", new ConcurrentHashMap<String, Object>()));
            session.put("pollKeys", new ConcurrentHashMap<String, Object>(Map.of(key, path)));
            byte[] sid = new byte[16];
            random.nextBytes(sid);
            sessions.put(HexFormat.of().formatHex(sid), session);
            return key;
        }
        return null;
    }

    /** Ends an open stream wherever it was opened (as its device stopping it would); false for an unknown key. */
    @SuppressWarnings("unchecked")
    public boolean endStream(String pollKey) {
        for (Map<String, Object> s : sessions.values()) {
            Map<String, Object> keys = (Map<String, Object>) s.getOrDefault("pollKeys", Map.of());
            if (keys.containsKey(pollKey)) return keys.remove(pollKey) != null;
        }
        return false;
    }

    /** The poll keys open for a users.json account (by email), over all its sessions. */
    @SuppressWarnings("unchecked")
    public List<String> openStreamsOf(String email) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> s : sessions.values()) {
            Object u = s.get("user");
            if (u instanceof Map && email.equalsIgnoreCase(String.valueOf(((Map<String, Object>) u).get("email"))))
                out.addAll(((Map<String, Object>) s.getOrDefault("pollKeys", Map.of())).keySet());
        }
        return out;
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
                    "posterImage", c.get("image"), "backgroundImage", c.get("image"), "dataRows", withChannelRow(page, c, List.of(
                            textRow(1, c.get("subtitle")), textRow(2, c.get("genre") + " | " + c.get("language")))))));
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

    // ---------------------------------------------------------------- popular and recent searches

    /** How often each query (trimmed, lower case) was searched on this instance, in first-seen order. */
    private final Map<String, Integer> searchCounts = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    /** Counts a submitted search: the first page of v1/get/search/query (all categories); paging and other categories are not new searches. */
    private void countSearch(String op, Map<String, String> query) {
        String q = query.getOrDefault("query", "").trim().toLowerCase(java.util.Locale.ROOT);
        String type = query.getOrDefault("dataType", "all");
        if (!op.equals("v1/get/search/query") || q.isEmpty() || number(query, "page", 0) != 0 || !(type.isEmpty() || type.equalsIgnoreCase("all"))) return;
        searchCounts.merge(q, 1, Integer::sum);
    }

    /** The recent searches of the session's signed-in user (key recentSearches:userId), or of the guest session. */
    @SuppressWarnings("unchecked")
    private static List<String> recentSearches(Map<String, Object> session) {
        Object user = session.get("user");
        String key = "recentSearches:" + (user instanceof Map ? ((Map<String, Object>) user).get("userId") : "guest");
        return (List<String>) session.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    /**
     * GET v2/get/popular/searches: a RecentPopularSearchResponse computed from data/searches.json
     * (the two titles and how many of each to list): popular_searches.cards are the catalogue's
     * contents matched by the most searched queries on this instance (most counted first, each
     * content once); recent_searches.cards are the session's (user's) recent queries, latest first.
     */
    @SuppressWarnings("unchecked")
    private String popularSearches(Map<String, Object> session) throws IOException {
        Map<String, Object> conf = object(file("searches.json"));
        Map<String, Object> catalog = object(file("catalog/pages.json"));
        List<Map<String, Object>> contents = (List<Map<String, Object>>) parse(file("catalog/contents.json"));
        Page page = new Page("search", null, List.of(), contents, (Map<String, Object>) catalog.get("types"), ((Number) catalog.get("count")).intValue());
        List<Map.Entry<String, Integer>> counted;
        synchronized (searchCounts) {
            counted = new ArrayList<>(searchCounts.entrySet());
        }
        counted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Map<String, Object>> popular = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counted) {
            for (Map<String, Object> c : contents) {
                if (String.valueOf(c.get("title")).toLowerCase(java.util.Locale.ROOT).contains(e.getKey()) && !popular.contains(c)) popular.add(c);
            }
        }
        int most = ((Number) conf.get("popularCount")).intValue();
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> c : popular.subList(0, Math.min(most, popular.size()))) cards.add(card(page, Map.of(), c));
        return ok(GSON.toJson(map("popular_searches", map("title", conf.get("popularTitle"), "cards", cards),
                "recent_searches", map("title", conf.get("recentTitle"), "cards", new ArrayList<>(recentSearches(session))))));
    }

    /**
     * POST v1/alter/recent/searches (form searchKey, action): "add" puts the query first in the
     * session's (user's) recent searches (once, at most data/searches.json recentCount of them),
     * "remove" takes it out (error -1 when it is not there); any other action gets error 400.
     * The answer's response.response is a message.
     */
    private String alterRecentSearch(Map<String, String> form, Map<String, Object> session) throws IOException {
        String key = form.getOrDefault("searchKey", "").trim();
        String action = form.getOrDefault("action", "");
        List<String> recent = recentSearches(session);
        if (key.isEmpty()) return error(400, "searchKey is required");
        if (action.equals("add")) {
            recent.removeIf(r -> r.equalsIgnoreCase(key));
            recent.add(0, key);
            int most = ((Number) object(file("searches.json")).get("recentCount")).intValue();
            while (recent.size() > most) recent.remove(recent.size() - 1);
            return ok(GSON.toJson(Map.of("response", "Added '" + key + "' to recent searches")));
        }
        if (action.equals("remove")) {
            if (!recent.removeIf(r -> r.equalsIgnoreCase(key))) return error(-1, "'" + key + "' is not a recent search");
            return ok(GSON.toJson(Map.of("response", "Removed '" + key + "' from recent searches")));
        }
        return error(400, "Unknown action " + action);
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
        return map("cardType", rule.getOrDefault("cardType", type.getOrDefault("cardType", "sheet_poster")), "template", c.getOrDefault("template", ""),
                "display", map("title", c.get("title"), "subtitle1", c.getOrDefault("subtitle", ""), "subtitle2", "",
                        "subtitle3", "", "subtitle5", "", "imageUrl", c.get("image"), "backgroundImageUrl", c.get("image"),
                        "language", c.get("language"), "layout", "square", "parentIcon", live ? c.get("image") : "",
                        "parentName", "", "payType", c.get("payType"), "markers", DetailsActions.markers(c)),
                "target", map("path", c.get("path"), "pageType", "details", "pageAttributes", map("contentType", c.get("type"),
                        "ClevertapContentType", type.get("clevertapContentType"), "isLive", String.valueOf(live))),
                "metadata", metadata, "networkInfo", networkInfo(c));
    }

    /**
     * A card's networkInfo: the network of config.json whose code is the content's partnerCode; a
     * content with a "url" (a game) adds the deeplinkInfo that opens it (its type, path and url).
     */
    private List<Object> networkInfo(Map<String, Object> c) {
        List<Object> out = new ArrayList<>();
        try {
            Integer id = networkId(object(file("config.json")), c);
            if (id != null) {
                Map<String, Object> info = map("networkId", id);
                if (c.get("url") != null) info.put("deeplinkInfo", map("contentType", c.get("type"), "contentCode", c.get("path"), "url", c.get("url")));
                out.add(info);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out;
    }

    /** The id of the config's network whose code is the content's partnerCode, else null. */
    @SuppressWarnings("unchecked")
    static Integer networkId(Map<String, Object> config, Map<String, Object> c) {
        for (Map<String, Object> network : (List<Map<String, Object>>) config.getOrDefault("networks", List.of())) {
            if (String.valueOf(network.get("code")).equals(String.valueOf(c.get("partnerCode")))) {
                return ((Number) network.get("id")).intValue();
            }
        }
        return null;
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

    /**
     * GET /static/{name}.html (no session): the static pages (about, terms, privacy, FAQ, help,
     * contact) that the config's *PageUrl and the app's fixed static-page host (pointed here by
     * ott.init.url, see OttSDK.staticPageUrl) name, from data/static, with ${base} replaced; 404
     * for a name with no file.
     */
    private void staticPage(HttpExchange ex, String name) throws IOException {
        Path file = data.resolve("static").resolve(name).normalize();
        if (name.contains("/") || !file.startsWith(data.resolve("static")) || !Files.isRegularFile(file)) {
            reply(ex, 404, error(404, "No such page: " + name));
            return;
        }
        byte[] bytes = Files.readString(file).replace("${base}", baseUrl).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- devices and account lists

    /** Each user's linked devices on this instance (email to devices), first read from data/devices.json. */
    private final Map<String, List<Map<String, Object>>> linkedDevices = new ConcurrentHashMap<>();

    /** The linked devices of the user with that email (a live list, kept for this instance). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> devicesOf(String email) throws IOException {
        Map<String, Object> users = (Map<String, Object>) object(file("devices.json")).get("users");
        return linkedDevices.computeIfAbsent(email.toLowerCase(java.util.Locale.ROOT), e -> {
            List<Map<String, Object>> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            Object mine = users.get(e);
            if (mine instanceof Map) {
                for (Object d : (List<?>) ((Map<?, ?>) mine).get("devices")) list.add(new LinkedHashMap<>((Map<String, Object>) d));
            }
            return list;
        });
    }

    /** The user's device limit: its own in data/devices.json, else the file's defaultLimit. */
    private int deviceLimit(String email) throws IOException {
        Map<String, Object> source = object(file("devices.json"));
        Object mine = ((Map<?, ?>) source.get("users")).get(email.toLowerCase(java.util.Locale.ROOT));
        Object limit = mine instanceof Map ? ((Map<?, ?>) mine).get("limit") : source.get("defaultLimit");
        return ((Number) limit).intValue();
    }

    /**
     * The device check of a sign-in by the account with that contact: the caller's box (box-id
     * header, else the session's box_id) passes when it is linked already, is linked when the user
     * has room, and else gets error 101 (device limit reached). The session remembers the user, so
     * that its linked-devices list and delink answer for it before it has signed in. Null: passed.
     */
    private String checkDeviceLimit(String contact, HttpExchange ex, Map<String, Object> session) throws IOException {
        Map<?, ?> account = account(contact);
        if (account == null) return null;
        String email = String.valueOf(((Map<?, ?>) account.get("user")).get("email"));
        session.put("deviceUser", email);
        String box = ex.getRequestHeaders().getFirst("box-id");
        if (box == null || box.isEmpty()) box = String.valueOf(session.get("box_id"));
        List<Map<String, Object>> devices = devicesOf(email);
        for (Map<String, Object> d : devices) {
            if (box.equals(d.get("boxId"))) return null;
        }
        int limit = deviceLimit(email);
        if (devices.size() >= limit) {
            return error(101, "You have reached the limit of " + limit + " devices on your account. Remove a device to sign in here.");
        }
        devices.add(map("boxId", box, "deviceId", String.valueOf(session.getOrDefault("device_id", "")),
                "deviceName", String.valueOf(session.getOrDefault("device_sub_type", "")), "addedOn", System.currentTimeMillis()));
        return null;
    }

    /** The signed-in user's email, else the one whose sign-in this session tried (checkDeviceLimit), else null. */
    private static String deviceUser(Map<String, Object> session) {
        Object user = session.get("user");
        if (user instanceof Map) return String.valueOf(((Map<?, ?>) user).get("email"));
        return (String) session.get("deviceUser");
    }

    /**
     * GET auth/linked/devices/list: that user's linked devices [{boxId, deviceId, deviceName,
     * addedOn}]; POST auth/delink/device {box_id, device_type}: removes the one with that box and
     * device type (deviceId), else -1. Both get -2 with no user (see deviceUser).
     */
    private String linkedDevices(String op, Map<String, Object> request, Map<String, Object> session) throws IOException {
        String email = deviceUser(session);
        if (email == null) return error(-2, "User not logged in");
        List<Map<String, Object>> devices = devicesOf(email);
        if (op.equals("auth/linked/devices/list")) return ok(GSON.toJson(devices));
        String box = String.valueOf(request.get("box_id"));
        String type = String.valueOf(request.get("device_type")).replaceAll("\\.0$", "");
        for (Map<String, Object> d : devices) {
            if (box.equals(d.get("boxId")) && type.equals(String.valueOf(d.get("deviceId")))) {
                devices.remove(d);
                return ok(GSON.toJson(Map.of("message", "Removed " + d.get("deviceName") + " from your devices")));
            }
        }
        return error(-1, "No linked device " + box);
    }

    /** The package of data/packages.json with that id and its plan, as {plan, pack}, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object>[] packageById(Object id) throws IOException {
        for (Object plan : (List<?>) object(file("packages.json")).get("plans")) {
            for (Object pack : (List<?>) ((Map<?, ?>) plan).get("packages")) {
                if (String.valueOf(((Map<?, ?>) pack).get("id")).equals(String.valueOf(id))) {
                    return new Map[]{(Map<String, Object>) plan, (Map<String, Object>) pack};
                }
            }
        }
        return null;
    }

    /** A gateway's name from data/packages.json's gateways (the code when unknown). */
    private String gatewayName(Object code) throws IOException {
        for (Object g : (List<?>) object(file("packages.json")).get("gateways")) {
            if (String.valueOf(code).equalsIgnoreCase(String.valueOf(((Map<?, ?>) g).get("code")))) return String.valueOf(((Map<?, ?>) g).get("name"));
        }
        return String.valueOf(code);
    }

    /** The orders of data/transactions.json of the user with that email (oldest first as in the file). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> ordersOf(String email) throws IOException {
        Object orders = ((Map<?, ?>) object(file("transactions.json")).get("orders")).get(email.toLowerCase(java.util.Locale.ROOT));
        List<Map<String, Object>> out = new ArrayList<>();
        if (orders instanceof List) for (Object o : (List<?>) orders) out.add(new LinkedHashMap<>((Map<String, Object>) o));
        return out;
    }

    /**
     * GET auth/user/activepackages: the signed-in user's unexpired packages[] (its own data, so
     * nothing is bought here), each an ActivePackagesResponse named and priced from
     * data/packages.json, with the purchase date and gateway of its order (data/transactions.json,
     * by orderId) and isRecurring/isUnSubscribed from its recurrenceStatus (A renews, C cancelled).
     */
    @SuppressWarnings("unchecked")
    private String activePackages(Map<String, Object> session) throws IOException {
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        String email = String.valueOf(((Map<?, ?>) user).get("email"));
        List<Object> out = new ArrayList<>();
        Object owned = ((Map<?, ?>) user).get("packages");
        for (Object o : owned instanceof List ? (List<?>) owned : List.of()) {
            Map<String, Object> p = (Map<String, Object>) o;
            long expiry = p.get("expiryDate") instanceof Number ? ((Number) p.get("expiryDate")).longValue() : 0;
            Map<String, Object>[] found = packageById(p.get("id"));
            if (expiry <= System.currentTimeMillis() || found == null) continue;
            Map<String, Object> order = null;
            for (Map<String, Object> ord : ordersOf(email)) if (String.valueOf(ord.get("orderId")).equals(String.valueOf(p.get("orderId")))) order = ord;
            Object gateway = p.get("gateway") != null ? p.get("gateway") : order != null ? order.get("gateway") : "";
            Object status = p.get("recurrenceStatus");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", ((Number) found[1].get("id")).longValue());
            a.put("name", found[1].get("name"));
            a.put("code", found[0].get("code"));
            a.put("purchaseDate", p.get("purchaseDate") != null ? p.get("purchaseDate") : order != null ? order.get("purchaseTime") : null);
            a.put("expiryDate", expiry);
            a.put("gateway", gateway);
            a.put("gatewayName", gatewayName(gateway));
            a.put("packageAmount", found[1].get("listPrice"));
            a.put("saleAmount", found[1].get("salePrice"));
            a.put("packageType", found[1].get("durationCode"));
            a.put("isRecurring", "A".equals(status) || "C".equals(status));
            a.put("isUnSubscribed", "C".equals(status));
            a.put("isFreeTrail", false);
            a.put("changePlanAvailable", "master".equals(found[0].get("packageType")));
            a.put("features", found[1].get("features"));
            a.put("cusomAttributes", Map.of("CurrencySymbol", String.valueOf(found[1].get("currency")) + " "));
            out.add(a);
        }
        return ok(GSON.toJson(out));
    }

    /**
     * GET auth/transaction/history?page&count: the signed-in user's orders (data/transactions.json),
     * latest first, count of them from page*count on (page counts from 0): [TransactionHistory{orderId,
     * packageName, purchaseTime, gateway (its name), amount, message (the order status's)}].
     */
    private String transactionHistory(Map<String, String> query, Map<String, Object> session) throws IOException {
        Object user = session.get("user");
        if (!(user instanceof Map)) return error(-2, "User not logged in");
        List<Map<String, Object>> orders = ordersOf(String.valueOf(((Map<?, ?>) user).get("email")));
        orders.sort(Comparator.comparingLong((Map<String, Object> o) -> ((Number) o.get("purchaseTime")).longValue()).reversed());
        int count = number(query, "count", 20);
        int from = number(query, "page", 0) * count;
        Map<?, ?> messages = (Map<?, ?>) object(file("transactions.json")).get("statusMessages");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : orders.subList(Math.min(from, orders.size()), Math.min(from + count, orders.size()))) {
            Map<String, Object>[] found = packageById(o.get("packageId"));
            out.add(map("orderId", o.get("orderId"), "packageName", found == null ? "" : found[1].get("name"),
                    "purchaseTime", o.get("purchaseTime"), "gateway", gatewayName(o.get("gateway")),
                    "amount", found == null ? "" : String.format(java.util.Locale.ROOT, "%.2f", ((Number) found[1].get("salePrice")).doubleValue()),
                    "message", messages.get(o.get("status"))));
        }
        return ok(GSON.toJson(out));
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
