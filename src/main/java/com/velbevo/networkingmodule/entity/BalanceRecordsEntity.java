package com.velbevo.networkingmodule.entity;

import java.util.ArrayList;

/**
 * A page of balance or integral records.
 */
public class BalanceRecordsEntity {
    public int code;
    public String msg;
    /**
     * Gson leaves this null when the reply has no such field.
     */
    public ArrayList<Record> a;

    public static class Record {
        public String title;
        /** Epoch seconds. */
        public String time;
        /** Signed, in hundredths. */
        public long amount;
    }
}
