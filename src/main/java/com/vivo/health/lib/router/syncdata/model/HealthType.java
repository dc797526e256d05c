/*
 * Integer codes 1 to 4 for HealthInfoModel's type, held in an annotation type.
 */
package com.vivo.health.lib.router.syncdata.model;

/**
 * 对应 HealthInfoModel type
 */
public @interface HealthType {
    int SLEEP = 1;
    int HEART = 2;
    int PRESSURE = 3;
    int OXYGEN = 4;
}
