package com.velbevo.mylibrary;

import android.content.Context;

/**
 * What the server needs to know the member: the token and the member's id.
 */
public class ac {

    public static String a(Context context) {
        return aa.a("token", context, "");
    }

    public static String b(Context context) {
        return aa.a("user_id", context, "");
    }
}
