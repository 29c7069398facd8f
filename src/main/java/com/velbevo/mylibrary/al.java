package com.velbevo.mylibrary;

/**
 * Makes a full image URL of a path the server gives.
 */
public class al {
    private static final al INSTANCE = new al();

    public static al a() {
        return INSTANCE;
    }

    public String a(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return m.bh + path;
    }
}
