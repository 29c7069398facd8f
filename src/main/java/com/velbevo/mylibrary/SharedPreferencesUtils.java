package com.velbevo.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file that holds the member's state; every preferences helper reads it.
 */
public class SharedPreferencesUtils {
    /**
     * Renaming this would leave the stored token, user id and phone behind in the old file.
     */
    private static final String NAME = "user_info";

    public static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context, String def) {
        return getPreferences(context).getString(key, def);
    }
}
