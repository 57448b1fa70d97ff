package com.evberen.plugin.vplayer.events;

/**
 * The event type parameter and its values. SESSION_INIT is "1", the type that starts a new event
 * sequence; the other codes follow the order of a playback session.
 */
public enum EventContextKeys {
    /**
     * EVENT_TYPE holds the parameter name, not an event code, so parse("event_type") returns it
     * like any value.
     */
    EVENT_TYPE("event_type"),
    SESSION_INIT("1"),
    PLAYERLOAD("2"),
    PLAYBACK_STARTED("3"),
    PLAYBACK_PAUSE("4"),
    PLAYBACK_RESUME("5"),
    BUFFER_START("6"),
    BUFFER_END("7"),
    SEEK("8"),
    ERROR("9"),
    ADENDEDUSER("10"),
    PLAYBACK_END("11"),
    PLAYBACK_ENDUSER("12"),
    HEART_BEAT("13");

    private final String paramKey;

    EventContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamKey() {
        return paramKey;
    }

    /** The constant sent as the given value, or null for an unknown one. */
    public static EventContextKeys parse(String paramKey) {
        for (EventContextKeys key : values()) {
            // Comparing against the constant's own string lets a null argument return null instead
            // of throwing.
            if (key.paramKey.equals(paramKey)) {
                return key;
            }
        }
        return null;
    }
}
