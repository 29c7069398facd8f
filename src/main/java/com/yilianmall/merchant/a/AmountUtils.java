package com.yilianmall.merchant.a;

import java.math.BigDecimal;

/**
 * Amount text: a number with two decimals; anything else as it is.
 */
public class AmountUtils {

    public static String format(String amount) {
        try {
            // " 12.345" gives "12.35", rounding half up. Null or non-numeric text comes back
            // unchanged.
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NullPointerException | NumberFormatException e) {
            return amount;
        }
    }
}
