package com.velbevo.mylibrary;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ab {

    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
