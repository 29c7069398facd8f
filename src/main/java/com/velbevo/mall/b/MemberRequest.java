package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.MemberGiftEntity;
import com.velbevo.networkingmodule.Http;

/**
 * Member requests: lookup by phone, and transfers between members.
 */
public class MemberRequest {
    private final Context context;

    public MemberRequest(Context context) {
        this.context = context;
    }

    /** The member's own balances for the own phone, otherwise the card of that phone's member. */
    public void findMember(String phone, RequestCallBack<MemberGiftEntity> callBack) {
        // The same call serves both cases; what comes back depends on the phone.
        Http.post(context, "member/find", MemberGiftEntity.class, callBack, "phone", phone);
    }

    /** Moves amount (and amount2 of lefen for type "all") to the member with that phone. */
    public void transfer(String type, String amount, String amount2, String phone, String payPassword,
                  RequestCallBack<MemberGiftEntity> callBack) {
        // All five values are sent as given for every type, amount2 included.
        Http.post(context, "member/transfer", MemberGiftEntity.class, callBack, "type", type, "amount", amount,
                "amount2", amount2, "phone", phone, "payPassword", payPassword);
    }
}
