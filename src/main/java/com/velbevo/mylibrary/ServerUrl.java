package com.velbevo.mylibrary;

import android.content.Context;

/**
 * Base addresses. The server address is the setting mall.server, read only here.
 */
public class ServerUrl {

    public static String getBaseUrl() {
        // Read on every call, but the URL constants in Constants keep the value they saw at class
        // load. The trailing slash matters, since paths are appended straight after it.
        return System.getProperty("mall.server", "http://127.0.0.1:8080/");
    }

    public static String getBaseUrl(Context context) {
        return getBaseUrl();
    }
}
