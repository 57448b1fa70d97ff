package app.utils;

/**
 * Process-wide session values: the server clock (kept as an offset from the device clock once the
 * server time is known), the session token and the guide tag.
 */
public class AppSettings {

    private static AppSettings instance;

    private long timeOffset;
    private String sessionToken;
    private String tag = "";

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Takes the server time in milliseconds, as a decimal string; an unparsable value leaves the
     * clock unchanged.
     */
    public void setServerTime(String timeInMillis) {
        if (timeInMillis == null) {
            return;
        }
        try {
            timeOffset = Long.parseLong(timeInMillis.trim()) - System.currentTimeMillis();
        } catch (NumberFormatException e) {
            common.Logger2.debug("AppSettings", "server time not a number: " + timeInMillis);
        }
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public String getTag() {
        return tag;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
