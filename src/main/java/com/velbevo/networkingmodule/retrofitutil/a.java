package com.velbevo.networkingmodule.retrofitutil;

import android.content.Context;

import com.velbevo.mylibrary.SharedPreferencesUtils;

/**
 * The member's token.
 */
public class a {

    public static String a(Context context) {
        return SharedPreferencesUtils.getString("token", context, "");
    }
}
