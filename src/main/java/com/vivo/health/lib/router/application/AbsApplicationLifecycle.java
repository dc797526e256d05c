/*
 * Base for module lifecycle services: keeps the context given to init, ignores trim-memory calls
 * and reports the default priority of 50.
 */
package com.vivo.health.lib.router.application;

import android.content.Context;

public abstract class AbsApplicationLifecycle implements IApplicationLifecycle {

    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onTrimMemory(int level) {

    }

    /** Returns the default priority. */
    @Override
    @AppLifecyclePriority
    public int getPriority() {
        return AppLifecyclePriority.DEFAULT_PRIORITY;
    }
}
