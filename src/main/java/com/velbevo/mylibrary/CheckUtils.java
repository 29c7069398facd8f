package com.velbevo.mylibrary;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Reply-code check and phone check.
 */
public class CheckUtils {

    /** True for code 1, so the caller goes on; otherwise the server's message is shown. */
    public static boolean isSuccess(Context context, int code, String msg) {
        if (code == 1) {
            return true;
        }
        // A null or empty message shows no toast, but the caller still gets false.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** An 11-digit mobile number. */
    public static boolean isMobile(String phone) {
        // "13900000000" passes. "12900000000" fails on its second digit. Spaces and a country
        // prefix fail too.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
