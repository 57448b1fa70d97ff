package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN (part of {@link Backend}) for the actions of a content's details: the bottom templates,
 * their forms, the content rating, recordings and the NPS survey. Templates and forms come from
 * data/details_actions.json, the contents from data/catalog/contents.json; what a viewer did
 * (recordings, ratings, the NPS answer) is kept per owner: the signed-in user (by userId), else the
 * guest session.
 * <ul>
 * <li>GET v1/templates: the templates of details_actions.json (code, rows).</li>
 * <li>GET v1/template/data?template_code&amp;path: a BottomTemplateInfo for the content at path: its
 * title, subtitle, description, image and types; its network (deeplink_info) and target_watchlive
 * (its path); watch now for a free content, subscribe for a paid
 * one; record, or stop record when the owner records it; rate, or edit rating with user_rating when
 * the owner rated it; user_favourite from the session's watchlist. 404 for an unknown template or
 * path.</li>
 * <li>GET v1/form?code&amp;path: the form of that code for the content (its title elements name the
 * content; a radio option's data is "path:action:kind"); POST v1/form/submit {path, code,
 * fields{elementCode: value}} (path: the option's data, as the app sends it): the value must be one of
 * the form's radio values (else -1); a "record" form records the content for the owner, a
 * "stop_record" form stops it.</li>
 * <li>GET auth/dvr/record?content_type&amp;content_id&amp;action (also as one encoded query name, the
 * app's @QueryName form): action 1 records the content of that type and id, 0 stops; a guest gets
 * -2.</li>
 * <li>POST auth/user/update/content/rating (form path, rating 1..5): the user's rating of the content;
 * a guest gets -2, another rating -1.</li>
 * <li>POST auth/user/update/promoter/score (form score 0..10, comments) and POST
 * auth/promoterscore/remind/me/later: the user's NPS answer; GET auth/user/info then answers
 * showNpsRatingScale false for a user whose users.json entry asks for the survey
 * (showNpsRatingScale true).</li>
 * </ul>
 * Card markers: a content with "recordable": true gets a "record" marker whose value is its
 * auth/dvr/record query (action=1), see {@link #markers}.
 */
final class DetailsActions {

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Path data;
    /** Owner ("user:id" or "session:n") to its recorded paths (path to the option chosen). */
    private final Map<String, Map<String, String>> recordings = new ConcurrentHashMap<>();
    /** Owner to its ratings (path to 1..5). */
    private final Map<String, Map<String, String>> ratings = new ConcurrentHashMap<>();
    /** userId to the NPS answer ("score:n" or "later"). */
    private final Map<String, String> npsAnswers = new ConcurrentHashMap<>();

    DetailsActions(Path data) {
        this.data = data;
    }

    /** Answers op when it is one of these actions; false leaves it to Backend. */
    boolean handle(HttpExchange ex, String method, String op, Map<String, String> query, Map<String, Object> session) throws IOException {
        String reply;
        if (method.equals("GET") && op.equals("v1/templates")) {
            reply = ok(actions().get("templates"));
        } else if (method.equals("GET") && op.equals("v1/template/data")) {
            reply = templateData(query.getOrDefault("template_code", ""), query.getOrDefault("path", ""), session);
        } else if (method.equals("GET") && op.equals("v1/form")) {
            reply = form(query.getOrDefault("code", ""), query.getOrDefault("path", ""));
        } else if (method.equals("POST") && op.equals("v1/form/submit")) {
            reply = submitForm(object(body(ex)), session);
        } else if (method.equals("GET") && op.equals("auth/dvr/record")) {
            reply = record(query.containsKey("content_id") ? query : query(URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()), StandardCharsets.UTF_8)), session);
        } else if (method.equals("POST") && op.equals("auth/user/update/content/rating")) {
            reply = rate(query(body(ex)), session);
        } else if (method.equals("POST") && (op.equals("auth/user/update/promoter/score") || op.equals("auth/promoterscore/remind/me/later"))) {
            reply = promoterScore(op, body(ex), session);
        } else if (method.equals("GET") && op.equals("auth/user/info") && session.get("user") instanceof Map<?, ?> user
                && user.containsKey("showNpsRatingScale")) {
            Map<String, Object> info = new LinkedHashMap<>();
            user.forEach((k, v) -> info.put(String.valueOf(k), v));
            info.put("showNpsRatingScale", Boolean.TRUE.equals(user.get("showNpsRatingScale")) && !npsAnswers.containsKey(String.valueOf(user.get("userId"))));
            reply = ok(info);
        } else {
            return false;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    /** A card's markers: a recordable content gets its record marker. */
    static List<Object> markers(Map<String, Object> content) {
        List<Object> out = new ArrayList<>();
        if (Boolean.TRUE.equals(content.get("recordable"))) {
            Map<String, Object> marker = new LinkedHashMap<>();
            marker.put("markerType", "record");
            marker.put("value", "content_type=" + content.get("type") + "&content_id=" + number(content.get("id")) + "&action=1");
            marker.put("bgColor", "e01d29");
            marker.put("textColor", "ffffff");
            out.add(marker);
        }
        return out;
    }

    // ---------------------------------------------------------------- templates and forms

    @SuppressWarnings("unchecked")
    private String templateData(String code, String path, Map<String, Object> session) throws IOException {
        Map<String, Object> actions = actions();
        boolean known = ((List<Map<String, Object>>) actions.get("templates")).stream().anyMatch(t -> code.equals(t.get("code")));
        if (!known) return error(404, "No template " + code);
        Map<String, Object> c = content(path);
        if (c == null) return error(404, "No content for path " + path);
        Map<String, Object> type = (Map<String, Object>) ((Map<String, Object>) object(Files.readString(data.resolve("catalog/pages.json")))
                .get("types")).getOrDefault(String.valueOf(c.get("type")), Map.of());
        String owner = owner(session);
        boolean recorded = recordings.getOrDefault(owner, Map.of()).containsKey(path);
        String rating = ratings.getOrDefault(owner, Map.of()).get(path);
        boolean free = "free".equals(c.get("payType"));
        Object user = session.get("user");
        Object watchlist = user instanceof Map<?, ?> u ? session.get("favourites:" + u.get("userId")) : null;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", c.get("title"));
        info.put("subtitle", c.getOrDefault("subtitle", ""));
        info.put("show_subtitle", "true");
        info.put("description", c.getOrDefault("description", ""));
        info.put("show_description", "true");
        info.put("image", c.get("image"));
        info.put("show_image", "true");
        info.put("contentType", c.get("type"));
        info.put("ClevertapContentType", type.get("clevertapContentType"));
        info.put("payType", c.get("payType"));
        info.put("deeplink_info", GSON.toJson(Map.of("data", networks(c, path))));
        info.put("target_watchlive", path);
        info.put("show_watchnow", String.valueOf(free));
        info.put("target_watchnow", path);
        info.put("show_subscribe", String.valueOf(!free));
        info.put("show_signin", "false");
        info.put("show_record", String.valueOf(!recorded));
        info.put("show_stop_record", String.valueOf(recorded));
        info.put("show_rateThisContent", String.valueOf(rating == null));
        info.put("show_editRating", String.valueOf(rating != null));
        info.put("user_rating", rating);
        info.put("show_add_to_favourites", "true");
        info.put("user_favourite", String.valueOf(watchlist instanceof List<?> l && l.contains(path)));
        return ok(Map.of("templateCode", code, "data", info));
    }

    /** The content's network (config.json's network whose code is its partnerCode), with the content's type and path. */
    private List<Object> networks(Map<String, Object> c, String path) throws IOException {
        Integer id = Backend.networkId(object(Files.readString(data.resolve("config.json"))), c);
        return id == null ? List.of() : List.of(Map.of("networkId", id, "deeplinkInfo", Map.of("contentType", c.get("type"), "contentCode", path)));
    }

    @SuppressWarnings("unchecked")
    private String form(String code, String path) throws IOException {
        Map<String, Object> form = (Map<String, Object>) ((Map<String, Object>) actions().get("forms")).get(code);
        if (form == null) return error(404, "No form " + code);
        Map<String, Object> c = content(path);
        if (c == null) return error(404, "No content for path " + path);
        List<Object> elements = new ArrayList<>();
        long id = 1;
        for (Map<String, Object> e : (List<Map<String, Object>>) form.get("elements")) {
            Map<String, Object> element = new LinkedHashMap<>(e);
            element.put("id", id++);
            element.put("formCode", code);
            element.put("data", String.valueOf(e.get("data")).replace("{title}", String.valueOf(c.get("title"))).replace("{path}", path));
            elements.add(element);
        }
        return ok(Map.of("code", code, "title", String.valueOf(form.get("title")).replace("{title}", String.valueOf(c.get("title"))),
                "path", path, "elements", elements));
    }

    @SuppressWarnings("unchecked")
    private String submitForm(Map<String, Object> request, Map<String, Object> session) throws IOException {
        String code = String.valueOf(request.get("code"));
        // The app sends the chosen option's data ("path:action:kind") as the path.
        String path = String.valueOf(request.get("path"));
        if (path.contains(":")) path = path.substring(0, path.indexOf(':'));
        Map<String, Object> form = (Map<String, Object>) ((Map<String, Object>) actions().get("forms")).get(code);
        if (form == null) return error(404, "No form " + code);
        Map<String, Object> c = content(path);
        if (c == null) return error(404, "No content for path " + path);
        Map<String, Object> fields = request.get("fields") instanceof Map ? (Map<String, Object>) request.get("fields") : Map.of();
        String chosen = null;
        for (Map<String, Object> e : (List<Map<String, Object>>) form.get("elements")) {
            if ("radio-button".equals(e.get("fieldType")) && String.valueOf(e.get("value")).equals(String.valueOf(fields.get(e.get("elementCode"))))) {
                chosen = String.valueOf(e.get("value"));
            }
        }
        if (chosen == null) return error(-1, "Choose one of the options");
        Map<String, String> recorded = recordings.computeIfAbsent(owner(session), k -> new ConcurrentHashMap<>());
        if ("record".equals(form.get("action"))) {
            recorded.put(path, chosen);
            return ok(Map.of("message", "Recording " + c.get("title") + " (" + chosen + ")"));
        }
        recorded.remove(path);
        return ok(Map.of("message", "Stopped recording " + c.get("title")));
    }

    // ---------------------------------------------------------------- recordings, ratings, NPS

    @SuppressWarnings("unchecked")
    private String record(Map<String, String> query, Map<String, Object> session) throws IOException {
        if (!(session.get("user") instanceof Map)) return error(-2, "User not logged in");
        Map<String, Object> c = null;
        for (Map<String, Object> x : (List<Map<String, Object>>) parse(Files.readString(data.resolve("catalog/contents.json")))) {
            if (String.valueOf(x.get("type")).equals(query.get("content_type")) && number(x.get("id")).equals(query.get("content_id"))) c = x;
        }
        if (c == null) return error(404, "No " + query.get("content_type") + " with id " + query.get("content_id"));
        if (!Boolean.TRUE.equals(c.get("recordable"))) return error(-1, c.get("title") + " cannot be recorded");
        Map<String, String> recorded = recordings.computeIfAbsent(owner(session), k -> new ConcurrentHashMap<>());
        String path = String.valueOf(c.get("path"));
        if ("1".equals(query.get("action"))) {
            recorded.put(path, "episode");
            return ok(Map.of("message", "Recording " + c.get("title")));
        }
        if ("0".equals(query.get("action"))) {
            if (recorded.remove(path) == null) return error(-1, c.get("title") + " is not being recorded");
            return ok(Map.of("message", "Stopped recording " + c.get("title")));
        }
        return error(-1, "Unknown action " + query.get("action"));
    }

    private String rate(Map<String, String> form, Map<String, Object> session) throws IOException {
        if (!(session.get("user") instanceof Map)) return error(-2, "User not logged in");
        String path = form.getOrDefault("path", "");
        Map<String, Object> c = content(path);
        if (c == null) return error(404, "No content for path " + path);
        int rating;
        try {
            rating = Integer.parseInt(form.getOrDefault("rating", "").trim());
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) return error(-1, "A rating is 1 to 5 stars");
        ratings.computeIfAbsent(owner(session), k -> new ConcurrentHashMap<>()).put(path, String.valueOf(rating));
        return ok(Map.of("message", "You rated " + c.get("title") + " " + rating + "/5"));
    }

    private String promoterScore(String op, String body, Map<String, Object> session) {
        if (!(session.get("user") instanceof Map<?, ?> user)) return error(-2, "User not logged in");
        String userId = String.valueOf(user.get("userId"));
        if (op.endsWith("remind/me/later")) {
            npsAnswers.put(userId, "later");
            return ok(Map.of("message", "We will ask you later"));
        }
        Map<String, String> form = query(body);
        int score;
        try {
            score = Integer.parseInt(form.getOrDefault("score", "").trim());
        } catch (NumberFormatException e) {
            score = -1;
        }
        if (score < 0 || score > 10) return error(-1, "A score is 0 to 10");
        npsAnswers.put(userId, "score:" + score);
        return ok(Map.of("message", "Thank you for rating us " + score + "/10"));
    }

    // ---------------------------------------------------------------- helpers

    private static String owner(Map<String, Object> session) {
        return session.get("user") instanceof Map<?, ?> user ? "user:" + user.get("userId") : "session:" + System.identityHashCode(session);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> actions() throws IOException {
        return object(Files.readString(data.resolve("details_actions.json")));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> content(String path) throws IOException {
        for (Map<String, Object> c : (List<Map<String, Object>>) parse(Files.readString(data.resolve("catalog/contents.json")))) {
            if (path.equals(c.get("path"))) return c;
        }
        return null;
    }

    /** 101 for 101 or 101.0 (numbers read from JSON). */
    private static String number(Object n) {
        return n instanceof Number ? String.valueOf(((Number) n).longValue()) : String.valueOf(n);
    }

    private static Object parse(String json) {
        return GSON.fromJson(json, Object.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String json) {
        Object o = parse(json);
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    private static String ok(Object response) {
        return "{\"status\":true,\"response\":" + GSON.toJson(response) + "}";
    }

    private static String error(int code, String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", (long) code);
        err.put("message", message);
        return GSON.toJson(Map.of("status", false, "error", err));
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
}
