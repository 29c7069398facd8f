/*
 * Holds a reply's code and a list of news items, each with data, type, title, image, owner type
 * and time.
 */
package com.velbevo.mall.entity;

import java.util.List;

public class LexinNewsListBean {
    public int code;
    public List<LexinNewsList> list;

    public static class LexinNewsList {
        public String news_data;
        public int news_type;
        public String news_title;
        public String news_image;
        public int news_owner_type;
        /** Epoch seconds. */
        public String news_time;
    }
}
