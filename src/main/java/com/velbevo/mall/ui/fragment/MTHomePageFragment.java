/*
 * Builds a city-scoped home page. createView binds the views, reads the saved city and county ids,
 * and requests header content plus a paged list of nearby shops; their callbacks render into those
 * views. The header reply fills a top banner, paged icon grids with dots, notices, a five-page
 * ranking banner and a feature grid, while shop replies replace or extend adapterList, which the
 * list adapter shares. cityId, countyId and page drive every shop request: pull-down resets page
 * to 0, pull-up advances it, an empty or failed load-more steps it back, and a location fix swaps
 * the ids. A receiver registered in createView and onResume, and removed in onPause, updates the
 * agency status text.
 */
package com.velbevo.mall.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.orhanobut.logger.Logger;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.adapter.MTHomePageShopsAdapter;
import com.velbevo.mall.adapter.MTHomePageViewPagerAdapter;
import com.velbevo.mall.adapter.decoration.DividerItemDecoration;
import com.velbevo.mall.b.RegionRequest;
import com.velbevo.mall.entity.LeFenMTHomePageEntity;
import com.velbevo.mall.entity.Location;
import com.velbevo.mall.entity.NoticeViewEntity;
import com.velbevo.mall.entity.ShopsEntity;
import com.velbevo.mall.retrofitutil.HomeRequest;
import com.velbevo.mall.ui.ApplyAgentDialogActivity;
import com.velbevo.mall.ui.AreaSelectionActivity;
import com.velbevo.mall.ui.FlashSaleListActivity;
import com.velbevo.mall.ui.InfoActivity;
import com.velbevo.mall.ui.JPMainActivity;
import com.velbevo.mall.ui.MTNearActivity;
import com.velbevo.mall.ui.MerchantSearchActivity;
import com.velbevo.mall.ui.MipcaActivityCapture;
import com.velbevo.mall.utils.CommonUtils;
import com.velbevo.mall.utils.DistanceUtils;
import com.velbevo.mall.utils.ImageLoadUtils;
import com.velbevo.mall.utils.ImageUrls;
import com.velbevo.mall.utils.JumpUtils;
import com.velbevo.mall.utils.PreferenceUtils;
import com.velbevo.mall.widgets.CustomViewPager;
import com.velbevo.mall.widgets.HorizontalListView;
import com.velbevo.mall.widgets.MySwipeRefreshLayout;
import com.velbevo.mall.widgets.NoScrollGridView;
import com.velbevo.mall.widgets.NoticeView;
import com.velbevo.mall.widgets.SwipeRefresh;
import com.velbevo.mylibrary.JPConstants;
import com.velbevo.mylibrary.MemberPreferences;
import com.velbevo.mylibrary.ResponseUtils;
import com.velbevo.mylibrary.ScreenUtils;
import com.velbevo.mylibrary.adapter.BannerBaseAdapter;
import com.velbevo.mylibrary.adapter.DefaultAdapter;
import com.velbevo.mylibrary.adapter.ViewHolder;
import com.velbevo.mylibrary.widget.BannerView;
import com.velbevo.mylibrary.widget.ScrollListenerScrollView;
import com.velbevo.networkingmodule.retrofitutil.TokenUtils;
import com.yilianmall.merchant.a.AmountUtils;
import com.yilianmall.merchant.activity.MerchantAuditActivity;
import com.yilianmall.merchant.activity.MerchantCenterActivity;
import com.yilianmall.merchant.activity.MerchantCertificateActivity;
import com.yilianmall.merchant.activity.MerchantScoreExponentActivity;
import com.yilianmall.merchant.activity.MerchantSettledActivity;
import com.yilianmall.merchant.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 美团主页首页 fragment
 */
public class MTHomePageFragment extends JPBaseFragment implements View.OnClickListener {
    private ImageView ivQrCodeScan; // 扫一扫
    private ImageView ivMessage; // 消息
    private TextView tvFlashSale;
    private TextView tvAddress; // 地址
    private TextView tvSearch; // 搜索

    private ImageView ivGoTop; // 返回到顶部
    private ImageView ivNoData; // 无数据

    private LinearLayout llFlashSaleNow;
    private LinearLayout llContent; // 主页内容Layout
    private LinearLayout llFlashSale; // 抢购父布局
    private LinearLayout llNearShop; // 附近商家

    /**
     * Icons per pager page; initIcons slices the icon list into chunks of this size, and the grid
     * click uses it to map a position back into the full list.
     */
    private int pageSize = 10; // 主页部分item 数量
    /**
     * Number of icon pages, computed as ceil(icons / pageSize): 23 icons give 3 pages, and 0 icons
     * give 0 pages.
     */
    private int pageCount; // 页面数量
    private LinearLayout mLlDot;
    /**
     * Full icon list from the last header reply; initIcons replaces it, and grid clicks index into
     * it.
     */
    private List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> mDatas; // 主页part item 数据
    /**
     * Index of the icon page currently selected, kept by the page listener that setOvalLayout
     * installs and reset to 0 there; grid clicks need it to turn a grid position into an mDatas
     * index.
     */
    private int curIndex = 0; // 主页part item 游标
    /**
     * Inflater stored by createView and used by initIcons to build each page's grid, so header
     * data cannot be rendered before createView has stored it.
     */
    private LayoutInflater inflater;

    private HorizontalListView horizontalListView;
    private NoticeView noticeViewJpMain;
    private NoScrollGridView gridViewFratureChannel;

    private ScrollListenerScrollView scrollListenerScrollView;
    private RecyclerView noScrollListViewShops;
    /**
     * Looked up by the same id as mPager, so both fields refer to one pager.
     */
    private ViewPager viewpager;
    private CustomViewPager mPager;
    private TextView tvMore;
    /**
     * Receiver for the agency-status broadcast. It is null while unregistered, and onResume checks
     * that to decide whether to register a new one.
     */
    private ChangeAgentReceiver receiver;
    private LinearLayout llNoticeNews;
    private BannerView bannerView;

    /**
     * Created on the first location fix and reused for later fixes.
     */
    private RegionRequest request;

