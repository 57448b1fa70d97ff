package com.evberen.plugin.vplayer.events;

import java.util.Locale;

/**
 * The parameters of a player-analytics event or heartbeat. Each is sent under its name in lower
 * case, e.g. ANALYTICS_ID as "analytics_id".
 */
public enum ContextKeys {
    /**
     * The constant's name is the parameter name on the wire, so renaming or retyping a constant
     * changes what the collector receives.
     */
    ANALYTICS_ID,
    ANALYTICS_VERSION,
    SESSION_KEY,
    PLAY_SESSION_KEY,
    EVENT_COUNTER,
    TIME_STAMP,
    PLAYER_STATE,
    PLAYER_POSITION,
    START_TIME_POSITION,
    END_TIME_POSITION,
    VIDEO_LENGTH,
    BIT_RATE,
    AUDIOTRACK_NAME,
    AD_TYPE,
    EVENT_MESSAGE,
    PLAYER_NAME,
    PLAYER_VERSION,
    METADATA_ID,
    CONTENT_TYPE,
    CHANNEL_ID,
    CHANNEL_NAME,
    PROGRAM_ID,
    PROGRAM_NAME,
    SEASON_NUMBER,
    EPISODE_NUMBER,
    SUB_CATEGORY,
    GENRE,
    LANGUAGE,
    PARTNER_ID,
    PARTNER_NAME,
    VENDOR_ID,
    PRODUCT_NAME,
    IS_SUBSCRIBED,
    IS_PROMOTIONAL,
    AUTO_PLAY,
    NAVIGATION_FROM,
    STREAM_URL,
    CONTENT_DELIVERY_NETWORK,
    VOD_STREAM_POSITION,
    VIDEO_LIST,
    EPG_START_TIME,
    EPG_END_TIME,
    USER_ID,
    BOX_ID,
    DEVICE_ID,
    DEVICE_TYPE,
    DEVICE_CLIENT,
    DEVICE_OS,
    DEVICE_OS_VERSION,
    DEVICE_BRAND,
    DEVICE_MODEL,
    APP_VERSION,
    CONNECTION_TYPE,
    CARRIER,
    INTERNET_PROVIDER,
    CLIENT_IP,
    COUNTRY,
    STATE,
    CITY,
    ATTRIBUTE1,
    ATTRIBUTE2,
    ATTRIBUTE3;

    public String getParamKey() {
        // Locale.ROOT keeps keys the same on every device. Under a Turkish locale, for example,
        // "I" would lower-case to a dotless i and change the parameter names.
        return name().toLowerCase(Locale.ROOT);
    }
}
