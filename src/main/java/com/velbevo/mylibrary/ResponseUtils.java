package com.velbevo.mylibrary;

import android.content.Context;

/**
 * Reply-body check.
 */
public class ResponseUtils {

    /** True when the server sent a body. */
    public static boolean hasBody(Context context, Object body) {
        // Only null is checked. Neither the body's contents nor context are looked at.
        return body != null;
    }
}
