/*
 * Orders railway beans by ascending departure time; the getter returns the same shared comparator
 * instance.
 */
package com.vivo.railwaysdk.business.utils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.Comparator;

public class DataSortUtils {
    /**
     * A null on either side compares as equal to the other bean; otherwise the earlier depTime
     * sorts first.
     */
    public static Comparator<ChinaRailwayBean> DEP_TIME_COMPARATOR = new Comparator<ChinaRailwayBean>() {
        @Override
        public int compare(ChinaRailwayBean chinaRailwayBean1, ChinaRailwayBean chinaRailwayBean2) {
            if (chinaRailwayBean1 == null || chinaRailwayBean2 == null) {
                return 0;
            }
            return Long.compare(chinaRailwayBean1.depTime, chinaRailwayBean2.depTime);
        }
    };

    public static Comparator<ChinaRailwayBean> getDataSortComparator() {
        return DEP_TIME_COMPARATOR;
    }
}
