/*
 * Reads the stored member token from the preferences, or returns an empty string when none is
 * saved.
 */
package com.velbevo.networkingmodule.retrofitutil;

import android.content.Context;

import com.velbevo.mylibrary.SharedPreferencesUtils;

/**
 * The member's token.
 */
public class TokenUtils {

    public static String getToken(Context context) {
        return SharedPreferencesUtils.getString("token", context, "");
    }
}
