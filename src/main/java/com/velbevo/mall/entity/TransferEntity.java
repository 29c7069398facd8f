/*
 * Holds a transfer reply: code, name, photo, level and two available balances.
 */
package com.velbevo.mall.entity;

public class TransferEntity {
    public int code;
    public String name;
    /** Hundredths. */
    public String availableLebi;
    public String availableLefen;
    public String photo;
    public String lev;
}
