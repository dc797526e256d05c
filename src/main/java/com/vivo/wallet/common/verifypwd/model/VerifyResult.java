/*
 * Holds the outcome of one verify attempt: a result code, a numeric token and a fingerprint
 * response string, each set and read through plain accessors.
 */
package com.vivo.wallet.common.verifypwd.model;

public class VerifyResult {
    /**
     * Values meant for mResult. setResult accepts any int and does not check it against these.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int USER_CANCEL = 2;
    private String mFpResponse;
    private int mResult;
    private String mNumericToken;
    private boolean mHasOpenFp;

    public String getFpResponse() {
        return mFpResponse;
    }

    public void setFpResponse(String fpResponse) {
        mFpResponse = fpResponse;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public String getNumericToken() {
        return mNumericToken;
    }

    public void setNumericToken(String numericToken) {
        mNumericToken = numericToken;
    }
}
