/*
 * Integer codes for the ECG record status filter: all, analysed, read.
 */
package com.vivo.health.physical.business.healthecg.viewmodel;

public @interface EcgStateType {
    int ECG_TYPE_ALL=1;
    int ECG_TYPE_ANALYZED=2;
    int ECG_TYPE_READ=3;
}
