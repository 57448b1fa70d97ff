/*
 * Static wrappers over Android SharedPreferences that read and write long and string values in an
 * app-private preferences file named by the caller. PREFS_NAME holds a file name, but every method
 * takes the file name as an argument.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static String PREFS_NAME = "EvbeRenAnalyticsPreferences";


    public static long getLong(Context context, String prefsName, String key,
                                long defValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return settings.getLong(key, defValue);
    }

    public static String getString(Context context, String prefsName,
                                    String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static boolean putLong(Context context, String prefsName,
                                  String key, long value) {
        SharedPreferences.Editor e = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        e.putLong(key, value);
        // commit writes synchronously and returns false if the write did not succeed, so callers
        // can check the result.
        return e.commit();
    }

    public static boolean putString(Context context, String prefsName,
                                    String key, String value) {
        SharedPreferences.Editor e = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        e.putString(key, value);
        return e.commit();
    }

}
