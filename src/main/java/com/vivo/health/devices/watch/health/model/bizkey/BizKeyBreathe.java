/*
 * Wraps one integer value given to the constructor.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

public class BizKeyBreathe {
    public int value;

    public BizKeyBreathe(int value) {
        this.value = value;
    }
}
