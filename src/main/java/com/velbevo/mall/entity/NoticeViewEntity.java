/*
 * Holds one notice's title; the home page data keeps its news as these.
 */
package com.velbevo.mall.entity;

public class NoticeViewEntity {
    public String title;
}
