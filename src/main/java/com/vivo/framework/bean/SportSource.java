/*
 * Tags where a sport record came from with a fixed code, PHONE 1 and WATCH 2; getValue returns
 * this code, not the ordinal.
 */
package com.vivo.framework.bean;

public enum SportSource {
    PHONE(1),
    WATCH(2);

    private int value;

    SportSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
