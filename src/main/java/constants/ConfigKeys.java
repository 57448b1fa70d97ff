package constants;

/**
 * Keys under which the analytics config is cached, and how long the cache is used.
 */
public final class ConfigKeys {
    /**
     * These are the keys of cached values. Changing one leaves the old cached value unread until
     * the next fetch.
     */
    public static final String KEY_COLLECTOR_URL = "collector_url";
    public static final String KEY_HB_RATE = "hb_rate";
    /** Days after the first launch before the config is fetched again. */
    public static final int CONFIG_REFRESH_DAYS = 7;

    private ConfigKeys() {
    }
}
