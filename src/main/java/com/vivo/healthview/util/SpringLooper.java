/*
 * Abstract start/stop driver that keeps a reference to the BaseSpringSystem passed to
 * setSpringSystem.
 */
package com.vivo.healthview.util;

public abstract class SpringLooper {
    public BaseSpringSystem springSystem;

    public abstract void start();

    public abstract void stop();

    public void setSpringSystem(BaseSpringSystem springSystem) {
        this.springSystem = springSystem;
    }
}
