/*
 * The three page modes the dial manager activity and its title bar switch between. The annotation
 * is source-only, so int parameters can be checked by lint.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({DialPageState.NORMAL, DialPageState.EDITING, DialPageState.SETTING})
@Retention(RetentionPolicy.SOURCE)
public @interface DialPageState {
    int NORMAL = 1;
    int EDITING = 2;
    int SETTING = 3;
}
