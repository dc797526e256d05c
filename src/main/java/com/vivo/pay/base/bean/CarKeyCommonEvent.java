package com.vivo.pay.base.bean;

/**
 * Something happened to the car keys; eventType says what (4: the key list changed).
 */
public class CarKeyCommonEvent {

    public int eventType;

    public CarKeyCommonEvent(int eventType) {
        this.eventType = eventType;
    }
}
