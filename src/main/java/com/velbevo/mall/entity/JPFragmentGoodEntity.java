/*
 * Holds a reply's code and, under JPShopData, its list of goods.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;

public class JPFragmentGoodEntity {
    public int code;
    public DataBean JPShopData;

    public static class DataBean {
        public ArrayList<JPGoodsEntity> JPShopGoods;
    }
}
