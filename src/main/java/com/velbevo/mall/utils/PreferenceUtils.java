/*
 * Forwards every read and write to SharedPreferencesUtils, so all values live in one shared
 * preferences file.
 */
package com.velbevo.mall.utils;

import android.content.Context;

import com.velbevo.mylibrary.SharedPreferencesUtils;

/**
 * Reads and writes the member's preferences.
 */
public class PreferenceUtils {

    public static String getString(String key, Context context) {
        // A missing key reads as an empty string, not null.
        return SharedPreferencesUtils.getString(key, context, "");
    }

    public static String getString(String key, Context context, String def) {
        return SharedPreferencesUtils.getString(key, context, def);
    }

    public static boolean getBoolean(String key, Context context, boolean def) {
        return SharedPreferencesUtils.getPreferences(context).getBoolean(key, def);
    }

    public static void putString(String key, String value, Context context) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        SharedPreferencesUtils.getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferencesUtils.getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
