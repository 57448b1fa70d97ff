/*
 * Maps each action button to its string code and turns a code back into the constant through a map
 * filled once at class load.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum ButtonType {
    WATCH_NOW("watch_now"),
    WATCH("watch"),
    START_OVER("start_over"),
    RECORD("record"),
    RESUME("resume"),
    STOP_RECORDING("stop_recording"),
    BROWSE_EPISODES("browse_episodes"),
    WATCH_EPISODE("watch_episode"),
    DELETE_RECORD("delete_record"),
    DELETE_RECORD_FROM_VIEWALL("delete_record_from_viewall"),
    EXTEND_EXPIRY("extend_expiry"),
    UPGRADE("upgrade"),
    SUBSCRIBE("subscribe"),
    SIGNIN("signin"),
    REMOVE_WATCHLIST("remove_watchlist"),
    ADD_WATCHLIST("add_watchlist"),
    NONE("none");



    /**
     * Filled in the static block, not the constructor, because enum constants are built before
     * this static field exists.
     */
    private static Map<String, ButtonType> typesByValue = new HashMap<>();

    static {
        for (ButtonType type : ButtonType.values())
            typesByValue.put(type.getValue(), type);
    }

    /**
     * Returns null for an unknown or null code; NONE is returned only for the exact code "none".
     */
    public static ButtonType getType(String value) {
        return typesByValue.get(value);
    }

    String value;

    ButtonType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
