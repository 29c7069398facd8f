/*
 * Request that turns a latitude and longitude into a region, parsed into Location.
 */
package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.Location;
import com.velbevo.networkingmodule.Http;

/**
 * The region of a position.
 */
public class RegionRequest {
    private final Context context;

    public RegionRequest(Context context) {
        this.context = context;
    }

    public void locate(String latitude, String longitude, RequestCallBack<Location> callBack) {
        // Both coordinates go as strings, so the caller decides their format.
        Http.post(context, "region/locate", Location.class, callBack, "lat", latitude, "lng", longitude);
    }
}
