/*
 * Integer codes for where a sport event came from, with 0 for unknown.
 */
package com.vivo.health.main.state;

public @interface SportEventSource {

    int UNKNOW = 0;
    int MAIN_RUNNING_INSIDE = 1;
    int MAIN_RUNNING_OUTSIDE = 2;
    int MAIN_RUNNING_THREADMILL = 3;
    int MAIN_CYCLING = 4;
    int MAIN_RECENT = 5;


}
