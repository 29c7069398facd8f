/*
 * Holds the home page header reply that HomeRequest.getHomeHeader asks for: a code, a message and
 * a data block. The data block has three lists that share one entry shape (name, display, image,
 * type, content) for activity banners, icons and activities, a list of news titles, and a block of
 * figures. The figures block holds totals (integral number, merchant and member counts, total
 * bonus and a list of score exponent strings) and four chart lists of name and value pairs, every
 * number kept as a string.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;
import java.util.List;

public class LeFenMTHomePageEntity {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<ActivityBannerBean> activityBanner;
        public List<ActivityBannerBean> iconClass;
        public ArrayList<NoticeViewEntity> news;
        public DataArrBean dataArrBean;
        public List<ActivityBannerBean> activity;

        public static class ActivityBannerBean {
            public String name;
            public String display;
            public String image;
            public String type;
            public String content;
        }

        public static class DataArrBean {
            public TotalAmountBean totalAmount;
            public List<DealChartsBean> dealCharts;
            public List<AreaDiscount> areaDiscountCharts;
            public List<MerDiscountChartsBean> merDiscountCharts;
            public List<UserIntegralChartsBean> userIntegralCharts;

            public static class TotalAmountBean {
                public String integralNumber;
                public String merchantCount;
                public String memberCount;
                public String totalBonus;
                public ArrayList<String> scoreExponent;
            }

            public static class DealChartsBean {
                public String name;
                public String value;
            }

            public static class AreaDiscount {
                public String name;
                public String value;
            }

            public static class MerDiscountChartsBean {
                public String name;
                public String value;
            }

            public static class UserIntegralChartsBean {
                public String name;
                public String value;
            }
        }
    }
}
