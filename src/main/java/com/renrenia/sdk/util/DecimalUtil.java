/*
 * Builds DecimalFormats from fixed patterns with English symbols. They use the default HALF_EVEN
 * rounding: 0.125 with "0.00" gives "0.12", and 2.5 with "0" gives "2".
 */
package com.renrenia.sdk.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats with a fixed number of decimals and '.' as the separator, whatever the locale.
 */
public class DecimalUtil {

    /**
     * One shared instance, whereas every method below builds a new format on each call.
     */
    public static final DecimalFormat df_0 = format("0");

    public static DecimalFormat df_0_0() {
        return format("0.0");
    }

    public static DecimalFormat df_0_00() {
        return format("0.00");
    }

    public static DecimalFormat df_0_000() {
        return format("0.000");
    }

    public static DecimalFormat df_0_0000() {
        return format("0.0000");
    }

    public static DecimalFormat df_0_00000() {
        return format("0.00000");
    }

    private static DecimalFormat format(String pattern) {
        // Locale.ENGLISH symbols make the decimal separator '.' even where the device locale uses
        // ','. The patterns have no grouping, so 1234.5 with "0.0" gives "1234.5".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
}
