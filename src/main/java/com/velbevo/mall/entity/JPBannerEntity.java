/*
 * Holds one banner's image, type and data, all as strings.
 */
package com.velbevo.mall.entity;

public class JPBannerEntity {
    public String JPBannerImage;
    public String JPBannerType;
    public String JPBannerData;
}
