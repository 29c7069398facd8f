/*
 * Holds a lebi payment reply: code, lebi, deal id and deal time.
 */
package com.velbevo.mall.entity;

public class LebiPayResult {
    public int code;
    public String lebi;
    public String dealId;
    public String dealTime;
}
