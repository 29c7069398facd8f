/*
 * Holds one reply with the member's profile and totals: name, phone, photo, level, balances,
 * merchant and agent details, several web addresses, and counts of orders, packages, comments and
 * collected goods. Only code and income are numeric fields; every other value, the counts
 * included, is a string that the caller has to parse before using it as a number.
 */
package com.velbevo.mall.entity;

/**
 * The member's totals. Amounts are in hundredths.
 */
public class UserRecordGatherEntity {
    public int code;
    public float income;
    public String phone;
    public String name;
    public String availableLebi;
    public String photo;
    public String balance;
    public String memberCount;
    public String lebi;
    public String ltbAmount;
    public String ltbIcon;
    public String ltbDesc;
    public String ltbUrl;
    public String coupon;
    public String voucher;
    public String hasNews;
    public String integral;
    public String lev;
    public String levName;
    public String merchantId;
    public String agentId;
    public String agentUrl;
    public String requiredCash;
    public String qyUrl;
    public String merStatus;
    public String refuse;
    public String agentApply;
    public String agentRegion;
    public String voucherAuth;
    public String payCount;
    public String commentCount;
    public String receiptCount;
    public String serviceCount;
    public String packagePayCount;
    public String packageUnuseCount;
    public String packageCommentCount;
    public String packageServiceCount;
    public String goodsCollectCount;
}
