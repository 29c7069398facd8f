/*
 * Shows the exchange shops for the user's stored province, city and county in a pull-to-refresh
 * list, sorted by straight-line distance from the user, and lets each row dial the shop or plan a
 * driving route to it. onCreate injects the views, reads the "type" extra, wires the list and
 * makes the first request; every pull-down repeats that same request. On success the shop
 * coordinates are converted with CommonUtils.bd09ToGcj02, distances are written into each item as
 * kilometre strings, and a new adapter is set. A route tap fills the shared start and end lists,
 * registers this activity with the AMapNavi instance and asks for a drive route; the success
 * callback opens SimpleNaviActivity. onDestroy unregisters the activity from that instance.
 */
package com.velbevo.mall.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orhanobut.logger.Logger;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.MyApplication;
import com.velbevo.mall.R;
import com.velbevo.mall.TTSController;
import com.velbevo.mall.b.ExchangeShopsRequest;
import com.velbevo.mall.entity.FilialeList;
import com.velbevo.mall.entity.Nearby;
import com.velbevo.mall.utils.CommonUtils;
import com.velbevo.mall.utils.PreferenceUtils;
import com.velbevo.mylibrary.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements both AMap navigation listener interfaces, but only the route calculation and
 * init-failure callbacks do any work; the rest are empty or return a fixed value.
 */
public class FilialeListActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener{

