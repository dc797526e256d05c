package com.vivo.framework.utils;

import android.graphics.Typeface;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.vivo.framework.CommonInit;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Locale aware formatting of numbers, measures and dates for display, and the styling of a value
 * with its unit.
 */
public class ICUFormatUtils {

    private ICUFormatUtils() {
    }

    /** The number in the digits and grouping of the current locale. */
    public static String getFormatNumber(Number value) {
        return NumberFormat.getInstance(Locale.getDefault()).format(value);
    }

    /**
     * The number with at most that many decimals, cut with the given rounding mode (its ordinal in
     * {@link RoundingMode}).
     */
    public static String getFormatNumber(int fractionDigits, int roundingModeOrdinal, Number value) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setMaximumFractionDigits(fractionDigits);
        format.setRoundingMode(RoundingMode.values()[roundingModeOrdinal]);
        return format.format(value);
    }

    /** The value with its unit in the short form of the current locale, for example "5 km". */
    public static String formatWithUnit(Number value, MeasureUnit unit) {
        return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(value, unit));
    }

    /** Same as {@link #formatWithUnit} with at most that many decimals, cut with the rounding mode. */
    public static String formatWithUnitSpFractionDigits(Number value, MeasureUnit unit, int fractionDigits,
                                                        int roundingModeOrdinal) {
        android.icu.text.NumberFormat numberFormat = android.icu.text.NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(fractionDigits);
        numberFormat.setRoundingMode(roundingModeOrdinal);
        return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT, numberFormat)
                .format(new Measure(value, unit));
    }

    /** A time in the best pattern of the current locale for the skeleton, for example "yMMMd". */
    public static String formatMS2StringWithUnit(long timeMs, String skeleton) {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * Styles a value with its unit: inside the full text the value (a number is formatted first)
     * keeps the text size and gets the font weight; the rest, the unit, is drawn at unitSizeDp in
     * the unit colour.
     *
     * @param fullText   the value with its unit
     * @param data       the value, a number or its text
     * @param unitSizeDp text size of the unit
     * @param dataWeight font weight of the value, in tens (55 regular, 75 bold)
     * @param unitColor  colour resource of the unit
     */
    public static CharSequence getFormatDataAndUnit(String fullText, Object data, int unitSizeDp, int dataWeight,
                                                    int unitColor) {
        if (TextUtils.isEmpty(fullText)) {
            return "";
        }
        String dataText = data instanceof Number ? getFormatNumber((Number) data) : String.valueOf(data);
        SpannableString span = new SpannableString(fullText);
        int start = TextUtils.isEmpty(dataText) ? -1 : fullText.indexOf(dataText);
        int end = start < 0 ? -1 : start + dataText.length();
        int color = CommonInit.application.getColor(unitColor);
        if (start < 0) {
            setUnitSpan(span, 0, fullText.length(), unitSizeDp, color);
            return span;
        }
        if (start > 0) {
            setUnitSpan(span, 0, start, unitSizeDp, color);
        }
        if (end < fullText.length()) {
            setUnitSpan(span, end, fullText.length(), unitSizeDp, color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int weight = Math.max(1, Math.min(1000, dataWeight * 10));
            span.setSpan(new TypefaceSpan(Typeface.create(Typeface.DEFAULT, weight, false)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static void setUnitSpan(SpannableString span, int start, int end, int sizeDp, int color) {
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
