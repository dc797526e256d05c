package com.vivo.wallet.common.fingerprint;

/**
 * Result of a fingerprint-pay operation: code 0 is success, otherwise the code and description of
 * the biometric library.
 */
public class FingerPrintResponse {

    private int mCode;

    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "FingerPrintResponse{" + "mCode=" + mCode + ", mMessage='" + mMessage + '\'' + '}';
    }
}
