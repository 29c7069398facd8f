package com.velbevo.networkingmodule.retrofitutil;

import android.content.Context;

import com.velbevo.mylibrary.aa;

/**
 * The member's token.
 */
public class a {

    public static String a(Context context) {
        return aa.a("token", context, "");
    }
}
