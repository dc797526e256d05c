/*
 * Integer codes for the running variants: outdoor, indoor and treadmill.
 */
package com.vivo.health.main.state;

public @interface RunningType {
    int OUTSIDE = 1;
    int INSIDE = 2;
    int THREADMILL = 3;

}
