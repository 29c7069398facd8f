package com.velbevo.mylibrary;

/**
 * Makes a full image URL of a path the server gives.
 */
public class ImageUrlUtils {
    private static final ImageUrlUtils INSTANCE = new ImageUrlUtils();

    public static ImageUrlUtils getInstance() {
        return INSTANCE;
    }

    public String getFullUrl(String path) {
        // Null and absolute http or https addresses pass through unchanged. "a/b.jpg" becomes
        // IMAGE_PREFIX + "a/b.jpg".
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Constants.IMAGE_PREFIX + path;
    }
}
