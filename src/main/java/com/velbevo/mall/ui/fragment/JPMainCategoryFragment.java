/*
 * Builds a scrolling home screen: a looping, auto-rotating banner with dot indicators, an optional
 * business banner, a grid of category icons, then a shop list followed by a "new goods" list, both
 * loaded page by page. A header request fills the banner, the business banner and the icons, and
 * caches the banner, business and activity lists in a JsonCache; when that request fails, onData
 * redraws from the cache. Shops are paged first through firstPage. Once shop pages run out, the
 * paging flags switch and pull-up pages goods through secondPage instead. One Handler drives
 * banner rotation every 4000 ms and the switch-to-goods messages; visibility changes, onPause and
 * pull-down refresh clear its queue. The shop and goods lists are static, so every instance of
 * this fragment shares them.
 */
package com.velbevo.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.velbevo.mall.R;
import com.velbevo.mall.adapter.GoodRecyclerAdapter;
import com.velbevo.mall.adapter.JPBannerViewPagerAdapter;
import com.velbevo.mall.adapter.decoration.DividerGridItemDecoration;
import com.velbevo.mall.b.JPRequest;
import com.velbevo.mall.entity.IconClassBean;
import com.velbevo.mall.entity.JPBannerEntity;
import com.velbevo.mall.entity.JPFragmentGoodEntity;
import com.velbevo.mall.entity.JPGoodsEntity;
import com.velbevo.mall.entity.JPMainHeaderEntity;
import com.velbevo.mall.entity.JPShopEntity;
import com.velbevo.mall.ui.JPFlagshipActivity;
import com.velbevo.mall.ui.JPNewCommDetailActivity;
import com.velbevo.mall.utils.ImageLoadUtils;
import com.velbevo.mall.utils.ImageUrls;
import com.velbevo.mall.utils.JsonCache;
import com.velbevo.mall.utils.JumpUtils;
import com.velbevo.mall.widgets.InnerViewPager;
import com.velbevo.mall.widgets.MySwipeRefreshLayout;
import com.velbevo.mall.widgets.NoScrollGridView;
import com.velbevo.mall.widgets.SwipeRefresh;
import com.velbevo.mylibrary.JPConstants;
import com.velbevo.mylibrary.ScreenUtils;
import com.velbevo.mylibrary.widget.ScrollListenerScrollView;

import java.util.ArrayList;

public class JPMainCategoryFragment extends JPBaseFragment {

