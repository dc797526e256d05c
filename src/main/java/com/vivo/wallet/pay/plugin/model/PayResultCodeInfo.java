/*
 * Payment result model holding an integer result code, a description and an optional nested
 * ServerErrorInfo with a string error code and message. The two-argument constructor fills only
 * the code and description; the server error part stays null until setServerErrorInfo is called.
 */
package com.vivo.wallet.pay.plugin.model;

/**
 * <p> Description : 支付结果 </p>
 */

public class PayResultCodeInfo {

    public PayResultCodeInfo(int payResultCode, String payResultInfo) {
        mPayResultCode = payResultCode;
        mPayResultInfo = payResultInfo;
    }

    /**
     * Leaves the code at 0 and the description null, so a result built this way reads as code 0
     * until setPayResultCode runs.
     */
    public PayResultCodeInfo() {
    }

    /**
     * 支付结果码
     */
    private int mPayResultCode;

    /**
     * 支付结果描述
     */
    private String mPayResultInfo;

    /**
     * 服务异常时返回
     */
    private ServerErrorInfo mServerErrorInfo;

    public int getPayResultCode() {
        return mPayResultCode;
    }

    public void setPayResultCode(int payResultCode) {
        mPayResultCode = payResultCode;
    }

    public String getPayResultInfo() {
        return mPayResultInfo;
    }

    public void setPayResultInfo(String payResultInfo) {
        mPayResultInfo = payResultInfo;
    }

    public ServerErrorInfo getServerErrorInfo() {
        return mServerErrorInfo;
    }

    public void setServerErrorInfo(ServerErrorInfo serverErrorInfo) {
        mServerErrorInfo = serverErrorInfo;
    }

    @Override
    public String toString() {
        // Wraps the integer code in quotes like the strings, for example payResultCode='-1'. A
        // missing server error prints as serverErrorInfo=null.
        return "PayResultCodeInfo{" +
                "payResultCode='" + mPayResultCode + '\'' +
                ", payResultInfo='" + mPayResultInfo + '\'' +
                ", serverErrorInfo=" + mServerErrorInfo +
                '}';
    }

    /**
     * <p> Description : 服务错误信息 </p>
     */
    public static class ServerErrorInfo {

        /**
         * The no-argument form leaves both the error code and the message null until the setters
         * fill them.
         */
        public ServerErrorInfo() {
        }

        /**
         * Stores both strings as given; neither is checked for null or empty.
         */
        public ServerErrorInfo(String errorCode, String errorMessage) {
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
        }

        /**
         * 错误码
         */
        private String mErrorCode;

        /**
         * 错误描述
         */
        private String mErrorMessage;

        public String getErrorCode() {
            return mErrorCode;
        }

        public void setErrorCode(String errorCode) {
            mErrorCode = errorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
        }

        @Override
        public String toString() {
            return "ServerErrorInfo{" +
                    "errorCode='" + mErrorCode + '\'' +
                    ", errorMessage='" + mErrorMessage + '\'' +
                    '}';
        }
    }

}
