/*
 * Lets the member whose phone number is stored in sp send a vouchers balance or shopping coins to
 * another member found by phone number. The "type" intent extra picks the mode. onCreate sets up
 * the image loader, then initView starts an asynchronous request for the member's own balances
 * while EDPhone watches the phone field. Each valid number triggers find, whose reply shows the
 * recipient or an invite prompt and sets the confirm button's state. The amount watcher is
 * attached only inside getinfo, after both balances are stored, and sureGift then hands the
 * checked input to SureGiftPwdDialog, which reports back through handler.
 */
package com.velbevo.mall.ui;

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
import android.text.method.DigitsKeyListener;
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
import com.velbevo.mall.utils.NumberUtils;
import com.velbevo.mall.widgets.CircleImageView1;
import com.velbevo.mall.widgets.SureGiftPwdDialog;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.ServerUrl;

/**
 * 乐粉转赠
 */
public class MemberGiftActivity extends BaseActivity {
    @ViewInject(R.id.v3Back)
    private ImageView tvBack;
    @ViewInject(R.id.v3Title)                   //title
    private TextView tv_title;

    @ViewInject(R.id.tv_count)                //输入数的说明
    private TextView tvCount;
    @ViewInject(R.id.tv_describe)             //可用余额
    private TextView tvDescribe;

