/*
 * Guards start so onStart runs once, after canStart, which subclasses may override to refuse
 * starting.
 */
package com.vivo.framework.core;

/**
 * 封装了start的开关，保证只执行一次
 */
public abstract class AbstractTracer implements ITracer {
    public volatile boolean started = false;

    @Override
    public void start() {
        // A refusal leaves started false, so a later call may still start.
        if (!canStart()) return;
        if (!started) {
            started = true;
            onStart();
        }
    }

    /**
     * 限制开启
     *
     * @return true 可以开启
     */
    public boolean canStart() {
        return true;
    }

    public boolean isStarted() {
        return started;
    }

    public abstract void onStart();
}
