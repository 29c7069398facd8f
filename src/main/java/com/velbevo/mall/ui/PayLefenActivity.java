/*
 * Shows a pending payment, collects a payment password and submits it in one of four ways chosen
 * by the "type" intent extra. onCreate reads the extras and builds two HTML strings: notice, shown
 * at once, and money, later passed to the success screen. For types 0 and 8 both strings are
 * filled only when the getOrderContext request returns. payOk hashes the password, sends the
 * request that matches type, and maps the numeric result code to PayOKActivity, a login or
 * recharge screen, or a dialog. Leaving this screen through the back arrow, the right text or the
 * system back key always passes through a confirmation dialog.
 */
package com.velbevo.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orhanobut.logger.Logger;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.b.PayRequest;
import com.velbevo.mall.entity.LebiPayResult;
import com.velbevo.mall.entity.PayContent;
import com.velbevo.mall.entity.PayCouponResult;
import com.velbevo.mall.entity.Payment;
import com.velbevo.mall.utils.CommonUtils;
import com.velbevo.mall.utils.PreferenceUtils;
import com.velbevo.mall.utils.UserUtils;
import com.velbevo.mall.widgets.GridPasswordView;

/**
 * Relies on inherited helpers it does not declare (mContext, showDialog, showToast, startMyDialog,
 * stopMyDialog, isLogin, sp), so it only works as a BaseActivity subclass.
 */
