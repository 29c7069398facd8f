// Stand-in for the AMap SDK (a device, a renderer and a navigation service, not rebuilt): the navigation engine.
// A drive route succeeds when both point lists are non-empty and hold valid coordinates (not 0,0),
// and fails otherwise; the current listener hears the outcome on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    private static final int ERROR_POINT = 3;
    private static AMapNavi instance;
    private AMapNaviListener listener;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * wayPoints and strategy are ignored here; the AMap engine routes through the way points by
     * that strategy.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        final boolean ok = valid(from) && valid(to);
        final AMapNaviListener current = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current == null) {
                return;
            }
            if (ok) {
                current.onCalculateRouteSuccess();
            } else {
                current.onCalculateRouteFailure(ERROR_POINT);
            }
        });
        return true;
    }

    private static boolean valid(List<NaviLatLng> points) {
        if (points == null || points.isEmpty()) {
            return false;
        }
        for (NaviLatLng p : points) {
            if (Math.abs(p.getLatitude()) > 90 || Math.abs(p.getLongitude()) > 180
                    || p.getLatitude() == 0 && p.getLongitude() == 0) {
                return false;
            }
        }
        return true;
    }
}
