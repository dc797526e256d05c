package com.vivo.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formatting that cuts decimals off instead of rounding them.
 */
public class FormatUtils {

    private FormatUtils() {
    }

    /** The value with only that many decimals, cut toward zero: 1.239 with 2 gives 1.23. */
    public static float formatFloatCutBack(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.DOWN).floatValue();
    }

    /** Same as {@link #formatFloatCutBack} as text in the current locale, without trailing zeros. */
    public static String formatFloatCutBack2String(float value, int decimals) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.DOWN);
        format.setGroupingUsed(false);
        return format.format(new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.DOWN));
    }

    /** A distance in kilometres with two decimals cut off: 3.456 gives "3.45". */
    public static String formatDistance(float km) {
        return formatFloatCutBack2String(km, 2);
    }
}
