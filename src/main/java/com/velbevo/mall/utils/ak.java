package com.velbevo.mall.utils;

import android.content.Context;

/**
 * The signed-in member's id, and the salt of the pay password (the member's phone).
 */
public class ak {

    public static String b(Context context) {
        return ai.a("user_id", context);
    }

    public static String d(Context context) {
        return ai.a("phone", context);
    }
}
