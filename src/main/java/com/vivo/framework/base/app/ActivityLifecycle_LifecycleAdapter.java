/*
 * Dispatches lifecycle events to the receiver's three handlers: ON_STOP goes to onAppBackground,
 * ON_PAUSE to onAppPause and ON_START to onAppForeground. When a MethodCallsLogger is supplied,
 * each handler runs only if the logger approves that handler's name with call type 1. Calls
 * flagged onAny, and all other events, do nothing.
 */
package com.vivo.framework.base.app;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ActivityLifecycle_LifecycleAdapter implements GeneratedAdapter {

    public final ActivityLifecycle receiver;

    public ActivityLifecycle_LifecycleAdapter(ActivityLifecycle activityLifecycle) {
        this.receiver = activityLifecycle;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // The receiver has no any-event handler, so the whole dispatch sits inside this check and
        // an onAny call falls straight through.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || methodCallsLogger.approveCall("onAppBackground", 1)) {
                    this.receiver.onAppBackground();
                    return;
                }
                return;
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || methodCallsLogger.approveCall("onAppPause", 1)) {
                    this.receiver.onAppPause();
                    return;
                }
                return;
            } else if (event == Lifecycle.Event.ON_START && (!hasLogger || methodCallsLogger.approveCall("onAppForeground", 1))) {
                this.receiver.onAppForeground();
                return;
            } else {
                return;
            }
        }
    }
}