public class PayLefenActivity extends BaseActivity {
    @ViewInject(R.id.right_textview)
    private TextView right_textview;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.pay_tishi)
    private TextView payTishi;
    /**
     * Found with findViewById in onCreate rather than injected; payOk reads the typed password
     * from it.
     */
    private GridPasswordView gridPasswordView;
    /**
     * Raw "type" extra. Values "0", "5", "7" and "8" each have their own display and request path;
     * any other value is shown as an exchange and sends no request.
     */
    private String type;
    private String storeName;
    /**
     * Amount string from the intent. Its unit depends on type: onCreate shows it unchanged for
     * type 5 and the default case, but divides it by 100 for type 7.
     */
    private String sum;
    private String order;
    /**
     * HTML shown in payTishi on this screen.
     */
    private String notice;
    //付款详情key
    private String titleKey;
    /**
     * Sent with the type 7 and type 5 requests.
     */
    private String id;
    /**
     * HTML handed to PayOKActivity as the "notice" extra. It starts empty and stays empty for
     * types other than 0, 5, 7 and 8.
     */
    private String money = "";
    /**
     * Created lazily by getOrderContext or payOk, whichever runs first, and then shared by both.
     */
    private PayRequest paymentNetRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_lefen);
        // Must run after setContentView so the @ViewInject fields are bound; before this call they
        // are still null.
        ViewUtils.inject(this);
        right_textview.setText("取消");
        // The back text view is reused to carry the screen title.
        tv_back.setText("确认支付");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        storeName = getIntent().getStringExtra("name");
        sum = getIntent().getStringExtra("sum");
        order = getIntent().getStringExtra("order");
        // The intent must carry a type extra, since a switch on a null String throws
        // NullPointerException.
        switch (type) {
            //订单支付
            case "0":
                titleKey = "lefen_title";
                // Types 0 and 8 build no text here; notice and money are filled when the
                // getOrderContext response arrives.
                getOrderContext();
                break;
            //买单
            case "5":
                // Type 5 shows sum as given with the 元 unit, so a sum of "12.5" is displayed as
                // 12.5.
                notice = "您在" + storeName + "消费产品待支付&nbsp;  <font color=\"#fd9f66\"><big>" + sum + "</big></font><font color=\"#fd9f66\">元</font>";
                money = "支付金额:&nbsp<font color=\"#fd9f66\"><big><font><small><small>¥<small><small></font>" + sum + "</big></font><font color=\"#fd9f66\"></font>";
                payTishi.setText(Html.fromHtml(notice));
                break;
            //二维码支付
            case "7":
                // Type 7 holds sum in hundredths: "1250" is parsed, divided by 100 and formatted
                // as "12.50". sum must parse as a number here.
                notice = "您在" + storeName + "消费产品待支付&nbsp;  <font color=\"#fd9f66\"><big>" + String.format("%.2f", Float.parseFloat(sum) / 100) + "</big></font><font color=\"#fd9f66\">元</font>";
                money = "支付金额:&nbsp<font color=\"#fd9f66\"><big>" + String.format("%.2f", Float.parseFloat(sum) / 100) + "</big></font><font color=\"#fd9f66\">元</font>";
                payTishi.setText(Html.fromHtml(notice));
                break;
            case "8":
                titleKey = "pay_coupon_title";
                getOrderContext();
                break;
            //兑换
            default:
                // For these types money stays "".
                notice = "您在" + storeName + "兑换产品需要支付&nbsp;  <font color=\"#fd9f66\"><big>" + sum + "</big></font><font color=\"#fd9f66\">乐分币</font>";
                payTishi.setText(Html.fromHtml(notice));
                break;
        }
        // Looked up after the switch; payOk needs it, but nothing in onCreate does.
        gridPasswordView = (GridPasswordView) findViewById(R.id.gv);
        // The "pay_password" preference defaults to false, so a missing entry also triggers this
        // dialog.
        if (!PreferenceUtils.getBoolean("pay_password", mContext, false)) {
            showDialog("温馨提示", "您未设置支付密码", null, R.mipmap.icon_warning, Gravity.CENTER, "前往设置", "放弃支付", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Giving up reports RESULT_OK to the caller and closes this screen.
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            // Opens InitialPayActivity and closes this screen, so the user comes
                            // back to the caller rather than to this payment screen.
                            startActivity(new Intent(mContext, InitialPayActivity.class));
                            finish();
                            break;
                    }
                }
            }, mContext);
        }
    }

    /**
     * Fetches the payment details for the order and turns them into notice and money; titleKey
     * must already be set, as done by the type 0 and type 8 cases of onCreate.
     */
    private void getOrderContext() {
        if (paymentNetRequest == null) {
            paymentNetRequest = new PayRequest(mContext);
        }
        // Reads the order number again from the intent; it is the same extra that onCreate stores
        // in order.
        paymentNetRequest.getPayContent(titleKey, getIntent().getStringExtra("order"), new RequestCallBack<PayContent>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // On failure notice and money stay unset, and payTishi keeps whatever text the
                // layout gave it.
                showToast("二维码超时");
            }

            @Override
            public void onSuccess(ResponseInfo<PayContent> result) {
                // The type 0 and type 8 branches build the same strings; only the titleKey used
                // for the request differs.
                switch (type) {
                    case "0":
                        Logger.i(result.result.toString());
                        // expendLebi and expendCoupon are divided by 100 and shown with two
                        // decimals, and expendLefen gets ".00" appended. For example "1250", "3"
                        // and "500" show as 12.50, 3.00 and 5.00. All three must parse as numbers.
                        notice = "消费来源: " + result.result.name +
                                "<br/>支付金额:&nbsp<font color=\"#FFAD2C\"><big><font><small><small>¥<small><small></font>" + String.format("%.2f", Float.parseFloat(result.result.expendLebi) / 100) + "</big></font><font color=\"#FFAD2C\">&nbsp</font><font color=\"#F3504C\"><big>+ " + result.result.expendLefen + ".00</big></font><font color=\"#F3504C\">" + "乐分币</font><font color=\"#F3504C\"><big>+ " + String.format("%.2f", Float.parseFloat(result.result.expendCoupon) / 100) + "</big></font>" + "<font color=\"" + "#F3504C\">" + getResources().getString(R.string.dikouquan) + "</font>";
                        // money is notice without the leading source line. If a payment succeeds
                        // before this response arrives, money is still "" when it is passed to
                        // PayOKActivity.
                        money = "<br/>支付金额:&nbsp<font color=\"#FFAD2C\"><big><font><small><small>¥<small><small></font>" + String.format("%.2f", Float.parseFloat(result.result.expendLebi) / 100) + "</big></font><font color=\"#FFAD2C\">&nbsp</font><font color=\"#F3504C\"><big>+ " + result.result.expendLefen + ".00</big></font><font color=\"#F3504C\">" + "乐分币</font><font color=\"#F3504C\"><big>+ " + String.format("%.2f", Float.parseFloat(result.result.expendCoupon) / 100) + "</big></font>" + "<font color=\"" + "#F3504C\">" + getResources().getString(R.string.dikouquan) + "</font>";
                        payTishi.setText(Html.fromHtml(notice));
                        break;
                    case "8":
                        notice = "消费来源: " + result.result.name +
                                "<br/>支付金额:&nbsp<font color=\"#FFAD2C\"><big><font><small><small>¥<small><small></font>" + String.format("%.2f", Float.parseFloat(result.result.expendLebi) / 100) + "</big></font><font color=\"#FFAD2C\">&nbsp</font><font color=\"#F3504C\"><big>+ " + result.result.expendLefen + ".00</big></font><font color=\"#F3504C\">" + "乐分币</font><font color=\"#F3504C\"><big>+ " + String.format("%.2f", Float.parseFloat(result.result.expendCoupon) / 100) + "</big></font>" + "<font color=\"" + "#F3504C\">" + getResources().getString(R.string.dikouquan) + "</font>";
                        money = "<br/>支付金额:&nbsp<font color=\"#FFAD2C\"><big><font><small><small>¥<small><small></font>" + String.format("%.2f", Float.parseFloat(result.result.expendLebi) / 100) + "</big></font><font color=\"#FFAD2C\">&nbsp</font><font color=\"#F3504C\"><big>+ " + result.result.expendLefen + ".00</big></font><font color=\"#F3504C\">" + "乐分币</font><font color=\"#F3504C\"><big>+ " + String.format("%.2f", Float.parseFloat(result.result.expendCoupon) / 100) + "</big></font>" + "<font color=\"" + "#F3504C\">" + getResources().getString(R.string.dikouquan) + "</font>";
                        payTishi.setText(Html.fromHtml(notice));
                        break;
                }
            }
        });
    }

    /**
     * Bound to the confirm button; view is that button. It is hidden while a request is in flight
     * so it cannot be pressed twice, and every callback path shows it again.
     */
    public void payOk(final View view) {
        // An empty grid only shows a toast. The button stays visible and no request is sent.
        if (TextUtils.isEmpty(gridPasswordView.getPassWord())) {
            showToast("请输入支付密码");
        } else {
            // Hidden before the progress dialog opens, so a second tap cannot start a parallel
            // request.
            view.setVisibility(View.GONE);
            startMyDialog();
            if (paymentNetRequest == null) {
                paymentNetRequest = new PayRequest(mContext);
            }
            // The value sent as the password joins two CommonUtils.md5 results: the entered password,
            // lower-cased, followed by the value from UserUtils.getPhone for this context. The server must build
            // the same joined string, so keep this order and the lower-casing.
            String payPassword = CommonUtils.md5(gridPasswordView.getPassWord()).toLowerCase() + CommonUtils.md5(UserUtils.getPhone(mContext));
            int sumFen = (int) (Float.parseFloat(sum) * 100);
            // Only types 0, 5, 7 and 8 send a request. For any other type the dialog closes and
            // the button shows again.
            switch (type) {
                //订单支付
                case "0":
                    // Type 0 sends only the order number and the hashed password; no amount goes
                    // with this request.
                    paymentNetRequest.payOrder(order, payPassword, Payment.class, new RequestCallBack<Payment>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            stopMyDialog();
                            showToast(R.string.net_work_not_available);
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<Payment> result) {
                            stopMyDialog();
                            // Type 0 reads pay.code with no null check, unlike the type 7, 8 and 5
                            // branches.
                            final Payment pay = result.result;
                            view.setVisibility(View.VISIBLE);
                            // The result codes are handled the same way in every branch. 1 is
                            // success, -4 is an expired login, -5 is a wrong password, -13 is not
                            // enough balance, -14 is an expired order. Any other code goes to CommonUtils.showErrorCode
                            // and closes the screen.
                            switch (pay.code) {
                                case 1:
                                    // On success type 0 saves the "integral" value, type 7 and
                                    // type 5 save "lebi", and type 8 saves "coupon".
                                    PreferenceUtils.putString("integral", pay.getIntrgral(), mContext);
                                    Intent intent = new Intent(PayLefenActivity.this, PayOKActivity.class);
                                    intent.putExtra("name", storeName);
                                    intent.putExtra("type", type);
                                    intent.putExtra("deal_id", pay.getDeal_id());
                                    intent.putExtra("deal_time", pay.getDeal_time());
                                    // Type 0 passes sum unchanged to the success screen.
                                    intent.putExtra("sum", sum);
                                    intent.putExtra("notice", money);
                                    startActivity(intent);
                                    finish();
                                    break;
                                // An expired login opens the phone login screen, puts false under
                                // "state" and commits it, then closes this screen. The dialog has
                                // only one button.
                                case -4:
                                    showDialog("温馨提示", "很抱歉，支付失败", "登录状态失效，请重新登录后支付", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                            sp.edit().putBoolean("state", false).commit();
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, mContext);
                                    break;
                                case -5:
                                    // After a wrong password or an expired order, the dialog only
                                    // dismisses itself. The screen stays open with the button
                                    // visible, so the user can try again.
                                    showDialog("温馨提示", "很抱歉，支付失败！", "密码错误，请重新输入您的支付密码", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                case -13:
                                    showDialog("温馨提示", "很抱歉，支付失败", "余额不足", R.mipmap.icon_warning, Gravity.CENTER, "放弃支付", "去充值", false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                // The recharge button opens NMemberChargeActivity
                                                // with type "chooseCharge" when isLogin holds, or
                                                // the login screen otherwise. It neither dismisses
                                                // the dialog nor closes this screen.
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (isLogin()) {
                                                        Intent intent = new Intent(PayLefenActivity.this, NMemberChargeActivity.class);
                                                        intent.putExtra("type", "chooseCharge");
                                                        startActivity(intent);
                                                    } else {
                                                        startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                                    }
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    dialog.dismiss();
                                                    finish();
                                                    break;
                                            }
                                        }
                                    }, mContext);
                                    break;
                                case -14:
                                    showDialog("温馨提示", "很抱歉，支付失败", "该订单已失效", R.mipmap.icon_warning, Gravity.CENTER, "知道了", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                default:
                                    CommonUtils.showErrorCode(mContext, pay.code + "");
                                    finish();
                                    break;
                            }
                        }
                    });
                    break;
                //扫码支付
                case "7":
                    // Type 7 sends sum exactly as received, the same hundredths string that
                    // onCreate divided by 100 for display.
                    paymentNetRequest.payByQrCode(id, order, sum, payPassword, LebiPayResult.class, new RequestCallBack<LebiPayResult>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            stopMyDialog();
                            showToast(R.string.net_work_not_available);
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<LebiPayResult> result) {
                            stopMyDialog();
                            // A null body shows the confirm button again and returns early.
                            if (result.result == null) {
                                view.setVisibility(View.VISIBLE);
                                return;
                            }
                            final LebiPayResult lebiPayResult = result.result;
                            view.setVisibility(View.VISIBLE);
                            switch (lebiPayResult.code) {
                                case 1:
                                    PreferenceUtils.putString("lebi", lebiPayResult.lebi, mContext);
                                    Intent intent = new Intent(PayLefenActivity.this, PayOKActivity.class);
                                    intent.putExtra("name", storeName);
                                    intent.putExtra("type", type);
                                    intent.putExtra("deal_id", lebiPayResult.dealId);
                                    intent.putExtra("deal_time", lebiPayResult.dealTime);
                                    // Converts hundredths back for display with Float.toString, so
                                    // "1250" reaches PayOKActivity as "12.5", not "12.50".
                                    intent.putExtra("sum", Float.toString(Float.parseFloat(sum) / 100));
                                    intent.putExtra("notice", money);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case -4:
                                    showDialog("温馨提示", "很抱歉，支付失败", "登录状态失效，请重新登录后支付", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                            sp.edit().putBoolean("state", false).commit();
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, mContext);
                                    break;
                                case -5:
                                    showDialog("温馨提示", "很抱歉，支付失败", "密码错误，请重新输入", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                case -13:
                                    showDialog("温馨提示", "很抱歉，支付失败", "余额不足", R.mipmap.icon_warning, Gravity.CENTER, "放弃支付", "去充值", false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (isLogin()) {
                                                        Intent intent = new Intent(PayLefenActivity.this, NMemberChargeActivity.class);
                                                        intent.putExtra("type", "chooseCharge");
                                                        startActivity(intent);
                                                    } else {
                                                        startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                                    }
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    dialog.dismiss();
                                                    finish();
                                                    break;
                                            }
                                        }
                                    }, mContext);
                                    break;
                                case -14:
                                    showDialog("温馨提示", "很抱歉，支付失败", "该订单已失效", R.mipmap.icon_warning, Gravity.CENTER, "知道了", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                default:
                                    CommonUtils.showErrorCode(mContext, lebiPayResult.code + "");
                                    finish();
                                    break;
                            }
                        }
                    });
                    break;
                case "8":
                    // Type 8 sends only the order number and the hashed password, like type 0.
                    paymentNetRequest.payWithCoupon(order, payPassword, PayCouponResult.class, new RequestCallBack<PayCouponResult>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            stopMyDialog();
                            showToast(R.string.net_work_not_available);
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<PayCouponResult> result) {
                            stopMyDialog();
                            // A null body shows the button again and stops there, as in type 7.
                            if (result.result == null) {
                                view.setVisibility(View.VISIBLE);
                                return;
                            }
                            final PayCouponResult lebiPayResult = result.result;
                            view.setVisibility(View.VISIBLE);
                            switch (lebiPayResult.code) {
                                case 1:
                                    PreferenceUtils.putString("coupon", lebiPayResult.coupon, mContext);
                                    Intent intent = new Intent(PayLefenActivity.this, PayOKActivity.class);
                                    intent.putExtra("name", storeName);
                                    intent.putExtra("type", type);
                                    intent.putExtra("deal_id", lebiPayResult.dealId);
                                    intent.putExtra("deal_time", lebiPayResult.dealTime);
                                    // Uses the same hundredths-to-unit conversion as type 7:
                                    // "1250" becomes "12.5".
                                    intent.putExtra("sum", Float.toString(Float.parseFloat(sum) / 100));
                                    intent.putExtra("notice", money);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case -4:
                                    showDialog("温馨提示", "很抱歉，支付失败", "登录状态失效，请重新登录后支付", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                            sp.edit().putBoolean("state", false).commit();
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, mContext);
                                    break;
                                case -5:
                                    showDialog("温馨提示", "很抱歉，支付失败", "密码错误，请重新输入", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                case -13:
                                    showDialog("温馨提示", "很抱歉，支付失败", "余额不足", R.mipmap.icon_warning, Gravity.CENTER, "放弃支付", "去充值", false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (isLogin()) {
                                                        Intent intent = new Intent(PayLefenActivity.this, NMemberChargeActivity.class);
                                                        intent.putExtra("type", "chooseCharge");
                                                        startActivity(intent);
                                                    } else {
                                                        startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                                    }
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    dialog.dismiss();
                                                    finish();
                                                    break;
                                            }
                                        }
                                    }, mContext);
                                    break;
                                case -14:
                                    showDialog("温馨提示", "很抱歉，支付失败", "该订单已失效", R.mipmap.icon_warning, Gravity.CENTER, "知道了", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                default:
                                    CommonUtils.showErrorCode(mContext, lebiPayResult.code + "");
                                    finish();
                                    break;
                            }
                        }
                    });
                    break;
                case "5":
                    // Type 5 turns a yuan sum into hundredths for the request, e.g. "12.5" becomes
                    // "1250", rounded to the nearest hundredth.
                    paymentNetRequest.payBill(id, Integer.toString(Math.round(Float.parseFloat(sum) * 100)), "0", "0", payPassword, LebiPayResult.class, new RequestCallBack<LebiPayResult>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            stopMyDialog();
                            showToast(R.string.net_work_not_available);
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<LebiPayResult> result) {
                            stopMyDialog();
                            // The button is shown again before the null check.
                            view.setVisibility(View.VISIBLE);
                            if (result.result == null) {
                                return;
                            }
                            // For type 5, RESULT_OK is set for any non-null response, whatever its
                            // code, so the caller sees OK even after a failed payment once this
                            // screen finishes.
                            setResult(RESULT_OK);
                            final LebiPayResult lebiPayResult = result.result;
                            switch (lebiPayResult.code) {
                                case 1:
                                    PreferenceUtils.putString("lebi", lebiPayResult.lebi, mContext);
                                    Intent intent = new Intent(PayLefenActivity.this, PayOKActivity.class);
                                    intent.putExtra("name", storeName);
                                    intent.putExtra("type", type);
                                    intent.putExtra("deal_id", lebiPayResult.dealId);
                                    intent.putExtra("deal_time", lebiPayResult.dealTime);
                                    // Type 5 passes sum in its original form, e.g. "12.5", not the
                                    // hundredths string sent in the request.
                                    intent.putExtra("sum", sum);
                                    intent.putExtra("notice", money);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case -4:
                                    showDialog("温馨提示", "很抱歉，支付失败", "登录状态失效，请重新登录后支付", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                            sp.edit().putBoolean("state", false).commit();
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, mContext);
                                    break;
                                case -5:
                                    showDialog("温馨提示", "很抱歉，支付失败", "密码错误，请重新输入", R.mipmap.icon_warning, Gravity.CENTER, "确定", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                case -13:
                                    showDialog("温馨提示", "很抱歉，支付失败", "余额不足", R.mipmap.icon_warning, Gravity.CENTER, "放弃支付", "去充值", false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (isLogin()) {
                                                        Intent intent = new Intent(PayLefenActivity.this, NMemberChargeActivity.class);
                                                        intent.putExtra("type", "chooseCharge");
                                                        startActivity(intent);
                                                    } else {
                                                        startActivity(new Intent(PayLefenActivity.this, LeFenPhoneLoginActivity.class));
                                                    }
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    dialog.dismiss();
                                                    finish();
                                                    break;
                                            }
                                        }
                                    }, mContext);
                                    break;
                                case -14:
                                    showDialog("温馨提示", "很抱歉，支付失败", "该订单已失效", R.mipmap.icon_warning, Gravity.CENTER, "知道了", null, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, mContext);
                                    break;
                                default:
                                    CommonUtils.showErrorCode(mContext, lebiPayResult.code + "");
                                    finish();
                                    break;
                            }
                        }
                    });
                    break;
                default:
                    stopMyDialog();
                    view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onBack(View v) {
        // The back arrow, the right "取消" text and the system back key all lead to the same
        // confirmation.
        onBackPressed();
    }

    @Override
    public void rightTextview(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the only way this path closes the screen is the
        // dialog's BUTTON_POSITIVE. No result is set here, so the caller gets whatever an earlier
        // setResult left.
        showDialog("温馨提示", "确定要放弃支付?", null, R.mipmap.icon_warning, Gravity.CENTER, "确定", "取消", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Dismissing keeps the screen, the typed password and any request in progress
                    // untouched.
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        }, mContext);
    }
}
