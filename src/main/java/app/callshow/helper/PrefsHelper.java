/*
 * Static typed get and put helpers over the default SharedPreferences of the given context; every
 * call looks the preferences up again, and the class keeps no state.
 */
package app.callshow.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads and writes the app's default shared preferences. */
public class PrefsHelper {
    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the new value even though it may not be on disk yet.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent; a key stored under a different type throws
        // ClassCastException instead.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }
}
