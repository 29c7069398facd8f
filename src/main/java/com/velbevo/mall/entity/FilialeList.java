package com.velbevo.mall.entity;

/**
 * One shop. Coordinates are BD-09 text, so convert them with bd09ToGcj02 before measuring.
 */
public class FilialeList {
    public String shopIndex;
    public String shopFilialeId;
    public String shopName;
    public String shopAddress;
    public String shopTel;
    public String shopImage;
    /** BD-09 coordinates. */
    public String shopLatitude;
    public String shopLongitude;
    /** Kilometres from the member, written by the screen. */
    public String distance;
}
