/*
 * Supplies one shared comparator that orders train beans by departureTime, earliest first.
 */
package com.dorrelix.trainsdk.business.utils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.Comparator;

public class DataSortUtils {
    private static Comparator<CrgecentTrainBean> mDepartTimeComparator = new Comparator<CrgecentTrainBean>() {
        public int compare(CrgecentTrainBean crgecentTrainBean, CrgecentTrainBean crgecentTrainBean2) {
            // A null on either side compares as equal. Otherwise, for example, departure times 100
            // and 200 give a negative result, so 100 sorts first.
            if (crgecentTrainBean == null || crgecentTrainBean2 == null) {
                return 0;
            }
            return Long.compare(crgecentTrainBean.departureTime, crgecentTrainBean2.departureTime);
        }
    };

    public static Comparator<CrgecentTrainBean> getDataSortComparator() {
        return mDepartTimeComparator;
    }
}
