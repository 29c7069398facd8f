package com.velbevo.mall.utils;

import android.content.Context;

import com.velbevo.mylibrary.aa;

/**
 * Reads and writes the member's preferences; the argument order tells getters from setters.
 */
public class ai {

    public static String a(String key, Context context) {
        return aa.a(key, context, "");
    }

    public static String a(String key, Context context, String def) {
        return aa.a(key, context, def);
    }

    public static boolean a(String key, Context context, boolean def) {
        return aa.a(context).getBoolean(key, def);
    }

    public static void a(String key, String value, Context context) {
        aa.a(context).edit().putString(key, value).apply();
    }

    public static void a(String key, boolean value, Context context) {
        aa.a(context).edit().putBoolean(key, value).apply();
    }
}
