/*
 * Builds the parameter map for an order query from two strings, the trade order number and the
 * merchant number, through BaseRequest.toMap. Keys are the field names mTradeOrderNo and mMchId;
 * each is left out when null or empty, so an object with neither set yields an empty map.
 */
package com.vivo.wallet.pay.bean.request;

import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;

import java.util.Map;

/**
 * 查询请求的javabean 类
 */
public class QueryOrderRequest extends BaseRequest {
    /**
     * 统一下单的交易单号或者钱包侧商户单号
     */
    private String mTradeOrderNo;
    /**
     * 钱包商户号
     */
    private String mMchId;


    private Logger mLogger = LoggerFactory.getLogger(QueryOrderRequest.class);

    @Override
    public Map<String, String> createRequest() {
        mLogger.debug("request params：" + this.toString());
        return super.toMap(this);
    }

    @Override
    public String toString() {
        return "QueryOrderRequest{"
                + "mLogger=" + mLogger
                + ", mTradeOrderNo='" + mTradeOrderNo + '\''
                + ", mMchId='" + mMchId + '\''
                + '}';
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        mTradeOrderNo = tradeOrderNo;
    }

    public String getMchId() {
        return mMchId;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field rather than
     * the parameter.
     */
    public void setMchId(String mMchId) {
        this.mMchId = mMchId;
    }
}
