/*
 * Holds a reply's code and its asset records, each with a title, a time and a signed amount.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;

public class AssetsRecordList {
    public int code;
    public ArrayList<AssetsRecord> list;

    public static class AssetsRecord {
        public String title;
        /** Epoch seconds. */
        public String time;
        /** Signed, in hundredths. */
        public long amount;
    }
}
