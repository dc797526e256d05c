/*
 * Holds a single integer value supplied to the constructor.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

public class BizKeySport {
    public int value;

    public BizKeySport(int value) {
        this.value = value;
    }
}
