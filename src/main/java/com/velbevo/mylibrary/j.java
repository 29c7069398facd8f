package com.velbevo.mylibrary;

import android.content.Context;

/**
 * Reply-body check.
 */
public class j {

    /** True when the server sent a body. */
    public static boolean a(Context context, Object body) {
        return body != null;
    }
}
