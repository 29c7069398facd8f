/*
 * Runs a points-transfer screen. On start it looks up the logged-in user's own member record to
 * learn the available balance and the fee rate, and only then attaches the amount watcher. A
 * separate watcher on the recipient field looks up each number that passes the phone check and
 * shows that member's name and photo, or an invite hint. Text and behaviour branch on the "type"
 * intent extra, and only the "integral" value is handled; any other value falls to empty default
 * branches. Fields carry state between callbacks: avilableIntegral and poundagePercent are set by
 * the first lookup and read by the amount logic and submit path, while pay_password is re-read on
 * every resume. Submitting runs a chain of checks and then opens a password dialog that reports
 * back through a Handler, which closes the screen.
 */
package com.velbevo.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.orhanobut.logger.Logger;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.b.MemberRequest;
import com.velbevo.mall.entity.MemberGiftEntity;
import com.velbevo.mall.utils.CommonUtils;
import com.velbevo.mall.utils.NumberTextUtils;
import com.velbevo.mall.utils.NumberUtils;
import com.velbevo.mall.widgets.CircleImageView1;
import com.velbevo.mall.widgets.SureGiftPwdDialog;
import com.velbevo.mall.widgets.VersionDialog;
import com.velbevo.mylibrary.CheckUtils;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.ResponseUtils;
import com.velbevo.mylibrary.ServerUrl;

/**
 * Public methods taking a single View have no caller in this class; their signature matches the
 * form Android uses for onClick attributes declared in a layout.
 */
public class V2_MemberGiftActivity extends BaseActivity {

