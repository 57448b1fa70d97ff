package session;

/**
 * Analytics session settings taken from the remote config: heartbeat rate in seconds (null means
 * the default of 120), the collector URL and the session key sent as the access key.
 */
public interface SessionConfig {
    /**
     * Boxed so that null can mean the 120-second default.
     */
    Long getHeartbeatRate();

    String getCollectorUrl();

    String getSessionKey();
}
