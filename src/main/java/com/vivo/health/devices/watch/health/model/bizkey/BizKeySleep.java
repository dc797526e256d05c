/*
 * Wraps one integer value passed in at construction.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

public class BizKeySleep {
    public int value;

    public BizKeySleep(int value) {
        this.value = value;
    }
}
