package com.velbevo.mall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.velbevo.mylibrary.ImageLoaderUtils;

/**
 * Loads an image address into a view.
 */
public class ImageLoadUtils {

    /**
     * Hands over to ImageLoaderUtils.displayImage with the same arguments.
     */
    public static void loadImage(Context context, String url, ImageView view) {
        ImageLoaderUtils.displayImage(context, url, view);
    }
}
