package cn.jalvovio.course.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TUtils {
    /** Minutes and seconds, for example "03:07". */
    public static final String format2 = "mm:ss";

    private TUtils() {
    }

    /**
     * A duration in milliseconds written in a date pattern such as format2; for example 187000
     * ms in format2 gives "03:07".
     */
    public static String formatDate(Long millis, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(millis == null ? 0 : millis));
    }
}
