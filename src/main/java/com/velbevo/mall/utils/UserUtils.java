package com.velbevo.mall.utils;

import android.content.Context;

/**
 * The signed-in member's id, and the salt of the pay password (the member's phone).
 */
public class UserUtils {

    public static String getUserId(Context context) {
        // Gives "" when no user_id is stored.
        return PreferenceUtils.getString("user_id", context);
    }

    public static String getPhone(Context context) {
        // This value salts the pay password in SureGiftPwdDialog. Gives "" when none is stored.
        return PreferenceUtils.getString("phone", context);
    }
}
