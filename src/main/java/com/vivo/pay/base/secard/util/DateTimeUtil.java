package com.vivo.pay.base.secard.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of card records as text in a given pattern.
 */
public class DateTimeUtil {

    private DateTimeUtil() {
    }

    public static String currentDateString(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * The date the text gives in the pattern (strictly, so "20231332" is no date); null when it
     * gives none.
     */
    public static Date parseDateString(String date, String pattern) {
        if (ValueUtil.isEmpty(date) || ValueUtil.isEmpty(pattern)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date in the pattern; null for no date.
     */
    public static String format(Date date, String pattern) {
        if (date == null || ValueUtil.isEmpty(pattern)) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * True when the text is a real calendar date written as yyyyMMdd.
     */
    public static boolean isValidDate(String date) {
        return date != null && date.length() == 8 && parseDateString(date, "yyyyMMdd") != null;
    }
}
