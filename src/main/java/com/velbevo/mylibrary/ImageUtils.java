package com.velbevo.mylibrary;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image address into a view.
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView view) {
        // Same as ImageLoaderUtils.displayImage, with its caching.
        ImageLoaderUtils.displayImage(context, url, view);
    }
}
