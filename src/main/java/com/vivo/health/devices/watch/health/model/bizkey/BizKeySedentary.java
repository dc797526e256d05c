/*
 * Holds one integer value, set once by the constructor.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

public class BizKeySedentary {
    public int value;

    public BizKeySedentary(int value) {
        this.value = value;
    }
}
