package com.velbevo.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file that holds the member's state; every preferences helper reads it.
 */
public class aa {
    private static final String NAME = "user_info";

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String a(String key, Context context, String def) {
        return a(context).getString(key, def);
    }
}
