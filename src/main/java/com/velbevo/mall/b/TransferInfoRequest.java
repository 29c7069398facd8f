package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.TransferEntity;
import com.velbevo.networkingmodule.Http;

/**
 * The recipient of a scanned transfer, with the member's own usable balances.
 */
public class TransferInfoRequest {
    private final Context context;

    public TransferInfoRequest(Context context) {
        this.context = context;
    }

    public void getTransferInfo(String phone, RequestCallBack<TransferEntity> callBack) {
        // Only the phone is sent; the reply is read into TransferEntity.
        Http.post(context, "member/transferInfo", TransferEntity.class, callBack, "phone", phone);
    }
}
