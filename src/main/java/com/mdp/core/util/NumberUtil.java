/*
 * Parses text to numbers without throwing: IsNumber decides whether text is numeric, and the parse
 * methods return 0 whenever it says no.
 */
package com.mdp.core.util;

/**
 * Lenient number parsing: null, blank or non-numeric text gives 0 instead of an exception.
 * Callers strip commas themselves.
 */
public class NumberUtil {

    /**
     * True for plain decimal text such as "12", "-3" or "1850.50"; false for null or blank.
     */
    public static boolean IsNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        try {
            double number = Double.parseDouble(value.trim());
            // Double.parseDouble accepts "NaN" and "Infinity", so they are rejected here; it also
            // accepts forms such as "1e3" or "5f", which therefore count as numbers.
            return !Double.isNaN(number) && !Double.isInfinite(number);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Double parseDouble(String value) {
        // Boxed result; bad input gives 0.0, never null.
        return IsNumber(value) ? Double.valueOf(value.trim()) : Double.valueOf(0);
    }

    public static float parseFloat(String value) {
        return IsNumber(value) ? Float.parseFloat(value.trim()) : 0f;
    }

    /**
     * Decimal text such as "2.0" is truncated to its integer part.
     */
    public static int parseInteger(String value) {
        if (!IsNumber(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Reached for decimal, exponent or too-large text; the cast truncates toward zero and
            // saturates, so "-3.7" gives -3 and "1e10" gives 2147483647.
            return (int) Double.parseDouble(value.trim());
        }
    }
}
