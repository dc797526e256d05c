package com.vivo.pay.base.bean;

/**
 * Result of a car-key (CCC) operation on the watch's secure element; bizyType names the operation
 * ("2": a key was deleted).
 */
public class CarKeyCCCEseResultEvent {

    public String bizyType;
    public boolean isSuccess;

    public CarKeyCCCEseResultEvent(String bizyType, boolean isSuccess) {
        this.bizyType = bizyType;
        this.isSuccess = isSuccess;
    }
}
