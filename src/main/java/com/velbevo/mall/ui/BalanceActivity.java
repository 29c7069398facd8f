/*
 * Shows one asset balance, chosen by the "type" intent extra, with an animated total and a paged
 * list of its records split across three tabs. Totals are read from SharedPreferences by intViews;
 * getUserRecordCounts fetches them again in onResume, writes them back and calls intViews to
 * redraw. Record pages come from getData, which reads the shared type, page and assetType fields.
 * Tab changes and pull gestures reset or advance page before calling it, and each reply is put
 * into listOne, listTwo or listThree for the tab it was sent for. intViews runs before the first
 * getData so that assetType and the adapters exist when replies arrive, and the public methods
 * taking a View open other screens.
 */
package com.velbevo.mall.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.adapter.BalanceAdapter;
import com.velbevo.mall.b.AssetRecordsRequest;
import com.velbevo.mall.b.MemberSummaryRequest;
import com.velbevo.mall.entity.AssetsRecordList;
import com.velbevo.mall.entity.UserRecordGatherEntity;
import com.velbevo.mall.widgets.NoScrollListView;
import com.velbevo.mall.widgets.RiseNumberTextView;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.ServerUrl;

import java.util.ArrayList;

public class BalanceActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView tvBack;
    /**
     * Pull-to-refresh container around the balance header and the record list; setListener enables
     * pulling in both directions.
     */
    @ViewInject(R.id.sv)
    PullToRefreshScrollView sv;

    @ViewInject(R.id.tv_balance_describe)
    private TextView mTvBalanceDescribe;
    @ViewInject(R.id.tv_balance)
    private RiseNumberTextView mTvBalance;

    @ViewInject(R.id.tv_available_lebi)
    private TextView tvAvailableLebi;
    @ViewInject(R.id.bt_recharge)
    private Button mBtRecharge;
    @ViewInject(R.id.bt_withdrawal)
    private Button mBtWithdrawal;
    @ViewInject(R.id.bt_lebishop)
    private Button mBtLeBiShop;
    @ViewInject(R.id.ll_close_lefen_notice)
    private LinearLayout llCloseLeFen;
    @ViewInject(R.id.bt_gift)
    private TextView btGift;
    @ViewInject(R.id.iv_more)
    private ImageView ivMore;

    @ViewInject(R.id.rg_balance)
    private RadioGroup mRgBalance;
    @ViewInject(R.id.rb_one)
    private TextView mRbOne;
    @ViewInject(R.id.rb_two)
    private TextView mRbTwo;
    @ViewInject(R.id.rb_three)
    private TextView mRbThree;

    /**
     * Record list for the selected tab; it shows whichever of the three adapters is attached at
     * the moment.
     */
    @ViewInject(R.id.rv)
    private NoScrollListView rv;
    /**
     * One adapter per tab. intViews builds new ones on every call around the same three lists, so
     * records already loaded survive a redraw.
     */
    private BalanceAdapter adapterOne;
    private BalanceAdapter adapterTwo;
    private BalanceAdapter adapterThree;
    /**
     * Underline drawn under the selected tab; it is created in intViews, which runs before any tab
     * change can use it.
     */
    private Drawable drawableBottom;

    /**
     * Selected tab as "0", "1" or "2"; getData sends it as the record type and uses it to pick the
     * target list.
     */
    private String type = "0";
    /**
     * Zero-based page index; a reply for page 0 replaces the tab's list, while any later page
     * appends to it.
     */
    private int page = 0;

    /**
     * intViews copies one of these into assetType from the intent extra: "vouchers" gives
     * VOUCHERS, "shopping" gives GOUWUQUAN, "subsidies" gives SUBSIDIES.
     */
    private String VOUCHERS = "lebi";
    private String SHOPPING = "lefen";
    private String GOUWUQUAN = "voucher";
    private String SUBSIDIES = "coupon";

    private String assetType;
    private MemberSummaryRequest userDataRequest;
    /**
     * Record lists owned by the activity and shared by reference with the adapters; getData fills
     * them and then notifies the matching adapter.
     */
    private ArrayList<AssetsRecordList.AssetsRecord> listOne = new ArrayList<>();
    private ArrayList<AssetsRecordList.AssetsRecord> listTwo = new ArrayList<>();
    private ArrayList<AssetsRecordList.AssetsRecord> listThree = new ArrayList<>();
    /**
     * Created on the first getData call and reused for every later page or tab request.
     */
    AssetRecordsRequest netRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ViewUtils.inject(this);
        // Keeps the nested list from taking focus inside the scroll view.
        rv.setFocusable(false);
        setListener();
        intViews();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cached totals each time the screen is shown. On success, intViews redraws
        // the balance from the new values. The records reload from the first page, which replaces
        // the list.
        getUserRecordCounts();
        page = 0;
        getData();
    }

    /**
     * The summary request is created once and reused.
     */
    private void getUserRecordCounts() {
        if (userDataRequest == null) {
            userDataRequest = new MemberSummaryRequest(mContext);
        }
        userDataRequest.getSummary(UserRecordGatherEntity.class, new RequestCallBack<UserRecordGatherEntity>() {
            @Override
            public void onSuccess(ResponseInfo<UserRecordGatherEntity> responseInfo) {
                UserRecordGatherEntity result = responseInfo.result;
                // Only code 1 is handled; any other code, or a network failure, leaves the cached
                // totals and the screen as they are.
                switch (result.code) {
                    case 1:
                        // Each value is committed separately. The key "integral" receives
                        // result.balance, and the key "jifen" receives result.integral.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("state", true).commit();
                        edit.putString("photo", result.photo).commit();
                        edit.putString("lebi", result.lebi).commit();
                        edit.putString("integral", result.balance).commit();
                        edit.putString("coupon", result.coupon).commit();
                        edit.putString("voucher", result.voucher).commit();
                        edit.putString("availableMoney", result.availableLebi).commit();
                        edit.putString("jifen", result.integral).commit();
                        edit.putString("lev", result.lev).commit();
                        edit.putString("lev_name", result.levName).commit();
                        // Re-reads the new totals, restarts the number animation and attaches the
                        // adapter for the current tab.
                        intViews();
                        break;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void setListener() {
        llCloseLeFen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The notice page URL is the server base URL plus a fixed path.
                intent.putExtra(Constants.EXTRA_URL, ServerUrl.getBaseUrl() + "notice/lefen.html");
                startActivity(intent);
            }
        });
        // BOTH turns on pull-down, which reloads page 0, and pull-up, which fetches the next page.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page 0 makes the reply clear the current tab's list before adding records.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the response arrives; a failed request steps it back,
                // so the next pull-up asks for the same page again.
                page++;
                getData();
            }
        });
        mRgBalance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new tab loads from its first page.
                page = 0;
                switch (checkedId) {
                    case R.id.rb_one:
                        type = "0";
                        mRbOne.setCompoundDrawables(null, null, null, drawableBottom);
                        mRbTwo.setCompoundDrawables(null, null, null, null);
                        mRbThree.setCompoundDrawables(null, null, null, null);
                        // The request is sent before the adapter is swapped; its reply goes to
                        // the tab it was sent for.
                        getData();
                        rv.setAdapter(adapterOne);
                        break;
                    case R.id.rb_two:
                        type = "1";
                        mRbOne.setCompoundDrawables(null, null, null, null);
                        mRbTwo.setCompoundDrawables(null, null, null, drawableBottom);
                        mRbThree.setCompoundDrawables(null, null, null, null);
                        getData();
                        rv.setAdapter(adapterTwo);
                        break;
                    case R.id.rb_three:
                        type = "2";
                        mRbOne.setCompoundDrawables(null, null, null, null);
                        mRbTwo.setCompoundDrawables(null, null, null, null);
                        mRbThree.setCompoundDrawables(null, null, null, drawableBottom);
                        getData();
                        rv.setAdapter(adapterThree);
                        break;
                }
            }
        });
    }

    private void intViews() {
        // This is the intent extra that picks the asset, not the field type, which picks the tab.
        String stringExtra = getIntent().getStringExtra("type");
        switch (stringExtra){
            case "vouchers":
                tvBack.setText("我的余额");
                mRbThree.setVisibility(View.VISIBLE);
                mTvBalanceDescribe.setText("余额");
                // Stored amounts are divided by 100, so a stored "12345" shows as 123.45. A
                // missing key falls back to "0.00".
                mTvBalance.withNumber(Float.parseFloat(sp.getString("lebi", "0.00")) / 100);
                // Formatted to two decimals, so a stored "5000" is shown as "可用余额：50.00".
                tvAvailableLebi.setText("可用余额："+String.format("%.2f",Float.parseFloat(sp.getString("availableMoney", "0.00")) / 100));
                mBtRecharge.setVisibility(View.VISIBLE);
                mBtWithdrawal.setVisibility(View.VISIBLE);
                btGift.setVisibility(View.VISIBLE);
                llCloseLeFen.setVisibility(View.GONE);
                assetType = VOUCHERS;
                break;
            case "shopping":
                tvBack.setText("我的"+getResources().getString(R.string.linggouquan));
                mTvBalanceDescribe.setText(getResources().getString(R.string.linggouquan)+"余额");
                // Reads "voucher", which getUserRecordCounts stores with the other totals.
                mTvBalance.withNumber(Float.parseFloat(sp.getString("voucher", "0.00")) / 100);
                tvAvailableLebi.setVisibility(View.GONE);
                mBtLeBiShop.setText(getResources().getString(R.string.linggouquan)+"商城");
                mBtLeBiShop.setVisibility(View.VISIBLE);
                btGift.setVisibility(View.GONE);
                llCloseLeFen.setVisibility(View.GONE);
                btGift.setBackgroundResource(R.drawable.btn_bg_changedsend);
                btGift.setTextColor(getResources().getColor(R.color.white));
                assetType = GOUWUQUAN;
                break;
            case "subsidies":
                tvBack.setText("我的"+getResources().getString(R.string.dikouquan));
                mTvBalanceDescribe.setText(getResources().getString(R.string.dikouquan)+"余额");
                mTvBalance.withNumber(Float.parseFloat(sp.getString("coupon","0.00")) / 100);
                assetType = SUBSIDIES;
                ivMore.setVisibility(View.GONE);
                btGift.setVisibility(View.GONE);
                llCloseLeFen.setVisibility(View.GONE);
                break;
        }

        // Each adapter gets the asset type and its tab's type string along with the list it
        // displays.
        adapterOne = new BalanceAdapter(mContext, assetType, "0", listOne);
        adapterTwo = new BalanceAdapter(mContext, assetType, "1", listTwo);
        adapterThree = new BalanceAdapter(mContext, assetType, "2", listThree);

        mTvBalance.setDuration(1000);
        mTvBalance.start();

        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here to
        // the minimum size; without this the underline would not appear.
        drawableBottom = getResources().getDrawable(R.drawable.line_red2dp);
        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());

        // Attaches the adapter for the tab that is already selected, so a redraw from
        // getUserRecordCounts keeps the current tab's list on screen.
        switch (type) {
            case "0":
                rv.setAdapter(adapterOne);
                break;
            case "1":
                rv.setAdapter(adapterTwo);
                break;
            case "2":
                rv.setAdapter(adapterThree);
                break;
        }
    }

    private void getData() {
        // A progress dialog is shown for every request; both callbacks close it.
        startMyDialog();
        if (netRequest == null) {
            netRequest = new AssetRecordsRequest(mContext);
        }
        // The tab and page this request is sent for, so its reply lands in that tab's list even
        // after a tab switch or a pull-down.
        final String requestType = type;
        final int requestPage = page;
        // Sends the asset type, the tab and the page as they are at call time; they are not read
        // from the fields again when the reply arrives.
        netRequest.getRecords(assetType, type, page, new RequestCallBack<AssetsRecordList>() {
            @Override
            public void onSuccess(ResponseInfo<AssetsRecordList> responseInfo) {
                // Ends the pull indicator on every reply, including replies to requests that no
                // pull gesture started.
                sv.onRefreshComplete();
                stopMyDialog();
                // Code 1 carries records, while codes -23 and -4 mean the login has expired; any
                // other code changes nothing.
                switch (responseInfo.result.code) {
                    case 1:
                        switch (requestType) {
                            case "0":
                                // Page 0 replaces the list and later pages append to it. For
                                // example, a page 0 reply with 10 records followed by a page 1
                                // reply with 10 leaves 20 in the list.
                                if (requestPage == 0) {
                                    listOne.clear();
                                }
                                if (responseInfo.result.list != null) {
                                    listOne.addAll(responseInfo.result.list);
                                }
                                adapterOne.notifyDataSetChanged();
                                break;
                            case "1":
                                if (requestPage == 0) {
                                    listTwo.clear();
                                }
                                if (responseInfo.result.list != null) {
                                    listTwo.addAll(responseInfo.result.list);
                                }
                                adapterTwo.notifyDataSetChanged();
                                break;
                            case "2":
                                if (requestPage == 0) {
                                    listThree.clear();
                                }
                                if (responseInfo.result.list != null) {
                                    listThree.addAll(responseInfo.result.list);
                                }
                                adapterThree.notifyDataSetChanged();
                                break;
                        }
                        // A null or empty page still counts as success; it only shows a "no more
                        // data" toast.
                        if (responseInfo.result.list == null || responseInfo.result.list.size() == 0) {
                            showToast("没有更多数据了");
                        }
                        stopMyDialog();
                        break;
                    case -23:
                    case -4:
                        showToast("登录状态失效，请您尝试重新登录。");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                sv.onRefreshComplete();
                stopMyDialog();
                // Steps back only when page still holds the value this request was sent with. If a
                // pull-up moves page to 3 and the request fails, page returns to 2, but if a
                // pull-down or tab change reset page to 0 in the meantime, nothing is undone.
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
            }
        });
    }

    /**
     * A logged-in user opens the charge screen with "chooseCharge" as its type; otherwise the
     * login screen opens.
     */
    public void recharge(View view) {
        if(isLogin()){
            Intent intent = new Intent(this, NMemberChargeActivity.class);
            intent.putExtra("type", "chooseCharge");
            startActivity(intent);
        }else{
            startActivity(new Intent(this, com.velbevo.loginmodule.LeFenPhoneLoginActivity.class));
        }
    }

    public void withdrawal(View view) {
        startActivity(new Intent(this, MembersCash.class));
    }

    /**
     * Passes the "vouchers" or "shopping" extra on to the gift screen; any other value starts it
     * without a type extra.
     */
    public void gift(View view) {
        Intent intent = new Intent(this, MemberGiftActivity.class);
        String stringExtra = getIntent().getStringExtra("type");
        switch (stringExtra){
            case "vouchers":
                intent.putExtra("type","vouchers");
                break;
            case "shopping":
                intent.putExtra("type","shopping");
                break;
        }
        startActivity(intent);
    }

    public void lebiShop(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // This uses ServerUrl.getBaseUrl(mContext) as the base, while the notice and description pages use ServerUrl.getBaseUrl().
        intent.putExtra(Constants.EXTRA_URL, ServerUrl.getBaseUrl(mContext) + "m/supplier/voucherIndex.php");
        startActivity(intent);
    }

    /**
     * finish() runs after either screen is started, so going back does not return here.
     */
    public void share(View view) {
        if(isLogin()){
            startActivity(new Intent(this, JPInvitePrizeActivity.class));
        }else {
            startActivity(new Intent(this, com.velbevo.loginmodule.LeFenPhoneLoginActivity.class));
        }
        finish();
    }

    /**
     * This page is passed under the literal keys "title_name" and "url" rather than
     * Constants.EXTRA_URL.
     */
    public void more(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title_name", "余额说明");
        intent.putExtra("url", ServerUrl.getBaseUrl()+"agreementforios/balancedescription.html");
        startActivity(intent);
    }
}
