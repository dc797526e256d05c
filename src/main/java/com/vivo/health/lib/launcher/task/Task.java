package com.vivo.health.lib.launcher.task;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * One unit of start-up work. The dispatcher sets the context before run() and runs every task
 * named by dependsOn() first.
 */
public abstract class Task {

    /** The application context, set by the dispatcher before run(). */
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Tasks that must have finished before this one runs; none by default. */
    public List<Class<? extends Task>> dependsOn() {
        return Collections.emptyList();
    }

    public abstract void run();
}
