package com.velbevo.mall.utils;

import com.velbevo.mylibrary.ImageUrlUtils;

/**
 * Image addresses: the full address of a path, and of a thumbnail of a given size.
 */
public class ba {
    private static final ba INSTANCE = new ba();

    public static ba a() {
        return INSTANCE;
    }

    public String b(String path) {
        return ImageUrlUtils.getInstance().getFullUrl(path);
    }

    public String a(String path, String width, String height) {
        return b(path) + "?w=" + width + "&h=" + height;
    }
}
