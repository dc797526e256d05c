/*
 * Pairs an integer type with an integer value, both set at construction.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

public class BizKeyOxyGen {
    public int type;
    public int value;
    public BizKeyOxyGen(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
