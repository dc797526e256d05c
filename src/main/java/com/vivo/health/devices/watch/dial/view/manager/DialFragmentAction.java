/*
 * Integer action codes for the dial fragments: to normal, to editing, or refresh data.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.support.annotation.IntDef;

@IntDef({DialFragmentAction.STATE_TO_NORMAL, DialFragmentAction.STATE_TO_EDITING, DialFragmentAction.REFRESH_DATA})
public @interface DialFragmentAction {
    int STATE_TO_NORMAL = 1;
    int STATE_TO_EDITING = 2;
    int REFRESH_DATA = 3;
}
