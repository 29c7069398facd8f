/*
 * Builds the page for one top-level category: a looping banner pager with indicator dots, a grid
 * of sub-category icons, and a two-column list of recommended goods, all inside a scroll view
 * wrapped by a refresh layout that works in both directions. Becoming visible reads the category
 * id and, 500 ms later, fetches the header and the first goods page once. Pulling down resets page
 * to 0 and fetches both again, while pulling up requests the next page. The header response
 * refills bannerBeanList and jpIconClass, caches the banners under the category id and starts the
 * handler's rotation loop, which pages the banner every 3 seconds. The goods and icon adapters
 * hold the same list objects the fragment fills, so each change needs only a notify.
 */
package com.velbevo.mall.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.velbevo.mall.entity.JPBannerEntity;
import com.velbevo.mall.entity.JPCategoryHeaderEntity;
import com.velbevo.mall.entity.JPFragmentGoodEntity;
import com.velbevo.mall.entity.JPGoodsEntity;
import com.velbevo.mall.ui.JPNewCommDetailActivity;
import com.velbevo.mall.ui.JPSubClassfiyGoodsActivity;
import com.velbevo.mall.utils.JsonCache;
import com.velbevo.mall.utils.JumpUtils;
import com.velbevo.mall.widgets.InnerViewPager;
import com.velbevo.mall.widgets.MySwipeRefreshLayout;
import com.velbevo.mall.widgets.NoScrollGridView;
import com.velbevo.mall.widgets.SwipeRefresh;
import com.velbevo.mylibrary.ImageUtils;
import com.velbevo.mylibrary.JPConstants;
import com.velbevo.mylibrary.ScreenUtils;
import com.velbevo.mylibrary.widget.ScrollListenerScrollView;

import java.util.ArrayList;

