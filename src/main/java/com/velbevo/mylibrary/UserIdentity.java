package com.velbevo.mylibrary;

import android.content.Context;

/**
 * What the server needs to know the member: the token and the member's id.
 */
public class UserIdentity {

    public static String getToken(Context context) {
        // Gives "" when no token is stored.
        return SharedPreferencesUtils.getString("token", context, "");
    }

    public static String getUserId(Context context) {
        // Same key as UserUtils.getUserId, so both return the same value.
        return SharedPreferencesUtils.getString("user_id", context, "");
    }
}
