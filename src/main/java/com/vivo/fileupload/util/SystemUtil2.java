/*
 * Returns the current time in milliseconds since the epoch; the GMT calendar does not change this
 * value, which is the same in every time zone.
 */
package com.vivo.fileupload.util;

import java.util.Calendar;
import java.util.TimeZone;

public final class SystemUtil2 {
    private static final String TAG = LogUtil2.buildTag("SystemUtil");
    private static int hourSeconds = 3600;

    /**
     * 获取GMT时间的毫秒值
     */
    public static long getGmtTimeMillis() {
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        return local.getTimeInMillis();
    }
}
