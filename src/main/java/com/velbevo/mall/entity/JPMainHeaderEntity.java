/*
 * Holds a main header reply: a code and, under JPData, lists of app banners, activity banners,
 * icons and activities. Activity banners carry a display field on top of the icon fields, and
 * ActivityBean carries no fields.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;

public class JPMainHeaderEntity {
    public int code;
    public DataBean JPData;

    public static class DataBean {
        public ArrayList<JPBannerEntity> JPAppBanner;
        public ArrayList<ActivityBannerBean> JPActivityBanner;
        public ArrayList<IconClassBean> JPIconClass;
        public ArrayList<ActivityBean> JPActivity;

        public static class ActivityBannerBean {
            public String JPDisplay;
            public String JPImageUrl;
            public String JPType;
            public String JPContent;
        }

        public static class ActivityBean {
        }
    }
}
