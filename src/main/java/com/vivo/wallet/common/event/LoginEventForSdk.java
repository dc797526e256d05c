/*
 * Event with a login-success flag, set in the constructor and changeable through a setter.
 * toString prints it as LoginEventForSdk{loginSuccessFlag=true}.
 */
package com.vivo.wallet.common.event;

public class LoginEventForSdk {
    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    boolean loginSuccessFlag;

    public boolean isLoginSuccessFlag() {
        return loginSuccessFlag;
    }

    public LoginEventForSdk(boolean loginSuccessFlag) {
        this.loginSuccessFlag = loginSuccessFlag;
    }

    public void setLoginSuccessFlag(boolean loginSuccessFlag) {
        this.loginSuccessFlag = loginSuccessFlag;
    }

    @Override
    public String toString() {
        return "LoginEventForSdk{" +
                "loginSuccessFlag=" + loginSuccessFlag +
                '}';
    }
}
