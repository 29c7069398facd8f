package com.velbevo.networkingmodule.entity;

import java.util.ArrayList;

/**
 * A page of balance or integral records.
 */
public class b {
    public int code;
    public String msg;
    public ArrayList<a> a;

    public static class a {
        public String title;
        /** Epoch seconds. */
        public String time;
        /** Signed, in hundredths. */
        public long amount;
    }
}
