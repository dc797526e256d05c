/*
 * Network result listing the pay types available for one trade order; Gson reads the order number
 * and the list of PayType from "tradeOrderNo" and "payTypes". As a Parcelable it writes the order
 * number as a string and then the list through writeList, and the Parcel constructor reads them
 * back in that same order.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.common.model.PayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应javaBean
 */
public class QueryPayTypeResponse extends NetworkResult  implements Parcelable{
    /**
     * 统一下单的交易单号
     */
    @SerializedName("tradeOrderNo")
    private String mTradeOrderNo;
    @SerializedName("payTypes")
    private List<PayType> mPayTypes;

    @Override
    public String toString() {
        return "QueryPayTypeResponse{" +
                "mTradeOrderNo='" + mTradeOrderNo + '\'' +
                ", mPayTypes=" + mPayTypes + '}';
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        mTradeOrderNo = tradeOrderNo;
    }

    public List<PayType> getPayTypes() {
        return mPayTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.mPayTypes = payTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTradeOrderNo);
        // writeList stores each element through the Parcel's generic value writer, so every
        // PayType has to be a type a Parcel can hold, such as a Parcelable.
        dest.writeList(this.mPayTypes);
    }

    public QueryPayTypeResponse() {
    }

    protected QueryPayTypeResponse(Parcel in) {
        this.mTradeOrderNo = in.readString();
        // A fresh list is created before readList fills it, so after unparceling getPayTypes
        // returns a list rather than null.
        this.mPayTypes = new ArrayList<PayType>();
        in.readList(this.mPayTypes, PayType.class.getClassLoader());
    }

    public static final Parcelable.Creator<QueryPayTypeResponse> CREATOR = new Parcelable.Creator<QueryPayTypeResponse>() {
        @Override
        public QueryPayTypeResponse createFromParcel(Parcel source) {
            return new QueryPayTypeResponse(source);
        }

        @Override
        public QueryPayTypeResponse[] newArray(int size) {
            return new QueryPayTypeResponse[size];
        }
    };
}
