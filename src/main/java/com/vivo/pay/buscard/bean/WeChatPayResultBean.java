/*
 * Wraps a WeChat NFC payment response: the nested NfcWechatResponseBean is read from the
 * NfcWechatResponse key, alongside an int result code and a retry count. The result code has no
 * @SerializedName, so Gson's default naming uses mResultCode as its key. Both ints stay 0 when
 * their keys are missing.
 */
package com.vivo.pay.buscard.bean;

import com.google.gson.annotations.SerializedName;

public class WeChatPayResultBean {
    @SerializedName("NfcWechatResponse")
    private NfcWechatResponseBean mNfcWechatResponse;
    private int mResultCode;
    @SerializedName("retryTimes")
    private int mRetryTimes;

    public NfcWechatResponseBean getNfcWechatResponse() {
        return mNfcWechatResponse;
    }

    public void setNfcWechatResponse(NfcWechatResponseBean nfcWechatResponse) {
        this.mNfcWechatResponse = nfcWechatResponse;
    }

    public int getMResultCode() {
        return mResultCode;
    }

    public void setMResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.mRetryTimes = retryTimes;
    }

    /**
     * Declared static, so it can be named and built without an outer instance. errCode is an int
     * that defaults to 0 when its key is missing, which cannot be told apart from an explicit 0
     * sent in the payload.
     */
    public static class NfcWechatResponseBean {
        @SerializedName("errCode")
        private int mErrCode;
        @SerializedName("errStr")
        private String mErrStr;
        @SerializedName("openId")
        private String mOpenId;
        /**
         * The prepay id, open id and transaction are plain Strings; a missing key leaves each of
         * them null.
         */
        @SerializedName("prepayId")
        private String mPrepayId;
        @SerializedName("transaction")
        private String mTransaction;

        public String getPrepayId() {
            return mPrepayId;
        }

        public void setPrepayId(String prepayId) {
            this.mPrepayId = prepayId;
        }

        public int getErrCode() {
            return mErrCode;
        }

        public void setErrCode(int errCode) {
            this.mErrCode = errCode;
        }

        public String getErrStr() {
            return mErrStr;
        }

        public void setErrStr(String errStr) {
            this.mErrStr = errStr;
        }

        public String getTransaction() {
            return mTransaction;
        }

        public void setTransaction(String transaction) {
            this.mTransaction = transaction;
        }

        public String getOpenId() {
            return mOpenId;
        }

        public void setOpenId(String openId) {
            this.mOpenId = openId;
        }
    }
}
