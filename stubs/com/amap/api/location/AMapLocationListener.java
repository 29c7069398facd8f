// Stand-in for the AMap SDK (a device, a renderer and a navigation service, not rebuilt): the position listener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
