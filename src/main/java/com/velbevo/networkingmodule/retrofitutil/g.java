package com.velbevo.networkingmodule.retrofitutil;

import android.content.Context;

import com.velbevo.networkingmodule.Http;
import com.velbevo.networkingmodule.entity.as;
import com.velbevo.networkingmodule.entity.b;

import retrofit2.Callback;

/**
 * Balance and integral requests, built with the member's token (a) and id (b).
 */
public class g {
    private String token = "";
    private String userId = "";

    public static g a(Context context) {
        return new g();
    }

    public g a(String token) {
        this.token = token;
        return this;
    }

    public g b(String userId) {
        this.userId = userId;
        return this;
    }

    /** A page of records; type "0" balance, "1" integral. */
    public void c(String page, String type, String screenType, String startTime, String endTime, Callback<b> callback) {
        Http.call(token, "v2/records", b.class, callback, "userId", userId, "page", page, "type", type,
                "screenType", screenType, "startTime", startTime, "endTime", endTime);
    }

    /** The balance and integral summary. */
    public void d(Callback<as> callback) {
        Http.call(token, "v2/summary", as.class, callback, "userId", userId);
    }
}