    private TextView tvDiscountLoginStatus;
    private LinearLayout llDiscountLoginStatus;
    private TextView tvDiscountEnterStatus;
    private LinearLayout llDiscountEnterStatus;
    private TextView tvAgencyEnterStatus;
    private LinearLayout llAgencyEnterStatus;

    private RelativeLayout rlJpMainBusiness;
    private ImageView ivJpMainBusiness;
    private View view;
    private JPMainActivity activity;

    /**
     * One grid view per icon page, rebuilt by initIcons and handed to a new pager adapter after
     * each header reply.
     */
    private List<View> mPagerList;
    private String flashState;
    /**
     * City and county ids sent with every header, shop, search and flash-sale request; "0" is the
     * default when no city is stored.
     */
    private String cityId;
    private String countyId;
    /**
     * Ids used by the last load; initData and onResume compare against them to decide whether the
     * shop page must restart at 0.
     */
    private String oldCityId;
    private String oldCountyId;
    private MTHomePageShopsAdapter mtHomePageShopsAdapter;
    /**
     * Backing list of the shop adapter. The same instance is kept for the fragment's life and is
     * only cleared or appended to, so notifyDataSetChanged on the adapter sees every change.
     */
    private ArrayList<ShopsEntity.MerchantListBean> adapterList;
    private TextView tvNoShops;
    private TextView tvNoMoreShops;
    private TextView tvPanicBuying;
    private ArrayList<View> views;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based shop page sent with each nearby-shops request of 20 items.
     */
    private int page;
    private String belong;
    /**
     * Industry filters sent with each nearby-shops request; they are set to "0" in the constructor
     * and not changed elsewhere in this class.
     */
    private String industryTop;
    private String industrySon;

    public MTHomePageFragment() {
        // Created here, before initView builds the adapter around it.
        adapterList = new ArrayList<>();
        industryTop = "0";
        industrySon = "0";
    }

    /**
     * Mirror of the "refresh_home_fragment" preference; onResume reads it and writes it back as
     * false once the reload has run.
     */
    private boolean isRefresh;

    /**
     * Steps run in a fixed order. initView must bind the views before the header request, the
     * listeners and initData touch them, and the ids must be read before getHeaderData sends them.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yilianmall.merchant.changeAgentStatus");
        receiver = new ChangeAgentReceiver();
        // Registered on the application context, so it must be unregistered on that same context.
        // onPause does this and nulls the field, and onResume registers a new receiver.
        mContext.getApplicationContext().registerReceiver(receiver, intentFilter);
        long time1 = System.currentTimeMillis();
        this.inflater = inflater;
        // The inflated view is kept in a field and reused when createView runs again, so initView
        // binds to the same views a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mt_home_page, container, false);
        }
        // The host must be JPMainActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (JPMainActivity) getActivity();
        initView(view);
        // Old and current ids start out equal, so the comparison in initData does not reset page
        // on this first load; a missing preference yields "0".
        oldCityId = cityId = PreferenceUtils.getString("selectCityId", mContext, "0");
        oldCountyId = countyId = PreferenceUtils.getString("selectCountyId", mContext, "0");
        // 房第一个头布局参数
        getHeaderData();
        initListener();
        initData();
        // Logs how many milliseconds createView spent after the receiver was registered.
        Logger.i("HomeFragment启动时间：" + (System.currentTimeMillis() - time1));

        return view;
    }

    /**
     * Receives a location fix and sends its coordinates as strings to RegionRequest.locate; a
     * reply with code 1 supplies the city and county ids used from then on. Only the shop list
     * reloads, from page 0. The header and oldCityId/oldCountyId stay as they were, and a failed
     * lookup leaves the previous ids in place.
     */
    @Override
    public void subOnReceive(AMapLocation location) {
        super.subOnReceive(location);
        Logger.i("Fk");
        if (request == null)
            request = new RegionRequest(mContext);
        request.locate(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), new RequestCallBack<Location>() {
            @Override
            public void onSuccess(ResponseInfo<Location> responseInfo) {
                Location result = responseInfo.result;
                // Any other code is ignored, leaving the ids and the address text unchanged.
                if (result.code == 1) {
                    Location.location loc = result.location;
                    // The ids from the reply replace those read from preferences but are not saved
                    // back to them here.
                    cityId = loc.cityId;
                    countyId = loc.countyId;
                    tvAddress.setText(loc.countyName);
                    // Reset before the request so the reply counts as a first page and replaces
                    // adapterList.
                    page = 0;
                    getNearByShopsList();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Unregistering here pairs with the registration in createView and onResume. The null check
     * skips a second unregister, which Android rejects with IllegalArgumentException for a
     * receiver that is not registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            mContext.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Starts the header and shop requests from a new thread; each takes a callback, so the thread
     * only issues them and then ends.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHeaderData();
                getNearByShopsList();
            }
        }).start();
    }

