// Stand-in for the AMap SDK (a device, a renderer and a navigation service, not rebuilt): a navigation report.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
