package com.vivo.healthview.util;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Takes one integration step each time its looper calls loop, and tells its listeners before and
 * after the step.
 */
public class BaseSpringSystem {

    private final CopyOnWriteArraySet<SpringSystemListener> listeners = new CopyOnWriteArraySet<>();

    public BaseSpringSystem(SpringLooper springLooper) {
        springLooper.setSpringSystem(this);
    }

    public void addListener(SpringSystemListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SpringSystemListener listener) {
        listeners.remove(listener);
    }

    /**
     * One step, called by the looper with the milliseconds since its last frame.
     */
    public void loop(double elapsedMillis) {
        for (SpringSystemListener listener : listeners) {
            listener.onBeforeIntegrate(this);
        }
        for (SpringSystemListener listener : listeners) {
            listener.onAfterIntegrate(this);
        }
    }
}
