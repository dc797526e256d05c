/*
 * Payment request body that adds an amount and a product description to the base request fields
 * and serializes itself with Gson.
 */
package com.vivo.wallet.pay.plugin.model;

import com.google.gson.Gson;

/**
 * <p> Description : 支付请求体 </p>
 */

public class ConsumeRequest extends BaseRequest {

    /**
     * 金额
     */
    public String mAmount;

    /**
     * 描述
     */
    public String mProductDesc;

    @Override
    public String parseJson() {
        // None of the fields carry @SerializedName, so Gson uses the Java names as keys and
        // includes the inherited fields. The output therefore has keys such as mAmount,
        // mProductDesc and mMchId, and default Gson drops null fields.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "ConsumeRequest{" +
                "mAmount='" + mAmount + '\'' +
                ", mProductDesc='" + mProductDesc + '\'' +
                '}' + super.toString();
    }

    public ConsumeRequest() {
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getmProductDesc() {
        return mProductDesc;
    }

    public void setmProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

}
