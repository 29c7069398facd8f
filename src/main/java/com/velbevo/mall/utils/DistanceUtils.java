/*
 * Fills in the distance of every merchant in the list, in place, measured from the position the
 * application holds. Merchant coordinates are converted from BD-09 to GCJ-02 before the
 * measurement, so that both points use the same datum.
 */
package com.velbevo.mall.utils;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.velbevo.mall.MyApplication;
import com.velbevo.mall.entity.ShopsEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Writes each merchant's distance in km from the known position; without one, none is written.
 */
public class DistanceUtils {

    public static void setDistances(Context context, List<ShopsEntity.MerchantListBean> merchants) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        // A zero or negative value in either coordinate counts as no position, and the merchants
        // keep whatever distance they already had.
        if (application.getLatitude() <= 0 || application.getLongitude() <= 0) {
            return;
        }
        LatLng here = new LatLng(application.getLatitude(), application.getLongitude());
        DecimalFormat km = new DecimalFormat("0.0");
        for (ShopsEntity.MerchantListBean merchant : merchants) {
            // A missing or unparsable lat or lng throws here, and the merchants after it get no
            // distance.
            double[] gcj = CommonUtils.bd09ToGcj02(Double.parseDouble(merchant.lat), Double.parseDouble(merchant.lng));
            // Metres divided by 1000, with one decimal: 2360 m gives "2.4".
            merchant.distance = km.format(AMapUtils.calculateLineDistance(new LatLng(gcj[0], gcj[1]), here) / 1000);
        }
    }
}
