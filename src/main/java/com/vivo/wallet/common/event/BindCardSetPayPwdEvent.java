/*
 * Event carrying an encrypted password string, set only in the constructor and read back through
 * its getter.
 */
package com.vivo.wallet.common.event;

/**
 * 快捷支付-绑卡填写密码
 */
public class BindCardSetPayPwdEvent {

    private String mEncryptPwd;

    public BindCardSetPayPwdEvent(String encryptPwd) {
        mEncryptPwd = encryptPwd;
    }

    public String getEncryptPwd() {
        return mEncryptPwd;
    }
}
