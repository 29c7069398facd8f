/*
 * Sends every load to the global Universal Image Loader with one shared set of display options.
 */
package com.velbevo.mylibrary;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images through Universal Image Loader.
 */
public class ImageLoaderUtils {
    /**
     * One options object, kept for all loads, caches images in memory and on disk.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    public static void displayImage(Context context, String url, ImageView view) {
        // ImageLoader must be initialised with a configuration before the first call; the context
        // argument is not used.
        ImageLoader.getInstance().displayImage(url, view, OPTIONS);
    }

    public static void displayIcon(Context context, String url, ImageView view) {
        // Icons load with the same options as any other image.
        displayImage(context, url, view);
    }
}
