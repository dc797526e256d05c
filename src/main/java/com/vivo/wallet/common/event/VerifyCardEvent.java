/*
 * Mutable event holding an identity-verification result for card binding: a success flag and a
 * token, set in the constructor and changeable by setters. It has the same shape as BindCardEvent
 * but is a distinct type.
 */
package com.vivo.wallet.common.event;

/**
 * 快捷支付：绑卡操作-身份验证结果
 */

public class VerifyCardEvent {
    private boolean mSuccess;
    private String mToken;

    public VerifyCardEvent(boolean success, String token) {
        mSuccess = success;
        mToken = token;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

}
