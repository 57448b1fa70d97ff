package stubs.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-only stand-in for the player-analytics (EvbeRen plugin) servers that config/SdkConfig and
 * the remote config name: the config endpoint GET /sdk/validation?analytics_id=KEY, answering
 * {hb_rate, collector_api}, and the collector at /analytics/partner, which takes events (POST form
 * or GET query data, akey, analytics_id) and heartbeats (GET data, analytics_id). Runs on
 * 127.0.0.1 at an ephemeral port; the app reaches it through -Danalytics.standin.url=baseUrl().
 * collector_api names this server ("127.0.0.1:PORT/analytics/partner"); the tracker prefixes it
 * with https:// and the same setting sends that address here over plain http. Each event and
 * heartbeat it accepts is also written to its standard output (under the start, target/backend.log).
 */
public final class CollectorStandIn {
    public static final String COLLECTOR_PATH = "/analytics/partner";

    private final HttpServer server;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> configRequests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failing;
    private volatile int refused;
    private final String hbRate;

    public CollectorStandIn(String hbRate) throws IOException {
        this.hbRate = hbRate;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/validation", this::config);
        server.createContext(COLLECTOR_PATH, this::collect);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** While failing, the collector answers 500 and records nothing. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Requests the collector answered with 500. */
    public int refused() {
        return refused;
    }

    /** Accepted events and heartbeats, in arrival order: their parameters plus "method". */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The analytics_id values the config was asked for. */
    public List<String> configRequests() {
        synchronized (configRequests) {
            return new ArrayList<>(configRequests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange ex) throws IOException {
        configRequests.add(parse(ex.getRequestURI().getRawQuery()).get("analytics_id"));
        String body = "{\"hb_rate\":\"" + hbRate + "\",\"collector_api\":\"127.0.0.1:"
                + server.getAddress().getPort() + COLLECTOR_PATH + "\"}";
        answer(ex, 200, body);
    }

    private void collect(HttpExchange ex) throws IOException {
        if (failing) {
            refused++;
            answer(ex, 500, "collector down");
            return;
        }
        String raw = "POST".equals(ex.getRequestMethod()) ? read(ex.getRequestBody()) : ex.getRequestURI().getRawQuery();
        Map<String, String> params = parse(raw);
        params.put("method", ex.getRequestMethod());
        received.add(params);
        // Its log (the backend's standard output under the start): a heartbeat carries no akey.
        System.out.println("analytics collector received " + (params.containsKey("akey") ? "event " : "heartbeat ") + params.get("data"));
        answer(ex, 200, "ok");
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
