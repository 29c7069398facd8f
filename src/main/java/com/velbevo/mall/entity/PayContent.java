/*
 * Holds a payment's name and the lebi, lefen and coupon it spends.
 */
package com.velbevo.mall.entity;

public class PayContent {
    public String name;
    /** Hundredths. */
    public String expendLebi;
    public String expendLefen;
    /** Hundredths. */
    public String expendCoupon;
}
