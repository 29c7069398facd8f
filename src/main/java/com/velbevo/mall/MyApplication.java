/*
 * Application object that holds app-wide services. onCreate stores the single instance, sets up
 * the global image loader and starts location updates. Each position fix updates the stored
 * latitude and longitude and is then passed on to at most one listener that screens can register
 * and remove. Anything that reads getInstance(), such as adapter fields, must run after onCreate
 * has returned.
 */
package com.velbevo.mall;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: image loading, the last known position (passed on to one listener) and
 * app-wide flags.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs; set only there.
     */
    private static MyApplication instance;
    /**
     * App-wide flag with no logic of its own in this class; whatever sets it owns its meaning.
     */
    public boolean info;
    private double latitude;
    private double longitude;
    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    private AMapLocationListener locationListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The stored values are updated before the listener is called, so a listener that
                // reads getLatitude() sees the new fix.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
            }
        });
        // The client stays local to onCreate, so nothing here stops or reconfigures it later.
        locationClient.startLocation();
    }

    /** Hears each new position. */
    public void setLocationListener(AMapLocationListener listener) {
        locationListener = listener;
    }

    /** Stops that listener, unless another has taken its place. */
    public void removeLocationListener(AMapLocationListener listener) {
        // Compares by identity, so a screen that leaves late cannot clear the listener of the
        // screen that replaced it.
        if (locationListener == listener) {
            locationListener = null;
        }
    }

    /**
     * Returns 0.0 until the first fix arrives.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
