package com.velbevo.mall.retrofitutil;

import android.content.Context;

import com.velbevo.mall.entity.LeFenMTHomePageEntity;
import com.velbevo.mall.entity.ShopsEntity;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.velbevo.networkingmodule.Http;

import retrofit2.Callback;

/**
 * The home page's requests; b(context) takes the member's token.
 */
public class a {
    private String token = "";

    public static a a(Context context) {
        return new a();
    }

    public a b(Context context) {
        token = SharedPreferencesUtils.getString("token", context, "");
        return this;
    }

    /** Nearby shops of a region and industry, pageSize a page. */
    public void a(int page, int pageSize, String industryTop, String industrySon, String cityId, String countyId,
                  Callback<ShopsEntity> callback) {
        Http.call(token, "home/shops", ShopsEntity.class, callback, "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize), "industryTop", industryTop, "industrySon", industrySon,
                "cityId", cityId, "countyId", countyId);
    }

    /** The header of a region's home page. */
    public void a(String cityId, String countyId, String token, Callback<LeFenMTHomePageEntity> callback) {
        Http.call(token, "home/header", LeFenMTHomePageEntity.class, callback, "cityId", cityId, "countyId", countyId);
    }
}
