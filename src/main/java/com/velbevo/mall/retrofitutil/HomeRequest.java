/*
 * Sends the home page's two requests through Http.call, passing a token, an endpoint path, the
 * reply class, the callback and the parameters as alternating name and value strings. getInstance
 * builds a new instance on every call, so the token field stays empty until withToken reads it
 * from preferences. getNearbyShops sends that field, while getHomeHeader sends its own token
 * argument, which hides the field.
 */
package com.velbevo.mall.retrofitutil;

import android.content.Context;

import com.velbevo.mall.entity.LeFenMTHomePageEntity;
import com.velbevo.mall.entity.ShopsEntity;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.velbevo.networkingmodule.Http;

import retrofit2.Callback;

/**
 * The home page's requests; withToken(context) takes the member's token.
 */
public class HomeRequest {
    private String token = "";

    public static HomeRequest getInstance(Context context) {
        return new HomeRequest();
    }

    public HomeRequest withToken(Context context) {
        // A member with no stored token gets the empty string.
        token = SharedPreferencesUtils.getString("token", context, "");
        return this;
    }

    /** Nearby shops of a region and industry, pageSize a page. */
    public void getNearbyShops(int page, int pageSize, String industryTop, String industrySon, String cityId, String countyId,
                  Callback<ShopsEntity> callback) {
        Http.call(token, "home/shops", ShopsEntity.class, callback, "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize), "industryTop", industryTop, "industrySon", industrySon,
                "cityId", cityId, "countyId", countyId);
    }

    /** The header of a region's home page. */
    public void getHomeHeader(String cityId, String countyId, String token, Callback<LeFenMTHomePageEntity> callback) {
        Http.call(token, "home/header", LeFenMTHomePageEntity.class, callback, "cityId", cityId, "countyId", countyId);
    }
}
