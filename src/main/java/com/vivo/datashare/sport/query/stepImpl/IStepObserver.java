/*
 * Subscribes a listener to changes in today's step count, and unsubscribes it.
 */
package com.vivo.datashare.sport.query.stepImpl;

public interface IStepObserver {
    boolean registerStepChange(OnStepChangeListener listener);

    void unRegisterStepChange();
}
