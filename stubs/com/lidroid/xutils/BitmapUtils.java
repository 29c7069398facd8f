// Stand-in for xUtils 2 (not served here): shows an image URL through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri) {
        // Only an ImageView works here; xUtils sets other views' background.
        ImageLoader.getInstance().displayImage(uri, (ImageView) container);
    }
}
