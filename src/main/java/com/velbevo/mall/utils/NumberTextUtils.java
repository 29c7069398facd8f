package com.velbevo.mall.utils;

/**
 * Keeps a server number parseable: an empty or non-numeric value becomes "0".
 */
public class NumberTextUtils {

    public static String orZero(String s) {
        try {
            // The parse only checks the text. The trimmed text is returned, so " 12.50 " gives
            // "12.50".
            Double.parseDouble(s);
            return s.trim();
        } catch (NullPointerException | NumberFormatException e) {
            return "0";
        }
    }
}
