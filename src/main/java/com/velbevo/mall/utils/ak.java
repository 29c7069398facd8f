package com.velbevo.mall.utils;

import android.content.Context;

/**
 * The signed-in member's id.
 */
public class ak {

    public static String b(Context context) {
        return ai.a("user_id", context);
    }
}
