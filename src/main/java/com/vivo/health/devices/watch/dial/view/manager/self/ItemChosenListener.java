/*
 * Callback that reports a chosen value to a listener.
 */
package com.vivo.health.devices.watch.dial.view.manager.self;

public interface ItemChosenListener<T> {
    void onChosen(T chosenId);
}
