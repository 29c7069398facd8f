/*
 * Shows either a balance screen or a points screen, chosen by the "type" extra ("0" for balance,
 * "1" for points), with a header summary and a paged list of records below it. Two requests run
 * side by side on create, on every pull, and after a successful withdraw or gift screen:
 * getMyBalance fills the header figures and caches them in the shared preferences, while initData
 * loads one page of records into myBalanceList, the same list the adapter draws. The page field is
 * shared state: pull-down resets it to 0, pull-up increments it before the request, and a failed
 * or refused load-more steps it back. The order in onCreate matters, because initView switches on
 * type and both request callbacks write to views and the adapter.
 */
package com.velbevo.mall.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.adapter.MyBalanceAdapter;
import com.velbevo.mall.utils.NumberTextUtils;
import com.velbevo.mall.widgets.NoScrollRecyclerView;
import com.velbevo.mall.widgets.RiseNumberTextView;
import com.velbevo.mylibrary.CheckUtils;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.ResponseUtils;
import com.velbevo.mylibrary.UserIdentity;
import com.velbevo.networkingmodule.entity.BalanceRecordsEntity;
import com.velbevo.networkingmodule.entity.BalanceRecordsEntity.Record;
import com.velbevo.networkingmodule.entity.BalanceSummaryEntity;
import com.velbevo.networkingmodule.retrofitutil.BalanceRequest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的余额 / 我的积分
 */
