/*
 * Holds the outcome of one step of a card recovery: an integer status code, a message for the user
 * and an optional error code string. It is a plain mutable holder, and toString prints all three
 * fields for logging.
 */
package com.vivo.pay.mifare.bean;

public class RecoveryResult {
    /** 恢复状态编码 */
    private int    mRecoverCode;

    /** 对应的提示信息 */
    private String mErrorMsg;

    /** 错误码 */
    private String mErrorCode;

    /**
     * Values are stored as given; callers pass empty strings when a status has no message or error
     * code.
     */
    public RecoveryResult(int recoverCode, String errorMsg, String errorCode) {
        mRecoverCode = recoverCode;
        mErrorMsg = errorMsg;
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getRecoverCode() {
        return mRecoverCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setRecoverCode(int recoverCode) {
        mRecoverCode = recoverCode;
    }

    @Override
    public String toString() {
        return "RecoveryResult{" +
                "mRecoverCode=" + mRecoverCode +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                ", mErrorCode='" + mErrorCode + '\'' +
                '}';
    }
}
