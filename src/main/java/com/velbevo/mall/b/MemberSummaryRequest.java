/*
 * Request for the signed-in member's totals, parsed into whatever class the caller passes.
 */
package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.networkingmodule.Http;

/**
 * The signed-in member's totals.
 */
public class MemberSummaryRequest {
    private final Context context;

    public MemberSummaryRequest(Context context) {
        this.context = context;
    }

    /**
     * No member id is sent, so the member comes from outside this call. The result type is chosen
     * by the caller through cls.
     */
    public <T> void getSummary(Class<T> cls, RequestCallBack<T> callBack) {
        Http.post(context, "member/summary", cls, callBack);
    }
}
