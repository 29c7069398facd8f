/*
 * Requests for a page of news for a user and region, and for a single article's body.
 */
package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.networkingmodule.Http;

/**
 * News requests.
 */
public class NewsRequest {
    private final Context context;

    public NewsRequest(Context context) {
        this.context = context;
    }

    /**
     * The caller chooses the list's result class, and the user and region ids are sent as given.
     */
    public <T> void getNewsList(Class<T> cls, int page, String userId, String cityId, String countyId, RequestCallBack<T> callBack) {
        Http.post(context, "news/list", cls, callBack, "page", String.valueOf(page), "userId", userId,
                "cityId", cityId, "countyId", countyId);
    }

    /** The article's HTML. */
    public void getNewsDetail(String newsIndex, RequestCallBack<String> callBack) {
        // The body comes back as a raw string, not a parsed entity.
        Http.post(context, "news/detail", String.class, callBack, "newsIndex", newsIndex);
    }
}
