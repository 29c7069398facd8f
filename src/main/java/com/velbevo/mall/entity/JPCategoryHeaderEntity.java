/*
 * Holds a category header reply: a code and, under JPCategoryData, its banners and its category
 * icons, each icon with an id, name and image.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;

public class JPCategoryHeaderEntity {
    public int code;
    public DataBean JPCategoryData;

    public static class DataBean {
        public ArrayList<JPBannerEntity> JPCategoryAppBanner;
        public ArrayList<CategoryIconClassBean> JPCategoryIconClass;

        public static class CategoryIconClassBean {
            public String JPCategoryId;
            public String JPCategoryName;
            public String JPCategoryImg;
        }
    }
}
