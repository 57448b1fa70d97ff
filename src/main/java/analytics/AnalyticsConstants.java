package analytics;

/**
 * Analytics attribute names and values for the menu a screen was opened from.
 */
public class AnalyticsConstants {

    /** Attribute carrying the menu the user came from. */
    public static final String ATTRIBUTE_SOURCE_MENU = "Source_Menu";

    /**
     * Values for ATTRIBUTE_SOURCE_MENU, each naming the menu the screen was opened from.
     */
    public static final String SOURCE_HOME = "Home";

    public static final String SOURCE_GUIDE = "Guide";

    public static final String SOURCE_MENU_TAB = "Menu_Tab";

    private AnalyticsConstants() {
    }
}
