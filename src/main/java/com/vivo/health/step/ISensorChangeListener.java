/*
 * Callback interface that receives a step value of type T with a time.
 */
package com.vivo.health.step;

public interface ISensorChangeListener<T> {
    void onStepChanged(T step, long time);
}
