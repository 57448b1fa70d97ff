/*
 * Keeps one shared wrapper around the private preferences file "Ott_Prefs". Reads are typed and
 * return a fixed default for a missing key: false, 0, 0L or an empty string. Writes commit at
 * once. Callers reach it only through getInstance, and every setter reuses the one editor made in
 * the constructor.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public boolean dirty = false;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static AppPrefs instance;

    /**
     * The editor is opened once here and kept. Lint flags the unfinished edit, but each setter
     * calls commit itself.
     */
    @SuppressLint("CommitPrefEdits")
    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("Ott_Prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Built on the first call only; later calls return that same object and ignore the context
     * they pass.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }

        return instance;
    }

    public String getHeaderMobileNumber() {
        return prefs.getString("headermobilenumber", "");
    }

    public void setHeaderMobileNumber(String value) {
        // commit writes synchronously; its boolean result is dropped.
        editor.putString("headermobilenumber", value).commit();
    }
    public Boolean getBoxedBoolean(String name) {
        return prefs.getBoolean(name, false);
    }
    public void putBoxedBoolean(String name, Boolean value) {
        editor.putBoolean(name, value).commit();
    }

    public boolean getBoolean(String name) {
        return prefs.getBoolean(name, false);
    }

    public void putBoolean(String name, boolean value) {
        editor.putBoolean(name, value).commit();
    }

    public int getInt(String name) {
        return prefs.getInt(name, 0);
    }

    public void putInt(String name, int value) {
        editor.putInt(name, value).commit();
    }

    public long getLong(String name) {
        return prefs.getLong(name, 0L);
    }

    public void putLong(String name, long value) {
        editor.putLong(name, value).commit();
    }

    public String getString(String name) {
        return prefs.getString(name, "");
    }

    public void putString(String name, String value) {
        editor.putString(name, value).commit();
    }
}
