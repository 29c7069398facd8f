package com.velbevo.mylibrary;

import android.content.Context;

/**
 * Reads a preference of the member.
 */
public class MemberPreferences {

    public static String getString(String key, Context context, String def) {
        // Reads the shared user_info file. Gives def when the key is missing.
        return SharedPreferencesUtils.getString(key, context, def);
    }
}
