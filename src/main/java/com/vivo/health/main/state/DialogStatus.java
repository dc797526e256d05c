/*
 * Integer codes for a dialog's lifecycle: initial, showing, dismissed.
 */
package com.vivo.health.main.state;

public @interface DialogStatus {
    int INIT = 1;
    int SHOWING = 2;
    int DISMISS = 3;
}
