/*
 * Lets the user enter an amount to pay a merchant, then passes it on to PayLefenActivity. The
 * amount, type, name and id arrive as Intent extras. Type "5" also shows a masked phone number and
 * an avatar, and it makes a touch anywhere on the amount block focus the input. A text watcher
 * keeps mSum equal to the trimmed input, and checkInput validates mSum before the payment screen
 * is started for a result. When that screen returns RESULT_OK, this page closes too.
 */
package com.velbevo.mall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.utils.NumberUtils;
import com.velbevo.mylibrary.Constants;

import java.util.regex.Pattern;

/**
 * 乐币支付页面
 */
public class LebiPaymentActivity extends BaseActivity {
    /**
     * 标题
     */
    @ViewInject(R.id.tv_back)
    TextView mTvTitle;

    /**
     * 乐币输入模块
     */
    @ViewInject(R.id.llayout_sum)
    View mViewSum;

    /**
     * 商家头像
     */
    @ViewInject(R.id.imgView_icon)
    ImageView mImgIcon;

    /**
     * 商家名
     */
    @ViewInject(R.id.tv_merchant_name)
    TextView mTvMerchantName;

    /**
     * 预留手机号 如 135****8888
     */
    @ViewInject(R.id.tv_merchant_tel)
    TextView mTvMerchantTel;

    /**
     * 输入金额
     */
    @ViewInject(R.id.et_sum)
    EditText mEtSum;

    /**
     * 乐币
     */
    @ViewInject(R.id.tv_lebi)
    TextView mTvLebi;

    /**
     * 虚线
     */
    @ViewInject(R.id.tv_dash_line)
    View mTvDashline;

    @ViewInject(R.id.tv_warn)
    TextView mTvWarn;

    @ViewInject(R.id.tv_FAQ)
    TextView mTvFAQ;


    @ViewInject(R.id.btn_pay)
    Button mBtnPay;
    /**
     * Current amount. It starts as the "sum" extra and is then replaced by the trimmed input text
     * after every edit.
     */
    private String mSum;
    private String mType;
    private String mName;
    private String mId;

    /**
     * A single handler is shared by the pay button and the FAQ link, and it branches on the
     * clicked view's id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pay:
                    if (checkInput()) {
                        Intent intent = new Intent(mContext, PayLefenActivity.class);
                        // name and order are copied straight from this page's own Intent, while
                        // sum is the input that checkInput has just validated.
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("order", getIntent().getStringExtra("order"));
                        intent.putExtra("sum", mSum);
                        intent.putExtra("type", mType);
                        intent.putExtra("id", mId);
                        // Request code 0 is the one that onActivityResult matches to close this
                        // page.
                        startActivityForResult(intent, 0);
                    }
                    break;
                case R.id.tv_FAQ:
                    Intent intent = new Intent(mContext, FAQActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_payment);
        ViewUtils.inject(this);
        init();
        registerEvents();
    }

    private void init() {
        // The default merchant icon is shown while the image loads, when the URI is empty, and
        // when loading fails.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.merchant_icon_default)           //加载图片期间显示的图片
                .showImageForEmptyUri(R.mipmap.merchant_icon_default)       //图片地址为空时显示的图片
                .showImageOnFail(R.mipmap.merchant_icon_default)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mTvTitle.setText(R.string.lebi_pay);
        mSum = getIntent().getStringExtra("sum");
        mType = getIntent().getStringExtra("type");
        mName = getIntent().getStringExtra("name");
        mId = getIntent().getStringExtra("id");

        Spanned msp = Html.fromHtml("该笔为 <font color=\"#f1c176\"> 即时到账&nbsp&nbsp</font>," +
                "&#160;&#160;余额直接进入对方账户&nbsp," +
                "&#160;无法退回&nbsp。");
        mTvWarn.setText(msp);

        mTvMerchantName.setText(mName);
        // A preset amount fills the field. The text watcher is added later in registerEvents, so
        // this setText does not trigger it.
        if (!TextUtils.isEmpty(mSum)) {
            mEtSum.setText(mSum);
        } else {
            mTvLebi.setVisibility(View.INVISIBLE);
            mEtSum.setHint(R.string.please_input_lebi);
        }
        // 类型为5时显示打码的手机号和头像
        if ("5".equals(mType)) {
            String tel = getIntent().getStringExtra("phone");
            // Masks characters 3 to 6, so "13512348888" becomes "135****8888". A phone shorter
            // than 7 characters throws, and a missing phone throws NullPointerException.
            tel = tel.substring(0, 3) + "****" + tel.substring(7);
            mTvMerchantTel.setText(tel);

            String imgPath = getIntent().getStringExtra("imgPath");
            // The avatar URL is imgPath wrapped between the prefix Constants.IMAGE_PREFIX and the suffix Constants.SHOP_IMAGE_SUFFIX.
            ImageLoader.getInstance().displayImage(Constants.IMAGE_PREFIX + imgPath + Constants.SHOP_IMAGE_SUFFIX, mImgIcon, imageOptions);
        }
    }

    private void registerEvents() {
        mBtnPay.setOnClickListener(mClickListener);
        mTvFAQ.setOnClickListener(mClickListener);

        // Only type 5 turns the amount block into a touch target.
        if ("5".equals(mType)) {
            mViewSum.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mEtSum.setFocusable(true);
                            mEtSum.setFocusableInTouchMode(true);
                            mEtSum.requestFocus();
                            // The cursor is moved to the end of any existing text before the
                            // keyboard is shown.
                            int length = mEtSum.getText().length();
                            mEtSum.setSelection(length);
                            showInputMethod();
                            break;
                    }
                    // Returning true consumes every touch on the block, not only ACTION_DOWN.
                    return true;
                }
            });
        }

        mEtSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();

                // Empty input makes the pay button unclickable and shows it pressed. Non-empty
                // input restores it.
                if (TextUtils.isEmpty(trim)) {
                    mEtSum.setHint(R.string.please_input_lebi);
                    mTvLebi.setVisibility(View.INVISIBLE);
                    mBtnPay.setClickable(false);
                    mBtnPay.setPressed(true);
                } else {
                    mEtSum.setHint(null);
                    mTvLebi.setVisibility(View.VISIBLE);
                    mBtnPay.setClickable(true);
                    mBtnPay.setPressed(false);
                }
                mSum = trim;
            }
        });
    }

    private boolean checkInput() {
        // The checks run in order: non-empty, then number format, then a value of at least 1. The
        // first check that fails shows its toast and returns false.
        if (TextUtils.isEmpty(mSum)) {
            showToast("请输入金额");
            return false;
        } else if (!Pattern.matches("^[0-9]+(.[0-9]{1,2})?$", mSum)) {
            showToast("请输入正确的金额");
            return false;
        } else if (NumberUtils.parseFloat(mSum, 0.0F) < 1.0F) {
            showToast("支付金额必须大于¥1");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment screen started with request code 0 can close this page, and only when
        // it reports success.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
