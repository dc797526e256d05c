package com.vivo.health.devices.watch.health.eventbus;

public class DrinkNotifyEvent {
    public int action; // 0: edit the time at position, 1: add a new time
    /**
     * Adapter position of the clicked row, for either action.
     */
    public int position;
    public DrinkNotifyEvent(int action, int position) {
        this.action = action;
        this.position = position;
    }
}
