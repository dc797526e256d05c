/*
 * Response model for the payment method query, where "data" carries an order number, a card-mobile
 * flag and the list of PayType entries. Its toString chains into Data and then into each PayType,
 * so printing a response lists every card field.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 查询支付方式返回结果
 */

public class QueryPayTypeResponse extends NetworkResult implements Serializable {
    private static final long serialVersionUID = 2490649671114628556L;

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "QueryPayTypeResponse{" +
                "mData=" + mData +
                '}';
    }

    public void setData(Data data) {
        mData = data;
    }

    public class Data implements Serializable {

        /**
         * The JSON key is "OrderNo" with a capital O. Gson matches keys case-sensitively, so a key
         * spelled "orderNo" would leave this field null.
         */
        @SerializedName("OrderNo")
        private String mTradeOrderNo;

        @SerializedName("isBandCardMobile")
        private String mIsBandCardMobile;

        /**
         * Accepts the list under "payTypes", "cards" or "cardList", so payloads that use any of
         * these names fill the same model. It is always written out as "payTypes".
         */
        @SerializedName(alternate = {"cards", "cardList"}, value = "payTypes")
        private List<PayType> mPayTypes;

        @Override
        public String toString() {
            return "Data{" +
                    "mTradeOrderNo='" + mTradeOrderNo + '\'' +
                    ", mIsBandCardMobile='" + mIsBandCardMobile + '\'' +
                    ", mPayTypes=" + mPayTypes +
                    '}';
        }

        public String getTradeOrderNo() {
            return mTradeOrderNo;
        }

        public void setTradeOrderNo(String tradeOrderNo) {
            mTradeOrderNo = tradeOrderNo;
        }

        public String getIsBandCardMobile() {
            return mIsBandCardMobile;
        }

        public void setIsBandCardMobile(String isBandCardMobile) {
            mIsBandCardMobile = isBandCardMobile;
        }

        public List<PayType> getPayTypes() {
            return mPayTypes;
        }

        public void setPayTypes(List<PayType> payTypes) {
            mPayTypes = payTypes;
        }
    }
}
