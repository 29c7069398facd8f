package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.networkingmodule.Http;

/**
 * News requests.
 */
public class u_2 {
    private final Context context;

    public u_2(Context context) {
        this.context = context;
    }

    public <T> void a(Class<T> cls, int page, String userId, String cityId, String countyId, RequestCallBack<T> callBack) {
        Http.post(context, "news/list", cls, callBack, "page", String.valueOf(page), "userId", userId,
                "cityId", cityId, "countyId", countyId);
    }

    /** The article's HTML. */
    public void b(String newsIndex, RequestCallBack<String> callBack) {
        Http.post(context, "news/detail", String.class, callBack, "newsIndex", newsIndex);
    }
}
