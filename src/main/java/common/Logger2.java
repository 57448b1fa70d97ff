package common;

import android.util.Log;

/**
 * App logger: static helpers over android.util.Log, all taking (tag, message).
 */
public class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into "null", so callers may pass null.
        Log.d(tag, String.valueOf(message));
    }

    /**
     * log and logDebug are the same as debug, trace is the same as verbose, and print and logInfo
     * are the same as info.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void trace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
