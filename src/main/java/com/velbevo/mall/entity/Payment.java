/*
 * Holds a payment reply: a public code, plus integral, deal id and deal time kept private and read
 * through getters.
 */
package com.velbevo.mall.entity;

public class Payment {
    public int code;
    private String intrgral;
    private String deal_id;
    private String deal_time;

    public String getIntrgral() {
        return intrgral;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public String getDeal_time() {
        return deal_time;
    }
}
