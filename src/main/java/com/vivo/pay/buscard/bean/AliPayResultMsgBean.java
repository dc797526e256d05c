/*
 * Models a payment result whose result part nests the Alipay app-pay response two levels down.
 * Gson fills the tree by matching JSON keys to fields: the outer four fields match by their own
 * names, and the nested fields match by their @SerializedName keys. Each level's toString embeds
 * the next level's toString, so printing the outer bean dumps the whole tree. Any level that is
 * absent prints as the text null.
 */
package com.vivo.pay.buscard.bean;

import com.google.gson.annotations.SerializedName;

public class AliPayResultMsgBean {
    private String mMemo;
    private MResultBean mResult;
    private String mResultStatus;
    private String mTradeOrderNo;

    public String getMMemo() {
        return mMemo;
    }

    public void setMMemo(String mMemo) {
        this.mMemo = mMemo;
    }

    public MResultBean getMResult() {
        return mResult;
    }

    public void setMResult(MResultBean mResult) {
        this.mResult = mResult;
    }

    public String getMResultStatus() {
        return mResultStatus;
    }

    public void setMResultStatus(String mResultStatus) {
        this.mResultStatus = mResultStatus;
    }

    public String getMTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setMTradeOrderNo(String mTradeOrderNo) {
        this.mTradeOrderNo = mTradeOrderNo;
    }

    @Override
    public String toString() {
        // String concatenation turns a null mResult into the text null instead of throwing.
        // Otherwise it calls MResultBean.toString, which in turn prints the innermost response.
        return "AliPayResultMsgBean{" +
                "mMemo='" + mMemo + '\'' +
                ", mResult=" + mResult +
                ", mResultStatus='" + mResultStatus + '\'' +
                ", mTradeOrderNo='" + mTradeOrderNo + '\'' +
                '}';
    }


    /**
     * Wrapper around one key: its single field is filled from the JSON object under
     * alipay_trade_app_pay_response. A result object without that key yields a wrapper whose field
     * is null.
     */
    public static class MResultBean {
        @SerializedName("alipay_trade_app_pay_response")
        private AlipayTradeAppPayResponseBean mAlipayTradeAppPayResponse;

        /**
         * The accessor drops the m prefix; Gson binds by field and annotation, so this name has no
         * effect on parsing.
         */
        public AlipayTradeAppPayResponseBean getAlipayTradeAppPayResponse() {
            return mAlipayTradeAppPayResponse;
        }

        public void setAlipayTradeAppPayResponse(AlipayTradeAppPayResponseBean mAlipayTradeAppPayResponse) {
            this.mAlipayTradeAppPayResponse = mAlipayTradeAppPayResponse;
        }

        @Override
        public String toString() {
            return "MResultBean{" +
                    "alipay_trade_app_pay_response=" + mAlipayTradeAppPayResponse +
                    '}';
        }

        /**
         * Fields of the app-pay response, each bound to its snake_case key. All of them are
         * Strings, so an amount such as 0.01 is kept as the text "0.01" and must be parsed before
         * any arithmetic. A missing key leaves its field null.
         */
        public static class AlipayTradeAppPayResponseBean {
            @SerializedName("code")
            private String mCode;
            @SerializedName("msg")
            private String mMsg;
            @SerializedName("app_id")
            private String mAppId;
            @SerializedName("charset")
            private String mCharset;
            @SerializedName("out_trade_no")
            private String mOutTradeNo;
            @SerializedName("seller_id")
            private String mSellerId;
            @SerializedName("total_amount")
            private String mTotalAmount;
            @SerializedName("trade_no")
            private String mTradeNo;
            @SerializedName("timestamp")
            private String mTimestamp;

            public String getAppId() {
                return mAppId;
            }

            public void setAppId(String mAppId) {
                this.mAppId = mAppId;
            }

            public String getCharset() {
                return mCharset;
            }

            public void setCharset(String mCharset) {
                this.mCharset = mCharset;
            }

            public String getCode() {
                return mCode;
            }

            public void setCode(String mCode) {
                this.mCode = mCode;
            }

            public String getMsg() {
                return mMsg;
            }

            public void setMsg(String mMsg) {
                this.mMsg = mMsg;
            }

            public String getOutTradeNo() {
                return mOutTradeNo;
            }

            public void setOutTradeNo(String mOutTradeNo) {
                this.mOutTradeNo = mOutTradeNo;
            }

            public String getSellerId() {
                return mSellerId;
            }

            public void setSellerId(String mSellerId) {
                this.mSellerId = mSellerId;
            }

            public String getTimestamp() {
                return mTimestamp;
            }

            public void setTimestamp(String mTimestamp) {
                this.mTimestamp = mTimestamp;
            }

            public String getTotalAmount() {
                return mTotalAmount;
            }

            public void setTotalAmount(String mTotalAmount) {
                this.mTotalAmount = mTotalAmount;
            }

            public String getTradeNo() {
                return mTradeNo;
            }

            public void setTradeNo(String mTradeNo) {
                this.mTradeNo = mTradeNo;
            }

            @Override
            public String toString() {
                // Fields are listed in alphabetical key order, not declaration order, and labelled
                // with the JSON keys rather than the Java field names.
                return "AlipayTradeAppPayResponseBean{" +
                        "app_id='" + mAppId + '\'' +
                        ", charset='" + mCharset + '\'' +
                        ", code='" + mCode + '\'' +
                        ", msg='" + mMsg + '\'' +
                        ", out_trade_no='" + mOutTradeNo + '\'' +
                        ", seller_id='" + mSellerId + '\'' +
                        ", timestamp='" + mTimestamp + '\'' +
                        ", total_amount='" + mTotalAmount + '\'' +
                        ", trade_no='" + mTradeNo + '\'' +
                        '}';
            }
        }
    }
}
