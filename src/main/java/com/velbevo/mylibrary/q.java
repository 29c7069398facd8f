package com.velbevo.mylibrary;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image address into a view.
 */
public class q {

    public static void b(Context context, String url, ImageView view) {
        s.b(context, url, view);
    }
}
