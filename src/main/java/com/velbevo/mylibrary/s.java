package com.velbevo.mylibrary;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images through Universal Image Loader.
 */
public class s {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    public static void b(Context context, String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, OPTIONS);
    }

    public static void d(Context context, String url, ImageView view) {
        b(context, url, view);
    }
}
