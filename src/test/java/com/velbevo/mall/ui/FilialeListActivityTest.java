/*
 * Robolectric tests for FilialeListActivity; FilialeListNewActivityTest also uses these helpers.
 * Each test seeds the selected province and city, may fix a position through the mall.location
 * property, and opens the screen with a type extra. It then checks the distance texts in the shop
 * rows, the navigation and shop intents, and the toasts shown when there is no position, no phone
 * or no shop.
 */
package com.velbevo.mall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mall.entity.FilialeList;
import com.velbevo.mylibrary.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilialeListActivityTest {

    @Before
    public void setUp() throws Exception {
        MallEnv.server();
        // Province 44 and city 101 select the region whose three seeded shops the tests expect;
        // some tests change selectCityId to pick another region.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectProvinceId", "44")
                .putString("selectCityId", "101").commit();
    }

    @After
    public void tearDown() {
        // The position property is process-wide, so it is cleared after each test; otherwise a
        // later test would start with a position.
        System.clearProperty("mall.location");
    }

    static void locateAt(String position) {
        System.setProperty("mall.location", position);
        // The two-second idle gives the location client time to report the new position before a
        // screen opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        // These screens are opened with type 1 unless a test passes another.
        return open(screen, "1");
    }

    static <T extends Activity> T open(Class<T> screen, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        MallEnv.settle();
        return activity;
    }

    static View row(Activity activity, int position) {
        ListView list = MallEnv.find(activity.getWindow().getDecorView(), ListView.class);
        // getView with a null convertView builds a fresh row from the adapter, so row works
        // without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String distance(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.filiale_distance)).getText().toString();
    }

    /** How far the route asked for ends from where it starts, as the rows show a distance. */
    static String routeLength(List<NaviLatLng> from, List<NaviLatLng> to) {
        // Straight-line distance from the first start point to the first end point, formatted like
        // a row: 640 metres gives 0.64, shown as 0.6Km.
        float metres = AMapUtils.calculateLineDistance(new LatLng(from.get(0).getLatitude(), from.get(0).getLongitude()),
                new LatLng(to.get(0).getLatitude(), to.get(0).getLongitude()));
        return new DecimalFormat("0.0").format(metres / 1000) + "Km";
    }

    @Test
    public void shopsAreSortedByDistanceAndNavigateStartsNavigation() throws Exception {
        // The expected order and distances follow from this position and the seeded shop
        // coordinates.
        locateAt("22.54,113.95");
        FilialeListActivity activity = open(FilialeListActivity.class);
        ListView list = MallEnv.find(activity.getWindow().getDecorView(), ListView.class);
        assertEquals(3, list.getAdapter().getCount());
        // The nearest shop, m501, must come first.
        assertEquals("m501", ((FilialeList) list.getAdapter().getItem(0)).shopIndex);
        assertEquals("0.6Km", distance(activity, 0));
        assertEquals("3.2Km", distance(activity, 1));
        assertEquals("5.3Km", distance(activity, 2));

        // Clicking ll_filiale_to on the first row asks for a route, and settle lets it finish
        // before the navigation intent is read.
        row(activity, 0).findViewById(R.id.ll_filiale_to).performClick();
        MallEnv.settle();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(2, navi.getIntExtra("activityindex", 0));
        assertEquals(false, navi.getBooleanExtra("isemulator", true));
        // The route must run from the position to the first shop, so its length matches that row's
        // 0.6Km.
        assertEquals("0.6Km", routeLength(activity.mStartPoints, activity.mEndPoints));

        // Clicking row 1 opens that shop with its index, m502.
        list.performItemClick(row(activity, 1), 1, 1);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(JPLeFenShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("m502", shop.getStringExtra("index_id"));
    }

    /** 老街茶馆 is the only shop of its city and type. */
    static String distanceOfTheOnlyShop(Class<? extends Activity> screen) throws Exception {
        // City 102 with type 2 has a single shop, and its distance must still be computed: 0.6Km
        // from 23.12,113.26.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectCityId", "102").commit();
        locateAt("23.12,113.26");
        // Reads row 0 of the given screen, so it works for either list activity.
        return distance(open(screen, "2"), 0);
    }

    @Test
    public void aLoneShopIsMeasuredFromConvertedCoordinatesToo() throws Exception {
        assertEquals("0.6Km", distanceOfTheOnlyShop(FilialeListActivity.class));
    }

    @Test
    public void withoutAPositionNoDistanceAndNoRoute() throws Exception {
        // No locateAt call is made here, so the screen has no position.
        FilialeListActivity activity = open(FilialeListActivity.class);
        // The row shows a failure text instead of a distance, and asking for a route shows a
        // toast.
        assertEquals("距离计算失败", distance(activity, 0));
        row(activity, 0).findViewById(R.id.ll_filiale_to).performClick();
        MallEnv.settle();
        assertEquals("路径规划失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShopWithoutAPhoneShowsTheToast() throws Exception {
        FilialeListActivity activity = open(FilialeListActivity.class);
        // Row 2 is the seeded shop that has no phone number.
        row(activity, 2).findViewById(R.id.ll_filiale_tel).performClick();
        assertEquals("没有电话号码~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyRegionShowsTheNoDataImage() throws Exception {
        // City 999 has no shops, so the no-data image is shown.
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectCityId", "999").commit();
        FilialeListActivity activity = open(FilialeListActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_no_date).getVisibility());
    }
}
