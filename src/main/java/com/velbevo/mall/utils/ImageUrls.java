package com.velbevo.mall.utils;

import com.velbevo.mylibrary.ImageUrlUtils;

/**
 * Image addresses: the full address of a path, and of a thumbnail of a given size.
 */
public class ImageUrls {
    /**
     * One shared instance, holding no state.
     */
    private static final ImageUrls INSTANCE = new ImageUrls();

    public static ImageUrls getInstance() {
        return INSTANCE;
    }

    public String getFullUrl(String path) {
        return ImageUrlUtils.getInstance().getFullUrl(path);
    }

    public String getThumbnailUrl(String path, String width, String height) {
        // Sizes "100" and "80" append "?w=100&h=80" to the full address.
        return getFullUrl(path) + "?w=" + width + "&h=" + height;
    }
}
