package com.velbevo.mall.utils;

import java.math.BigDecimal;

/**
 * Number parsing with a default, and exact decimal addition.
 */
public class NumberUtils {

    /**
     * Null or unparseable text gives def, so "abc" with def 0 gives 0.
     */
    public static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s);
        } catch (NullPointerException | NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (NullPointerException | NumberFormatException e) {
            return def;
        }
    }

    /** x + y without binary rounding noise. */
    public static double add(Double x, Double y) {
        // The decimal strings are added, so 0.1 + 0.2 gives 0.3, not 0.30000000000000004. A null x
        // or y throws NullPointerException.
        return new BigDecimal(x.toString()).add(new BigDecimal(y.toString())).doubleValue();
    }
}
