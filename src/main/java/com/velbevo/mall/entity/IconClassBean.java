/*
 * Holds one icon entry: its name, image address, type and content.
 */
package com.velbevo.mall.entity;

public class IconClassBean {
    public String JPName;
    public String JPImageUrl;
    public String JPType;
    public String JPContent;
}
