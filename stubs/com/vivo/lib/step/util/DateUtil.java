// Stand-in for the phone's step counter SDK (com.vivo.lib.step): not served by any registry; only
// the members this project calls.
package com.vivo.lib.step.util;

import java.util.Calendar;

public final class DateUtil {
    private DateUtil() {
    }

    /** True when both times fall on the same local day. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
