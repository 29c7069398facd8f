/*
 * Shows a recipient reached by scanning and lets the user send them two balances, lexiang and
 * lefen. onCreate binds the views. initData then reads the recipient's name and phone from the
 * launching Intent, and getInfo requests the recipient's details and the available amounts.
 * setNetData writes those into the labels, input hints, avatar and level text. Two text watchers
 * cap each input at its available amount and enable the confirm button while either field has
 * text. Confirming checks that a pay password is set, validates the amounts in submit, and opens a
 * password dialog whose TransferHandler closes this screen after a successful transfer.
 */
package com.velbevo.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.b.TransferInfoRequest;
import com.velbevo.mall.entity.TransferEntity;
import com.velbevo.mall.utils.NumberUtils;
import com.velbevo.mall.utils.PreferenceUtils;
import com.velbevo.mall.widgets.CircleImageView1;
import com.velbevo.mall.widgets.SureGiftPwdDialog;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.ServerUrl;

import java.lang.ref.WeakReference;

public class ScanTransferActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView level_up;
    private TextView tv_accept_user_name;
    private TextView tv_accept_phone;
    private Button btn_confirm_transfer;
    private TextView tv_usable_lexiang;
    private TextView tv_usable_lefen;
    private CircleImageView1 iv_accept_head_icon;
    private EditText et_transfer_lexiang;
    private EditText et_transfer_lefen;
    /**
     * Recipient phone from the Intent extra "phone". It is sent with the info request, compared
     * against the stored login phone in submit, and passed to the password dialog.
     */
    private String acceptPhone;
    /**
     * Created on the first getInfo call and reused after that.
     */
    private TransferInfoRequest lebiRequest;
    /**
     * Two-decimal strings set by setNetData. The watchers use them as the upper bound for each
     * input and write them back when an entry exceeds them.
     */
    private String availableLeXiang;
    private String availableLeFen;
    private ImageView iv_what_is_usable;
    private ImageView iv_what_is_quota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_transfer);
        // initView must run first: initData writes into the views it binds, and getInfo's callback
        // fills them later.
        initView();
        initData();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        level_up = (TextView) findViewById(R.id.level_up);
        tv_accept_user_name = (TextView) findViewById(R.id.tv_accept_user_name);
        tv_accept_phone = (TextView) findViewById(R.id.tv_accept_phone);
        btn_confirm_transfer = (Button) findViewById(R.id.btn_confirm_transfer);
        btn_confirm_transfer.setOnClickListener(this);
        tv_usable_lexiang = (TextView) findViewById(R.id.tv_usable_lexiang);
        tv_usable_lefen = (TextView) findViewById(R.id.tv_usable_lefen);
        iv_accept_head_icon = (CircleImageView1) findViewById(R.id.iv_accept_head_icon);
        et_transfer_lexiang = (EditText) findViewById(R.id.et_transfer_lexiang);
        et_transfer_lefen = (EditText) findViewById(R.id.et_transfer_lefen);
        //监听
        et_transfer_lexiang.addTextChangedListener(getLeXiangETWatcher());
        et_transfer_lefen.addTextChangedListener(getLeFenETWatcher());

        iv_what_is_usable = (ImageView) findViewById(R.id.iv_what_is_usable);
        iv_what_is_usable.setOnClickListener(this);
        iv_what_is_quota = (ImageView) findViewById(R.id.iv_what_is_quota);
        iv_what_is_quota.setOnClickListener(this);
    }

    private void initData() {
        tv_back.setText(R.string.title_activity_scan_transfer);

        Intent intent = getIntent();
        String name = intent.getStringExtra("userName");
        // A missing or empty userName extra shows a placeholder until setNetData replaces it with
        // the server's name.
        tv_accept_user_name.setText(TextUtils.isEmpty(name) ? "未设置昵称" : name);
        acceptPhone = intent.getStringExtra("phone");
        tv_accept_phone.setText(acceptPhone);
        // The rest of the screen (amounts, avatar, level) is filled only when this request returns
        // code 1.
        getInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                //退回到上个界面
                finish();
                break;
            // Both help icons open WebViewActivity on pages under the server base URL, passed
            // through the "url" extra.
            case R.id.iv_what_is_usable:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", ServerUrl.getBaseUrl() + "agreementforios/account.html");
                startActivity(intent2);
                break;

            case R.id.iv_what_is_quota:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("url", ServerUrl.getBaseUrl() + "agreementforios/quota.html");
                startActivity(intent3);

                break;
            case R.id.btn_confirm_transfer:
                // The input method is shown before the pay-password check. submit runs only when
                // the stored pay_password flag is true.
                showInputMethod();
                payPwdIsEmpty();
                break;
        }
    }

    /**
     * 升级等级的文字显示
     */
    private void levelUp(String leve) {
        // Levels "1" and "2" get an upgrade prompt with a clickable middle part. Level "3" shows
        // the daily-limit text. Any other value leaves level_up as it was.
        switch (leve) {
            case "1":
            case "2":
                CharSequence text = getText(R.string.level_up_now);
                SpannableString spannable = new SpannableString(text);
                // The span covers the whole level_up_now text, drawn in red. A tap opens member
                // charging with type "chooseCharge" when logged in, otherwise the login screen.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //红色文字
                        ds.setColor(getResources().getColor(R.color.color_red));
                    }

                    @Override
                    public void onClick(View widget) {
                        if (isLogin()) {
                            Intent intent1 = new Intent(ScanTransferActivity.this, NMemberChargeActivity.class);
                            intent1.putExtra("type", "chooseCharge");
                            startActivity(intent1);
                        } else {
                            startActivity(new Intent(ScanTransferActivity.this, LeFenPhoneLoginActivity.class));
                        }
                    }
                }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                level_up.setText(R.string.level_up_now_front);
                level_up.append(spannable);
                level_up.append(getText(R.string.level_up_now_behind));
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                level_up.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case "3":
                level_up.setText(R.string.show_everyday_limit);
                break;
        }
    }

    /**
     * 确认转赠
     */
    private void submit() {
        // Compares against the logged-in phone kept in sp. If no phone is stored, the default "0"
        // is compared instead and the flow continues.
        if (acceptPhone.equals(sp.getString("phone", "0"))) {
            showToast("不能给自己转赠");
        } else {
            //乐昔的数量
            String lexiangNum = et_transfer_lexiang.getText().toString().trim();
            String lefenNum = et_transfer_lefen.getText().toString().trim();
            // The flow continues when at least one amount is filled; an empty amount parses as 0.0
            // in the next check.
            if (TextUtils.isEmpty(lexiangNum) && TextUtils.isEmpty(lefenNum)) {
                showToast("转赠金额不能为空");
            } else if (NumberUtils.parseDouble(lexiangNum, 0.0)
                    > NumberUtils.parseDouble(tv_usable_lexiang.getText().toString()
                    .trim(), 0.0)
                    || NumberUtils.parseDouble(lefenNum, 0.0)
                    > NumberUtils.parseDouble(tv_usable_lefen.getText().toString()
                    .trim(), 0.0)) {
                // Reached when either amount exceeds the available figure read back from its
                // TextView; text that can't be parsed counts as 0.0. Example: 50.5 lexiang against
                // 30.00 available ends here.
                showToast("转赠金额超出可用金额");
            } else {
                // The dialog gets "all", both amounts (one may be empty), the recipient phone, and
                // a handler that closes this screen when the transfer message arrives.
                SureGiftPwdDialog sureGiftPwdDialog = new SureGiftPwdDialog(this, "all",
                        lexiangNum, lefenNum, acceptPhone, new TransferHandler(this));
                // Touching outside does not dismiss the password dialog.
                sureGiftPwdDialog.setCanceledOnTouchOutside(false);
                sureGiftPwdDialog.show();
            }
        }
    }

    /**
     * 获取网络数据
     */
    private void getInfo() {
        if (lebiRequest == null) {
            lebiRequest = new TransferInfoRequest(this);
        }
        // The recipient phone is the request key. onStart shows a progress dialog that both
        // onSuccess and onFailure stop.
        lebiRequest.getTransferInfo(acceptPhone, new RequestCallBack<TransferEntity>() {
            @Override
            public void onStart() {
                startMyDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<TransferEntity> responseInfo) {
                stopMyDialog();
                Logger.i(responseInfo.result.toString());
                // Code 1 fills the screen. Codes -4 and -23 mean an expired login and send the
                // user to log in. Any other code is shown in a toast and closes the screen.
                switch (responseInfo.result.code) {
                    case 1:
                        setNetData(responseInfo);
                        break;
                    case -4:
                    case -23:
                        showToast("登录状态失效,请重新登录");
                        // The login screen is started and this one finished, so returning from
                        // login does not come back here.
                        startActivity(new Intent(ScanTransferActivity.this, LeFenPhoneLoginActivity.class));
                        finish();
                        break;
                    default:
                        showToast("请扫描正确的二维码：" + responseInfo.result.code);
                        ScanTransferActivity.this.finish();
                        break;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the spinner stops and the user is told.
                stopMyDialog();
                showToast(R.string.net_work_not_available);
            }
        });
    }

    /**
     * 处理网络返回数据
     */
    private void setNetData(ResponseInfo<TransferEntity> responseInfo) {
        //1.展示名字
        String name = responseInfo.result.name;
        tv_accept_user_name.setText(TextUtils.isEmpty(name) ? "此用户未设置昵称" : name);
        //2.可用乐享
        availableLeXiang = String.format("%.2f",
                Float.valueOf(responseInfo.result.availableLebi) / 100);
        tv_usable_lexiang.setText(availableLeXiang);
        String leXiangHintOld = "最高可转赠金额: " + availableLeXiang;
        // The hint is wrapped in a font tag so it renders grey, and it quotes the same maximum the
        // watcher enforces.
        CharSequence leXiangHintChange = Html
                .fromHtml("<font color=#C5C5C5>" + leXiangHintOld + "</font>");
        et_transfer_lexiang.setHint(leXiangHintChange);
        //3.可用乐分
        availableLeFen = String.format("%.2f",
                Float.valueOf(responseInfo.result.availableLefen));
        tv_usable_lefen.setText(availableLeFen);
        String leFenHintOld = "最高可转赠余额: " + availableLeFen;
        CharSequence leXiangHintChange2 = Html
                .fromHtml("<font color=#C5C5C5>" + leFenHintOld + "</font>");
        et_transfer_lefen.setHint(leXiangHintChange2);
        //4.图片显示
        String head = responseInfo.result.photo;
        // Backslashes are stripped from the photo path before the Constants.IMAGE_PREFIX prefix is added.
        head = head.replace("\\", "");
        head = Constants.IMAGE_PREFIX + head;
        // ImageLoader loads the prefixed URL into the circular avatar view.
        ImageLoader.getInstance().displayImage(head, iv_accept_head_icon);
        //5.等级
        levelUp(responseInfo.result.lev);
    }

    /**
     * 判断是否设置了支付密码的时候使用
     */
    private void payPwdIsEmpty() {
        // The pay_password preference defaults to false when absent. When false, the dialog either
        // opens InitialPayActivity and leaves this screen open to return to, or gives up and
        // finishes this screen.
        if (PreferenceUtils.getBoolean("pay_password", mContext, false)) {
            submit();
        } else {
            showDialog("温馨提示", "您未设置支付密码", null, R.mipmap.icon_warning, Gravity.CENTER,
                    "前往设置", "放弃支付", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    startActivity(new Intent(mContext, InitialPayActivity.class));
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    ScanTransferActivity.this.finish();
                                    break;

                            }
                        }
                    }, mContext);
        }
    }

    // 乐昔的监听
    @NonNull
    private TextWatcher getLeXiangETWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除.后面超过2位后的数据
                if (s.toString().contains(".")
                        && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    // Example: "1.234" has '.' at index 1 and length 5, so 5-1-1=3 > 2 and it is
                    // cut to "1.23". setText re-enters this watcher with the shortened text, which
                    // then passes.
                    s = s.toString()
                            .subSequence(0,
                                    s.toString().indexOf(".") + 3);
                    et_transfer_lexiang.setText(s);
                    et_transfer_lexiang.setSelection(s.length());
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    // Only a field whose whole text is "." becomes "0.", with the cursor placed
                    // after the dot at index 2.
                    s = "0" + s;
                    et_transfer_lexiang.setText(s);
                    et_transfer_lexiang.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything but '.' is cut back to "0", e.g. "05"
                    // becomes "0", so whole amounts can't start with zero.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_transfer_lexiang.setText(s.subSequence(0, 1));
                        et_transfer_lexiang.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //获得用户在输入框中输入的数量
                String userInputNumStr = s.toString().trim();
                double userInputNum = NumberUtils.parseDouble(userInputNumStr, 0.0);
                double availableLeXiangNum = NumberUtils.parseDouble(availableLeXiang, 0.0);
                // An entry over the available amount is replaced by the maximum, e.g. 999 with
                // "123.45" available becomes "123.45". That setText runs this watcher again with
                // an in-range value.
                if (userInputNum > availableLeXiangNum) {
                    et_transfer_lexiang.setText(availableLeXiang);
                }
                //输入框为空的时候，“确认转赠”按钮为灰色不可点击
                if (!TextUtils.isEmpty(userInputNumStr) || !TextUtils.isEmpty(et_transfer_lefen.getText())) {
                    // The lefen field is checked too, so the button stays enabled while either
                    // field has text.
                    btn_confirm_transfer.setEnabled(true);
                    btn_confirm_transfer.setBackgroundResource(R.drawable.btn_login_ok_phone_login);
                } else {
                    btn_confirm_transfer.setEnabled(false);
                    btn_confirm_transfer.setBackgroundResource(R.drawable.btn_login_not_phone_login);
                }
            }
        };
    }
    //乐分的监听

    @NonNull
    private TextWatcher getLeFenETWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //获得用户在输入框中输入的数量
                String userInputNumStr = s.toString().trim();
                // Any lefen entry starting with 0 is cleared, including "0.5". userInputNumStr
                // still holds the earlier text for the checks below.
                if (userInputNumStr.startsWith("0")) {
                    s.clear();
                }
                // Parsed as a float and widened to double. A value above the available lefen is
                // replaced by that maximum, e.g. 500 against "88.00" becomes "88.00".
                double userInputNum = NumberUtils.parseFloat(userInputNumStr, 0);
                double availableLeFenNum = NumberUtils.parseFloat(availableLeFen, 0);
                if (userInputNum > availableLeFenNum) {
                    et_transfer_lefen.setText(availableLeFen);
                }

                //输入框为空的时候，“确认转赠”按钮为灰色不可点击
                if (!TextUtils.isEmpty(userInputNumStr) || !TextUtils.isEmpty(et_transfer_lexiang.getText())) {
                    // The lexiang field is checked too, matching the lexiang watcher.
                    btn_confirm_transfer.setEnabled(true);
                    btn_confirm_transfer.setBackgroundResource(R.drawable.btn_login_ok_phone_login);
                } else {
                    btn_confirm_transfer.setEnabled(false);
                    btn_confirm_transfer.setBackgroundResource(R.drawable.btn_login_not_phone_login);
                }
            }
        };
    }

    /**
     * 收到转赠成功消息后关闭界面的静态内部类
     */
    static class TransferHandler extends Handler {

        /**
         * The weak reference keeps a pending handler from holding the activity in memory.
         */
        WeakReference<ScanTransferActivity> activityRef;

        TransferHandler(ScanTransferActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanTransferActivity transferActivity = activityRef.get();
            // Only the transfer-success code is handled; any other message is ignored.
            switch (msg.what) {
                // TRANSFERRED is the message sent on a successful transfer; finish is called without a
                // null check on the weak reference.
                case SureGiftPwdDialog.TRANSFERRED:
                    transferActivity.finish();
                    break;
            }
        }
    }
}
