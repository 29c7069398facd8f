/*
 * Request for the paged history of one of the member's assets, filtered by direction, with results
 * parsed into AssetsRecordList.
 */
package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.AssetsRecordList;
import com.velbevo.networkingmodule.Http;

/**
 * The records of one asset ("lebi", "voucher" or "coupon"); type "0" all, "1" in, "2" out.
 */
public class AssetRecordsRequest {
    private final Context context;

    public AssetRecordsRequest(Context context) {
        this.context = context;
    }

    public void getRecords(String assetType, String type, int page, RequestCallBack<AssetsRecordList> callBack) {
        // The page number is sent as a string, as are all the other parameters, in name and value
        // pairs.
        Http.post(context, "member/records", AssetsRecordList.class, callBack, "asset", assetType, "type", type,
                "page", String.valueOf(page));
    }
}