public class JPCategoryFragment extends JPBaseFragment {
    /**
     * Message code of the banner rotation loop that handler runs.
     */
    private static final int ROTATE = 0x00;
    public String jpLevel1CategoryId;
    private ArrayList<JPGoodsEntity> jpCategoryRecommendList = new ArrayList<>();
    private View rootView;
    private ArrayList<ImageView> dotImageViews = new ArrayList<>();
    private RelativeLayout rlCategoryBanner;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private View includeGoodsCategory;
    private TextView tvGoodsListTitle;
    private TextView tvGoodsListTitleRemark;
    private RelativeLayout rlBussiness;
    private boolean showBussiness = false;
    private RecyclerView rvGoodsList;
    private GVActivity5Adapter gvAdapter;
    private GoodRecyclerAdapter goodRecyclerAdapter;
    private ArrayList<JPCategoryHeaderEntity.DataBean.CategoryIconClassBean> jpIconClass = new ArrayList<>();
    private ScrollListenerScrollView pullToRefreshJpMainFragment;
    private NoScrollGridView gvActivity5;
    private LinearLayout llDot;
    private InnerViewPager viewPager;
    private LinearLayout jpLlActivity;
    private JPBannerViewPagerAdapter bannerViewPagerAdapter;
    private ArrayList<JPBannerEntity> bannerBeanList = new ArrayList<>();
    private JsonCache spUtils;
    /**
     * Zero-based goods page index; a successful response for page 0 replaces the list instead of
     * appending to it.
     */
    private int page = 0;
    private JPRequest jpNetRequest;
    /**
     * Set to false by the first getData call.
     */
    private boolean isFirstLoad = true;
    private ImageView ivReturnTop;
    private int currentScroll;
    private int lastItem;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so initView and initListener run again on the
        // same views each time the view is created, and both must tolerate being repeated.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_jpcategory, container, false);
        }
        initView(rootView);
        initListener();
        return rootView;
    }

    /**
     * True when the scroll offset equals the last child's bottom plus the bottom padding minus the
     * view height, which is the largest reachable offset. For example, a content bottom of 3000
     * with no padding and a height of 1000 matches only at scrollY 2000.
     */
    private boolean isAtBottom(ScrollView scrollView) {
        return scrollView.getScrollY() ==
                (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                        + scrollView.getPaddingBottom() - scrollView.getHeight());
    }

    private void initListener() {
        // The return-to-top button appears once the offset passes twice the screen height, for
        // example beyond 3840 px on a 1920 px tall screen. Tapping it scrolls the whole view back
        // to the top.
        pullToRefreshJpMainFragment.setOnScrollChanged(new ScrollListenerScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                //返回顶部
                if (t > ScreenUtils.getScreenHeight(mContext) * 2) {
                    ivReturnTop.setVisibility(View.VISIBLE);

                } else {
                    ivReturnTop.setVisibility(View.GONE);
                }
            }
        });

        ivReturnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefreshJpMainFragment.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int Position;
            private int lastPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                this.Position = position;
                initChageDot(this.Position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles, the first and last pager pages act as wrap-around ends.
                // Settling on the last page jumps without animation to page 1, and settling on
                // page 0 jumps to count minus 2, so scrolling appears endless in both directions.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (Position == bannerViewPagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (Position == 0) {
                        viewPager.setCurrentItem(bannerViewPagerAdapter.getCount() - 2, false);
                    }
                }
            }

            private void initChageDot(int position) {
                // Every dot in dotImageViews is disabled first, so only the dot enabled below
                // stays lit.
                initAllDots();
                //判断轮播集合是否为空
                if (bannerBeanList.size() != 0) {
                    // Pager pages are offset by one from the dots: the position modulo the banner
                    // count, minus one, with a remainder of 0 wrapping to the last dot. With three
                    // banners, pages 1, 2 and 3 light dots 0, 1 and 2, page 4 lights dot 0, and
                    // page 0 lights dot 2.
                    int newPosition = position % bannerBeanList.size();
                    if (newPosition == 0) {
                        newPosition = bannerBeanList.size() - 1;
                    } else {
                        newPosition -= 1;
                    }
                    // lastPosition starts at 0, so the first call disables dot 0 before enabling
                    // the new one. After a refresh with fewer banners it may name a dot that is
                    // gone.
                    if (lastPosition < llDot.getChildCount()) {
                        llDot.getChildAt(lastPosition).setEnabled(false);
                    }
                    llDot.getChildAt(newPosition).setEnabled(true);
                    lastPosition = newPosition;
                }
            }
        });

        // A pull-down restarts from page 0, so the goods list is replaced rather than extended.
        swipeRefreshLayout.setOnRefreshListener(new com.velbevo.mall.widgets.SwipeRefresh.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                pullDownToRefreshGetData();
            }
        });

        swipeRefreshLayout.setOnPullUpRefreshListener(new MySwipeRefreshLayout.OnPullUpRefreshListener() {
            @Override
            public void onPullUpRefresh() {
                // page is incremented before the request; a failed load-more steps it back.
                page++;
                getCategoryRecommendData();
            }
        });

        goodRecyclerAdapter.setOnItemClickLitener(new GoodRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                    // position indexes jpCategoryRecommendList, which is the same list the adapter
                    // displays, so it matches the tapped card. The detail screen receives the tag
                    // name, filiale id and goods id under these keys.
                    JPGoodsEntity goodEntity = jpCategoryRecommendList.get(position);
                    Intent goGoodsDetail = new Intent(mContext, JPNewCommDetailActivity.class);
                    goGoodsDetail.putExtra("tags_name", goodEntity.JPTagsName);
                    goGoodsDetail.putExtra("filiale_id", goodEntity.JPFilialeId);
                    goGoodsDetail.putExtra("goods_id", goodEntity.JPGoodsId);
                    startActivity(goGoodsDetail);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 初始化圆点灰色显示
     */
    private void initAllDots() {
        for (int i = 0; i < dotImageViews.size(); i++) {
            dotImageViews.get(i).setEnabled(false);
        }
    }

    private void initData() {
        getData();
    }

    private void getData() {
        // The header and the first goods page are requested together. Because the flag then stays
        // false, later loads come only from the refresh gestures.
        if (isFirstLoad) {
            getCategoryHeaderData();
            getCategoryRecommendData();
            isFirstLoad = false;
        }

    }

    private void pullDownToRefreshGetData() {
        // Clearing every pending callback and message stops the banner rotation, any queued
        // LOAD_DATA and scrollCheckTask before reloading. Rotation starts again only if the new
        // header result brings banners.
        handler.removeCallbacksAndMessages(null);
        getCategoryHeaderData();
        getCategoryRecommendData();
    }

    private void getCategoryRecommendData() {
        // The request object is created lazily and shared by the header and goods calls, whichever
        // runs first.
        if (jpNetRequest == null) {
            jpNetRequest = new JPRequest(mContext);
        }
        jpNetRequest.getCategoryGoods(jpLevel1CategoryId, page, new RequestCallBack<JPFragmentGoodEntity>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<JPFragmentGoodEntity> responseInfo) {
                JPFragmentGoodEntity fragmentGood = responseInfo.result;
                // Only code 1 changes the list. If both the list and the new page are empty, the
                // goods section is hidden with a no-data toast. An empty page after earlier
                // results keeps the section and shows a no-more-data toast. Otherwise the adapter
                // is told to redraw. Any other code leaves the list unchanged, but the refresh
                // indicators below are still stopped.
                switch (fragmentGood.code) {
                    case 1:
                        ArrayList<JPGoodsEntity> list = fragmentGood.JPShopData.JPShopGoods;
                        if (page == 0) {
                            jpCategoryRecommendList.clear();
                        }
                        jpCategoryRecommendList.addAll(list);
                        if (jpCategoryRecommendList.size() <= 0 && list.size() <= 0) {
                            includeGoodsCategory.setVisibility(View.GONE);
                            showToast(R.string.no_data);
                        } else if (jpCategoryRecommendList.size() > 0 && list.size() <= 0) {
                            includeGoodsCategory.setVisibility(View.VISIBLE);
                            showToast(R.string.no_more_data);
                        } else {
                            includeGoodsCategory.setVisibility(View.VISIBLE);
                            goodRecyclerAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                // Both indicators are cleared whichever gesture started the request, because the
                // header request's onStart switched on the pull-down one.
                swipeRefreshLayout.setPullUpRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                swipeRefreshLayout.setPullUpRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
                showToast(R.string.net_work_not_available);
                // Page 0 stays 0 on failure, so a failed first load is retried as page 0.
                if (page > 0) {
                    page--;
                }
            }
        });

    }

    private void getCategoryHeaderData() {
        Logger.i("jpLevel1CategoryId:" + jpLevel1CategoryId);
        if (jpNetRequest == null) {
            jpNetRequest = new JPRequest(mContext);
        }
        jpNetRequest.getCategoryHeader(jpLevel1CategoryId, new RequestCallBack<JPCategoryHeaderEntity>() {

            @Override
            public void onStart() {
                super.onStart();
                // The pull-down indicator is turned on as soon as the header request starts. It is
                // turned off only by the goods callbacks or by hiding the fragment.
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(ResponseInfo<JPCategoryHeaderEntity> responseInfo) {

                JPCategoryHeaderEntity categoryResult = responseInfo.result;

                // Only code 1 updates the header; any other code or a failure leaves the previous
                // banners and icons in place.
                switch (categoryResult.code) {
                    case 1:
                        JPCategoryHeaderEntity.DataBean data = categoryResult.JPCategoryData;
                        initJPCategoryHeaderData(data);
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast(R.string.net_work_not_available);
            }
        });

    }

    private void initJPCategoryHeaderData(JPCategoryHeaderEntity.DataBean data) {
        // A new JsonCache is opened on each header result, and the banner list is stored with the
        // category id as its key. data and both of its lists must be non-null, because addAll and
        // toString throw NullPointerException on null.
        spUtils = new JsonCache(mContext, JPConstants.CACHE_NAME);
        /**
         * 获取服务器中返回的图片地址
         */
        ArrayList<JPBannerEntity> JPCategoryAppBanner = data.JPCategoryAppBanner;
        bannerBeanList.clear();//每次刷新先清空集合
        bannerBeanList.addAll(JPCategoryAppBanner);
        //将图片地址存储到sp中
        spUtils.put(jpLevel1CategoryId, bannerBeanList);

        //刷新广告位
        initViewPagerNew(bannerBeanList);

        //gv图片地址
        ArrayList<JPCategoryHeaderEntity.DataBean.CategoryIconClassBean> jpCategoryIconClass = data.JPCategoryIconClass;
        Logger.i("子分类信息:"+jpCategoryIconClass.toString());
        // Refilling the list in place, rather than assigning a new one, keeps the reference held
        // by gvAdapter valid.
        jpIconClass.clear();
        jpIconClass.addAll(jpCategoryIconClass);
        gvAdapter.notifyDataSetChanged();
    }

    private void initViewPagerNew(ArrayList<JPBannerEntity> bannerBeanList) {
        // With no banners, the banner area is hidden and neither the dots nor the rotation are
        // touched. Otherwise a new pager adapter replaces the old one on each header result, and
        // banner taps are sent to JumpUtils with the banner's type and data.
        if (bannerBeanList == null || bannerBeanList.size() == 0) {
            rlCategoryBanner.setVisibility(View.GONE);
        } else {
            rlCategoryBanner.setVisibility(View.VISIBLE);
            bannerViewPagerAdapter = new JPBannerViewPagerAdapter(mContext, bannerBeanList, imageLoader, options) {

                @Override
                protected void bannerClickJump(JPBannerEntity jpBannerEntity) {
                    JumpUtils.from(mContext).jump(jpBannerEntity.JPBannerType, jpBannerEntity.JPBannerData);
                }
            };
            viewPager.setAdapter(bannerViewPagerAdapter);
            initPointData(bannerBeanList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The category id is read from the arguments each time the fragment becomes visible,
        // before LOAD_DATA runs 500 ms later. The fragment therefore needs arguments set, or
        // getArguments returns null and this throws. Hiding cancels a pending load and stops both
        // indicators, and the null check on the scroll view skips that step until initView has
        // run.
        if (isVisibleToUser) {
            handler.postDelayed(LOAD_DATA, 500);
            jpLevel1CategoryId = getArguments().getString("categoryId");
        } else {
            handler.removeCallbacks(LOAD_DATA);
            if (pullToRefreshJpMainFragment != null) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setPullUpRefreshing(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void loadData() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ROTATE:
                    // lastItem records the current page. The next page is read back from the pager
                    // each time, so a manual swipe only moves the point where rotation continues.
                    int currentItem = viewPager.getCurrentItem();
                    lastItem = currentItem;

                    //2.在设置轮播条目数大于0的情况下 才去轮播
                    if (bannerBeanList.size() > 0) {
                        viewPager.setCurrentItem(lastItem + 1);
                    }

                    //3.做一个消息的循环
                    handler.sendEmptyMessageDelayed(ROTATE, 3000);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The cache is still null here if no header result has arrived yet. It is opened with the
        // same cache name that initJPCategoryHeaderData uses.
        if (spUtils == null) {
            spUtils = new JsonCache(mContext, JPConstants.CACHE_NAME);
        }
    }

    @Override
    public void onDestroy() {
        // The rotation loop re-posts itself, so it ends with the fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initPointData(ArrayList<JPBannerEntity> bannerBeanList) {
        //添加点
        initDot(llDot, bannerBeanList);
        //把消息发送出去
        if (!handler.hasMessages(ROTATE)) {
            handler.sendEmptyMessageDelayed(ROTATE, 3000);
        }

        //设置viewPager从第一条开始
        if (viewPager != null && bannerViewPagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(1, false);
        }
        bannerViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 实现轮播点的设置
     *
     * @param llDot
     */
    private void initDot(LinearLayout llDot, ArrayList<JPBannerEntity> bannerBeanList) {
        //清除已经有的点
        llDot.removeAllViews();
        //清空点集合
        dotImageViews.clear();

        // One dot is added per banner, with the first enabled and the rest disabled, and
        // rightMargin is in pixels. Both llDot and dotImageViews are cleared first, so they stay
        // in step with the banner count. initView calls this with whatever banners are held, which
        // is an empty list on the first build.
        int size = bannerBeanList.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;


            imageView.setImageResource(R.drawable.lldot_selector);
            dotImageViews.add(imageView);

            if (i == 0) {//选中第一个点
                imageView.setEnabled(true);
            } else {//非第一点
                imageView.setEnabled(false);
            }

            llDot.addView(imageView, params);
        }
    }

    private void initView(View rootView) {
        rlCategoryBanner = (RelativeLayout) rootView.findViewById(R.id.rl_category_banner);
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setMode(SwipeRefresh.Mode.BOTH);
        //设置下拉刷新控件的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.RED);
        includeGoodsCategory = rootView.findViewById(R.id.include_goods_category);

        TextView tvGoodsListTitle = (TextView) includeGoodsCategory.findViewById(R.id.tv_goods_list_title);
        tvGoodsListTitle.setText("- 商家推荐 -");
        ivReturnTop = (ImageView) rootView.findViewById(R.id.iv_return_top);

        gvActivity5 = (NoScrollGridView) rootView.findViewById(R.id.gv_activity_5);
        llDot = (LinearLayout) rootView.findViewById(R.id.ll_dot);
        initDot(llDot, bannerBeanList);

        gvAdapter = new GVActivity5Adapter(jpIconClass);
        gvActivity5.setAdapter(gvAdapter);
        viewPager = (InnerViewPager) rootView.findViewById(R.id.vp_jp_local_fragment);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewPager.LayoutParams());
        // Heights follow the screen width: the banner is width / 2.5 and the business strip is
        // width / 3.2. For a 1080 px screen that gives 432 px and 337 px, since the int cast
        // truncates.
        layoutParams.height = (int) (screenWidth / 2.5);
        viewPager.setLayoutParams(layoutParams);

        rlBussiness = (RelativeLayout) rootView.findViewById(R.id.rl_jp_main_business);
        rlBussiness.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth/3.2)));
        // rlBussiness is made visible only when showBussiness is set; otherwise the layout's own
        // visibility applies.
        if (showBussiness) {
            rlBussiness.setVisibility(View.VISIBLE);
        }

        //精品推荐
        this.tvGoodsListTitle = (TextView) rootView.findViewById(R.id.tv_goods_list_title);
        this.tvGoodsListTitle.setText("精品推荐");
        tvGoodsListTitleRemark = (TextView) rootView.findViewById(R.id.tv_goods_list_title_remark);
        tvGoodsListTitleRemark.setText("NEW");
        rvGoodsList = (RecyclerView) rootView.findViewById(R.id.rv_goods_list);
        // The grid has two columns. Nested scrolling is switched off so that the outer scroll view
        // alone handles scrolling and flings.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvGoodsList.setHasFixedSize(true);
        rvGoodsList.setNestedScrollingEnabled(false);
        rvGoodsList.setLayoutManager(layoutManager);
        // The adapter holds jpCategoryRecommendList itself, which the goods callback clears and
        // appends to.
        goodRecyclerAdapter = new GoodRecyclerAdapter(mContext, jpCategoryRecommendList,  imageLoader, options);
        rvGoodsList.setAdapter(goodRecyclerAdapter);
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(mContext, 8, R.color.color_bg);
        // The reused root view keeps the divider it already has.
        if (rvGoodsList.getItemDecorationCount() == 0) {
            rvGoodsList.addItemDecoration(dividerGridItemDecoration);
        }

        pullToRefreshJpMainFragment = (ScrollListenerScrollView) rootView.findViewById(R.id.pull_to_refresh_jp_local_fragment);
        // Each time the views are set up, the scroll view starts at the top.
        pullToRefreshJpMainFragment.fullScroll(ScrollView.FOCUS_UP);
    }

    //监听滚动状态
    Runnable scrollCheckTask = new Runnable() {

        @Override
        public void run() {
            // currentScroll carries the previous sample between runs. The task re-posts itself on
            // the fragment's handler, so pullDownToRefreshGetData and onDestroy cancel it as well.
            final int scrollY = pullToRefreshJpMainFragment.getScrollY();

            if (currentScroll == scrollY) {//相等时说明手指从屏幕上移开
                // 且根据currentScroll与ScrollY是否相等, 判断ScrollView是否已停止滚动
                ImageLoader.getInstance().resume();
                Logger.i("ImageLoader开始了");

                if (pullToRefreshJpMainFragment.getScrollY() <= 0) {

                }

                //滚动到底部
                final boolean atBottom = isAtBottom(pullToRefreshJpMainFragment);
                if (atBottom) {

                }

            } else {
                //scrollY与currentScroll不相同 开始计算是否停止
                currentScroll = pullToRefreshJpMainFragment.getScrollY();
                handler.postDelayed(scrollCheckTask, 300);
                ImageLoader.getInstance().pause();
                Logger.i("ImageLoader暂停了");

            }
        }
    };

    /**
     * This is the delayed task posted from setUserVisibleHint; through getData it loads data only
     * the first time.
     */
    Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };


    /**
     * 子分类图标适配器
     */
    class GVActivity5Adapter extends BaseAdapter {

        /**
         * The adapter holds the fragment's jpIconClass list by reference, so getCount and getView
         * see each refill after notifyDataSetChanged.
         */
        private final ArrayList<JPCategoryHeaderEntity.DataBean.CategoryIconClassBean> jpIconClass;

        public GVActivity5Adapter(ArrayList<JPCategoryHeaderEntity.DataBean.CategoryIconClassBean> jpIconClass) {
            this.jpIconClass = jpIconClass;

        }

        @Override
        public int getCount() {
            return jpIconClass.size();
        }

        @Override
        public Object getItem(int position) {
            return jpIconClass.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView;
            IconViewHolder iconViewHolder;
            // A new row is inflated only when no recycled view is passed in. The holder is kept as
            // the view's tag, so findViewById runs once per row view.
            if (convertView == null) {
                rootView = View.inflate(mContext, R.layout.jp_category_icon, null);
                iconViewHolder = new IconViewHolder(rootView);
                rootView.setTag(iconViewHolder);
            } else {
                rootView = convertView;
                iconViewHolder = (IconViewHolder) rootView.getTag();
            }
            setViewHolderData(position, iconViewHolder);
            return rootView;
        }

        private void setViewHolderData(int position, IconViewHolder iconViewHolder) {
            final JPCategoryHeaderEntity.DataBean.CategoryIconClassBean iconClass = jpIconClass.get(position);
            iconViewHolder.nameView.setText(iconClass.JPCategoryName);
            String imgUrl = iconClass.JPCategoryImg;
            // Background color 0 is fully transparent, and the icon is loaded only when its URL is
            // non-empty.
            iconViewHolder.iconView.setBackgroundColor(0);
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageUtils.loadImage(mContext,imgUrl,iconViewHolder.iconView);
            }
            //图片点击
            iconViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String JPCategoryId = iconClass.JPCategoryId;
                     Intent intent = new Intent(mContext, JPSubClassfiyGoodsActivity.class);
                    intent.putExtra("class_id", JPCategoryId);
                    intent.putExtra("goods_classfiy", iconClass.JPCategoryName);
                    startActivity(intent);
                }
            });
        }

        public class IconViewHolder {
            public View itemView;
            public ImageView iconView;
            public TextView nameView;
            public LinearLayout container;

            public IconViewHolder(View rootView) {
                this.itemView = rootView;
                this.iconView = (ImageView) rootView.findViewById(R.id.iv_category_icon);
                this.nameView = (TextView) rootView.findViewById(R.id.iv_category_name);
                this.container = (LinearLayout) rootView.findViewById(R.id.ll_category_icon);
            }
        }
    }
}
