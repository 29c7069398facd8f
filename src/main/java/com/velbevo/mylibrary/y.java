package com.velbevo.mylibrary;

import android.content.Context;

/**
 * Reads a preference of the member.
 */
public class y {

    public static String a(String key, Context context, String def) {
        return aa.a(key, context, def);
    }
}
