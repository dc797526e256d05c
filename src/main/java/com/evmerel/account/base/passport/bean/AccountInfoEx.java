package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The account in a passport reply, with the fields of the step that follows the sign-in: the
 * random number that ties the next request to this one, the simple-password prompt, the bound
 * account and the address of a picture check. Only the fields of AccountInfo are stored.
 */
public class AccountInfoEx extends AccountInfo {

    private static final long serialVersionUID = 1L;

    @SerializedName("randomNum")
    String randomNum;

    @SerializedName("verifyFlag")
    boolean verifyFlag;

    @SerializedName("simplePwdNoteBox")
    int simplePwdNoteBox;

    @SerializedName("account")
    String account;

    @SerializedName("encryptAccount")
    String encryptAccount;

    @SerializedName("verifyUrl")
    String verifyUrl;

    public String getRandomNum() {
        return randomNum;
    }

    /** True: the simple password is checked on a web page first; false: changed at once. */
    public boolean getVerifyFlag() {
        return verifyFlag;
    }

    /** 2 when the simple password must be changed before signing in, 1 when it may wait. */
    public int getSimplePwdNoteBox() {
        return simplePwdNoteBox;
    }

    public String getAccount() {
        return account;
    }

    public String getEncryptAccount() {
        return encryptAccount;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    @Override
    public String toString() {
        return "AccountInfoEx{openid=" + getOpenid() + ", randomNum=" + randomNum + ", verifyFlag=" + verifyFlag
                + ", simplePwdNoteBox=" + simplePwdNoteBox + "}";
    }
}