    /**
     * Message codes for the shared handler: ROTATE advances the banner and reschedules itself,
     * NOFIRSTDATA hides the shop section and switches paging to goods, and NOMOREFIRSTDATA
     * switches to goods but keeps the shop section shown.
     */
    private static final int NOFIRSTDATA = 1;//一级数据没有直接请求二级商品数据
    private static final int ROTATE = 0;
    private static final int NOMOREFIRSTDATA = 2;//没有更多一级数据的时候同样需要请求二级数据
    /**
     * Static, so shared by all instances and by goodRecyclerAdapter; it is cleared only when goods
     * page 0 arrives, and then filled by appending each later page.
     */
    private static ArrayList<JPGoodsEntity> jpGoodsArrayList = new ArrayList<>();
    private GVActivity5Adapter gvAdapter;
    private RecyclerView rvGoodsList;
    private RecyclerView rvGoodsList2;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<JPBannerEntity> list = new ArrayList<>();
    /**
     * Set by initBusiness from the display flag of the first business entry; onData re-applies the
     * cached business banner only while this is true.
     */
    private boolean showBussiness = false;
    private InnerViewPager viewPager;
    private JPBannerViewPagerAdapter adapter;
    private View line10;
    private JsonCache spUtils;
    private ArrayList<IconClassBean> jpIconClass = new ArrayList<>();
    private ArrayList<JPBannerEntity> bannerBeanList = new ArrayList<>();
    private LinearLayout llDot;
    private RelativeLayout rlMainCategoryBanner;
    private RelativeLayout rlBussiness;
    private ImageView ivBussiness;
    /**
     * The paging state: the code changes isFirstPage and isSecondPage only in pairs, setting one
     * true and the other false. The page numbers are zero-based and are sent as they stand, and a
     * response for page 0 replaces the matching list instead of appending to it.
     */
    private boolean isFirstPage = true;
    private int firstPage = 0;
    private boolean isSecondPage = false;
    private int secondPage = 0;
    private TextView tvMarketPriceIcon;
    /**
     * Last scroll offset sampled by scrollCheckTask; comparing it with the next sample tells
     * whether scrolling has stopped.
     */
    private int currentScroll;
    private GoodRecyclerAdapter goodRecyclerAdapter;
    /**
     * Created without an explicit Looper, so it handles messages on the thread that builds the
     * fragment. The view updates in handleMessage rely on that being the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ROTATE:
                    // The pager is moved one page forward even from the last slot. The pager
                    // listener turns the extra slots at both ends back into real pages, which
                    // makes the rotation loop.
                    int item = viewPager.getCurrentItem();
                    if (bannerBeanList.size() > 0) {
                        viewPager.setCurrentItem(item + 1);
                    }
                    // Rescheduled whether or not there are banners, so rotation keeps ticking
                    // until something removes the handler's messages.
                    handler.sendEmptyMessageDelayed(ROTATE, 4000);
                    break;
                // Sent when the very first shop page is empty: the shop section is hidden and the
                // goods list starts loading from the current secondPage.
                case NOFIRSTDATA:
                    rlShops.setVisibility(View.GONE);
                    isFirstPage = false;
                    isSecondPage = true;
                    getGoodsRecommendData();
                    break;
                // Sent when a later shop page comes back empty: the shops already shown stay, and
                // paging moves on to goods.
                case NOMOREFIRSTDATA:
                    isFirstPage = false;
                    isSecondPage = true;
                    getGoodsRecommendData();
                    break;
            }
        }
    };
    private ScrollListenerScrollView pullToRefreshJpMainFragment;
    private RelativeLayout rlShops;
    private ImageView ivGoTop;
    private boolean isFirstLoad = true;
    private NoScrollGridView gvActivity5;
    private ArrayList<ImageView> dotImageViews = new ArrayList<>();
    /**
     * 检查滑动是否停止，滑动中暂停图片加载，停止后恢复
     */
    Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = pullToRefreshJpMainFragment.getScrollY();
            if (currentScroll == scrollY) {
                ImageLoader.getInstance().resume();
                Logger.i("ImageLoader开始了");
                if (pullToRefreshJpMainFragment.getScrollY() <= 0) {
                }
                if (isAtBottom(pullToRefreshJpMainFragment)) {
                }
            } else {
                currentScroll = pullToRefreshJpMainFragment.getScrollY();
                handler.postDelayed(scrollCheckTask, 300);
                ImageLoader.getInstance().pause();
                Logger.i("ImageLoader暂停了");
            }
        }
    };
    private TextView tvGoodsListTitle, tvGoodsListTitleRemark2, tvGoodsListTitle2, tvGoodsListTitleRemark;
    private JPBannerViewPagerAdapter bannerViewPagerAdapter;
    private RelativeLayout rlNewestGoods;
    private LinearLayout jpLlActivity;
    private JPRequest jpNetRequest;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before createView; the page then loads when its view is created.
        if (isVisibleToUser && rootView != null) {
            //当前可见
            getData();
            // Sent without delay, so the banner advances as soon as the page is shown and then
            // every 4000 ms.
            handler.sendEmptyMessage(ROTATE);
        } else {
            // pullToRefreshJpMainFragment and swipeRefreshLayout are both assigned in initView, so
            // this check tells whether the views exist yet.
            if (pullToRefreshJpMainFragment != null) {
                swipeRefreshLayout.setPullUpRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
            }
            //当前不可见
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void loadData() {
    }

    private View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per instance and reused when the view is recreated.
        // initView and initListener still run on each call, rebinding views and replacing the
        // adapters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jp_main, container, false);
        }
        initView(rootView);
        initListener();
        // A page shown before it had a view loads now; a recreated view reloads the banner that
        // initView cleared.
        if (!isFirstLoad) {
            getMainHeaderData();
        } else if (getUserVisibleHint()) {
            getData();
        }
        return rootView;
    }

    /**
     * Must run after initView: it registers listeners on the pager, the refresh layout and the two
     * recycler adapters that initView creates anew on each call.
     */
    private void initListener() {
        //回到顶部
        pullToRefreshJpMainFragment.setOnScrollChanged(new ScrollListenerScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Show the go-to-top button after scrolling past twice the value ScreenUtils.getScreenHeight returns.
                if (t > ScreenUtils.getScreenHeight(mContext) * 2) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }
        });
        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTop();
            }
        });

        //设置轮播条监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Index of the dot enabled by the previous selection, so that the next selection can
            // switch it off.
            private int lastPosition = 0;// 记录上个页面的位置
            private int Position;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Position = position;
                // 默认位置小圆点状态设置
                initChageDot(Position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 轮播条停止滑动的时候调用
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 如果是手势滑动到了最后一页或者第一页，就跳到第一页或者最后一页
                    if (Position == bannerViewPagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (Position == 0) {
                        viewPager.setCurrentItem(bannerViewPagerAdapter.getCount() - 2, false);
                    }
                }
            }

            // Maps a pager position to a dot index: the position modulo the banner count, shifted
            // down by one, with 0 wrapping to the last dot. With 3 banners, position 1 gives dot
            // 0, position 3 gives dot 2, and position 4 gives dot 0 again.
            private void initChageDot(int position) {
                initAllDots();
                //饼图切换点
                if (bannerBeanList.size() != 0) {
                    int p = position % bannerBeanList.size();
                    if (p != 0) {
                        p = p - 1;
                    } else {
                        p = bannerBeanList.size() - 1;
                    }
                    // getChildAt returns null for an index outside the children, as when the dots
                    // were rebuilt with fewer banners, hence the null checks.
                    View lastDot = llDot.getChildAt(lastPosition);
                    if (lastDot != null) {
                        lastDot.setEnabled(false);
                    }
                    View currentDot = llDot.getChildAt(p);
                    if (currentDot != null) {
                        currentDot.setEnabled(true);
                    }
                    lastPosition = p;
                }
            }
        });

        // A pull-down restarts paging from shop page 0. The shop list is cleared when that page
        // succeeds, while the goods list stays until goods page 0 arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefresh.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFirstPage = true;
                firstPage = 0;
                isSecondPage = false;
                secondPage = 0;
                //下拉刷新后，重新获取数据
                pullDownToRefreshGetData();
            }
        });
        // The counter is advanced before the request, so the request asks for the next page.
        swipeRefreshLayout.setOnPullUpRefreshListener(new MySwipeRefreshLayout.OnPullUpRefreshListener() {
            @Override
            public void onPullUpRefresh() {
                // Only one of the two flags is true, so a pull-up pages either shops or goods.
                if (isFirstPage) {
                    firstPage++;
                    getMainRecommendData();
                }
                if (isSecondPage) {
                    secondPage++;
                    getGoodsRecommendData();
                }
            }
        });

        shopRecyclerAdapter.setOnItemClickLitener(new ShopRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the static shop list, which is the same list the adapter
                // binds from. The supplier id and name are passed on under the "index_id" and
                // "index_title" keys.
                JPShopEntity.DataBean.SuppliersBean jpShopEntity = jpShopEntityArrayList.get(position);
                Intent intent = new Intent(mContext, JPFlagshipActivity.class);
                intent.putExtra("index_id", jpShopEntity.JPShopSupplierId);
                Logger.i("请求商家ID：" + jpShopEntity.JPShopSupplierId);
                intent.putExtra("index_title", jpShopEntity.JPShopSupplierName);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        goodRecyclerAdapter.setOnItemClickLitener(new GoodRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes the static goods list that goodRecyclerAdapter was built with, and
                // passes the tag name, filiale id and goods id as extras.
                JPGoodsEntity jpGoodsEntity = jpGoodsArrayList.get(position);
                Intent intent = new Intent(mContext, JPNewCommDetailActivity.class);
                intent.putExtra("tags_name", jpGoodsEntity.JPTagsName);
                intent.putExtra("filiale_id", jpGoodsEntity.JPFilialeId);
                intent.putExtra("goods_id", jpGoodsEntity.JPGoodsId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * Also called at the end of initView, so a rebuilt view starts at the top.
     */
    public void goToTop() {
        pullToRefreshJpMainFragment.fullScroll(ScrollView.FOCUS_UP);
    }

    private void initData() {
    }

    /**
     * Guarded by isFirstLoad, so the header and the first shop page are requested once per
     * instance. Later reloads come from pull-down or from createView.
     */
    private void getData() {
        if (isFirstLoad) {
            getMainHeaderData();
            getMainRecommendData();
            isFirstLoad = false;
        }
    }

    /**
     * 下拉获取数据方法
     */
    private void pullDownToRefreshGetData() {
        //移除消息队列
        handler.removeCallbacksAndMessages(null);
        // The header and the shop list are fetched in parallel; rotation starts again once the
        // header's banners reach initPointData, or once onData runs after a failure.
        getMainHeaderData();
        getMainRecommendData();
    }

    /**
     * 判断ScrollView是否滑动到底部，不是精准判断
     *
     * @param scrollView 需要判断的scrollView
     * @return 是否到底部
     */
    private boolean isAtBottom(ScrollView scrollView) {
        // offset is the largest scrollY: the bottom of the last child plus the bottom padding,
        // minus the viewport height. With a child bottom of 3000, no padding and a height of 1000,
        // the view is at the bottom only when scrollY is exactly 2000.
        int offset = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() + scrollView.getPaddingBottom() - scrollView.getHeight();
        return scrollView.getScrollY() == offset;
    }

    //一级页面（商家）
    private void getMainRecommendData() {
        // One JPRequest is created lazily and shared by all three loaders, whichever runs first.
        if (jpNetRequest == null) {
            jpNetRequest = new JPRequest(mContext);
        }
        jpNetRequest.getShops(firstPage, new RequestCallBack<JPShopEntity>() {
            @Override
            public void onSuccess(ResponseInfo<JPShopEntity> responseInfo) {
                Logger.i("firstPage:" + firstPage);
                Logger.i("请求到了商家数据");
                JPShopEntity jpShopEntity = responseInfo.result;
                ArrayList<JPShopEntity.DataBean.SuppliersBean> suppliersBeanArrayList = jpShopEntity.JPShopData.JPShopSuppliers;
                // Page 0 replaces the shop list and hides the new-goods section until goods page 0
                // brings items.
                if (firstPage == 0) {
                    jpShopEntityArrayList.clear();
                    rlNewestGoods.setVisibility(View.GONE);
                }
                jpShopEntityArrayList.addAll(suppliersBeanArrayList);

                // The result is checked after the append. If nothing has been loaded at all, the
                // shop section is hidden and paging switches. If earlier pages exist but this page
                // is empty, paging switches while the shops stay. Otherwise the list is redrawn.
                // In the first two cases the switch reaches the goods loader through the handler,
                // not by a direct call.
                if (jpShopEntityArrayList.size() <= 0 && suppliersBeanArrayList.size() <= 0) {
                    //1、第一次请求没有数据
                    handler.sendEmptyMessage(NOFIRSTDATA);
                } else if (jpShopEntityArrayList.size() > 0 && suppliersBeanArrayList.size() <= 0) {
                    //2、后面的请求，第一页已经请求完了，第二页没有数据
                    //一级数据没有之后请求二级数据
                    handler.sendEmptyMessage(NOMOREFIRSTDATA);
                } else {
                    shopRecyclerAdapter.notifyDataSetChanged();
                    // A page holding fewer than 30 shops is taken as the last one, so goods
                    // loading starts right away.
                    if (suppliersBeanArrayList.size() < 30) {
                        isFirstPage = false;
                        isSecondPage = true;
                        getGoodsRecommendData();
                    }
                }

                // Ends the pull-up indicator on every successful path; the pull-down indicator
                // belongs to the header request.
                swipeRefreshLayout.setPullUpRefreshing(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showToast(R.string.net_work_not_available);
                if (pullToRefreshJpMainFragment != null) {
                    swipeRefreshLayout.setPullUpRefreshing(false);
                }
            }
        });
    }

    //二级页面（商品）
    private void getGoodsRecommendData() {
        if (jpNetRequest == null) {
            jpNetRequest = new JPRequest(mContext);
        }
        jpNetRequest.getNewGoods("0", "6", "0", secondPage, new RequestCallBack<JPFragmentGoodEntity>() {
            @Override
            public void onSuccess(ResponseInfo<JPFragmentGoodEntity> responseInfo) {
                Logger.i("secondPage:" + secondPage);
                JPFragmentGoodEntity jpFragmentGoodEntity = responseInfo.result;
                switch (jpFragmentGoodEntity.code) {
                    case 1:
                        ArrayList<JPGoodsEntity> goodsArrayList = jpFragmentGoodEntity.JPShopData.JPShopGoods;
                        // Page 0 replaces the goods list, and the new-goods section is shown only
                        // if that page holds items; on an empty page 0 the section stays as it
                        // was.
                        if (secondPage == 0) {
                            jpGoodsArrayList.clear();
                            if (goodsArrayList.size() > 0) {
                                rlNewestGoods.setVisibility(View.VISIBLE);
                            }
                        }
                        jpGoodsArrayList.addAll(goodsArrayList);

                        // No goods at all resets secondPage to 0; an empty later page only shows
                        // the no-more-data toast, without redrawing.
                        if (goodsArrayList.size() <= 0 && jpGoodsArrayList.size() <= 0) {
                            //1、第一次请求没有数据
                            secondPage = 0;
                        } else if (goodsArrayList.size() <= 0 && jpGoodsArrayList.size() > 0) {
                            //2、后面的请求，第一页已经请求完了，第二页没有数据
                            showToast(R.string.no_more_data);
                        } else {
                            goodRecyclerAdapter.notifyDataSetChanged();
                        }

                        break;
                }

                swipeRefreshLayout.setPullUpRefreshing(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showToast(R.string.net_work_not_available);
                swipeRefreshLayout.setPullUpRefreshing(false);
            }
        });
    }

    private void getMainHeaderData() {
        if (jpNetRequest == null) {
            jpNetRequest = new JPRequest(mContext);
        }
        // onStart shows the refresh spinner, and both success and failure stop it. Success fills
        // the header only for code 1. Failure falls back to the cached lists through onData.
        jpNetRequest.getMainHeader(new RequestCallBack<JPMainHeaderEntity>() {
            @Override
            public void onStart() {
                //开始请求时显示刷新动画
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(ResponseInfo<JPMainHeaderEntity> responseInfo) {
                JPMainHeaderEntity jpMainHeaderEntity = responseInfo.result;
                switch (jpMainHeaderEntity.code) {
                    case 1:
                        Logger.i( "主页头部数据");
                        JPMainHeaderEntity.DataBean jpMainHeaderData = jpMainHeaderEntity.JPData;
                        initJPMainHeader(jpMainHeaderData);
                        break;
                }
                //停止刷新动画
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast(R.string.net_work_not_available);
                //停止刷新动画
                swipeRefreshLayout.setRefreshing(false);
                onData();
            }
        });
    }

    /**
     * Each section is handled differently. The banner list is replaced even when empty, which
     * hides the banner. The business banner follows its first entry. Icons are replaced only when
     * the new list is non-empty, so an empty list keeps the old icons. The activity list is only
     * cached.
     */
    private void initJPMainHeader(JPMainHeaderEntity.DataBean jpMainHeaderData) {
        spUtils = new JsonCache(mContext, JPConstants.CACHE_NAME);
        //1--轮播banner
        ArrayList<JPBannerEntity> jpAppBanner = jpMainHeaderData.JPAppBanner;
        bannerBeanList.clear();
        bannerBeanList.addAll(jpAppBanner);
        // Stored under this key so that onData can rebuild the banner from it when the header
        // request fails.
        spUtils.put("JPMainBanner", bannerBeanList);
        initBannerViewPagerNew(bannerBeanList);

        //2--出差计划
        ArrayList<JPMainHeaderEntity.DataBean.ActivityBannerBean> jpActivityBanner = jpMainHeaderData.JPActivityBanner;
        spUtils.put(JPConstants.CACHE_BUSINESS, jpActivityBanner);
        initBusiness(jpActivityBanner);

        //3--iconClass分类入口
        ArrayList<IconClassBean> jpIconClassList = jpMainHeaderData.JPIconClass;
        if (jpIconClassList.size() > 0) {
            jpIconClass.clear();
            jpIconClass.addAll(jpMainHeaderData.JPIconClass);
            gvAdapter.notifyDataSetChanged();
        }

        //4--活动
        ArrayList<JPMainHeaderEntity.DataBean.ActivityBean> jpActivity = jpMainHeaderData.JPActivity;
        spUtils.put(JPConstants.CACHE_ACTIVITY, jpActivity);
    }

    /**
     * 初始化Banner条
     */
    private void initBannerViewPagerNew(final ArrayList<JPBannerEntity> bannerList) {
        if (bannerList == null || bannerList.size() == 0) {
            rlMainCategoryBanner.setVisibility(View.GONE);
            return;
        }
        rlMainCategoryBanner.setVisibility(View.VISIBLE);
        //绑定轮播条显示适配器
        bannerViewPagerAdapter = new JPBannerViewPagerAdapter(mContext, bannerList, imageLoader, options) {
            @Override
            protected void bannerClickJump(JPBannerEntity jpBannerEntity) {
                JumpUtils.from(mContext).jump(jpBannerEntity.JPBannerType, jpBannerEntity.JPBannerData);
            }
        };
        viewPager.setAdapter(bannerViewPagerAdapter);
        // Must follow setAdapter, because initPointData reads the count from the new
        // bannerViewPagerAdapter.
        initPointData(bannerList);//设置饼图
    }

    private void initBusiness(ArrayList<JPMainHeaderEntity.DataBean.ActivityBannerBean> jpActivityBanner) {
        // Only the first entry counts. An empty list leaves the business banner as it was.
        if (jpActivityBanner.size() == 0) {
            return;
        }
        final JPMainHeaderEntity.DataBean.ActivityBannerBean activityBannerBean = jpActivityBanner.get(0);
        String jpDisplay = activityBannerBean.JPDisplay;

        // Only "0" and "1" act: "0" hides the business banner and "1" shows it. Any other value
        // leaves both the view and showBussiness unchanged.
        switch (jpDisplay) {
            case "0":
                showBussiness = false;
                rlBussiness.setVisibility(View.GONE);
                break;
            case "1":
                showBussiness = true;
                rlBussiness.setVisibility(View.VISIBLE);
                //配置跳转链接
                ivBussiness.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final String jpImageUrl = activityBannerBean.JPImageUrl;
                if (!TextUtils.isEmpty(jpImageUrl)) {
                    // Relative image paths get the JPConstants.IMAGE_PREFIX prefix. An empty path loads no image, and
                    // the view keeps whatever it showed before.
                    String url = JPConstants.IMAGE_PREFIX + jpImageUrl;
                    Logger.i("jpImageUrl:" + url);
                    ImageLoadUtils.loadImage(mContext, url, ivBussiness);
                }
                //按类型和内容跳转对应界面
                rlBussiness.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.from(mContext)
                                .jump(activityBannerBean.JPType, activityBannerBean.JPContent);
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another instance may have changed the shared lists while this one was away.
        goodRecyclerAdapter.notifyDataSetChanged();
        shopRecyclerAdapter.notifyDataSetChanged();
        // The rotation that onPause stopped starts again on the shown page.
        if (getUserVisibleHint() && !handler.hasMessages(ROTATE)) {
            handler.sendEmptyMessageDelayed(ROTATE, 4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fallback after a failed header request. Rotation is restarted only if none is pending, and
     * the banner is rebuilt from cache when the cache holds entries. The business banner is
     * re-applied only if showBussiness is already true, so a fresh instance whose first header
     * request fails keeps it in its current state.
     */
    private void onData() {
        if (!handler.hasMessages(ROTATE)) {
            handler.sendEmptyMessage(ROTATE);
        }
        //---------------------------------为了防止没网络数据缺失---------------------------------
        if (spUtils == null) {
            // Created here when no header has succeeded yet, because initJPMainHeader is the only
            // other place that creates it.
            spUtils = new JsonCache(mContext, JPConstants.CACHE_NAME);
        }

        //1--轮播banner
        ArrayList<JPBannerEntity> jpMainBanner = (ArrayList<JPBannerEntity>) spUtils.get("JPMainBanner", ArrayList.class);
        if (jpMainBanner != null && jpMainBanner.size() > 0) {
            initBannerViewPagerNew(jpMainBanner);
        }

        if (showBussiness) {
            rlBussiness.setVisibility(View.VISIBLE);
            //2--出差计划
            ArrayList<JPMainHeaderEntity.DataBean.ActivityBannerBean> jpBissiness = (ArrayList<JPMainHeaderEntity.DataBean.ActivityBannerBean>) spUtils.get(JPConstants.CACHE_BUSINESS, ArrayList.class);
            if (jpBissiness != null && jpBissiness.size() > 0) {
                initBusiness(jpBissiness);
            }
        }
        ArrayList<JPMainHeaderEntity.DataBean.ActivityBean> jpActivity = (ArrayList<JPMainHeaderEntity.DataBean.ActivityBean>) spUtils.get(JPConstants.CACHE_ACTIVITY, ArrayList.class);
        if (jpActivity != null && jpActivity.size() > 0) {

        }
        //---------------------------------为了防止没网络数据缺失---------------------------------
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            // Clears the pager's page views so they are not kept with the reused root view.
            viewPager.removeAllViews();
            System.gc();
        }
        super.onDestroyView();
    }

    /**
     * 设置饼图
     */
    private void initPointData(ArrayList<JPBannerEntity> banners) {
        Logger.i("轮播图数量：" + banners.size());
        initDot(llDot, banners);
        //设置定时任务
        if (!handler.hasMessages(ROTATE)) {
            handler.sendEmptyMessageDelayed(ROTATE, 4000);
        }
        if (viewPager != null && bannerViewPagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(1, false);
        }
        bannerViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Binds every view and builds new adapters over the shared lists. The banner height is the
     * screen width divided by 2.5, so a 1080 px width gives 432 px. The business banner height is
     * the width divided by 3.2, so 1080 gives 337 px after truncation.
     */
    private void initView(View rootView) {
        rlMainCategoryBanner = (RelativeLayout) rootView.findViewById(R.id.rl_main_category_banner);
        //刷新
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        //设置下拉的模式，下拉，上拉，还是两者都有
        swipeRefreshLayout.setMode(SwipeRefresh.Mode.BOTH);
        //设置刷新动画的颜色
        swipeRefreshLayout.setColorSchemeColors(android.graphics.Color.RED);

        //市场价
        this.tvMarketPriceIcon = (TextView) rootView.findViewById(R.id.tv_market_price_icon);

        //回到顶部
        this.ivGoTop = (ImageView) rootView.findViewById(R.id.iv_go_top);

        //分类入口gvActivity5
        this.gvActivity5 = (NoScrollGridView) rootView.findViewById(R.id.gv_activity_5);
        gvAdapter = new GVActivity5Adapter(jpIconClass);
        gvActivity5.setAdapter(gvAdapter);

        //轮播图ViewPager
        viewPager = (InnerViewPager) rootView.findViewById(R.id.vp_jp_local_fragment);
        //设置轮播图的宽高比为2.5:1
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewPager.LayoutParams());
        int width = screenWidth;
        int height = (int) (width / 2.5);
        params.height = height;
        viewPager.setLayoutParams(params);
        //设置viewpager的缓存页面
        viewPager.setOffscreenPageLimit(3);
        llDot = (LinearLayout) rootView.findViewById(R.id.ll_dot);

        //banner相关
        bannerBeanList.clear();
        // A reused pager's adapter shows this list, so it hears that the list is empty now.
        if (bannerViewPagerAdapter != null) {
            bannerViewPagerAdapter.notifyDataSetChanged();
        }
        initDot(llDot, bannerBeanList);//为防止数据缺失初始化饼图

        //出差计划界面相关
        this.rlBussiness = (RelativeLayout) rootView.findViewById(R.id.rl_jp_main_business);
        LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth / 3.2));
        rlBussiness.setLayoutParams(bparams);
        this.ivBussiness = (ImageView) rootView.findViewById(R.id.iv_jp_main_business);

        line10 = rootView.findViewById(R.id.line_10);

        //全屏商品列表
        tvGoodsListTitle = (TextView) rootView.findViewById(R.id.tv_goods_list_title);
        tvGoodsListTitleRemark = (TextView) rootView.findViewById(R.id.tv_goods_list_title_remark);
        rvGoodsList = (RecyclerView) rootView.findViewById(R.id.rv_goods_list);
        rvGoodsList.setFocusable(false);
        rvGoodsList.setFocusableInTouchMode(false);
        // Two columns. Nested scrolling is off, so the outer scroll view moves the list and
        // pull-up paging grows its content.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvGoodsList.setLayoutManager(layoutManager);

        // 设置固定大小
        rvGoodsList.setHasFixedSize(true);
        rvGoodsList.setNestedScrollingEnabled(false);//滑动将由ScrollView去处理

        // 设置分割线
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(mContext, 8, R.color.color_bg);
        // The reused root view keeps the dividers it already has.
        if (rvGoodsList.getItemDecorationCount() == 0) {
            rvGoodsList.addItemDecoration(dividerGridItemDecoration);
        }

        // The shop adapter reads the static shop list directly, so a new instance shows whatever
        // shops an earlier load left there.
        shopRecyclerAdapter = new ShopRecyclerAdapter();
        rvGoodsList.setAdapter(shopRecyclerAdapter);
        //最新商品列表
        rlNewestGoods = (RelativeLayout) rootView.findViewById(R.id.rl_newest_goods);
        tvGoodsListTitle2 = (TextView) rlNewestGoods.findViewById(R.id.tv_goods_list_title);
        tvGoodsListTitle2.setText("一 每日新品 一");
        tvGoodsListTitle2.setTextColor(getResources().getColor(R.color.color_333));
        tvGoodsListTitleRemark2 = (TextView) rlNewestGoods.findViewById(R.id.tv_goods_list_title_remark);
        tvGoodsListTitleRemark2.setText("");
        rvGoodsList2 = (RecyclerView) rlNewestGoods.findViewById(R.id.rv_goods_list);
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 2);
        layoutManager2.setSmoothScrollbarEnabled(true);
        layoutManager2.setAutoMeasureEnabled(true);
        rvGoodsList2.setLayoutManager(layoutManager2);

        // 设置固定大小
        rvGoodsList2.setHasFixedSize(true);
        rvGoodsList2.setNestedScrollingEnabled(false);//滑动将由ScrollView去处理

        // 设置分割线
        if (rvGoodsList2.getItemDecorationCount() == 0) {
            rvGoodsList2.addItemDecoration(dividerGridItemDecoration);
        }
        // Wraps the static goods list; the loaders append to that list and then call
        // notifyDataSetChanged on this adapter.
        goodRecyclerAdapter = new GoodRecyclerAdapter(mContext, jpGoodsArrayList, imageLoader, options);
        rvGoodsList2.setAdapter(goodRecyclerAdapter);

        pullToRefreshJpMainFragment = (ScrollListenerScrollView) rootView.findViewById(R.id.pull_to_refresh_jp_local_fragment);
        goToTop();
        //垂直排列商家
        rlShops = (RelativeLayout) rootView.findViewById(R.id.rl_shops);

    }


    /**
     * Holds a reference to jpIconClass rather than a copy. initJPMainHeader changes that list in
     * place and notifies this adapter, which redraws the grid. Recycled cells keep their
     * ViewHolder in the view tag.
     */
    class GVActivity5Adapter extends BaseAdapter {

        private final ArrayList<IconClassBean> list;

        public GVActivity5Adapter(ArrayList<IconClassBean> jpIconClass) {
            this.list = jpIconClass;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.jp_category_icon, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setViewHolderData(position, viewHolder);
            return convertView;
        }

        private void setViewHolderData(int position, ViewHolder viewHolder) {
            // The click listener is set again on each bind, so a recycled cell jumps with the type
            // and content of the item it now shows.
            final IconClassBean iconClassBean = list.get(position);
            viewHolder.tvName.setText(iconClassBean.JPName);
            String jpImageUrl = iconClassBean.JPImageUrl;
            ImageLoadUtils.loadImage(mContext, jpImageUrl, viewHolder.ivIcon);
            //按类型和内容跳转对应界面
            viewHolder.llIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.from(mContext)
                            .jump(iconClassBean.JPType, iconClassBean.JPContent);
                }
            });
        }

        public class ViewHolder {
            public View view;
            public ImageView ivIcon;
            public TextView tvName;
            public LinearLayout llIcon;

            public ViewHolder(View view) {
                this.view = view;
                ivIcon = (ImageView) view.findViewById(R.id.iv_category_icon);
                tvName = (TextView) view.findViewById(R.id.iv_category_name);
                llIcon = (LinearLayout) view.findViewById(R.id.ll_category_icon);
            }
        }
    }

    private static ArrayList<JPShopEntity.DataBean.SuppliersBean> jpShopEntityArrayList = new ArrayList<>();
    private ShopRecyclerAdapter shopRecyclerAdapter;

    /**
     * Static, and it binds straight from the static shop list, so every instance shows the same
     * shops. The click listener must be set before binding, because onBindViewHolder attaches a
     * click handler only when one is present.
     */
    static class ShopRecyclerAdapter extends RecyclerView.Adapter<ShopRecyclerAdapter.ViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_jp_shop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            JPShopEntity.DataBean.SuppliersBean jpGoodsEntity = jpShopEntityArrayList.get(position);
            holder.tvShopName.setText(jpGoodsEntity.JPShopSupplierName);
            holder.tvActivityName.setText(jpGoodsEntity.JPShopTagsName);
            String jpImageUrl = jpGoodsEntity.JPShopImageUrl;
            holder.ivGoods.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each cell is half the value ScreenUtils.getScreenWidth returns. The image is requested at half the cell
            // size on each side but laid out at full cell size.
            int i = ScreenUtils.getScreenWidth(mContext) / 2;

            // With a 1080 px screen width, i is 540, the thumbnail is requested at 270 by 270, and
            // the image view is laid out at 540 by 540.
            String newUrl = ImageUrls.getInstance().getThumbnailUrl(jpGoodsEntity.JPShopImageUrl, String.valueOf(i / 2), String.valueOf(i / 2));
            ImageLoadUtils.loadImage(mContext, newUrl, holder.ivGoods);
            holder.ivGoods.setLayoutParams(new LinearLayout.LayoutParams(i, i));
            // 如果设置了回调，则设置点击监听
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the item was
                        // bound, so it matches the current layout after items change.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return jpShopEntityArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            //store the views
            public View rootView;
            public ImageView ivGoods;
            public TextView tvActivityName;
            public TextView tvShopName;
            public FrameLayout frameLayoutJpGoodsItem;

            public ViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
                this.tvActivityName = (TextView) itemView.findViewById(R.id.tv_activity_name);
                this.tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name1);
                this.frameLayoutJpGoodsItem = (FrameLayout) itemView.findViewById(R.id.frame_layout_jp_goods_item);

            }
        }

        public interface OnItemClickLitener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }
    }


    /**
     * Starts by clearing the old dots and the tracking list, so repeated calls do not pile up
     * dots. Each dot gets a 10 px right margin, and the dot at index 1 starts enabled until the
     * next page selection recomputes the state.
     */
    private void initDot(LinearLayout llDot, ArrayList<JPBannerEntity> banners) {
        llDot.removeAllViews();
        dotImageViews.clear();
        int size = banners.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            //设置圆点显示样式
            imageView.setImageResource(R.drawable.lldot_selector);
            dotImageViews.add(imageView);//集合加点
            if (i == 1) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
            }
            llDot.addView(imageView, params);
        }
    }

    /**
     * Disables every tracked dot; initChageDot then enables only the dot for the selected page.
     */
    void initAllDots() {
        for (int i = 0; i < dotImageViews.size(); i++) {
            dotImageViews.get(i).setEnabled(false);
        }
    }

}