    /**
     * Left empty; loading is started from createView, onResume, the refresh listeners and location
     * fixes instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Requests page `page` of 20 nearby shops for cityId and countyId and merges the reply into
     * adapterList: page 0 replaces the list and later pages append to it. Callers set page first:
     * refresh and location fixes set it to 0, and pull-up increments it.
     */
    private void getNearByShopsList() {
        try {
            // "0" is the default stored when no city was selected. Both refresh indicators are
            // stopped here, because no callback will arrive to stop them; getData calls this from
            // a worker thread, so that happens on the main thread.
            if ("0".equals(cityId)) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setPullUpRefreshing(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                return;
            }
            // Arguments in order: page index, page size 20, the two industry filters, then the
            // city and county ids.
            HomeRequest.getInstance(mContext).withToken(mContext).getNearbyShops(page, 20, industryTop, industrySon, cityId, countyId, new Callback<ShopsEntity>() {
                @Override
                public void onResponse(Call<ShopsEntity> call, Response<ShopsEntity> response) {
                    // Only the pull-up indicator is stopped here; the pull-down indicator is
                    // stopped by the header callbacks and UIOptimize.
                    swipeRefreshLayout.setPullUpRefreshing(false);
                    ShopsEntity body = response.body();
                    // When ResponseUtils.hasBody rejects the reply, neither the list nor page
                    // changes.
                    if (ResponseUtils.hasBody(mContext, response.body())) {
                        if (body.merchantList == null) {
                            showToast(R.string.service_exception);
                            Logger.i("请求商家数据1" + body.merchantList);
                        } else {
                            Logger.i("请求商家数据2");
                            if (CommonUtils.isSuccess(mContext, body.code, body.msg)) {
                                netWorkIsOk();
                                List<ShopsEntity.MerchantListBean> merchantList = body.merchantList;
                                if (merchantList == null) {
                                    Logger.i("return了商家列表");
                                    return;
                                }
                                // Distances are filled into the new items before they join
                                // adapterList.
                                DistanceUtils.setDistances(mContext, merchantList);
                                // A first page replaces everything, so a page-0 reply with no
                                // items empties the list and ends in the no-shops branch.
                                if (page == 0) {
                                    adapterList.clear();
                                }
                                adapterList.addAll(merchantList);
                                // Three cases after the merge. If there are new items, the list
                                // refreshes; if there are none but older items remain, this page
                                // was past the end; if there is nothing at all, the no-shops text
                                // shows. Example: page 2 comes back empty while 40 shops are
                                // listed, so page drops back to 1, "no more data" shows, and the
                                // next pull-up asks for page 2 again.
                                if (merchantList.size() > 0 || adapterList.size() > 0) {
                                    // The adapter is not notified in this branch because the merge
                                    // added nothing.
                                    if (adapterList.size() > 0 && merchantList.size() <= 0) {
                                        page--;
                                        showToast(R.string.no_more_data);
                                        tvNoShops.setVisibility(View.GONE);
                                        tvNoMoreShops.setVisibility(View.VISIBLE);
                                    } else {
                                        tvNoShops.setVisibility(View.GONE);
                                        tvNoMoreShops.setVisibility(View.GONE);
                                        mtHomePageShopsAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // 没有营业的商家时 显示
                                    mtHomePageShopsAdapter.notifyDataSetChanged();
                                    // The adapter is notified first, so the emptied list is drawn
                                    // behind the no-shops text.
                                    tvNoShops.setVisibility(View.VISIBLE);
                                    tvNoMoreShops.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ShopsEntity> call, Throwable t) {
                    swipeRefreshLayout.setPullUpRefreshing(false);
                    showToast(R.string.net_work_not_available);
                    // A failed load-more steps the page back, so the next pull-up asks again.
                    if (page > 0) {
                        page--;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the content layout and hides the no-data image; called after a successful header or
     * shop reply.
     */
    private void netWorkIsOk() {
        ivNoData.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
    }

    /**
     * Opposite of netWorkIsOk. Callers use it only when page is 0, so a failed load-more keeps the
     * shops already shown.
     */
    private void netWorkIsError() {
        ivNoData.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
    }

    /**
     * Binds every view and sets up clicks and the shop list. It runs on each createView against
     * the same inflated view, so each step must tolerate being repeated.
     */
    private void initView(View view) {
        tvDiscountLoginStatus = (TextView) view.findViewById(R.id.tv_discount_login_status);
        llDiscountLoginStatus = (LinearLayout) view.findViewById(R.id.ll_discount_login_status);

        tvDiscountEnterStatus = (TextView) view.findViewById(R.id.tv_discount_enter_status);
        llDiscountEnterStatus = (LinearLayout) view.findViewById(R.id.ll_discount_enter_status);

        tvAgencyEnterStatus = (TextView) view.findViewById(R.id.tv_agency_enter_status);
        llAgencyEnterStatus = (LinearLayout) view.findViewById(R.id.ll_agency_enter_status);

        bannerView = (BannerView) view.findViewById(R.id.bannerView);
        bannerView.setPageMargin(1);

        ivGoTop = (ImageView) view.findViewById(R.id.iv_go_top);
        scrollListenerScrollView = (ScrollListenerScrollView) view.findViewById(R.id.scroll_listener_scroll_view);

        llFlashSaleNow = (LinearLayout) view.findViewById(R.id.ll_flash_sale_now);
        llFlashSaleNow.setOnClickListener(this);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        tvNoMoreShops = (TextView) view.findViewById(R.id.tv_no_more_shops);
        tvNoShops = (TextView) view.findViewById(R.id.tv_no_shops);
        llFlashSale = (LinearLayout) view.findViewById(R.id.ll_flash_sale);
        tvFlashSale = (TextView) view.findViewById(R.id.tv_flash_sale);
        tvPanicBuying = (TextView) view.findViewById(R.id.tv_panic_buying);
        tvPanicBuying.setOnClickListener(this);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_listView);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        ivQrCodeScan = (ImageView) view.findViewById(R.id.iv_qrCode_scan);
        ivQrCodeScan.setOnClickListener(this);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        ivMessage.setOnClickListener(this);
        ivNoData = (ImageView) view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // BOTH enables pull-down and pull-up, whose listeners initListener installs.
        swipeRefreshLayout.setMode(SwipeRefresh.Mode.BOTH);
        swipeRefreshLayout.setColorSchemeColors(Color.RED);

        llNearShop = (LinearLayout) view.findViewById(R.id.ll_near_shop);
        llNearShop.setOnClickListener(this);
        ((TextView) llNearShop.findViewById(R.id.tv_list_title_name)).setText("附近商家");
        ((TextView) llNearShop.findViewById(R.id.tv_list_title_sub_name)).setText("");

        LinearLayout ll_fraturechannel = (LinearLayout) view.findViewById(R.id.ll_feature_channel);
        ((TextView) ll_fraturechannel.findViewById(R.id.tv_list_title_name)).setText("特色频道");
        ((TextView) ll_fraturechannel.findViewById(R.id.tv_list_title_sub_name)).setText("ITEM");

        mPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        mDatas = new ArrayList<>();
        // 乐粉商务合作
        ivJpMainBusiness = (ImageView) view.findViewById(R.id.iv_jp_main_business);
        rlJpMainBusiness = (RelativeLayout) view.findViewById(R.id.rl_jp_main_business);
        // Height is 31% of the screen width, truncated to an int: a width of 1080 gives 334.
        rlJpMainBusiness.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((ScreenUtils.getScreenWidth(mContext) * 0.31))));
        rlJpMainBusiness.setOnClickListener(this);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        viewpager.setOnClickListener(this);

        noticeViewJpMain = (NoticeView) view.findViewById(R.id.noticeView_jp_main);
        noticeViewJpMain.setOnClickListener(this);
        llNoticeNews = (LinearLayout) view.findViewById(R.id.ll_notice_news);
        llNoticeNews.setOnClickListener(this);
        gridViewFratureChannel = (NoScrollGridView) view.findViewById(R.id.grid_view_frature_channel);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        noScrollListViewShops = (RecyclerView) view.findViewById(R.id.no_scroll_list_view_shops);
        // 商户item
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is off so the list moves with the outer ScrollListenerScrollView; the
        // go-top button depends on that outer view's scroll offset.
        noScrollListViewShops.setHasFixedSize(true);
        noScrollListViewShops.setNestedScrollingEnabled(false);
        noScrollListViewShops.setLayoutManager(linearLayoutManager);
        // The reused view keeps the divider it already has.
        if (noScrollListViewShops.getItemDecorationCount() == 0) {
            noScrollListViewShops.addItemDecoration(new DividerItemDecoration(mContext, 1, 1, Color.parseColor("#e7e7e7")));
        }
        // A new adapter is built on each initView, but always around the same adapterList, so
        // loaded shops survive a re-created view.
        mtHomePageShopsAdapter = new MTHomePageShopsAdapter(mContext, adapterList);
        noScrollListViewShops.setAdapter(mtHomePageShopsAdapter);

        // 初始化banner数据
        LayoutInflater inflaters = LayoutInflater.from(mContext);
        View view1 = inflaters.inflate(R.layout.item_banner_view, null);
        View view2 = inflaters.inflate(R.layout.item_banner_view, null);
        View view3 = inflaters.inflate(R.layout.item_banner_view_middle, null);
        View view4 = inflaters.inflate(R.layout.item_banner_view, null);
        View view5 = inflaters.inflate(R.layout.item_banner_view, null);
        views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);

        // ui交互优化
        UIOptimize();

    }

    /**
     * Shows the pull-down spinner at once and hides it two seconds later on the UI thread, whether
     * or not data has arrived; the header callbacks may hide it sooner.
     */
    private void UIOptimize() {
        Logger.i("UI交互启动");
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // getActivity returns null after detach, and calling runOnUiThread on it would
                    // throw NullPointerException, so the UI update is skipped in that case.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    // An interrupted sleep skips hiding the spinner; stopMyDialog from the base
                    // class is called instead.
                    stopMyDialog();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 房第一个头布局参数
     */
    private void getHeaderData() {
        // Requests header content for cityId and countyId with the member token and renders each
        // section from the reply. Both callbacks stop the pull-down spinner, and the error view is
        // shown only when page is 0.
        try {
            HomeRequest.getInstance(mContext).withToken(mContext).getHomeHeader(cityId, countyId, TokenUtils.getToken(mContext), new Callback<LeFenMTHomePageEntity>() {
                @Override
                public void onResponse(Call<LeFenMTHomePageEntity> call, Response<LeFenMTHomePageEntity> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    LeFenMTHomePageEntity body = response.body();
                    Logger.i("主页头布局  " + body);
                    if (ResponseUtils.hasBody(mContext, body)) {
                        Logger.i("body " + body + "  code  " + body.code + " msg  " + body.msg);
                        // When CommonUtils.isSuccess rejects the code, no section is touched and
                        // the previous header stays on screen.
                        if (CommonUtils.isSuccess(mContext, body.code, body.msg)) {
                            netWorkIsOk();
                            LeFenMTHomePageEntity.DataBean data = body.data;
                            // banner数据
                            List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> activityBanner = data.activityBanner;
                            initBanner(activityBanner);
                            // ICON数据
                            List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> iconClass = data.iconClass;
                            initIcons(iconClass);
                            // Must follow initIcons, which rebuilds mPagerList; the new adapter
                            // then shows the new pages.
                            mPager.setAdapter(new MTHomePageViewPagerAdapter(mPagerList));
                            // 公告数据
                            ArrayList<NoticeViewEntity> news = data.news;
                            initNoticeView(news);
                            // 折扣排行
                            LeFenMTHomePageEntity.DataBean.DataArrBean dataArrBean = data.dataArrBean;
                            initDiscountBanner(dataArrBean);

                            // This local name hides the activity field inside the callback.
                            List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> activity = data.activity;
                            initFeatureChannel(activity);
                        }
                    } else {
                        showToast(R.string.service_exception);
                        if (page == 0) {
                            netWorkIsError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LeFenMTHomePageEntity> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    showToast(R.string.net_work_not_available);
                    if (page == 0) {
                        netWorkIsError();
                    }
                }
            });
        } catch (Exception e) {
            Logger.i("获取首页异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fills the five-page ranking banner from one DataArrBean, or hides the banner when the reply
     * has none. Pages 0, 1, 3 and 4 show ranking lists, and page 2 shows the platform totals.
     */
    private void initDiscountBanner(final LeFenMTHomePageEntity.DataBean.DataArrBean dataArrBean) {
        if (dataArrBean == null) {
            bannerView.setVisibility(View.GONE);
        } else {
            BannerBaseAdapter adapter = new BannerBaseAdapter<LeFenMTHomePageEntity.DataBean.DataArrBean>(mContext) {

                @Override
                protected int getLayoutResID(int position) {
                    // Every fifth position starting at 2 uses the middle layout: 2, 7, 12 and so
                    // on.
                    if (position % 5 == 2) {
                        return R.layout.item_banner_view_middle;
                    }
                    return R.layout.item_banner_view;
                }

                // Every page receives the same entity, so position alone decides which field it
                // shows: 0 consumption ranking, 1 area discount ranking, 2 totals, 3 merchant
                // discount ranking, 4 integral balance ranking.
                @Override
                protected void convert(View view, LeFenMTHomePageEntity.DataBean.DataArrBean entity, int position) {

                    if (position == 2) {
                        final LeFenMTHomePageEntity.DataBean.DataArrBean.TotalAmountBean totalAmount = entity.totalAmount;
                        // Only this setText is wrapped; an exception it throws is printed, and the
                        // method goes on to the following fields.
                        try {
                            ((TextView) view.findViewById(R.id.tv_exponent)).setText(totalAmount.integralNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((TextView) view.findViewById(R.id.tv_merchant_count)).setText(totalAmount.merchantCount);
                        ((TextView) view.findViewById(R.id.tv_member_count)).setText(totalAmount.memberCount);
                        ((TextView) view.findViewById(R.id.tv_total_profit)).setText("平台累计分红" + AmountUtils.format(totalAmount.totalBonus) + "元");
                        // Tapping the totals page opens MerchantScoreExponentActivity with
                        // totalAmount.scoreExponent as the "score_exponent_list" extra.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, MerchantScoreExponentActivity.class);
                                intent.putExtra("score_exponent_list", totalAmount.scoreExponent);
                                startActivity(intent);
                            }
                        });
                    } else {
                        NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.discount_list_view);
                        // Returning true consumes every touch, so the inner ranking list neither
                        // scrolls nor reacts to taps.
                        listView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        if (position == 0) {
                            view.findViewById(R.id.ll_content).setBackgroundResource(R.mipmap.bg_home_page_banner_1);
                            ((TextView) view.findViewById(R.id.tv_parent_title)).setText("消费排行");
                            listView.setAdapter(new DefaultAdapter<LeFenMTHomePageEntity.DataBean.DataArrBean.DealChartsBean>(
                                    mContext, entity.dealCharts, R.layout.inner_item_discount, 5) {

                                @Override
                                public void convert(ViewHolder holder,
                                                    LeFenMTHomePageEntity.DataBean.DataArrBean.DealChartsBean item, int position) {
                                    // Only rows 0 to 2 get a medal background, from this ranking's
                                    // first icon set.
                                    if (position == 0) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_1_1);
                                    } else if (position == 1) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_1_2);
                                    } else if (position == 2) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_1_3);
                                    }
                                    // isLastItem hides the divider under the final row so the list
                                    // ends without a line.
                                    if (isLastItem(position)) {
                                        holder.getView(R.id.view_divider).setVisibility(View.GONE);
                                    } else {
                                        holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
                                    }
                                    ((TextView) holder.getView(R.id.tv_title)).setText(item.name);
                                    ((TextView) holder.getView(R.id.tv_content)).setText(AmountUtils.format(item.value));
                                }
                            });
                        } else if (position == 1) {
                            view.findViewById(R.id.ll_content).setBackgroundResource(R.mipmap.bg_home_page_banner_2);
                            ((TextView) view.findViewById(R.id.tv_parent_title)).setText("地区让利额排行");
                            if (entity.areaDiscountCharts != null) {

                            }

                            // Same row rules as the consumption list, bound to areaDiscountCharts
                            // with the second icon set.
                            listView.setAdapter(new DefaultAdapter<LeFenMTHomePageEntity.DataBean.DataArrBean.AreaDiscount>(
                                    mContext, entity.areaDiscountCharts, R.layout.inner_item_discount, 5) {

                                @Override
                                public void convert(ViewHolder holder,
                                                    LeFenMTHomePageEntity.DataBean.DataArrBean.AreaDiscount item, int position) {
                                    if (position == 0) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_2_1);
                                    } else if (position == 1) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_2_2);
                                    } else if (position == 2) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_2_3);
                                    }
                                    if (isLastItem(position)) {
                                        holder.getView(R.id.view_divider).setVisibility(View.GONE);
                                    } else {
                                        holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
                                    }
                                    ((TextView) holder.getView(R.id.tv_title)).setText(item.name);
                                    ((TextView) holder.getView(R.id.tv_content)).setText(AmountUtils.format(item.value));
                                }
                            });
                        } else if (position == 3) {
                            view.findViewById(R.id.ll_content).setBackgroundResource(R.mipmap.bg_home_page_banner_4);
                            ((TextView) view.findViewById(R.id.tv_parent_title)).setText("商户让利额排行");
                            // Same row rules, bound to merDiscountCharts with the third icon set.
                            listView.setAdapter(new DefaultAdapter<LeFenMTHomePageEntity.DataBean.DataArrBean.MerDiscountChartsBean>(
                                    mContext, entity.merDiscountCharts, R.layout.inner_item_discount, 5) {

                                @Override
                                public void convert(ViewHolder holder,
                                                    LeFenMTHomePageEntity.DataBean.DataArrBean.MerDiscountChartsBean item, int position) {
                                    if (position == 0) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_3_1);
                                    } else if (position == 1) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_3_2);
                                    } else if (position == 2) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_3_3);
                                    }
                                    if (isLastItem(position)) {
                                        holder.getView(R.id.view_divider).setVisibility(View.GONE);
                                    } else {
                                        holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
                                    }
                                    ((TextView) holder.getView(R.id.tv_title)).setText(item.name);
                                    ((TextView) holder.getView(R.id.tv_content)).setText(AmountUtils.format(item.value));
                                }
                            });
                        } else if (position == 4) {
                            view.findViewById(R.id.ll_content).setBackgroundResource(R.mipmap.bg_home_page_banner_5);
                            ((TextView) view.findViewById(R.id.tv_parent_title)).setText("积分余额排行");
                            // Same row rules, bound to userIntegralCharts with the fourth icon
                            // set.
                            listView.setAdapter(new DefaultAdapter<LeFenMTHomePageEntity.DataBean.DataArrBean.UserIntegralChartsBean>(
                                    mContext, entity.userIntegralCharts, R.layout.inner_item_discount, 5) {

                                @Override
                                public void convert(ViewHolder holder,
                                                    LeFenMTHomePageEntity.DataBean.DataArrBean.UserIntegralChartsBean item, int position) {
                                    if (position == 0) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_4_1);
                                    } else if (position == 1) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_4_2);
                                    } else if (position == 2) {
                                        holder.getView(R.id.iv_medal).setBackgroundResource(R.mipmap.icon_4_3);
                                    }
                                    if (isLastItem(position)) {
                                        holder.getView(R.id.view_divider).setVisibility(View.GONE);
                                    } else {
                                        holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
                                    }
                                    ((TextView) holder.getView(R.id.tv_title)).setText(item.name);
                                    ((TextView) holder.getView(R.id.tv_content)).setText(AmountUtils.format(item.value));
                                }
                            });
                        }
                    }
                }
            };

            // The same bean goes in five times, one per banner page; convert picks a different
            // field of it for each position.
            ArrayList dataList = new ArrayList();
            for (int i = 0; i < 5; i++) {
                dataList.add(dataArrBean);
            }
            adapter.setData(dataList);
            bannerView.setAdapter(adapter);
            // Opens on page 2, the totals page, with two ranking pages on each side.
            bannerView.getViewPager().setCurrentItem(2);
        }

    }

    /**
     * Uses only the first entry. A display value of "1" shows the business image and makes it open
     * the entry's type and content through JumpUtils; any other value hides the section. An empty
     * list leaves the section's visibility as it was.
     */
    private void initBanner(List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> activityBanner) {
        if (activityBanner.size() > 0) {
            final LeFenMTHomePageEntity.DataBean.ActivityBannerBean banner = activityBanner.get(0);
            if ("1".equals(banner.display)) {
                Logger.i("显示banner");
                rlJpMainBusiness.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(mContext, ImageUrls.getInstance().getFullUrl(banner.image), ivJpMainBusiness);
                ivJpMainBusiness.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the image runs the jump; the surrounding layout's own click goes to
                        // onClick, which has no case for its id.
                        JumpUtils.from(mContext).jump(banner.type, banner.content);
                    }
                });
            } else {
                rlJpMainBusiness.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the icon list into pages of pageSize and builds one grid per page into mPagerList;
     * getHeaderData then sets the pager adapter. An empty list gives pageCount 0 and no pages.
     */
    private void initIcons(List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> iconClass) {
        mDatas = iconClass;
        //总页数 = （总数量 * 1.0/ pageSize ）
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {

            // 每循环一次就是一页展示的详情
            // 每个页面都为一个gridview
            NoScrollGridView gridView = (NoScrollGridView) inflater.inflate(R.layout.mt_home_page_gridview, mPager, false);
            mPagerList.add(gridView);
            // subList slices page i: with 23 icons, page 0 holds indexes 0–9, page 1 holds 10–19
            // and page 2 holds 20–22; min keeps the last slice inside the list.
            gridView.setAdapter(new DefaultAdapter<LeFenMTHomePageEntity.DataBean.ActivityBannerBean>(mContext,
                    mDatas.subList(i * pageSize, Math.min(mDatas.size(), (i + 1) * pageSize)), R.layout.jp_category_icon, pageSize) {
                @Override
                public void convert(ViewHolder holder, LeFenMTHomePageEntity.DataBean.ActivityBannerBean item, int position) {
                    ((TextView) holder.getView(R.id.iv_category_name)).setText(item.name);
                    ImageLoadUtils.loadImage(mContext, ImageUrls.getInstance().getFullUrl(item.image), (ImageView) holder.getView(R.id.iv_category_icon));
                }
            });

            // 点击事件
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // curIndex 页码 * pageSize 每页数量 位置
                    int pos = position + curIndex * pageSize;
                    LeFenMTHomePageEntity.DataBean.ActivityBannerBean ab = mDatas.get(pos);
                    JumpUtils.from(mContext).jump(ab.type, ab.content);
                }
            });

        }


        // 设置指示器
        setOvalLayout();
        Logger.i("initIcons  111111111111");

    }

    /**
     * Shows the notice row only for a non-null, non-empty list; the list is passed to the notice
     * view either way.
     */
    private void initNoticeView(ArrayList<NoticeViewEntity> news) {
        if (news != null && news.size() > 0) {
            llNoticeNews.setVisibility(View.VISIBLE);
        } else {
            llNoticeNews.setVisibility(View.GONE);
        }
        noticeViewJpMain.getPublicNotices(2, news);
    }

    /**
     * Draws one image tile per entry in the feature grid; each tile opens its entry through
     * JumpUtils with the entry's type and content.
     */
    private void initFeatureChannel(final List<LeFenMTHomePageEntity.DataBean.ActivityBannerBean> activity) {
        gridViewFratureChannel.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return activity.size();
            }

            @Override
            public Object getItem(int position) {
                return activity.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView is built for each call; convertView is not used.
                final LeFenMTHomePageEntity.DataBean.ActivityBannerBean bean = activity.get(position);
                ImageView bannerV = new ImageView(mContext);
                bannerV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each tile is half the value from ScreenUtils.getScreenWidth minus 3, and a quarter of it high. A value
                // of 1080 gives 537 x 270.
                bannerV.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(mContext) / 2 - 3, ScreenUtils.getScreenWidth(mContext) / 4));
                ImageLoadUtils.loadImage(mContext, ImageUrls.getInstance().getFullUrl(bean.image), bannerV);
                bannerV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.from(mContext).jump(bean.type, bean.content);
                    }
                });

                return bannerV;
            }
        });
        Logger.i("initFeatureChannel  111111111111");

    }

    /**
     * Installs the status-row, go-top, scroll and refresh listeners; initView must have bound
     * those views first.
     */
    private void initListener() {
        llDiscountLoginStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to JPMainActivity with the person-center fragment extra;
                // others go to the login screen.
                if (isLogin()) {
                    Intent intent = new Intent(mContext, JPMainActivity.class);
                    intent.putExtra(JPConstants.EXTRA_FRAGMENT, "jpPersonCenterFragment");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
                }
            }

        });

        llDiscountEnterStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by the stored merchant status: "0" opens the settle-in form, "1" the
                // certificate screen, "2" and "4" the audit screen with the stored refusal reason,
                // and "3" the merchant center. Any other value keeps the settle-in intent created
                // first.
                if (isLogin()) {
                    Intent intent = new Intent(mContext, MerchantSettledActivity.class);
                    String merStatus = PreferenceUtils.getString("mer_status", mContext);
                    // The outer status comes from PreferenceUtils, while the merchant id, the
                    // inner status and the level come from MemberPreferences.
                    switch (merStatus) {
                        case "0":
                            //未申请入驻
                            intent = new Intent(mContext, MerchantSettledActivity.class);
                            break;
                        case "1":
                            intent = new Intent(mContext, MerchantCertificateActivity.class);
                            //待审核
                            Logger.i("merStatus  " + MemberPreferences.getString("mer_status", mContext, "") + " levname  " + MemberPreferences.getString("lev", mContext, ""));
                            intent.putExtra("merchantId", MemberPreferences.getString("merchant_id", mContext, ""));
                            // merchantType is added only when MemberPreferences also reports
                            // status "1": level "2" gives "0", level "3" gives "1", and any other
                            // level adds nothing.
                            switch (MemberPreferences.getString("mer_status", mContext, "")) {
                                case "1":
                                    String lev = MemberPreferences.getString("lev", mContext, "");
                                    switch (lev) {
                                        case "2":
                                            intent.putExtra("merchantType", "0");
                                            break;
                                        case "3":
                                            intent.putExtra("merchantType", "1");
                                            break;
                                    }
                                    break;
                            }
                            break;
                        case "2":
                            intent = new Intent(mContext, MerchantAuditActivity.class);
                            intent.putExtra("refuse", PreferenceUtils.getString("mer_refuse_reason", mContext, ""));
                            break;
                        case "3":
                            intent = new Intent(mContext, MerchantCenterActivity.class);
                            break;
                        case "4":
                            intent = new Intent(mContext, MerchantAuditActivity.class);
                            intent.putExtra("refuse", PreferenceUtils.getString("mer_refuse_reason", mContext, ""));
                            break;
                    }

                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
                }

            }
        });

        llAgencyEnterStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying as an agent requires login; otherwise the login screen opens.
                if (isLogin()) {
                    startActivity(new Intent(mContext, ApplyAgentDialogActivity.class));
                } else {
                    startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
                }
            }
        });

        ivGoTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTop();
            }
        });

        scrollListenerScrollView.setOnScrollChanged(new ScrollListenerScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The go-top button appears only after scrolling more than twice the value from
                // ScreenUtils.getScreenHeight.
                if (t > (ScreenUtils.getScreenHeight(mContext) * 2)) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }
        });
        // 商家下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefresh.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts at the first shop page and reloads the header as well.
                page = 0;
                getHeaderData();
                getNearByShopsList();
            }
        });
        swipeRefreshLayout.setOnPullUpRefreshListener(new MySwipeRefreshLayout.OnPullUpRefreshListener() {
            @Override
            public void onPullUpRefresh() {
                // Pull-up asks for the next page; getNearByShopsList steps page back if that page
                // comes back empty or fails.
                page++;
                getNearByShopsList();
            }
        });

    }


    /**
     * Scrolls the outer scroll view to its top, the same view whose offset shows or hides the
     * go-top button.
     */
    private void goToTop() {
        scrollListenerScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 设置选中的tip的背景
     */
    public void setOvalLayout() {
        // With zero or one page, no dots are drawn and no page listener is set; curIndex goes back
        // to the only page.
        if (pageCount <= 1) {
            mLlDot.setVisibility(View.GONE);
            curIndex = 0;
        } else {
            mLlDot.setVisibility(View.VISIBLE);
            // 重新加载时清除旧的圆点，页码回到第一页
            mLlDot.removeAllViews();
            curIndex = 0;
            // One dot is added per page, inflated fresh after the old dots were removed.
            for (int i = 0; i < pageCount; i++) {
                mLlDot.addView(LayoutInflater.from(mContext).inflate(R.layout.mt_home_page_dot, null));
            }
            // 默认选中第一
            mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.mt_home_page_dot_selected);
            // Replaces the page listener set by an earlier load.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // 取消圆点选中
                    mLlDot.getChildAt(curIndex)
                            .findViewById(R.id.v_dot)
                            .setBackgroundResource(R.drawable.mt_home_page_dot_normal);
                    // 圆点选中
                    mLlDot.getChildAt(i)
                            .findViewById(R.id.v_dot)
                            .setBackgroundResource(R.drawable.mt_home_page_dot_selected);
                    curIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    /**
     * Routes clicks by view id; ids with no case leave intent null, and nothing is started.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_address:
                intent = new Intent(mContext, AreaSelectionActivity.class);
                break;
            case R.id.ll_near_shop: // 查看更多商家
            // The near-shop header and the "more" text both open MTNearActivity with category
            // "merchant".
            case R.id.tv_more:
                intent = new Intent(mContext, MTNearActivity.class);
                intent.putExtra("categroy", "merchant");
                break;
            case R.id.ll_flash_sale_now: //立即抢购
            case R.id.tv_panic_buying: // 点击抢购
                intent = new Intent(mContext, FlashSaleListActivity.class);
                // The current city and county ids go along so the flash-sale list matches the home
                // page's area.
                intent.putExtra("flash_state", flashState);
                intent.putExtra("city_id", cityId);
                intent.putExtra("county_id", countyId);
                intent.putExtra("belong", belong);
                break;
            case R.id.tv_search:
                intent = new Intent(mContext, MerchantSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("countyId", countyId);
                break;
            case R.id.iv_qrCode_scan:
                // Scanning and messages both require login; otherwise the login screen opens in
                // their place.
                if (isLogin()) {
                    intent = new Intent(mContext, MipcaActivityCapture.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a scanner activity is already in the task,
                    // the activities above it are finished and it comes forward instead of a new
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(mContext, LeFenPhoneLoginActivity.class);
                }
                break;
            case R.id.iv_message:
                if (isLogin()) {
                    intent = new Intent(mContext, InfoActivity.class);

                } else {
                    intent = new Intent(mContext, LeFenPhoneLoginActivity.class);
                }

                break;
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);
    }


    /**
     * Refreshes the status texts after a 500 ms delay on the UI thread, sets the message icon and
     * address from preferences, re-reads the ids and starts both requests. createView runs this,
     * and onResume repeats the same steps when the refresh flag is set.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    // Skips the update when the fragment is detached, as in UIOptimize.
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("ray走了这里！！！");
                                if (isLogin()) {
                                    tvDiscountLoginStatus.setText("已登录");
                                    tvDiscountLoginStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                                } else {
                                    tvDiscountLoginStatus.setText("未登录");
                                    tvDiscountLoginStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
                                }
                                // The level must be a decimal string, or Integer.valueOf throws
                                // NumberFormatException; a missing level counts as "0".
                                Integer merchantLev = Integer.valueOf(MemberPreferences.getString("lev", mContext, "0"));
                                Logger.i("merchantLev:" + merchantLev);
                                // Levels above 1 count as merchant entered, and levels above 3 as
                                // agency joined. Example: level 2 shows "已入驻" for the merchant,
                                // and the agency text then comes from the agent_status check.
                                if (merchantLev > 1) {
                                    tvDiscountEnterStatus.setText("已入驻");
                                    tvDiscountEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                                } else {
                                    tvDiscountEnterStatus.setText("未入驻");
                                    tvDiscountEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
                                }

                                if (merchantLev > 3) {
                                    tvAgencyEnterStatus.setText("已加盟");
                                    tvAgencyEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                                } else {
                                    Integer integer = Integer.valueOf(MemberPreferences.getString("agent_status", mContext, "-2"));
                                    Logger.i("代理申请状态" + integer);
                                    // An agent_status of 1 means the application was sent; a
                                    // missing value reads as -2 and shows "去申请".
                                    if (integer == 1) {
                                        // Only the text changes here; the color stays as it was
                                        // last set.
                                        tvAgencyEnterStatus.setText("已申请");
                                    } else {
                                        tvAgencyEnterStatus.setText("去申请");
                                        tvAgencyEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
                                    }
                                }

                            }
                        });
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // sp is the preference store inherited from the base class; "hasMessage" chooses the icon
        // with or without the unread mark.
        boolean hasMessage = sp.getBoolean("hasMessage", false);
        if (hasMessage) {
            ivMessage.setImageResource(R.mipmap.icon_has_message);
        } else {
            ivMessage.setImageResource(R.mipmap.icon_message);
        }
        // Re-read so that ids saved since the last load take effect before the comparison below.
        cityId = PreferenceUtils.getString("selectCityId", mContext, "0");
        countyId = PreferenceUtils.getString("selectCountyId", mContext, "0");
        tvAddress.setText(sp.getString("selectCountyName", "未定位"));
        Logger.i("oldCityId:" + oldCityId + " oldCityId:" + oldCountyId + "    cityid:" + cityId + " countyId:" + countyId);
        // The page is reset when the city or the county differs from the last load.
        if (!oldCityId.equals(cityId) || !oldCountyId.equals(countyId)) {
            page = 0;
        }
        // 请求首页
        getData();
        // Old ids are updated only after the comparison, so the next call compares against the ids
        // used by this load.
        oldCityId = cityId;
        oldCountyId = countyId;
    }

    /**
     * Re-registers the receiver that onPause dropped. Then, if "refresh_home_fragment" is set, it
     * repeats initData's steps and writes the flag back as false.
     */
    @Override
    public void onResume() {
        Logger.i("onRsume-Fragment-Home");
        super.onResume();
        // After createView the receiver is still registered, so the first resume skips this block
        // and the receiver is registered once.
        if (receiver == null) {
            receiver = new ChangeAgentReceiver();
            mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter("com.yilianmall.merchant.changeAgentStatus"));
        }
        if (PreferenceUtils.getBoolean("re_location", mContext, true)) {
        }
        // Without the flag, resuming keeps everything already shown and sends no request.
        isRefresh = sp.getBoolean("refresh_home_fragment", false);
        if (isRefresh) {


            // Same delayed status update as initData.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        if (getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i("ray走了这里！！！");
                                    if (isLogin()) {
                                        tvDiscountLoginStatus.setText("已登录");
                                        tvDiscountLoginStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                                    } else {
                                        tvDiscountLoginStatus.setText("未登录");
                                        tvDiscountLoginStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
                                    }
                                    Integer merchantLev = Integer.valueOf(MemberPreferences.getString("lev", mContext, "0"));
                                    Logger.i("merchantLev:" + merchantLev);
                                    if (merchantLev > 1) {
                                        tvDiscountEnterStatus.setText("已入驻");
                                        tvDiscountEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                                    } else {
                                        tvDiscountEnterStatus.setText("未入驻");
                                        tvDiscountEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
                                    }

                                    if (merchantLev > 3) {
                                        tvAgencyEnterStatus.setText("已加盟");
                                        tvAgencyEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                                    } else {
                                        Integer integer = Integer.valueOf(MemberPreferences.getString("agent_status", mContext, "-2"));
                                        Logger.i("代理申请状态" + integer);
                                        if (integer == 1) {
                                            tvAgencyEnterStatus.setText("已申请");
                                        } else {
                                            tvAgencyEnterStatus.setText("去申请");
                                            tvAgencyEnterStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
                                        }
                                    }

                                }
                            });
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();


            // From here on, the steps match initData, including the page reset when the ids
            // changed.
            boolean hasMessage = sp.getBoolean("hasMessage", false);
            if (hasMessage) {
                ivMessage.setImageResource(R.mipmap.icon_has_message);
            } else {
                ivMessage.setImageResource(R.mipmap.icon_message);
            }
            cityId = PreferenceUtils.getString("selectCityId", mContext, "0");
            countyId = PreferenceUtils.getString("selectCountyId", mContext, "0");
            tvAddress.setText(sp.getString("selectCountyName", "未定位"));
            Logger.i("oldCityId:" + oldCityId + " oldCityId:" + oldCountyId + "    cityid:" + cityId + " countyId:" + countyId);
            if (!oldCityId.equals(cityId) || !oldCountyId.equals(countyId)) {
                page = 0;
            }
            // 请求首页
            getData();
            oldCityId = cityId;
            oldCountyId = countyId;
            isRefresh = false;
            // commit writes synchronously, so the flag is cleared before this method returns and
            // the next resume does not reload again.
            sp.edit().putBoolean("refresh_home_fragment", isRefresh).commit();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner class, so onReceive can reach the fragment's views; the only change it makes is
     * setting the agency text to "已申请".
     */
    class ChangeAgentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0 and changes nothing; only the value 1 updates the text.
            int statu = intent.getIntExtra("changeAgentStatus", 0);
            if (statu == 1) {
                tvAgencyEnterStatus.setText("已申请");
            }

        }
    }


}
