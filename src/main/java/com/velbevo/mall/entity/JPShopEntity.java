/*
 * Holds suppliers under JPShopData, each with an id, name, tag name and image address; unlike the
 * other replies here it has no code field.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;

public class JPShopEntity {
    public DataBean JPShopData;

    public static class DataBean {
        public ArrayList<SuppliersBean> JPShopSuppliers;

        public static class SuppliersBean {
            public String JPShopSupplierId;
            public String JPShopSupplierName;
            public String JPShopTagsName;
            public String JPShopImageUrl;
        }
    }
}
