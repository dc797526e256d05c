/*
 * Integer codes for the ECG time range filter, with zero meaning all.
 */
package com.vivo.health.physical.business.healthecg.viewmodel;

public @interface EcgTimeType {
    int ECG_TYPE_ALL=0;
    int ECG_TYPE_WEEK=1;
    int ECG_TYPE_MONTH=2;
    int ECG_TYPE_THREE_MONTH=3;
    int ECG_TYPE_YEAR=4;
}
