/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter opens its
 * own editor and calls apply, which updates the in-memory values at once and writes to disk in the
 * background, so a read right after a put already sees the new value.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
    private final SharedPreferences preferences;
    private final Context appContext;

    public PrefsStore(final Context context)
    {
        // Keeping the application context rather than the given one keeps an Activity from being
        // held for the store's lifetime.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("PayPalOTC", Context.MODE_PRIVATE);
    }

    public Context getAppContext()
    {
        return appContext;
    }

    public String getString(final String key)
    {
        // Returns null when the key has never been stored.
        return preferences.getString(key, null);
    }

    public boolean getBoolean(final String key, final boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue)
    {
        return preferences.getLong(key, defaultValue);
    }

    public void putString(final String key, final String value)
    {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(final String key, final long value)
    {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(final String key, final boolean value)
    {
        preferences.edit().putBoolean(key, value).apply();
    }
}
