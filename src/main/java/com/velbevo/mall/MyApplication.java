package com.velbevo.mall;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: image loading, the last known position and app-wide flags.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public boolean info;
    private double latitude;
    private double longitude;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(location -> {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        });
        locationClient.startLocation();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
