// Stand-in for the AMap SDK (a device, a renderer and a navigation service, not rebuilt): the location client.
// Every two seconds after startLocation it reports the position of the setting mall.location
// ("latitude,longitude") when it is present, as a device in continuous mode does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String setting = System.getProperty("mall.location", "");
            String[] position = setting.split(",");
            // Silent without a setting; AMap still calls back with an error code.
            if (position.length == 2 && listener != null) {
                listener.onLocationChanged(new AMapLocation(Double.parseDouble(position[0].trim()),
                        Double.parseDouble(position[1].trim())));
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.postDelayed(report, INTERVAL);
    }
}