    @ViewInject(R.id.v3Back)
    private ImageView tvBack;
    @ViewInject(R.id.v3Title)
    private TextView tv_title;
    @ViewInject(R.id.tv_levelUp)
    private TextView tv_levelUp;
    @ViewInject(R.id.et_lebi)
    private EditText etLebi;
    @ViewInject(R.id.tv_describe)
    private TextView tvDescribe;
    @ViewInject(R.id.tv_count)
    private TextView tvCount;
    @ViewInject(R.id.tv_user_money)
    private TextView tv_user_money;
    @ViewInject(R.id.tv_practical_money)
    private TextView tvPraticalMoney;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.img_delete)
    private ImageView img_delete;
    @ViewInject(R.id.tv_invate)
    private TextView tvInvate;
    @ViewInject(R.id.ll_hasUser)
    private LinearLayout ll_hasUser;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.img_photo)
    private CircleImageView1 img_photo;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.tv_lel_sm)
    private TextView tv_lel_sm;


    /**
     * getInstance returns the library's shared singleton, so this field refers to the same object
     * that onCreate destroys and then initialises again.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created lazily by whichever of getinfo or find runs first, and then reused for both the
     * own-account lookup and every recipient lookup.
     */
    private MemberRequest request;
    private DisplayImageOptions options;
    /**
     * Assigned only in sureGift, from the intent extra, just before being handed to the password
     * dialog; it stays null for any type other than integral.
     */
    private String type;
    /**
     * Balance string from the user's own record, set in getinfo and null until that reply arrives;
     * the balance label and inputLimit read it through NumberTextUtils.orZero, while sureGift
     * passes it on unchanged.
     */
    private String avilableIntegral;
    /**
     * Resolved avatar address of the most recently found recipient, overwritten on each lookup
     * that returns a photo.
     */
    private String url;
    /**
     * Boxed Double that is null until getinfo parses it; the watcher that multiplies by it is
     * attached later in the same callback, after the assignment.
     */
    private Double poundagePercent;
    /**
     * Read in onResume rather than onCreate, so a password set on the screen opened from
     * sureGift's prompt is picked up when the user returns here.
     */
    private boolean pay_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_gift_v2);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView
        // and come before initView and EDPhone, which use those views.
        ViewUtils.inject(V2_MemberGiftActivity.this);
        // The loader's init keeps an existing configuration if one is already set, so destroying
        // first lets the default configuration for this context take effect.
        ImageLoader.getInstance().destroy();
        imageLoader.init(ImageLoaderConfiguration.createDefault(V2_MemberGiftActivity.this));
        // Avatar options: memory and disc caching, exact scaling, and RGB_565, which uses two
        // bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // initView starts the own-account request, whose reply later attaches the amount watcher;
        // EDPhone attaches the recipient watcher at once, so the phone field reacts before that
        // reply arrives.
        initView();
        EDPhone();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to false when the key is absent, which sends sureGift to the set-password
        // prompt.
        pay_password = sp.getBoolean("pay_password", false);
    }

    /**
     * This watches the recipient phone field. It toggles the clear icon and the confirm button,
     * and looks up the recipient once CommonUtils.isMobile accepts the number.
     */
    private void EDPhone() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon tracks only whether the field has text, independent of whether
                // the number is valid.
                if (etPhone.getText().length() == 0) {
                    img_delete.setVisibility(View.GONE);
                } else {
                    img_delete.setVisibility(View.VISIBLE);
                }
                // Once the number passes CommonUtils.isMobile, the keyboard is closed and the recipient is looked
                // up. The exception is the logged-in user's own stored phone, which gets a toast
                // instead of a lookup.
                if (CommonUtils.isMobile(etPhone.getText().toString())) {
                    tv_sure.setBackgroundResource(R.drawable.merchant_bg_btn_style_red);
                    tv_sure.setClickable(true);
                    dismissInputMethod();
                    String phone = etPhone.getText().toString().trim();
                    Logger.i("phone  " + sp.getString("phone", ""));
                    if (phone.equals(sp.getString("phone", ""))) {
                        showToast("\u8bf7\u52ff\u7ed9\u81ea\u5df1\u8f6c\u8d60");
                    } else {
                        find(phone);
                    }

                } else {
                    // A full 11-character entry that fails the check gets a toast, while shorter
                    // partial input stays silent as the user types.
                    if (etPhone.getText().length() == 11) {
                        showToast("\u624b\u673a\u53f7\u4e0d\u5408\u6cd5");
                    }
                    // Any failing text hides both the recipient card and the invite hint and
                    // disables the confirm button, so an earlier lookup result does not stay
                    // visible after the number is edited.
                    ll_hasUser.setVisibility(View.GONE);
                    tvInvate.setVisibility(View.GONE);
                    tv_sure.setBackgroundResource(R.drawable.btn_login_not_phone_login);
                    tv_sure.setClickable(false);
                    return;
                }


            }
        });
    }

    /**
     * Attached only from getinfo's success callback, after poundagePercent is assigned. It limits
     * the amount to two decimals, turns a lone dot into "0.", rejects a leading zero followed by a
     * digit, and redraws the credited amount.
     */
    private void EDLebi() {
        etLebi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.i("onTextChanged  " + start);
                switch (getIntent().getStringExtra("type")) {
                    case "integral":
                        if (s.toString().contains(".")) {
                            // Digits after the dot are length minus one minus the dot index; for
                            // "12.345" that is 6-1-2=3, so the text is cut to index 2+3=5, giving
                            // "12.34", with the cursor at the end.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                // setText runs the watchers again synchronously with the corrected
                                // text, before this pass continues with its local copy of s.
                                etLebi.setText(s);
                                etLebi.setSelection(s.length());
                            }
                        }
                        // substring(0) is the whole trimmed text, so this matches only a lone ".";
                        // it becomes "0." with the cursor at index 2, after the dot.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            etLebi.setText(s);
                            etLebi.setSelection(2);
                        }

                        // For "05" the second character is not a dot, so the field is reset to "0"
                        // and this pass returns early; "0.5" passes through unchanged.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                etLebi.setText(s.subSequence(0, 1));
                                etLebi.setSelection(1);
                                return;
                            }
                        }
                        // A trailing dot such as "12." still parses, because Double.parseDouble
                        // reads it as 12.0.
                        String bean = s.toString().trim();
                        if (bean.length() > 0) {
                            double integral = (Double.parseDouble(bean));
                            // The fee is the entered amount times poundagePercent. The credited
                            // amount is the input minus the fee, passed through NumberUtils.add with 0 and
                            // shown to two decimals. For example, 100 with poundagePercent 0.05
                            // shows 95.00.
                            double poundage = integral * poundagePercent;
                            // The value sits inside a font tag, so Html.fromHtml renders it in
                            // colour between the two fixed label fragments.
                            tvPraticalMoney.setText(Html.fromHtml("\u5b9e\u9645\u5230\u8d26<font color=\"#ff5062\">" + String.format("%.2f", NumberUtils.add(Double.valueOf((Double.parseDouble(bean) - poundage)), Double.valueOf(0))) + "</font>\u79ef\u5206"));
                        } else {
                            tvPraticalMoney.setText("");
                        }
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so the cap sees text that has already
                // been cut to two decimals.
                inputLimit();
            }
        });
    }

    /**
     * Caps the amount at the available balance and repeats the fee calculation from the watcher,
     * so the credited line reflects the capped value rather than the typed one.
     */
    private void inputLimit() {
        switch (getIntent().getStringExtra("type")) {
            case "integral":
                if (!TextUtils.isEmpty(etLebi.getText().toString())) {
                    // Compared as floats: with a balance of "50" and input "80", 80 > 50, so the
                    // field is replaced with "50"; the nested watcher pass then sees 50, which is
                    // not greater, and does not cap again.
                    float inputValue = Float.parseFloat(etLebi.getText().toString().trim());
                    float integral = Float.parseFloat(NumberTextUtils.orZero(avilableIntegral));
                    Logger.i("inputValue  " + inputValue + "  integral  " + integral);
                    if (inputValue > integral) {
                        etLebi.setText(NumberTextUtils.orZero(avilableIntegral));
                    }
                    // Puts the cursor after the last character whether or not the text was
                    // replaced above.
                    Editable etext = etLebi.getText();
                    Selection.setSelection(etext, etext.length());
                    String bean = etLebi.getText().toString().trim();
                    if (bean.length() > 0) {
                        double integrals = (Double.parseDouble(bean));
                        // With 50 entered and poundagePercent 0.05 the fee is 2.5, so the line
                        // shows 47.50.
                        double poundage = integrals * poundagePercent;
                        tvPraticalMoney.setText(Html.fromHtml("\u5b9e\u9645\u5230\u8d26<font color=\"#ff5062\">" + String.format("%.2f", NumberUtils.add(Double.valueOf((Double.parseDouble(bean) - poundage)), Double.valueOf(0))) + "</font>\u79ef\u5206"));
                    } else {
                        tvPraticalMoney.setText("");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Looks up the typed recipient and, depending on the reply code, fills the recipient card,
     * shows the invite hint, or shows a toast.
     */
    private void find(final String phone) {
        if (request == null) {
            request = new MemberRequest(mContext);
        }
        request.findMember(phone, new RequestCallBack<MemberGiftEntity>() {
            @Override
            public void onSuccess(ResponseInfo<MemberGiftEntity> responseInfo) {
                // A reply for a number that is no longer in the field is dropped.
                if (!phone.equals(etPhone.getText().toString().trim())) {
                    return;
                }

                // Code 1 shows the card, -16 the invite hint, and -4 a toast; any other code
                // leaves the views as they were.
                switch (responseInfo.result.code) {
                    case 1:
                        Logger.i(responseInfo.result.toString());
                        tvInvate.setVisibility(View.GONE);
                        ll_hasUser.setVisibility(View.VISIBLE);
                        // Only clickability is set here; the phone watcher already applied the red
                        // background before this request was sent.
                        tv_sure.setClickable(true);
                        if (TextUtils.isEmpty(responseInfo.result.photo)) {
                            img_photo.setImageResource(R.mipmap.login_module_default_jp);
                        } else {
                            // The photo value may be an absolute URL or a relative path. A
                            // relative path is prefixed with Constants.IMAGE_PREFIX.
                            if (responseInfo.result.photo.contains("http://") || responseInfo.result.photo.contains("https://")) {
                                url = responseInfo.result.photo.toString();
                            } else {
                                url = Constants.IMAGE_PREFIX + responseInfo.result.photo.toString();
                            }
                            // On completion the listener sets the loaded bitmap on the view again;
                            // the other three callbacks do nothing.
                            imageLoader.displayImage(url, img_photo, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    img_photo.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                        // An empty or missing name falls back to a fixed placeholder text.
                        if (!TextUtils.isEmpty(responseInfo.result.name)) {
                            tv_name.setText(responseInfo.result.name);
                        } else {
                            tv_name.setText("\u6682\u65e0\u6635\u79f0");
                        }
                        // Shows the number captured for this request, which the guard above has
                        // confirmed still matches the field.
                        tv_phone.setText(phone);

                        break;

                    case -16:
                        /**
                         *提示该手机号未注册，快去邀请
                         */
                        tvInvate.setVisibility(View.VISIBLE);
                        ll_hasUser.setVisibility(View.GONE);
                        // Unlike the found-member case, this branch also switches the button to
                        // the grey style.
                        tv_sure.setBackgroundResource(R.drawable.btn_login_not_phone_login);
                        tv_sure.setClickable(false);
                        break;

                    case -4:
                        // Only a toast is shown; the card, invite hint and button keep their
                        // current state.
                        showToast("\u767b\u5f55\u72b6\u6001\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u6267\u884c\u64cd\u4f5c");
                        break;

                    default:
                        break;


                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows a toast without the stale-reply check and does not
                // change the card or the button.
                showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        });

    }

    /**
     * Sends the own-account request before setting any labels; because the reply arrives later, it
     * can overwrite tv_lel_sm, which is set visible here.
     */
    private void initView() {
        getinfo();
        switch (getIntent().getStringExtra("type")) {
            case "integral":
                tv_sure.setClickable(true);
                tv_title.setText("\u79ef\u5206\u8f6c\u8d60");
                tvCount.setText("\u8f93\u5165\u60a8\u8981\u8f6c\u8d60\u7684\u79ef\u5206");
                tvDescribe.setText("\u79ef\u5206");
                tv_lel_sm.setVisibility(View.VISIBLE);
                // INVISIBLE hides the upgrade line but keeps its space in the layout, unlike GONE.
                tv_levelUp.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // The invite text is fixed HTML with a coloured span, rendered once here, and shown or
        // hidden by find and the phone watcher.
        tvInvate.setText(Html.fromHtml("\u63a5\u6536\u4eba\u8fd8\u4e0d\u662f\u76ca\u8054\u4f1a\u5458\uff0c\u5feb\u53bb<font color=\"#f75a53\">\u9080\u8bf7\u5979\uff08\u4ed6\uff09</font>\u5427\uff01"));
    }

    /**
     * Uses the same findMember call as the recipient search, but with the stored phone of the
     * logged-in user, to read the level, balance and fee rate.
     */
    private void getinfo() {
        // The loading dialog opened here is closed in onFailure, and in onSuccess only inside the
        // body check.
        startMyDialog();
        if (request == null) {
            request = new MemberRequest(mContext);
        }
        request.findMember(sp.getString("phone", ""), new RequestCallBack<MemberGiftEntity>() {
            @Override
            public void onSuccess(ResponseInfo<MemberGiftEntity> responseInfo) {
                // stopMyDialog sits inside this check. If ResponseUtils.hasBody returns false,
                // the loading dialog is not dismissed here.
                if (ResponseUtils.hasBody(mContext, responseInfo.result)) {
                    // CommonUtils.isSuccess receives the code and message, so a false result skips
                    // the update and goes straight to stopMyDialog.
                    if (CommonUtils.isSuccess(mContext, responseInfo.result.code, responseInfo.result.msg)) {
                        switch (responseInfo.result.code) {
                            case 1:
                                // Level 3 gets a different label; any other level gets the
                                // coloured upgrade prompt.
                                if (responseInfo.result.lev != 3) {
                                    tv_levelUp.setText(Html.fromHtml("<font color=\"#f75a53\">\u7acb\u5373\u5347\u7ea7</font>\u83b7\u53d6\u66f4\u9ad8\u8f6c\u8d26\u989d\u5ea6"));
                                } else {
                                    tv_lel_sm.setText("\u67e5\u770b\u6bcf\u65e5\u8f6c\u8d60\u989d\u5ea6");
                                }
                                // Calls toString on the server value; if this branch is not
                                // reached the field stays null, and orZero covers that in later
                                // reads.
                                avilableIntegral = responseInfo.result.avilableIntegral.toString();
                                // The fee note embeds the raw server value followed by a percent
                                // sign.
                                tv_lel_sm.setText("\u6ce8:10\u4ee5\u4e0a\u624d\u80fd\u8f6c\u8d60\uff0c\u6bcf\u6b21\u8f6c\u8d60\u7cfb\u7edf\u6263\u9664" + responseInfo.result.poundagePercent + "%\u624b\u7eed\u8d39");
                                // poundagePercent is parsed from the server value after
                                // normalising it through NumberTextUtils.orZero. The amount watcher multiplies the
                                // input by this value directly.
                                poundagePercent = Double.parseDouble(NumberTextUtils.orZero(responseInfo.result.poundagePercent));
                                switch (getIntent().getStringExtra("type")) {
                                    case "integral":
                                        // The balance label shows the normalised string, so a
                                        // missing balance is displayed through orZero's result.
                                        tv_user_money.setText(NumberTextUtils.orZero(avilableIntegral));
                                        // Attaching the amount watcher here means amount input is
                                        // not processed until the own record has loaded.
                                        EDLebi();
                                        break;
                                    default:
                                        break;
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    stopMyDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                stopMyDialog();

            }
        });
    }

    /**
     * SureGiftPwdDialog receives this handler. Message TRANSFERRED closes the keyboard and finishes the
     * screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages other than TRANSFERRED are only logged and otherwise ignored.
            super.handleMessage(msg);
            Logger.i("msg.what  " + msg.what + "  constants  20480");
            if (msg.what == SureGiftPwdDialog.TRANSFERRED) {
                // Closes the keyboard that sureGift opened together with the dialog, before the
                // screen finishes.
                dismissInputMethod();
                finish();
            }
        }
    };

    /**
     * Checks run in order: a non-empty, non-zero amount; at least 10; a valid phone per CheckUtils.isMobile; not
     * the user's own phone; and a payment password set. Only then is the password dialog opened.
     */
    public void sureGift(View view) {

        // Only the exact strings "0" and "0.0" are caught here; a value such as "0.00" falls
        // through to the next check, where it parses to 0 and is rejected by the under-10 rule.
        if (TextUtils.isEmpty(etLebi.getText().toString()) || etLebi.getText().toString().equals("0") || etLebi.getText().toString().equals("0.0")) {
            showToast("\u8f6c\u8d60\u91d1\u989d\uff0c\u8bf7\u8f93\u5165\u5927\u4e8e0\u7684\u6709\u6548\u6570\u5b57");
        } else {
            String etlebi = etLebi.getText().toString().trim();
            Logger.i("etlebi   " + etlebi + "  " + Double.parseDouble(etlebi));
            // Parsed as a double, so 9.99 is rejected and 10 is accepted.
            if (Double.parseDouble(etlebi) < 10) {
                showToast("10\u79ef\u5206\u4ee5\u4e0a\u624d\u53ef\u4ee5\u8f6c\u8d60");
                return;
            } else {


                // Uses CheckUtils.isMobile, whereas the phone watcher uses CommonUtils.isMobile. The recipient phone is validated
                // again here because the button can be enabled by code paths other than the
                // watcher.
                if (!CheckUtils.isMobile(etPhone.getText().toString().trim())) {
                    showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                } else {

                    switch (getIntent().getStringExtra("type")) {
                        case "integral":
                            type = "integral";

                            break;
                        default:
                            break;
                    }
                    // Compares the untrimmed field text with the stored phone.
                    if (etPhone.getText().toString().equals(sp.getString("phone", ""))) {
                        showToast("\u8bf7\u52ff\u8f6c\u8d60\u7ed9\u81ea\u5df1");
                    } else {
                        // Reflects the value re-read in the last onResume; the set button opens
                        // InitialPayActivity, and on return onResume reads the flag again.
                        if (!pay_password) {
                            VersionDialog.Builder aler = new VersionDialog.Builder(mContext);
                            aler.setMessage("\u60a8\u8fd8\u672a\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801\uff0c\u8bf7\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801\u540e\u5728\u652f\u4ed8\uff01").setPositiveButton("\u8bbe\u7f6e",
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(mContext, InitialPayActivity.class));
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("\u53d6\u6d88",
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        } else {
                            // The arguments are the transfer type, the amount text, an empty
                            // string, the recipient phone, the balance and the handler.
                            new SureGiftPwdDialog(mContext, type, etLebi.getText().toString(), "", etPhone.getText().toString(), avilableIntegral, handler).show();
                            // The result is set as soon as the dialog opens, not when the handler
                            // later receives TRANSFERRED.
                            setResult(RESULT_OK);
                            // Opens the soft keyboard together with the dialog; the handler closes
                            // it again before finishing.
                            showInputMethod();
                        }
                    }
                }

            }
        }
    }


    /**
     * 转赠说明
     */
    public void giftExplain(View view) {
        // Opens the shared WebViewActivity with a title and a page address built on the server
        // base.
        Intent intent = new Intent(V2_MemberGiftActivity.this, WebViewActivity.class);
        intent.putExtra("title_name", "\u8f6c\u8d60\u8bf4\u660e");
        // Both explanation pages are built from the base returned by ServerUrl.getBaseUrl(). A change to that base
        // affects both links.
        intent.putExtra("url", ServerUrl.getBaseUrl() + "agreementforios/account.html");
        startActivity(intent);
    }

    /**
     * 限额说明
     */
    public void limitExplain(View view) {
        // Same pattern as giftExplain, with a different title and the quota page.
        Intent intent = new Intent(V2_MemberGiftActivity.this, WebViewActivity.class);
        intent.putExtra("title_name", "\u9650\u989d\u8bf4\u660e");
        intent.putExtra("url", ServerUrl.getBaseUrl() + "agreementforios/quota.html");
        startActivity(intent);
    }

    public void delete(View view) {
        // Clearing the field runs the phone watcher, which hides the clear icon, the card and the
        // invite hint, and disables the button.
        etPhone.setText("");
    }

    /**
     * 跳转到邀请
     */
    public void jumpToInvate(View view) {
        // A logged-in user goes to the invite screen; otherwise the phone login screen opens
        // instead.
        if (isLogin()) {
            Intent intent = new Intent(V2_MemberGiftActivity.this, JPInvitePrizeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(V2_MemberGiftActivity.this, LeFenPhoneLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 升级会员
     */
    public void jumpToCharge(View view) {
        // Passes type chooseCharge to the charge screen; without a login it opens phone login
        // instead, and that type is not forwarded.
        if (isLogin()) {
            Intent intent = new Intent(V2_MemberGiftActivity.this, NMemberChargeActivity.class);
            intent.putExtra("type", "chooseCharge");
            startActivity(intent);
        } else {
            Intent intent = new Intent(V2_MemberGiftActivity.this, LeFenPhoneLoginActivity.class);
            startActivity(intent);
        }
    }


}
