/*
 * Holds one goods item: its two ids, tag name, name, image and price, all as strings.
 */
package com.velbevo.mall.entity;

public class JPGoodsEntity {
    public String JPGoodsId;
    public String JPFilialeId;
    public String JPTagsName;
    public String JPGoodsName;
    public String JPGoodsImage;
    public String JPGoodsPrice;
}
