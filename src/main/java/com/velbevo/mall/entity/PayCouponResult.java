/*
 * Holds a coupon payment reply: code, coupon, deal id and deal time.
 */
package com.velbevo.mall.entity;

public class PayCouponResult {
    public int code;
    public String coupon;
    public String dealId;
    public String dealTime;
}
