/*
 * Base for a unit of work that execute runs as prepare, then doAction, then onComplete with
 * doAction's result, which execute also returns.
 */
package com.vivo.health.devices.watch.dependence;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsTask {

    AtomicBoolean executed = new AtomicBoolean(false);

    public final boolean execute() {
        prepare();
        boolean r = doAction();
        onComplete(r);
        return r;
    }

    public void prepare() {
    }

    public abstract boolean doAction();

    public void onComplete(boolean r) {
    }

    /**
     * Strips the package, so "a.b.Foo" gives "Foo".
     */
    String getTaskName() {
        String name = this.getClass().getName();
        if (name.contains(".")) {
            name = name.substring(name.lastIndexOf(".") + 1);
        }
        return name;
    }

}