public class V2_MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView v3Back;
    private ImageView v3Left;
    private TextView v3Title;
    private ImageView v3Shop;
    private ImageView v3Share;
    private TextView tvRight;
    private LinearLayout v3Layout;
    private PullToRefreshScrollView scrollView;
    private NoScrollRecyclerView recyclerListView;
    private TextView tvWithdraw;
    private TextView tvBalacnNameLeft;
    private RiseNumberTextView balanceLeft;
    private TextView tvBalacnNameRight;
    private TextView tvBalanceName;
    private TextView tvWaitSeeltedIntegral;
    /**
     * Filled in place and handed to the adapter once in initView, so the adapter only needs
     * notifyDataSetChanged after each change, never a new list.
     */
    private ArrayList<Record> myBalanceList = new ArrayList<>();
    private MyBalanceAdapter adapter;
    private RiseNumberTextView balanceRight;
    /**
     * Zero-based page index, sent as a string; 0 means "replace the list", any higher value means
     * "append to it".
     */
    private int page;
    /**
     * Read only from the launching intent; "0" selects balance labels and data, "1" selects points
     * labels and data.
     */
    private String type;
    /**
     * These three filters are set to empty strings in init and passed unchanged to every records
     * request in this class.
     */
    private String screenType;
    private String startTime;
    private String endTime;
    private TextView tvLookMore;
    private RelativeLayout ivNothing;
    private RiseNumberTextView tvBalance;
    private TextView tvIntegralRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2__my_blanace);
        // init must come first so that type is set before initView and getMyBalance switch on it;
        // initView must come before both requests so their callbacks find the views and adapter
        // ready.
        init();
        initView();
        getMyBalance();
        initData();
        initListener();
    }

    public void init() {
        Intent intent = getIntent();
        this.type = intent.getStringExtra("type");
        Logger.i("type传递后   " + type);
        this.page = 0;
        this.screenType = "";
        this.startTime = "";
        this.endTime = "";

    }

    private void initListener() {
        // Both callbacks fire because initView sets Mode.BOTH; each one also reloads the summary,
        // not just the list.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 0;
                getMyBalance();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request; the records callback and onFailure decide
                // whether it stays advanced.
                page++;
                getMyBalance();
                initData();
            }
        });
    }

    private void initData() {
        startMyDialog();
        // The page counter goes out as text, so after two pull-ups the request carries "2" with
        // the current type and the empty filters.
        BalanceRequest.getInstance(mContext)
                .setUserId(UserIdentity.getUserId(mContext))
                .setToken(UserIdentity.getToken(mContext))
                .getRecords(String.valueOf(page), type, screenType, startTime, endTime, new Callback<BalanceRecordsEntity>() {
                    @Override
                    public void onResponse(Call<BalanceRecordsEntity> call, Response<BalanceRecordsEntity> response) {
                        // Only a present body with a success check reaches the switch, and only
                        // code 1 changes the list; other codes leave it as it was.
                        if (ResponseUtils.hasBody(mContext, response.body())) {
                            if (CheckUtils.isSuccess(mContext, response.body().code, response.body().msg)) {
                                switch (response.body().code) {
                                    case 1:
                                        ArrayList<Record> list = response.body().a;
                                        if (list != null && list.size() > 0) {
                                            recyclerListView.setVisibility(View.VISIBLE);
                                            ivNothing.setVisibility(View.GONE);
                                            // Example: page 0 returns 10 records, so the list is
                                            // cleared and holds 10; a pull-up to page 1 returning
                                            // 10 more appends them for 20 in all.
                                            if (page > 0) {
                                                myBalanceList.addAll(list);
                                            } else {
                                                myBalanceList.clear();
                                                myBalanceList.addAll(list);
                                                // A fresh layout manager is installed on every
                                                // first-page load, including each pull-down and each
                                                // reload after a returned activity.
                                                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                                                manager.setSmoothScrollbarEnabled(true);
                                                manager.setAutoMeasureEnabled(true);
                                                recyclerListView.setLayoutManager(manager);
                                                recyclerListView.setHasFixedSize(true);
                                                // With nested scrolling off, the list does not
                                                // scroll by itself, and the outer pull-to-refresh
                                                // scroll view carries the scrolling and the pull
                                                // gestures.
                                                recyclerListView.setNestedScrollingEnabled(false);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // An empty later page only shows a toast and keeps the
                                            // rows already shown, and page is not stepped back
                                            // here; an empty first page swaps the list for the
                                            // empty-state view.
                                            if (page > 0) {
                                                showToast("暂无更多");
                                            } else {
                                                recyclerListView.setVisibility(View.GONE);
                                                ivNothing.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        break;
                                }
                            } else if (page > 0) {
                                // A refused load-more steps the page back, as a failed one does.
                                page--;
                            }
                        }
                        // The refresh completes and the dialog closes for every response, a
                        // missing body included.
                        scrollView.onRefreshComplete();
                        stopMyDialog();
                    }

                    @Override
                    public void onFailure(Call<BalanceRecordsEntity> call, Throwable t) {
                        // Stepping back means the next pull-up asks for the same page again: page
                        // 3 fails, drops to 2, and the next pull-up requests 3.
                        if (page > 0) {
                            page--;
                        }
                        stopMyDialog();
                        scrollView.onRefreshComplete();
                    }
                });
    }

    private void initView() {
        v3Back = (ImageView) findViewById(R.id.v3Back);
        v3Left = (ImageView) findViewById(R.id.v3Left);
        v3Left.setVisibility(View.INVISIBLE);
        v3Title = (TextView) findViewById(R.id.v3Title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        // type must already be set by init, since a switch on a null String throws; any value
        // other than "0" or "1" leaves the right label as the layout gives it.
        switch (type) {
            case "0":
                tvRight.setText("余额说明");
                break;
            case "1":
                tvRight.setText("积分说明");
                break;
        }

        v3Shop = (ImageView) findViewById(R.id.v3Shop);
        v3Shop.setVisibility(View.GONE);
        v3Share = (ImageView) findViewById(R.id.v3Share);
        v3Share.setVisibility(View.GONE);
        v3Layout = (LinearLayout) findViewById(R.id.v3Layout);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.my_swipe_refresh_layout);
        // BOTH enables pull-down and pull-up, so both callbacks in initListener can fire.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        tvBalanceName = (TextView) findViewById(R.id.tv_name);
        tvBalance = (RiseNumberTextView) findViewById(R.id.tv_balance);
        tvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
        tvWithdraw.setOnClickListener(this);
        recyclerListView = (NoScrollRecyclerView) findViewById(R.id.recycler_view);
        // The adapter receives the same list instance that initData later clears and fills.
        adapter = new MyBalanceAdapter(mContext, myBalanceList);
        recyclerListView.setAdapter(adapter);
        tvWaitSeeltedIntegral = (TextView) findViewById(R.id.tv_settle_integral);
        tvBalacnNameLeft = (TextView) findViewById(R.id.tv_name_lift);
        tvBalacnNameRight = (TextView) findViewById(R.id.tv_name_right);
        balanceLeft = (RiseNumberTextView) findViewById(R.id.rnt_Integral_left);
        balanceRight = (RiseNumberTextView) findViewById(R.id.rnt_Integral_right);
        tvIntegralRight = (TextView) findViewById(R.id.tv_integral_right);
        recyclerListView.setFocusable(false);
        tvLookMore = (TextView) findViewById(R.id.tv_look_more);
        ivNothing = (RelativeLayout) findViewById(R.id.iv_nothing);
        tvLookMore.setOnClickListener(this);
        v3Back.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v3Back:
                finish();
                break;
            case R.id.tv_withdraw://提现
                // The action is picked from the button's current text, which getMyBalance sets per
                // type; any other text leaves whatToDo at -1 and the click does nothing.
                int whatToDo = -1;
                String withdraw = tvWithdraw.getText().toString().trim();
                switch (withdraw) {
                    case "提现":
                        whatToDo = 0;
                        break;
                    case "积分转赠":
                        whatToDo = 1;
                        break;
                }
                switch (whatToDo) {
                    case 0:
                        Intent intent11 = new Intent(mContext, JTakeCashActivity.class);
                        // Request code 102 is matched in onActivityResult to reload after a
                        // withdrawal.
                        startActivityForResult(intent11, 102);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, V2_MemberGiftActivity.class);
                        intent.putExtra("type", "integral");
                        // Request code 104 is matched in onActivityResult to reload after a gift
                        // of points.
                        startActivityForResult(intent, 104);
                        break;
                }
                break;
            case R.id.tv_look_more:
                //查看全部
                Intent intent1 = new Intent(mContext, BalanceDetailActivity.class);
                // The detail screen gets the same type, so it lists the same kind of records.
                intent1.putExtra("type", type);
                startActivity(intent1);
                break;
            case R.id.tv_right:
                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                // The label set in initView picks the help page: "余额说明" gives 1 and the balance
                // URL, "积分说明" gives 0 and the points URL; any other label starts the web view with
                // no URL extra.
                int doValue = -1;
                String right = tvRight.getText().toString().trim();
                switch (right) {
                    case "余额说明":
                        doValue = 1;
                        break;
                    case "积分说明":
                        doValue = 0;
                        break;
                }
                switch (doValue) {
                    case 0:
                        intent2.putExtra(Constants.EXTRA_URL, Constants.INTEGRAL_HELP_URL);
                        break;
                    case 1:
                        intent2.putExtra(Constants.EXTRA_URL, Constants.BALANCE_HELP_URL);
                        break;
                }


                startActivity(intent2);
                break;
        }
    }

    /**
     * 获取余额及积分信息
     */
    public void getMyBalance() {
        // Only code 1 changes the header; for every response, whether it has a body or not, the
        // dialog is stopped at the end.
        startMyDialog();
        BalanceRequest.getInstance(mContext).setToken(UserIdentity.getToken(mContext)).setUserId(UserIdentity.getUserId(mContext)).getSummary(new Callback<BalanceSummaryEntity>() {
            @Override
            public void onResponse(Call<BalanceSummaryEntity> call, Response<BalanceSummaryEntity> response) {
                BalanceSummaryEntity baseEntity = response.body();
                if (ResponseUtils.hasBody(mContext, baseEntity)) {
                    if (CheckUtils.isSuccess(mContext, baseEntity.code, baseEntity.msg)) {
                        switch (baseEntity.code) {
                            case 1:
                                Logger.i("type  " + type);
                                // The big header number uses different fields per type: the value
                                // from h for balance, the value from g for points.
                                String lebi = baseEntity.g;
                                String integral = String.valueOf(baseEntity.h);
                                // One editor is used for every key, and each putString is followed
                                // by its own commit, which writes synchronously, so every commit
                                // also writes the keys added before it.
                                SharedPreferences.Editor edit = sp.edit();
                                switch (type) {
                                    case "0":
                                        v3Title.setText("我的余额");
                                        tvWaitSeeltedIntegral.setVisibility(View.INVISIBLE);
                                        // Each value passes through NumberTextUtils.orZero before
                                        // Float.parseFloat, and withNumber only sets the target,
                                        // which the start calls below animate.
                                        tvBalance.withNumber(Float.parseFloat(NumberTextUtils.orZero(integral)));
                                        tvWithdraw.setText("提现");
                                        tvWithdraw.setVisibility(View.VISIBLE);
                                        tvBalanceName.setText("我的余额");
                                        tvBalacnNameLeft.setText("累计分红");
                                        tvBalacnNameRight.setText("累计提现");
                                        balanceLeft.withNumber(Float.parseFloat(NumberTextUtils.orZero(baseEntity.m)));
                                        balanceRight.withNumber(Float.parseFloat(NumberTextUtils.orZero(baseEntity.n)));
                                        balanceRight.setVisibility(View.VISIBLE);
                                        tvIntegralRight.setVisibility(View.GONE);
                                        // Balance mode caches g under "total_integral_bonus" and
                                        // the h value under "balance_num".
                                        edit.putString("total_integral_bonus", lebi).commit();
                                        edit.putString("balance_num", integral).commit();
                                        break;
                                    case "1":
                                        v3Title.setText("我的积分");
                                        tvBalance.withNumber(Float.parseFloat(NumberTextUtils.orZero(lebi)));
                                        tvWithdraw.setText("积分转赠");
                                        tvWithdraw.setVisibility(View.VISIBLE);
                                        tvBalanceName.setText("积分余额");
                                        tvWaitSeeltedIntegral.setVisibility(View.VISIBLE);
                                        tvWaitSeeltedIntegral.setText("待结算积分: " + NumberTextUtils.orZero(baseEntity.a));
                                        tvBalacnNameLeft.setText("累计获得积分");
                                        tvBalacnNameRight.setText("分红指数");
                                        Logger.i("integralNumber  " + baseEntity.k);
                                        balanceLeft.withNumber(Float.parseFloat(NumberTextUtils.orZero(baseEntity.j)));
                                        balanceRight.withNumber(Float.parseFloat(NumberTextUtils.orZero(baseEntity.k)));
                                        // In points mode, the right side shows the text in l, and
                                        // the animated number beside it is hidden even though it
                                        // still gets a target and is started below.
                                        tvIntegralRight.setText(baseEntity.l);
                                        balanceRight.setVisibility(View.GONE);
                                        tvIntegralRight.setVisibility(View.VISIBLE);
                                        // Points mode caches j under "mall_integral" and k under
                                        // "integral_number".
                                        edit.putString("mall_integral", baseEntity.j).commit();
                                        edit.putString("integral_number", baseEntity.k).commit();
                                        break;
                                }

                                // All three counters animate over 1000 ms in either mode, after
                                // the switch has given each one its target.
                                tvBalance.setDuration(1000L);
                                tvBalance.start();
                                balanceLeft.setDuration(1000L);
                                balanceLeft.start();
                                balanceRight.setDuration(1000L);
                                balanceRight.start();


                                // These four keys are written for both types, after the
                                // type-specific ones.
                                edit.putString("lebi", lebi).commit();
                                edit.putString("integral", integral).commit();
                                edit.putString("pendIntegral", baseEntity.a).commit();
                                break;
                        }
                    }
                }
                // Runs for every response, including a missing body or a failed check, so the
                // dialog started at the top always closes.
                stopMyDialog();
            }

            @Override
            public void onFailure(Call<BalanceSummaryEntity> call, Throwable t) {
                stopMyDialog();
                // A failure logs the throwable and leaves the header as it was.
                Logger.e("ClzName  " + this.getClass().getName() + " error  " + t);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // page is reset before reloading, so the records callback replaces the list instead of
        // appending to it; results other than RESULT_OK change nothing.
        if (requestCode == 102) {//提现成功后返回
            if (resultCode == RESULT_OK) {
                page = 0;
                getMyBalance();
                initData();
            }
        }
        // Same reload as for code 102, after the gift screen reports success.
        if (requestCode == 104) {//转赠
            if (resultCode == RESULT_OK) {
                page = 0;
                getMyBalance();
                initData();
            }
        }
    }
}
