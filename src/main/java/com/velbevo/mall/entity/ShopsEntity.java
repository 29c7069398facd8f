/*
 * Holds the nearby shops reply: a code, a message and a merchant list, whose lat and lng
 * DistanceUtils converts from BD-09 before it fills each distance.
 */
package com.velbevo.mall.entity;

import java.util.List;

public class ShopsEntity {
    public int code;
    public String msg;
    public List<MerchantListBean> merchantList;

    public static class MerchantListBean {
        public String merchantId;
        public String name;
        public String image;
        public String address;
        public String lat;
        public String lng;
        /** Kilometres from the member, written by the app. */
        public String distance;
    }
}
