/*
 * Shared number formats: zero-padded integers of three, two or one digits, and a one-decimal
 * format whose separator is always a dot, whatever the device locale. For example, 7 gives "007"
 * with THREE_DIGIT_FORMAT.
 */
package com.common.library.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {

    public static final DecimalFormat THREE_DIGIT_FORMAT = new DecimalFormat("000");
    public static final DecimalFormat TWO_DIGIT_FORMAT = new DecimalFormat("00");
    public static final DecimalFormat ONE_DIGIT_FORMAT = new DecimalFormat("0");

    public static DecimalFormat createDecimalFormat() {
        // Returns a new instance on each call. For example, 3.14159 formats as "3.1" and 2 as
        // "2.0".
        return new DecimalFormat("0.0", createDecimalFormatSymbols());
    }

    private static DecimalFormatSymbols createDecimalFormatSymbols() {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator('.');
        return otherSymbols;
    }
}
