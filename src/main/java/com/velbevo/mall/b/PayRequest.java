package com.velbevo.mall.b;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.entity.PayContent;
import com.velbevo.networkingmodule.Http;

/**
 * Payments. The pay password is sent as the screen builds it.
 */
public class PayRequest {
    private final Context context;

    public PayRequest(Context context) {
        this.context = context;
    }

    /** What the order costs. */
    public void getPayContent(String titleKey, String order, RequestCallBack<PayContent> callBack) {
        Http.post(context, "pay/content", PayContent.class, callBack, "titleKey", titleKey, "order", order);
    }

    /** Pays an order (type 0). */
    public <T> void payOrder(String order, String payPassword, Class<T> cls, RequestCallBack<T> callBack) {
        // As with every payment here, the caller chooses the reply class.
        Http.post(context, "pay/order", cls, callBack, "order", order, "payPassword", payPassword);
    }

    /** Pays a merchant by QR code (type 7); sum in hundredths. */
    public <T> void payByQrCode(String id, String order, String sum, String payPassword, Class<T> cls, RequestCallBack<T> callBack) {
        // sum is in hundredths, so 12.50 is sent as "1250".
        Http.post(context, "pay/qr", cls, callBack, "id", id, "order", order, "sum", sum, "payPassword", payPassword);
    }

    /** Pays an order with coupons (type 8). */
    public <T> void payWithCoupon(String order, String payPassword, Class<T> cls, RequestCallBack<T> callBack) {
        Http.post(context, "pay/coupon", cls, callBack, "order", order, "payPassword", payPassword);
    }

    /** Pays a merchant's bill (type 5); sums in hundredths of lebi, then lefen and coupon. */
    public <T> void payBill(String id, String sum, String lefen, String coupon, String payPassword, Class<T> cls,
                      RequestCallBack<T> callBack) {
        // Every value goes as the string the caller built; only the names differ between the sums.
        Http.post(context, "pay/bill", cls, callBack, "id", id, "sum", sum, "lefen", lefen, "coupon", coupon,
                "payPassword", payPassword);
    }
}
