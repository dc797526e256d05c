/*
 * Wraps a single integer value given to the constructor.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

public class BizKeyPressure {
    public int value;

    public BizKeyPressure(int value) {
        this.value = value;
    }
}
