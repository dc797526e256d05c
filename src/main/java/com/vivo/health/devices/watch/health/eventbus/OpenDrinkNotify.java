/*
 * Holds a single boolean open flag, set once by the constructor.
 */
package com.vivo.health.devices.watch.health.eventbus;

public class OpenDrinkNotify {

     public boolean open;

    public OpenDrinkNotify(boolean open) {
        this.open = open;
    }
}