    @ViewInject(R.id.lv_filiale)
    private PullToRefreshListView lvFiliale;//列表
    @ViewInject(R.id.tv_back)
    private TextView tvBack;//返回
    @ViewInject(R.id.iv_no_date)
    ImageView mImgNoData;//无数据
    /**
     * Created on the first call to getFilialeList and reused for every refresh after that.
     */
    private ExchangeShopsRequest nearbyNetRequest;//请求接口
    /**
     * Read from the launching intent and passed unchanged to each shop request; it stays null if
     * the extra is absent.
     */
    private String type;
    /**
     * Shared by every row's route button: each tap clears both lists and adds exactly one start
     * point and one end point before calculateDriveRoute reads them.
     */
    ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Replaced by the response list whenever a request returns code 1 with at least one shop.
     */
    ArrayList<FilialeList> filialeList = new ArrayList<FilialeList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filiale_list);
        // Must run before initData and initListView, because the @ViewInject fields are null until
        // injection fills them.
        ViewUtils.inject(this);

        //初始化页面内容
        initData();
        //初始化列表
        initListView();
        //请求附近商家
        getFilialeList();
        //初始化监听
        Listener();

        /**初始化导航监听器 */
        TTSController naviListener = TTSController.getInstance(this);
        // Registers the TTSController with the shared AMapNavi instance; a route tap later
        // registers this activity with the same instance.
        naviListener.init();
        /**导航实例*/
        AMapNavi naviInstance = AMapNavi.getInstance(this);
        Logger.i(naviInstance + "高德地图实例");
        /**设置导航监听 */
        naviInstance.setAMapNaviListener(naviListener);
        TTSController.getInstance(this).startSpeaking();
    }

    /**
     * 初始化页面内容
     */
    private void initData() {
        tvBack.setText("兑换中心");
        type = getIntent().getStringExtra("type");
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Only pulling down from the top is enabled, and each pull reloads the whole list rather
        // than loading another page.
        lvFiliale.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvFiliale.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.pull_down_refresh));
        lvFiliale.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getFilialeList();
            }
        });
    }

    /**
     * 初始化监听
     */
    private void Listener() {
        lvFiliale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FilialeListActivity.this, JPLeFenShopActivity.class);
                intent.putExtra("type","1");
                // The clicked item is fetched through the adapter view, so the list resolves the
                // position itself instead of this code indexing filialeList directly.
                FilialeList item = (FilialeList) parent.getItemAtPosition(position);
                intent.putExtra("index_id",item.shopIndex );
                startActivity(intent);
            }
        });
    }

    /**
     * 请求附近商家
     */
    private void getFilialeList() {
        if (null == nearbyNetRequest) {
            nearbyNetRequest = new ExchangeShopsRequest(mContext);
        }
        //获取用户当前或选择的城市
        String cityId = PreferenceUtils.getString("selectCityId", mContext, "0");
        String countyId = PreferenceUtils.getString("selectCountyId", mContext, "0");
        String provinceId = PreferenceUtils.getString("selectProvinceId", mContext, "0");

        nearbyNetRequest.getExchangeShops(0, "0", "0", type, cityId, countyId, provinceId ,new RequestCallBack<Nearby>() {
            @Override
            public void onStart() {
                super.onStart();
                startMyDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopMyDialog();
                // On failure the refresh indicator is ended and whatever list is already showing
                // stays as it is.
                lvFiliale.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<Nearby> responseInfo) {
                stopMyDialog();
                lvFiliale.onRefreshComplete();
                // Only code 1 is handled; any other code leaves the list unchanged and goes
                // straight to the onRefreshComplete call after the switch.
                switch (responseInfo.result.code) {
                    case 1:
                        if (responseInfo.result.filialeList != null && responseInfo.result.filialeList.size() != 0) {
                            filialeList = responseInfo.result.filialeList;
                            //当前经纬度自己的
                            double latitude = ((MyApplication) FilialeListActivity.this.mContext.getApplicationContext()).getLatitude();
                            double longtuide = ((MyApplication) FilialeListActivity.this.mContext.getApplicationContext()).getLongitude();

                            final DecimalFormat df = new DecimalFormat("0.0");
                            final LatLng userLatLon = new LatLng(latitude, longtuide);
                            /** 经纬度都大于0时才计算距离 */
                            if (latitude > 0 && longtuide > 0) {
                                // Distances are assigned inside the comparator as a side effect.
                                // With two or more shops, every element takes part in at least one
                                // comparison, so each one gets a distance. A single shop is never
                                // compared, so the else branch computes its distance directly.
                                if (filialeList.size() > 1) {
                                    //排序
                                    Collections.sort(filialeList, new Comparator() {
                                        public int compare(Object obj1, Object obj2) {
                                            return compareByDistance((FilialeList) obj1, (FilialeList) obj2);
                                        }

                                        //比较经纬度距离
                                        int compareByDistance(FilialeList filialeList1, FilialeList filialeList2) {
                                            //坐标系转换
                                            double[] shop1 = CommonUtils.bd09ToGcj02(Double.parseDouble(filialeList1.shopLatitude), Double.parseDouble(filialeList1.shopLongitude));
                                            double[] shop2 = CommonUtils.bd09ToGcj02(Double.parseDouble(filialeList2.shopLatitude), Double.parseDouble(filialeList2.shopLongitude));
                                            //商家经纬度
                                            LatLng shop1LatLon = new LatLng(shop1[0], shop1[1]);
                                            LatLng shop2LatLon = new LatLng(shop2[0], shop2[1]);
                                            //商家和我的距离（单位：米）
                                            float distance1 = AMapUtils.calculateLineDistance(shop1LatLon, userLatLon);
                                            float distance2 = AMapUtils.calculateLineDistance(shop2LatLon, userLatLon);

                                            //设置小数点位数 ,得到的distance为km
                                            //位数保留一位小数，高德地图自己计算的距离
                                            filialeList1.distance = df.format(distance1 / 1000);
                                            filialeList2.distance = df.format(distance2 / 1000);

                                            // The sign of the float difference is returned instead
                                            // of casting it to int, so a gap of 0.4 m still
                                            // returns 1 rather than 0. Shops are therefore ordered
                                            // nearest first.
                                            float v = distance1 - distance2;
                                            return v > 0 ? 1 : v < 0 ? -1 : 0;
                                        }
                                    });
                                } else {
                                    //只有一条数据没有排序
                                    double[] shop = CommonUtils.bd09ToGcj02(Double.parseDouble(filialeList.get(0).shopLatitude), Double.parseDouble(filialeList.get(0).shopLongitude));
                                    LatLng latLng1 = new LatLng(shop[0], shop[1]);
                                    float distance = AMapUtils.calculateLineDistance(latLng1, userLatLon);
                                    filialeList.get(0).distance = df.format(distance / 1000);
                                }
                            }

                            FiliaListAdapter adapter = new FiliaListAdapter(FilialeListActivity.this.mContext, filialeList);
                            lvFiliale.setAdapter(adapter);

                        } else {
                            // When the list is empty, the no-data image replaces the list. The
                            // early return skips the second onRefreshComplete, since the first
                            // call above has already run.
                            mImgNoData.setVisibility(View.VISIBLE);
                            lvFiliale.setVisibility(View.GONE);
                            return;
                        }
                        break;
                }
                lvFiliale.onRefreshComplete();
            }
        });
    }

    /**
     * Keeps a reference to the same list that was sorted above, so it shows the distances already
     * written into the items.
     */
    class FiliaListAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<FilialeList> mList;

        public FiliaListAdapter(Context c, ArrayList<FilialeList> list) {
            context = c;
            mList = list;
        }

        @Override
        public int getCount() {
            if (mList.size() == 0) {
                return 0;
            } else {
                return mList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new BitmapUtils is created on every getView call, including calls that reuse a
            // recycled row.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_filiale, null);
                holder.ivPrize = (ImageView) convertView.findViewById(R.id.filiale_iv_prize);
                holder.tvName = (TextView) convertView.findViewById(R.id.filiale_name);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.filiale_address);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.filiale_distance);
                holder.llTel = (LinearLayout) convertView.findViewById(R.id.ll_filiale_tel);
                holder.llTo = (LinearLayout) convertView.findViewById(R.id.ll_filiale_to);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (null != mList) {
                bitmapUtils.display(holder.ivPrize, Constants.IMAGE_PREFIX + mList.get(position).shopImage + Constants.SHOP_IMAGE_SUFFIX);
                // Row numbers are 1-based: position 0 shows as "1." followed by the shop name.
                holder.tvName.setText(position + 1 + "." + mList.get(position).shopName);
                holder.tvAddress.setText(mList.get(position).shopAddress);
                /**
                 * 导航用的起点（用户）和终点（商家）经纬度
                 */
                double latitude = ((MyApplication) context.getApplicationContext()).getLatitude();
                double longtuide = ((MyApplication) context.getApplicationContext()).getLongitude();
                // The shop end point is converted by CommonUtils.bd09ToGcj02, as for the distance.
                double[] shop = CommonUtils.bd09ToGcj02(Double.parseDouble(mList.get(position).shopLatitude), Double.parseDouble(mList.get(position).shopLongitude));
                // Both points are final so that the route click listener below can capture them.
                final LatLng shoLatLon = new LatLng(shop[0], shop[1]);
                final LatLng userLatLon = new LatLng(latitude, longtuide);
                String distance = mList.get(position).distance;
                // The distance is null when the user location was not positive and the distance
                // loop was skipped.
                if (null == distance) {
                    holder.tvDistance.setText("距离计算失败");
                } else {
                    holder.tvDistance.setText(distance + "Km");
                }
                // The listener is set again on each bind, so a recycled row always routes to the
                // shop it currently shows.
                holder.llTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开启dialog
                        startMyDialog();
                        /**
                         * 设置起点和终点
                         */
                        mStartPoints.clear();
                        mEndPoints.clear();
                        mStartPoints.add(new NaviLatLng(userLatLon.latitude, userLatLon.longitude));
                        mEndPoints.add(new NaviLatLng(shoLatLon.latitude, shoLatLon.longitude));
                        // This activity is registered with the AMapNavi instance so that the route
                        // calculation callbacks in this class receive the result.
                        AMapNavi.getInstance(FilialeListActivity.this).setAMapNaviListener(FilialeListActivity.this);
                        AMapNavi.getInstance(FilialeListActivity.this).calculateDriveRoute(mStartPoints, mEndPoints,
                                null, AMapNavi.DrivingDefault);
                    }
                });

                holder.llTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone number is read from mList at click time, using the position
                        // captured when the row was bound.
                        final String shopTel = mList.get(position).shopTel;
                        if(null != shopTel && shopTel.length() > 0){
                            showDialog(null,shopTel , null, 0, Gravity.CENTER, "拨打", "取消", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The negative button only dismisses the dialog. The positive
                                    // button opens the dialer with a "tel:" URI; ACTION_DIAL
                                    // prefills the number but does not place the call.
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopTel));
                                            context.startActivity(intent);
                                            break;
                                    }
                                }
                            }, context);
                        }else{
                            showToast("没有电话号码~");
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views in its tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvDistance;
        ImageView ivPrize;
        LinearLayout llTel;
        LinearLayout llTo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 高德地图导航计算失败的回调函数
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        showToast("路径规划失败");
        stopMyDialog();
    }

    /**
     * 高德地图导航计算成功回调函数
     */
    @Override
    public void onCalculateRouteSuccess() {

        Intent intent = new Intent(FilialeListActivity.this, SimpleNaviActivity.class);
        /**
         * 已存在的activity移到前台
         */
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        // Extras read by SimpleNaviActivity; isemulator is false here.
        bundle.putInt("activityindex", 2);
        bundle.putBoolean("isemulator", false);
        intent.putExtras(bundle);
        stopMyDialog();
        startActivity(intent);
    }


    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }


    @Override
    public void onInitNaviFailure() {
        // An initialisation failure shows the same message as a route failure.
        stopMyDialog();
        showToast("路径规划失败");
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }


    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false leaves the back click from the navigation view to default handling.
        return false;
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }


    @Override
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {

    }


    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared AMapNavi instance so that no callbacks reach it
        // after it is destroyed.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
    }

    @Override
    public void onLockMap(boolean b) {

    }
}
