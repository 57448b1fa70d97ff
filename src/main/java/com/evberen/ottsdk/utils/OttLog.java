package com.evberen.ottsdk.utils;

import android.util.Log;

/**
 * SDK logger.
 */
public class OttLog {

    public static void error(String tag, String message) {
        // String.valueOf logs a null message as "null" rather than passing null to Log.
        Log.e(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
