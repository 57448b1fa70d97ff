package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the platform's preference service (part of Backend, hooked first after
 * DetailsActions in its api routing; every path here needs a session):
 * <ul>
 * <li>POST auth/update/session/preference {selected_lang_codes | display_lang_code | timezone | ...}
 * and POST auth/update/preference {blocked_content_partners, pay_type_preference}: the values are
 * kept with the session and, while a user is signed in on it, with that user (by email, for this
 * Backend instance only), and outlive the session.</li>
 * <li>GET auth/user/info while signed in, for a user with kept preferences: the signed-in User
 * with them read back: languages = selected_lang_codes, attributes.displayLanguage =
 * display_lang_code (a user with none kept is left to Backend: its users.json values).</li>
 * <li>GET v2/content/filters: the content filters computed from data/config.json's networks (filter
 * partnerCode: the signed-in user's subscribedNetworks as subscribedPartners, the rest as
 * notSubscribedPartners) and the catalogue's pay types (filter payType); each entry's
 * defaultSelection reads back the kept preferences: a partner is selected unless it is in
 * blocked_content_partners, a pay type is selected when pay_type_preference names it (all when
 * none is kept). Lists in those preferences are "$"- or comma-separated.</li>
 * </ul>
 */
final class Preferences {

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Path data;
    /** A signed-in user's email (lower case) to the preferences kept for it. */
    private final Map<String, Map<String, Object>> userPreferences = new ConcurrentHashMap<>();

    Preferences(Path data) {
        this.data = data;
    }

    /** Answers op when it is one of these; false leaves it to Backend. */
    boolean handle(HttpExchange ex, String method, String op, Map<String, String> query, Map<String, Object> session) throws IOException {
        String reply;
        if (method.equals("POST") && (op.equals("auth/update/session/preference") || op.equals("auth/update/preference"))) {
            reply = update(object(body(ex)), session);
        } else if (method.equals("GET") && op.equals("auth/user/info") && session.get("user") instanceof Map<?, ?> user
                && userPreferences.containsKey(key(user))) {
            reply = ok(userInfo(user));
        } else if (method.equals("GET") && op.equals("v2/content/filters")) {
            reply = ok(contentFilters(session));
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

    /** Keeps the request's values with the session, and with its signed-in user if any. */
    @SuppressWarnings("unchecked")
    private String update(Map<String, Object> values, Map<String, Object> session) {
        values.values().removeIf(v -> v == null);
        ((Map<String, Object>) session.computeIfAbsent("preferences", k -> new ConcurrentHashMap<String, Object>())).putAll(values);
        if (session.get("user") instanceof Map<?, ?> user) {
            userPreferences.computeIfAbsent(key(user), k -> new ConcurrentHashMap<>()).putAll(values);
        }
        return ok(Map.of("message", "Updated " + String.join(", ", values.keySet())));
    }

    /** The signed-in user with its kept languages and display language. */
    private Map<String, Object> userInfo(Map<?, ?> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        user.forEach((k, v) -> info.put(String.valueOf(k), v));
        Map<String, Object> kept = userPreferences.getOrDefault(key(user), Map.of());
        if (kept.containsKey("selected_lang_codes")) info.put("languages", String.valueOf(kept.get("selected_lang_codes")));
        if (kept.containsKey("display_lang_code")) {
            Map<String, Object> attributes = new LinkedHashMap<>();
            if (info.get("attributes") instanceof Map<?, ?> a) a.forEach((k, v) -> attributes.put(String.valueOf(k), v));
            attributes.put("displayLanguage", String.valueOf(kept.get("display_lang_code")));
            info.put("attributes", attributes);
        }
        return info;
    }

    /** The partner and pay-type filters, each entry's defaultSelection from the kept preferences. */
    @SuppressWarnings("unchecked")
    private List<Object> contentFilters(Map<String, Object> session) throws IOException {
        Map<String, Object> kept = session.get("user") instanceof Map<?, ?> user
                ? userPreferences.getOrDefault(key(user), Map.of())
                : (Map<String, Object>) session.getOrDefault("preferences", Map.of());
        Set<String> blocked = codes(kept.get("blocked_content_partners"));
        Set<String> payTypes = codes(kept.get("pay_type_preference"));
        Set<String> subscribed = session.get("user") instanceof Map<?, ?> user ? codes(user.get("subscribedNetworks")) : Set.of();

        List<Object> subscribedPartners = new ArrayList<>();
        List<Object> otherPartners = new ArrayList<>();
        Map<String, Object> config = object(Files.readString(data.resolve("config.json")));
        for (Map<String, Object> network : (List<Map<String, Object>>) config.getOrDefault("networks", List.of())) {
            String id = String.valueOf(((Number) network.get("id")).longValue());
            String code = String.valueOf(network.get("code"));
            Map<String, Object> entry = map("id", ((Number) network.get("id")).longValue(), "code", code, "name", network.get("name"),
                    "imageUrl", network.get("iconUrl"), "display", true, "defaultSelection", !blocked.contains(code));
            (subscribed.contains(id) ? subscribedPartners : otherPartners).add(entry);
        }
        Set<String> catalogPayTypes = new LinkedHashSet<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) GSON.fromJson(Files.readString(data.resolve("catalog/contents.json")), Object.class)) {
            if (c.get("payType") != null) catalogPayTypes.add(String.valueOf(c.get("payType")));
        }
        List<Object> payTypeData = new ArrayList<>();
        for (String code : catalogPayTypes) {
            payTypeData.add(map("code", code, "name", code.substring(0, 1).toUpperCase(Locale.ROOT) + code.substring(1),
                    "imageUrl", "", "display", true, "defaultSelection", payTypes.isEmpty() || payTypes.contains(code)));
        }
        return List.of(
                map("filterCode", "partnerCode", "filterName", "Content partners", "isMultiSelectionSupported", true,
                        "subscribedPartners", subscribedPartners, "notSubscribedPartners", otherPartners, "data", List.of()),
                map("filterCode", "payType", "filterName", "Content", "isMultiSelectionSupported", true,
                        "subscribedPartners", List.of(), "notSubscribedPartners", List.of(), "data", payTypeData));
    }

    // ---------------------------------------------------------------- helpers

    private static String key(Map<?, ?> user) {
        return String.valueOf(user.get("email")).toLowerCase(Locale.ROOT);
    }

    /** "a$b", "a,b" or null as a set of codes. */
    private static Set<String> codes(Object list) {
        Set<String> out = new LinkedHashSet<>();
        if (list == null) return out;
        for (String code : Arrays.asList(String.valueOf(list).split("[$,]"))) {
            if (!code.trim().isEmpty()) out.add(code.trim());
        }
        return out;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String json) {
        Object o = GSON.fromJson(json, Object.class);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static String ok(Object response) {
        return "{\"status\":true,\"response\":" + GSON.toJson(response) + "}";
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
