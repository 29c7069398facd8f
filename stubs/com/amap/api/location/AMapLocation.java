// Stand-in for the AMap SDK (a device, a renderer and a navigation service, not rebuilt): a position.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(double latitude, double longitude) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
    }
}
