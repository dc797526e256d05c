/*
 * Integer sport-kind codes from 0, meaning all sports, up to 12, each one apart, held as constants
 * of an annotation type.
 */
package com.vivo.health.lib.router.syncdata.model;

public @interface SportType {
    int SPORT_ALL = 0;
    int RUNNING_INSIDE = 1;
    int RUNNING_OUTSIDE = 2;        //跑步和徒步
    int CYCLING_INSIDE = 3;
    int CYCLING_OUTSIDE = 4;
    int SWIMMING = 5;
    int CLIMBING = 6;
    int TRAIL_RUNNING = 7;          //跑步和徒步
    int ELLIPTICAL = 8;
    int HIIT_TRAINING = 9;
    int FREE_TRAINING = 10;
    int THREADMILL = 11;
    int WALKING_OUTSIDE = 12;
}
