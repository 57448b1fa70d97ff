/*
 * Most values are string keys, with a few integer codes, a duration and HTTP header and
 * content-type values.
 */
package com.evberen.ottsdk.constants;

/**
 * This class contains all the constants which are fixed and globally accessible within SDK.
 */

public class Constants {

	public static final String PRODUCT = "ott";

	public static final String SESSION_Id = "session_id";

	/**
	 * The trailing underscore is part of the value, so any text appended to it stays separated
	 * from the prefix.
	 */
	public static final String SHOWCASEGUIDE = "showcase_";

	public static final String PLAYER = "player";

	public static final String LIVE_TV = "livetv";

	public static final String DEEPLINK = "deeplink";

	public static final String INITIAL_LAUNCH = "intial_launch";

	public static final String BRAND_NAME = "brand_name";

	public static final String CONFIG_INFO = "configuration_info";

	public static final String USER_INFO = "user_info";

	public static final String CONFIG_REQUEST_TIME = "configuration_request_time";

	public static final String DETAILS = "details";

	public static final String RESPONSE_OBJECT_RESPONSE = "response";

	public static final String INITIAL_INFO = "initial_info";

	public static final String LOCATION_INFO = "location_info";

	public static final String COUNTRY_LIST  = "country_list";

	public static final String SESSION_INFO  = "session_info";

	public static final String REMOTE_CHANNEL_TEMPLATE  = "remote_channel_template_value";

	public static final String REMOTE_CHANNEL_LIST  = "remote_channel_list";

	public static final String STATIC_INFO = "static_info";

	public static final String PREFERED_LANGUAGE = "prefered_language";

	public static final String PREFERED_MULTI_LANGUAGE = "prefered_multi_language";

	public static final String DISPLAY_LANGUAGE = "display_language";

	public static final String PREFERED_TIMEZONE = "prefered_timezone";

	public static final String COUNTRY_NAME = "country_name";

	public static final String COUNTRY_ISD_CODE = "country_isd_code";

	public static final String COUNTRY_ICON = "country_icon";

	/**
	 * Numeric code for a failed API request, chosen large enough to stay apart from the small
	 * login codes below.
	 */
	public static final int API_REQUEST_FAILED = 100000;

	/**
	 * Standard HTTP header name, spelled with its usual capitalisation.
	 */
	public static final String CACHE_CONTROL = "Cache-Control";

	public static final String IS_PLAY_STORE_BUILD = "is_play_store_build";

	public static final String IS_DEBUG_ENABLED = "is_debug_enabled";

	public static final String FILTERS_LIST = "filters_list";

	public static final Long DAY_TIME_IN_MILLIS = 3600000L;

	/**
	 * Standard MIME type for bodies encoded as key=value pairs joined by ampersands.
	 */
	public static final String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded";

    /**
     * Login method codes are 1, 2 and 5, not a contiguous run, so compare them by value rather
     * than treating them as an ordered range.
     */
    public static final int LOGIN_PASSWORD = 1;

    public static final int LOGIN_OTP = 2;

    public static final int SOCIAL_LOGIN = 5;
}
