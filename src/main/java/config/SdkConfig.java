package config;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SdkConfig {
    public static String apiVersion = "v2";
    public static String platform = "android";

    public static String configUrl = standIn("http://203.0.113.10:8081/sdk/validation?analytics_id=");
    public static String debugConfigUrl = standIn("http://location.api.example/sdk/validation?analytics_id=");

    /**
     * The one stand-in setting: with the system property analytics.standin.url set (for example
     * http://127.0.0.1:8080), the config addresses above and the collector address the config
     * names (which the tracker prefixes with https://) keep their path and query but go to that
     * base instead. Unset, every URL stands as written.
     */
    public static String standIn(String url) {
        String base = System.getProperty("analytics.standin.url");
        return (base == null || url == null) ? url
                : url.replaceFirst("^[A-Za-z]+://[^/?#]*", java.util.regex.Matcher.quoteReplacement(base));
    }

    private static final Logger logger =
            Logger.getLogger(SdkConfig.class.getSimpleName());
    public static boolean enabled = false;
    private final static java.util.Properties properties;
    private static Properties loadProperties() {
        Properties properties;

        try {
            properties = new Properties();
            // A freshly created Properties is always empty, so this load never runs and every
            // getter returns null until a setter is called.
            if (!properties.isEmpty())
                properties.load(Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("config.properties"));
        } catch (Throwable t) {
            // Any failure, including a missing resource, leaves an empty Properties rather than
            // failing class initialisation.
            logger.log(Level.SEVERE, "Could not load configuration from 'config.properties'");

            properties = new Properties();
        }

        return properties;
    }

    static {
        // Runs once when the class is first used; all getters and setters share this single
        // mutable instance.
        properties = loadProperties();
    }

    private SdkConfig() {}

    /**
     * Returns null when the key was never set.
     */
    public static String getAuthToken() {
        return properties.getProperty("agent.auth.token");
    }

    public static String getAnalyticsId() {
        return properties.getProperty("agent.analytics.id");
    }

    public static String getHttpMethod() {
        return properties.getProperty("http.default.method");
    }

    public static String getAggregationPoint() {
        return properties.getProperty("server.aggregation.point");
    }

    /**
     * Properties rejects a null value with a NullPointerException, as do the other setters.
     */
    public static void setAuthToken(String authToken) {
        properties.setProperty("agent.auth.token", authToken);
    }

    public static void setAnalyticsId(String analyticsId) {
        properties.setProperty("agent.analytics.id", analyticsId);
    }

    public static void setHttpMethod(String httpMethod) {
        properties.setProperty("http.default.method", httpMethod);
    }

    public static void setAggregationPoint(String aggregationPoint) {
        properties.setProperty("server.aggregation.point", standIn(aggregationPoint));
    }
}
