/*
 * Holds a member's reply: code, message, photo, name, level, the available balances and the fee
 * fraction.
 */
package com.velbevo.mall.entity;

public class MemberGiftEntity {
    public int code;
    public String msg;
    public String photo;
    public String name;
    public int lev;
    /** Hundredths. */
    public String availableLebi;
    public String availableLefen;
    public String avilableIntegral;
    /** A fraction of the amount. */
    public String poundagePercent;
}