    @ViewInject(R.id.et_phone)                //电话号码输入框
    private EditText etPhone;
    @ViewInject(R.id.img_delete)                //删除
    private ImageView img_delete;
    @ViewInject(R.id.ll_hasUser)               //有用户
    private LinearLayout ll_hasUser;
    @ViewInject(R.id.img_photo)                 //有用户显示头像的地方
    private CircleImageView1 img_photo;
    /**
     * Display settings for recipient photos, built once in onCreate and passed to each
     * displayImage call in find.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Full photo address of the last recipient shown, rebuilt on each successful lookup.
     */
    private String url;
    @ViewInject(R.id.tv_name)                 //有用户显示名字的地方
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)                //有用户显示电话号码的地方
    private TextView tv_phone;

    @ViewInject(R.id.tv_invate)                 //不存在用户
    private TextView tvInvate;

    /**
     * Created lazily by whichever of getinfo or find runs first, then shared by both.
     */
    private MemberRequest request;

    @ViewInject(R.id.et_lebi)                  //输入转赠金额的地方
    private EditText etLebi;
    @ViewInject(R.id.tv_sure)                  //转赠按钮
    private TextView tv_sure;
    @ViewInject(R.id.tv_user_money)            //可用余额
    private TextView tv_user_money;
    /**
     * Raw vouchers balance string from the server, in hundredths of the displayed amount. It stays
     * null until getinfo succeeds.
     */
    private String availableLebi;
    /**
     * Raw shopping-coin balance string from the server, a whole number that is shown with ".00"
     * appended.
     */
    private String availableLefen;
    @ViewInject(R.id.tv_levelUp)               //立即升级
    private TextView tv_levelUp;
    @ViewInject(R.id.tv_lel_sm)              //转赠额度说明
    private TextView tv_lel_sm;
    private String type;                    //转赠类型


    /**
     * Passed to SureGiftPwdDialog by sureGift; built with no looper argument, so it handles
     * messages on the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The confirm dialog receives this handler. A message whose arg1 is TRANSFERRED hides the
            // keyboard and closes this screen. Any other message is ignored.
            if (msg.arg1 == SureGiftPwdDialog.TRANSFERRED) {
                dismissInputMethod();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_gift);
        ViewUtils.inject(this);
        // The shared loader is destroyed first so that the init call below can apply the default
        // configuration to it.
        ImageLoader.getInstance().destroy();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 uses two bytes per pixel, and EXACTLY scales the image to the view's size.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // initView sends the balance request before EDPhone attaches the phone watcher.
        initView();
        EDPhone();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //设置电话edittext
    private void EDPhone() {
        etPhone.clearFocus();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //手机号长度大于0, 显示删除按钮
                if (etPhone.getText().length() == 0) {
                    img_delete.setVisibility(View.GONE);
                } else {
                    img_delete.setVisibility(View.VISIBLE);
                }
                // Every edit that CommonUtils.isMobile accepts triggers a lookup of the recipient, and the keyboard
                // is closed first.
                if (CommonUtils.isMobile(etPhone.getText().toString())) {
                    tv_sure.setBackgroundResource(R.drawable.merchant_bg_btn_style_red);
                    tv_sure.setClickable(true);          //手机号正确
                    dismissInputMethod();
                    find(etPhone.getText().toString());
                } else {
                    // Only an 11-character number that fails the check gets a toast. Shorter input
                    // is rejected without a message.
                    if (etPhone.getText().length() == 11) {
                        showToast("手机号不合法");
                    }
                    // Any earlier lookup result is hidden so a recipient card never stays beside
                    // an invalid number.
                    ll_hasUser.setVisibility(View.GONE);
                    tvInvate.setVisibility(View.GONE);
                    // An invalid number gets the disabled style, as an unknown recipient does.
                    tv_sure.setBackgroundResource(R.drawable.btn_login_not_phone_login);
                    tv_sure.setClickable(false);
                }
            }
        });
    }

    //设置乐币edittext
    private void EDLebi() {
        etLebi.clearFocus();
        etLebi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText calls in this method run this watcher again on the new text, so each
                // branch must leave text that no longer matches.
                switch (getIntent().getStringExtra("type")) {
                    case "vouchers":
                        if (s.toString().contains(".")) {
                            // Two decimals at most: "12.345" has its dot at index 2 and 6 - 1 - 2
                            // = 3 digits after it, so it is cut to "12.34".
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                etLebi.setText(s);
                                etLebi.setSelection(s.length());
                            }
                        }
                        // A lone "." becomes "0." with the cursor placed after it.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            etLebi.setText(s);
                            etLebi.setSelection(2);
                        }

                        // A leading zero may only be followed by a dot: "05" is reset to "0",
                        // while "0.5" is kept.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                etLebi.setText(s.subSequence(0, 1));
                                etLebi.setSelection(1);
                                return;
                            }
                        }
                        break;
                    case "shopping":
                        // Shopping amounts are whole numbers, so only digits are accepted. The
                        // listener set in initView is set again on every change.
                        etLebi.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamping runs after every change, including changes made by the trimming above.
                inputLimit();
            }
        });
    }

    //输入金额的限制
    private void inputLimit() {
        switch (getIntent().getStringExtra("type")) {
            case "vouchers":                         //如果是余额转赠
                // The balance is compared in display units. With availableLebi "250", an entry of
                // "5" exceeds 2.50 and is replaced by "2.50".
                if (!TextUtils.isEmpty(etLebi.getText().toString()) && !availableLebi.equals("0")) {
                    if (Float.parseFloat(etLebi.getText().toString()) > Float.parseFloat(availableLebi) / 100) {
                        etLebi.setText(String.format("%.2f", Float.parseFloat(availableLebi) / 100f));
                    }
                    // setText would put the cursor at the start, so it is moved back to the end of
                    // the text.
                    Editable etabled = etLebi.getText();
                    Selection.setSelection(etabled, etabled.length());
                }
                break;
            case "shopping":                         //乐分转赠
                if (!TextUtils.isEmpty(etLebi.getText().toString())) {
                    // With availableLefen "30", an entry of "45" is replaced by "30".
                    if (Float.parseFloat(etLebi.getText().toString()) > Float.parseFloat(availableLefen)) {
                        etLebi.setText(availableLefen);
                    }
                    Editable etabled = etLebi.getText();
                    Selection.setSelection(etabled, etabled.length());
                }
                break;
        }
    }

    //输入手机号查询用户是否存在
    private void find(final String phoneNumber) {
        // A single request object serves both this lookup and the balance request in getinfo.
        if (request == null) {
            request = new MemberRequest(mContext);
        }
        request.findMember(phoneNumber, new RequestCallBack<MemberGiftEntity>() {
            @Override
            public void onSuccess(ResponseInfo<MemberGiftEntity> responseInfo) {
                // A reply for a number that is no longer in the field is dropped.
                if (!phoneNumber.equals(etPhone.getText().toString())) {
                    return;
                }
                // Any code other than 1, -4 or -16 changes nothing on screen.
                switch (responseInfo.result.code) {
                    case 1:
                        //用户存在
                        Logger.i(responseInfo.result.toString());
                        tvInvate.setVisibility(View.GONE);
                        ll_hasUser.setVisibility(View.VISIBLE);
                        // The red style was already set by the phone watcher when the number
                        // passed validation, so only clickability is restored here.
                        tv_sure.setClickable(true);
                        if (!TextUtils.isEmpty(responseInfo.result.photo)) {
                            // Photo values that already hold a scheme are used as they are. Others
                            // are treated as relative and prefixed with Constants.IMAGE_PREFIX.
                            if (responseInfo.result.photo.contains("http://") || responseInfo.result.photo.contains("https://")){
                                url = responseInfo.result.photo.toString();
                            } else {
                                url = Constants.IMAGE_PREFIX + responseInfo.result.photo.toString();
                            }
                            // The listener sets the loaded bitmap on the view itself. Failure and
                            // cancellation leave the previous image in place.
                            imageLoader.displayImage(url, img_photo, options,
                                    new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            img_photo.setImageBitmap(bitmap);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                        }
                                    });

                        } else {
                            img_photo.setImageResource(R.mipmap.login_module_default_jp);
                        }
                        tv_name.setText(responseInfo.result.name);
                        tv_phone.setText(phoneNumber);
                        break;
                    // An expired login only shows a toast and leaves the recipient views as they
                    // were.
                    case -4:
                        showToast("登录状态失效，请重新登录后执行操作");
                        break;
                    case -16:
                        //用户不存在
                        tvInvate.setVisibility(View.VISIBLE);
                        ll_hasUser.setVisibility(View.GONE);
                        tv_sure.setBackgroundResource(R.drawable.btn_login_not_phone_login);
                        tv_sure.setClickable(false);
                        break;
                }

            }

            // A failed lookup leaves the button and recipient views as they were.
            @Override
            public void onFailure(HttpException error, String msg) {
                showToast("请检查网络");
            }
        });

    }

    private void initView() {
        // getinfo returns before its reply arrives, so the texts below are set while the balances
        // are still unknown.
        getinfo();
        // The button stays disabled until a phone lookup finds a recipient.
        tv_sure.setClickable(false);
        switch (getIntent().getStringExtra("type")) {
            case "vouchers":
                tv_title.setText("余额转赠");
                tvCount.setText("输入您要转赠的余额数额:");
                tvDescribe.setText("余额");
                tv_lel_sm.setVisibility(View.VISIBLE);
                break;
            case "shopping":
                tv_title.setText("乐分币转赠");
                tvCount.setText("输入您要转赠的乐分币数额:");
                tvDescribe.setText("乐分币");
                tv_lel_sm.setVisibility(View.GONE);
                tv_levelUp.setVisibility(View.INVISIBLE);
                // Shopping amounts accept digits only from the start, before any watcher is
                // attached.
                etLebi.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                break;
        }
        // The invite line is built once, with its link wording in red. It is shown only when find
        // gets code -16.
        tvInvate.setText(Html.fromHtml("接收人还不是乐粉，快去<font color=\"#f75a53\">邀请她（他）</font>吧！"));
    }

    //获取余额
    private void getinfo() {
        if (request == null) {
            request = new MemberRequest(mContext);
        }
        // The member's own phone number is sent to the same lookup used for recipients, and its
        // reply carries the balances and level.
        request.findMember(sp.getString("phone", ""), new RequestCallBack<MemberGiftEntity>() {
            @Override
            public void onSuccess(ResponseInfo<MemberGiftEntity> responseInfo) {
                switch (responseInfo.result.code) {
                    case 1:
                        Logger.i(responseInfo.result.availableLebi + "--" + responseInfo.result.availableLefen);
                        // Levels other than 3 get the red upgrade prompt. Level 3 instead gets a
                        // link text for the daily transfer limits.
                        if (responseInfo.result.lev != 3) {
                            tv_levelUp.setText(Html.fromHtml("<font color=\"#f75a53\">立即升级</font>获取更高转账额度"));
                        } else {
                            tv_lel_sm.setText("查看每日转赠额度");
                        }

                        // Both balances are stored before EDLebi runs, so inputLimit never reads a
                        // null balance.
                        availableLebi = responseInfo.result.availableLebi.toString();
                        availableLefen = responseInfo.result.availableLefen.toString();
                        switch (getIntent().getStringExtra("type")) {
                            case "vouchers":
                                // A zero vouchers balance, "0" or "0.00", disables the field and
                                // attaches no watcher. Other values are shown divided by 100, so
                                // "250" displays as "2.50".
                                if (Float.parseFloat(availableLebi) == 0) {
                                    tv_user_money.setText("0.00");
                                    etLebi.setFocusable(false);
                                } else {
                                    tv_user_money.setText(String.format("%.2f", Float.parseFloat(availableLebi) / 100f));
                                    EDLebi();
                                }
                                break;
                            case "shopping":
                                // The shopping balance is whole, so "30" is shown as "30.00".
                                tv_user_money.setText(availableLefen.toString() + ".00");
                                // Only the exact string "0" counts as empty here, unlike the
                                // numeric check used for vouchers.
                                if (!availableLefen.equals("0")) {
                                    EDLebi();
                                } else {
                                    etLebi.setFocusable(false);
                                }
                                break;
                        }
                        break;
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast("请检查网络");
            }
        });
    }

    //转赠确定按钮
    public void sureGift(View view) {
        // Only the literal strings "", "0" and "0.0" are refused here. Other zero forms, such as
        // "0.00", pass on to the checks below.
        if (TextUtils.isEmpty(etLebi.getText().toString()) || etLebi.getText().toString().equals("0") || etLebi.getText().toString().equals("0.0")) {
            showToast("转赠金额，请输入大于0的有效数字");
            return;
        }
        switch (getIntent().getStringExtra("type")) {
            case "vouchers":
                // For vouchers, a value from NumberUtils.parseFloat below 1 is refused, so the minimum transfer is
                // 1.00.
                if (NumberUtils.parseFloat(etLebi.getText().toString().trim(), 0.0f) < 1) {
                    showToast("至少转赠¥1.00");
                    return;
                }
                type = "vouchers";
                break;
            case "shopping":
                type = "shopping";
                break;
        }
        // The recipient is compared with the member's stored phone number, so a member cannot send
        // to their own account.
        if (etPhone.getText().toString().equals(sp.getString("phone", ""))) {
            showToast("请勿给自己转赠");
        } else {
            // The dialog gets the raw amount and phone text. When it posts a message with arg1 set
            // to TRANSFERRED, the handler closes this screen.
            new SureGiftPwdDialog(mContext, type, etLebi.getText().toString(), etPhone.getText().toString(), handler).show();
            showInputMethod();
        }

    }

    //转赠说明
    public void giftExplain(View view) {
        // Opens the transfer rules page at a fixed path under the server's base address.
        Intent i = new Intent(this, WebViewActivity.class).putExtra("title_name", "转赠说明").putExtra("url", ServerUrl.getBaseUrl() + "agreementforios/account.html");
        startActivity(i);
    }

    //限额说明
    public void limitExplain(View view) {
        // Opens the limits page, built the same way as the transfer rules page.
        Intent i = new Intent(this, WebViewActivity.class).putExtra("title_name", "限额说明").putExtra("url", ServerUrl.getBaseUrl() + "agreementforios/quota.html");
        startActivity(i);
    }

    //删除键
    public void delete(View view) {
        // Clearing the field runs the phone watcher, which hides the delete icon and the recipient
        // views and disables the confirm button.
        etPhone.setText("");
    }

    //邀请她（他)
    public void jumpToInvate(View view) {
        // A logged-out member is sent to the phone login screen instead of the invite screen.
        if (isLogin()) {
            Intent intent = new Intent(this, InvatePrizeActivity.class);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LeFenPhoneLoginActivity.class));
        }
    }

    //立即升级
    public void jumpToCharge(View view) {
        if (isLogin()) {
            Intent intent = new Intent(this, NMemberChargeActivity.class);
            // The "chooseCharge" type is passed on to the charge screen.
            intent.putExtra("type", "chooseCharge");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LeFenPhoneLoginActivity.class));
        }
    }
}
