package com.vivo.wallet.common.fingerprint;

/**
 * Outcome callbacks; UIOnFingerPrintCallback can wrap one to deliver them on the main thread.
 */
public interface OnFingerPrintCallback {
    static final int START_ANTHENTICATE_ERROR = 100;


    /**
     * Passed to onFailed together with a status code and a message.
     */
    enum FaileResult{
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
        /**
         * 多次尝试不匹配，请重试
         */
        TRY_AGAIN,

        /**
         * 非法的指纹
         */
        ILLEGAL_FINGER_PRINT
    };
    /**
     * 失败后回调
     * @param faileResult 失败结果
     */
    void onFailed(FaileResult faileResult, int statusCode, String message);

    /**
     * 成功后回调
     * @param token 加密后的token
     */
    void onSuccess(byte[] token);

}
