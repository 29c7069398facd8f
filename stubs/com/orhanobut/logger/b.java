// Stand-in for the logger facade the code names as b (not served under that name): writes to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class b {
    private static final String TAG = "mall";

    public static void b(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void c(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
