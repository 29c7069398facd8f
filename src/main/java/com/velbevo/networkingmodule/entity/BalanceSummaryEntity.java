package com.velbevo.networkingmodule.entity;

/**
 * Balance and integral summary, in yuan: g integral, h balance, m dividends, n withdrawals,
 * a pending integral, j integral earned, k dividend index, l its text.
 */
public class BalanceSummaryEntity {
    public int code;
    public String msg;
    /**
     * Amounts stay as text exactly as sent, and Gson leaves any missing field null.
     */
    public String g;
    public String h;
    public String m;
    public String n;
    public String a;
    public String j;
    public String k;
    public String l;
}
