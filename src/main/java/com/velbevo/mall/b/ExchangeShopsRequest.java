/*
 * Request for a page of exchange-centre shops near a position, filtered by type and region, with
 * results parsed into Nearby.
 */
package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.Nearby;
import com.velbevo.networkingmodule.Http;

/**
 * The exchange-centre shops of a type in a region.
 */
public class ExchangeShopsRequest {
    private final Context context;

    public ExchangeShopsRequest(Context context) {
        this.context = context;
    }

    public void getExchangeShops(int page, String lat, String lng, String type, String cityId, String countyId, String provinceId,
                  RequestCallBack<Nearby> callBack) {
        // Coordinates and region ids are passed through as the caller gives them, so the caller
        // must convert and check them.
        Http.post(context, "shop/exchange", Nearby.class, callBack, "page", String.valueOf(page), "lat", lat,
                "lng", lng, "type", type, "cityId", cityId, "countyId", countyId, "provinceId", provinceId);
    }
}
