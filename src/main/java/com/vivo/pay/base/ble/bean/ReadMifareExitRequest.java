/*
 * Exit request that reuses the read request's payload under business id 33 and command id 1, with
 * a shorter timeout.
 */
package com.vivo.pay.base.ble.bean;

/**
 * 退出读取公交卡请求
 */
public class ReadMifareExitRequest extends ReadMifareRequest {
    /**
     * Sets no timeout and leaves the mifare id at 0.
     */
    public ReadMifareExitRequest() {
    }

    /**
     * The short id widens to the parent's int and is sent the same way; the timeout is 3000 ms,
     * against 18000 ms for a read.
     */
    public ReadMifareExitRequest(short mId) {
        super(mId);
        setTimeoutMs(3000L);
    }

    @Override
    public int getBusinessId() {
        return 33;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
