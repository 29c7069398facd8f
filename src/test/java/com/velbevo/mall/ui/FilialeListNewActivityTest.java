/*
 * Runs the same checks against FilialeListNewActivity through FilialeListActivityTest's helpers,
 * with only selectCityId seeded. It covers the distance order, the route from the position to the
 * nearest shop, the single-shop case, opening a shop, and dialing from the phone dialog.
 */
package com.velbevo.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.velbevo.mall.MallEnv;
import com.velbevo.mall.R;
import com.velbevo.mylibrary.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FilialeListNewActivityTest {

    @Before
    public void setUp() throws Exception {
        MallEnv.server();
        SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectCityId", "101").commit();
    }

    @After
    public void tearDown() {
        // Clears the position so later tests start without one.
        System.clearProperty("mall.location");
    }

    @Test
    public void shopsAreSortedByDistanceAndNavigateStartsNavigation() throws Exception {
        FilialeListActivityTest.locateAt("22.54,113.95");
        // Rows 0 and 2 show the nearest and the farthest of the three shops.
        FilialeListNewActivity activity = FilialeListActivityTest.open(FilialeListNewActivity.class);
        assertEquals("0.6Km", FilialeListActivityTest.distance(activity, 0));
        assertEquals("5.3Km", FilialeListActivityTest.distance(activity, 2));

        FilialeListActivityTest.row(activity, 0).findViewById(R.id.ll_filiale_to).performClick();
        MallEnv.settle();
        assertEquals(SimpleNaviActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0.6Km", FilialeListActivityTest.routeLength(activity.mStartPoints, activity.mEndPoints));

        ListView list = activity.findViewById(R.id.listview);
        // Unlike the other list, an item click here opens JPLeFenHomeActivity with type 0 and the
        // row's f501 index.
        list.performItemClick(FilialeListActivityTest.row(activity, 0), 0, 0);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(JPLeFenHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("0", shop.getStringExtra("type"));
        assertEquals("f501", shop.getStringExtra("index_id"));
    }

    @Test
    public void aLoneShopIsMeasuredFromConvertedCoordinatesToo() throws Exception {
        assertEquals("0.6Km", FilialeListActivityTest.distanceOfTheOnlyShop(FilialeListNewActivity.class));
    }

    @Test
    public void thePhoneDialogDials() throws Exception {
        FilialeListNewActivity activity = FilialeListActivityTest.open(FilialeListNewActivity.class);
        FilialeListActivityTest.row(activity, 0).findViewById(R.id.ll_filiale_tel).performClick();
        // Clicking the phone opens an alert dialog, and its positive button must start a dial
        // intent for the shop's number.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallEnv.settle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        assertEquals("tel:0755-88880001", dial.getDataString());
    }
}
