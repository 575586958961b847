/*
 * Stand-in for com.e1c.g5rt.utils.common, which no registry serves.
 */
package com.e1c.g5rt.utils.common;

import java.math.BigDecimal;

public final class BigDecimalUtil {
    private BigDecimalUtil() {
    }

    /**
     * Gives equal numbers one form: trailing zeros of the fraction are dropped, and a whole number
     * keeps scale 0, so 1.50 becomes 1.5 and 100 stays 100 rather than 1E+2.
     */
    public static BigDecimal normalize(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0) : stripped;
    }
}
