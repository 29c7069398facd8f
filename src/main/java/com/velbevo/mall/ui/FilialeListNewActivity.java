/*
 * Lists exchange shops for the region and type chosen elsewhere, sorts them nearest first, and
 * lets the user dial a shop or plan a driving route to it. onCreate runs initView (binds views,
 * reads the intent's type), then initData (sends the ExchangeShopsRequest and installs a
 * FiliaListAdapter on success), then initListener. Pull-to-refresh resets page and repeats
 * initData. A row's navigate button registers this activity with AMapNavi and asks for a drive
 * route; the result comes back through onCalculateRouteSuccess or onCalculateRouteFailure.
 * mStartPoints and mEndPoints are shared by every row and refilled on each navigate click.
 */
package com.velbevo.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.MyApplication;
import com.velbevo.mall.R;
import com.velbevo.mall.TTSController;
import com.velbevo.mall.adapter.BaseListAdapter;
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
 * 兑换中心列表界面
 */
public class FilialeListNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,AMapNaviListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private ImageView v3Back, v3Left, v3Shop, v3Share, imgViewNoDate;
    private TextView v3Title;
    private LinearLayout v3Layout;
    /**
     * Created in initData on first use and reused on every refresh.
     */
    private ExchangeShopsRequest nearbyNetRequest;

    private String type;

    /**
     * Shared by all rows; each navigate click clears both lists before adding, so exactly one
     * start and one end point are sent per route request.
     */
    ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filiale_good_list_new);
        // initView must run first: initData reads this.type and touches swipeRefreshLayout,
        // listview and imgViewNoDate, which initView sets.
        initView();
        initData();
        initListener();
        /*导航监听*/
        TTSController instance = TTSController.getInstance(this);
        // The speech controller is registered with AMapNavi at creation; a navigate click later
        // registers this activity with the same AMapNavi instance.
        instance.init();
        AMapNavi.getInstance(this).setAMapNaviListener(instance);
        instance.startSpeaking();
    }

    private void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chosen shop's page, passing type "0" and that shop's shopFilialeId as
                // "index_id"; the item comes from whichever adapter is currently installed.
                Intent intent = new Intent(FilialeListNewActivity.this, JPLeFenHomeActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("index_id", ((FilialeList) parent.getItemAtPosition(position)).shopFilialeId);
                startActivity(intent);
            }
        });
    }

    /**
     * Sent with every request; in this class it is only ever set to 0.
     */
    private int page = 0;

    private void initData() {
        if (nearbyNetRequest == null) {
            nearbyNetRequest = new ExchangeShopsRequest(mContext);
        }
        // Each region id falls back to "0" when no selection has been saved under its key.
        String cityId = PreferenceUtils.getString("selectCityId", mContext, "0");
        String countyId = PreferenceUtils.getString("selectCountyId", mContext, "0");
        String provinceId = PreferenceUtils.getString("selectProvinceId", mContext, "0");
        nearbyNetRequest.getExchangeShops(page, "0", "0", this.type, cityId, countyId, provinceId, new RequestCallBack<Nearby>() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is turned on when the request starts; both onFailure and onSuccess
                // turn it off and close any dialog opened by startMyDialog.
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopMyDialog();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<Nearby> responseInfo) {
                stopMyDialog();
                swipeRefreshLayout.setRefreshing(false);
                // Only code 1 changes the screen; any other code leaves the list and the no-data
                // image as they were.
                switch (responseInfo.result.code) {
                    case 1:
                        // On a null or empty list only the no-data image is shown; the current
                        // adapter is not replaced.
                        if (responseInfo.result.filialeList == null || responseInfo.result.filialeList.size() == 0) {
                            // nosuchdata
                            imgViewNoDate.setVisibility(View.VISIBLE);
                        } else {
                            imgViewNoDate.setVisibility(View.GONE);
                            final ArrayList<FilialeList> datas = responseInfo.result.filialeList;
                            // The current position comes from MyApplication; when both values are
                            // not positive, no distance is computed and every row shows the
                            // failure text.
                            double latitude = ((MyApplication) mContext.getApplicationContext()).getLatitude();
                            double longitude = ((MyApplication) mContext.getApplicationContext()).getLongitude();
                            final DecimalFormat df = new DecimalFormat("0.0");
                            final LatLng latLngN = new LatLng(latitude, longitude);

                            // 确保拿到了定位信息,天朝坐标
                            if (latitude > 0 && longitude > 0) {
                                // 从近到远排列
                                if (datas.size() > 1) {
                                    // Sorts nearest first. Each compare also writes both shops'
                                    // distance fields, so after sorting every shop holds a
                                    // formatted distance from the current position. The shop
                                    // coordinates pass through CommonUtils.bd09ToGcj02 before the distance is
                                    // measured.
                                    Collections.sort(datas, new Comparator() {
                                        @Override
                                        public int compare(Object lhs, Object rhs) {
                                            FilialeList good1 = (FilialeList) lhs;
                                            FilialeList good2 = (FilialeList) rhs;
                                            return compareDistance(good1, good2);
                                        }

                                        // Takes the straight-line distance in metres from the
                                        // current position to each converted shop position.
                                        // Example: shop A at 2500 m and shop B at 800 m give
                                        // A.distance "2.5", B.distance "0.8" and a difference of
                                        // 1700, so 1 is returned and A sorts after B.
                                        // Double.parseDouble throws on a null or non-numeric
                                        // coordinate string.
                                        public int compareDistance(FilialeList obj1, FilialeList obj2) {
                                            // 计算距离
                                            // 百度坐标转换成天朝坐标
                                            double[] gcj = CommonUtils.bd09ToGcj02(Double.parseDouble(obj1.shopLatitude), Double.parseDouble(obj1.shopLongitude));
                                            double[] zgcj = CommonUtils.bd09ToGcj02(Double.parseDouble(obj2.shopLatitude), Double.parseDouble(obj2.shopLongitude));
                                            LatLng latLngO = new LatLng(gcj[0], gcj[1]);
                                            LatLng latLngZ = new LatLng(zgcj[0], zgcj[1]);
                                            float distanceo = AMapUtils.calculateLineDistance(latLngO, latLngN);
                                            float distancez = AMapUtils.calculateLineDistance(latLngZ, latLngN);
                                            // Metres are divided by 1000 and formatted with one
                                            // decimal, e.g. 1234 m gives "1.2".
                                            obj1.distance = df.format(distanceo / 1000);
                                            obj2.distance = df.format(distancez / 1000);
                                            // The sign of the float difference is mapped to -1, 0
                                            // or 1 rather than cast to int, which would turn any
                                            // gap under one metre into 0.
                                            float resultDistance = distanceo - distancez;
                                            if (resultDistance > 0) {
                                                return 1;
                                            } else if (resultDistance < 0) {
                                                return -1;
                                            }
                                            return 0;
                                        }
                                    });
                                } else {
                                    // With exactly one shop nothing is sorted, so its distance is
                                    // computed here, from coordinates passed through CommonUtils.bd09ToGcj02 as well.
                                    double[] gcj = CommonUtils.bd09ToGcj02(Double.parseDouble(datas.get(0).shopLatitude), Double.parseDouble(datas.get(0).shopLongitude));
                                    LatLng latLngO = new LatLng(gcj[0], gcj[1]);
                                    float distanceo = AMapUtils.calculateLineDistance(latLngO, latLngN);
                                    datas.get(0).distance = df.format(distanceo / 1000);
                                }
                            }
                            // A new adapter is built on every successful load, replacing the
                            // previous rows with the sorted list.
                            listview.setAdapter(new FiliaListAdapter(datas));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {

        // May be null when the launching intent carries no "type" extra; it is passed to the
        // request unchanged.
        this.type = getIntent().getStringExtra("type");

        v3Back = (ImageView) findViewById(R.id.v3Back);
        v3Left = (ImageView) findViewById(R.id.v3Left);
        // INVISIBLE rather than GONE, so the unused header icons still keep their space in the
        // title bar.
        v3Left.setVisibility(View.INVISIBLE);
        v3Title = (TextView) findViewById(R.id.v3Title);
        v3Title.setText("兑换中心");
        v3Shop = (ImageView) findViewById(R.id.v3Shop);
        v3Shop.setVisibility(View.INVISIBLE);
        v3Share = (ImageView) findViewById(R.id.v3Share);
        v3Share.setVisibility(View.INVISIBLE);
        v3Layout = (LinearLayout) findViewById(R.id.v3Layout);

        listview = (ListView) findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        imgViewNoDate = (ImageView) findViewById(R.id.iv_no_date);

        v3Back.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipeLoadend));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.v3Back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page; initData's onStart sets the spinner again.
        swipeRefreshLayout.setRefreshing(true);
        page = 0;
        initData();
    }

    /**
     * Binds each FilialeList to an item_filiale row; datas, context and imageLoader are used here
     * as fields of BaseListAdapter.
     */
    public class FiliaListAdapter extends BaseListAdapter<FilialeList> {

        public FiliaListAdapter(ArrayList<FilialeList> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so the findViewById lookups
            // run once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_filiale, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FilialeList list = datas.get(position);
            if (list != null) {
                // The image address is the shop's shopImage between Constants.IMAGE_PREFIX and
                // Constants.SHOP_IMAGE_SUFFIX.
                imageLoader.displayImage(Constants.IMAGE_PREFIX + list.shopImage + Constants.SHOP_IMAGE_SUFFIX, holder.imageView, FilialeListNewActivity.this.options);
                // The expression is evaluated left to right, so position + 1 is added as integers
                // before the string joins: position 0 gives "1." followed by the name.
                holder.nameView.setText(position + 1 + "." + list.shopName);
                holder.addressView.setText(list.shopAddress);

                double latitude = ((MyApplication) context.getApplicationContext()).getLatitude();
                double longitude = ((MyApplication) context.getApplicationContext()).getLongitude();
                // These are captured for the navigate button: the shop's coordinates passed through
                // CommonUtils.bd09ToGcj02, as for the distance, and the position at the time the row is bound.
                double[] gcj = CommonUtils.bd09ToGcj02(Double.parseDouble(list.shopLatitude), Double.parseDouble(list.shopLongitude));
                final LatLng latLngNow = new LatLng(gcj[0], gcj[1]);
                final LatLng latLngCurrent = new LatLng(latitude, longitude);
                String distance = list.distance;
                // distance stays null when initData skipped the distance step because the position
                // was not available.
                if (distance == null) {
                    holder.distanceView.setText("距离计算失败");
                } else {
                    holder.distanceView.setText(distance + "Km");
                }

                // Listeners are set again on every bind, so a recycled row always acts on the shop
                // it currently shows.
                holder.toLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入导航
                        startMyDialog();
                        mStartPoints.clear();
                        mEndPoints.clear();
                        mStartPoints.add(new NaviLatLng(latLngCurrent.latitude, latLngCurrent.longitude));
                        mEndPoints.add(new NaviLatLng(latLngNow.latitude, latLngNow.longitude));
                        AMapNavi.getInstance(FilialeListNewActivity.this).setAMapNaviListener(FilialeListNewActivity.this);
                        // Drive route with no waypoints and the default driving strategy, from the
                        // position read when the row was bound to the shop's converted
                        // coordinates.
                        AMapNavi.getInstance(FilialeListNewActivity.this).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
                    }
                });

                holder.telLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty number only shows a toast; otherwise a confirm dialog
                        // offers to dial it.
                        final String telTest = list.shopTel;
                        if (telTest != null && telTest.length() > 0) {
                            showDialog(null, telTest, null, 0, Gravity.CENTER, "拨打", "取消", true
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEGATIVE://取消
                                                    dialog.dismiss();
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE://拨打
                                                    dialog.dismiss();
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // filled in and does not place the call itself.
                                                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telTest));
                                                    startActivity(tel);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }, FilialeListNewActivity.this);
                        } else {
                            showToast("没有电话号码");
                        }
                    }
                });
            }
            return convertView;
        }


        /**
         * Holds the row's views so getView can fill them without searching the layout again.
         */
        class ViewHolder {
            ImageView imageView;
            TextView nameView;
            TextView addressView;
            TextView distanceView;
            LinearLayout telLayout;
            LinearLayout toLayout;

            public ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.filiale_iv_prize);
                nameView = (TextView) view.findViewById(R.id.filiale_name);
                addressView = (TextView) view.findViewById(R.id.filiale_address);
                distanceView = (TextView) view.findViewById(R.id.filiale_distance);
                telLayout = (LinearLayout) view.findViewById(R.id.ll_filiale_tel);
                toLayout = (LinearLayout) view.findViewById(R.id.ll_filiale_to);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the navigation callbacks it may have been given by a
        // navigate click.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
    }

    /**
     * The remaining empty callbacks exist only to satisfy AMapNaviListener; this screen reacts to
     * route results alone.
     */
    @Override
    public void onInitNaviFailure() {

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
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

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
    public void onCalculateRouteSuccess() {
        // Opens the navigation screen with activityindex 2 and isemulator false;
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance already in the task forward instead of
        // stacking a new one.
        Intent intent = new Intent(this, SimpleNaviActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("activityindex", 2);
        bundle.putBoolean("isemulator", false);
        intent.putExtras(bundle);
        // The route dialog is closed before the next screen starts, so it does not stay open on
        // return.
        stopMyDialog();
        startActivity(intent);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Any failure code gives the same toast, and the dialog opened by the navigate click is
        // closed.
        showToast("路径规划失败");
        stopMyDialog();
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }
}
