package com.melriren.android.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Reads and writes the app's default shared preferences, each value keyed by the text of a string
 * resource.
 */
public class PreferencesHelper {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String get(int keyId, String defaultValue, Context context) {
        return preferences(context).getString(context.getString(keyId), defaultValue);
    }

    public static int get(int keyId, int defaultValue, Context context) {
        return preferences(context).getInt(context.getString(keyId), defaultValue);
    }

    public static boolean get(int keyId, boolean defaultValue, Context context) {
        return preferences(context).getBoolean(context.getString(keyId), defaultValue);
    }

    public static Set<String> get(int keyId, Set<String> defaultValue, Context context) {
        return preferences(context).getStringSet(context.getString(keyId), defaultValue);
    }

    /**
     * A null value removes the key, so the getter returns its default again.
     */
    public static void set(int keyId, String value, Context context) {
        preferences(context).edit().putString(context.getString(keyId), value).apply();
    }

    public static void set(int keyId, int value, Context context) {
        preferences(context).edit().putInt(context.getString(keyId), value).apply();
    }

    public static void set(int keyId, boolean value, Context context) {
        preferences(context).edit().putBoolean(context.getString(keyId), value).apply();
    }

    public static void set(int keyId, Set<String> value, Context context) {
        preferences(context).edit().putStringSet(context.getString(keyId), value).apply();
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
