/*
 * Hands out one shared, stateless comparator that orders flights by departure time, earliest
 * first.
 */
package com.norsabex.flightsdk.business.utils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.Comparator;

public class DataSortUtils {
    /**
     * Earliest departure (FlightBeanUtils.getDepartTimeInMillis) first; a null on either side
     * compares as equal.
     */
    private static final Comparator<NorsabexFlightBean> DEPART_TIME_COMPARATOR = (bean1, bean2) -> {
        if (bean1 == null || bean2 == null) {
            return 0;
        }
        // Long.compare avoids subtracting the two times, since their difference would not fit an
        // int result.
        return Long.compare(FlightBeanUtils.getDepartTimeInMillis(bean1), FlightBeanUtils.getDepartTimeInMillis(bean2));
    };

    public static Comparator<NorsabexFlightBean> getDataSortComparator() {
        return DEPART_TIME_COMPARATOR;
    }
}
