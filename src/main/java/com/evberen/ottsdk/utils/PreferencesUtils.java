package com.evberen.ottsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to a named SharedPreferences file.
 */
public class PreferencesUtils {

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, null);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread and returns whether the write was saved.
     */
    public static boolean putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Throws ClassCastException if the key holds a value of another type.
     */
    public static long getLong(Context context, String name, String key, long defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Removing a key that is absent still commits, and normally returns true.
     */
    public static boolean remove(Context context, String name, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }
}
