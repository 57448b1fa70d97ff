package common;

/**
 * App switches read from the server configuration (set by CardHelper.loadAppConfigs).
 */
public class AppConfig {

    /** Whether the coach-mark screens are shown (config "supportCoachScreen"). */
    public static boolean coachScreensEnabled;

    /**
     * Only the static switch is used; the class has no instances.
     */
    private AppConfig() {
    }
}
