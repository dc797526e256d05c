/*
 * Event with one int result; its accessors are named getPayResult and setPayResult but read and
 * write mResult.
 */
package com.vivo.wallet.common.event;

/**
 * 验证密码结果
 */

public class VerifyResultEvent {

    private int mResult;

    public VerifyResultEvent(int result) {
        mResult = result;
    }

    public int getPayResult() {
        return mResult;
    }

    public void setPayResult(int result) {
        mResult = result;
    }


}
