/*
 * Top-level parameter bundle for a cashier session. It combines cashier parameters, three
 * BaseRequestParams for the pay-way, SMS and transaction requests, and request key parameters. It
 * is Parcelable by writing each part as a nested Parcelable, and the Parcel constructor reads them
 * back in the same order.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * s收银台请求参数封装类
 */
public class CashierDeskParams implements Parcelable {

    @SerializedName("mCashierParams")
    private CashierParams mCashierParams;
    @SerializedName("mPayWayParams")
    private BaseRequestParams mPayWayParams;
    @SerializedName("mSmsParams")
    private BaseRequestParams mSmsParams;
    @SerializedName("mTransParams")
    private BaseRequestParams mTransParams;
    @SerializedName("mCashierRequestKeyParams")
    private CashierRequestKeyParams mCashierRequestKeyParams;

    /**
     * The getters and setters keep an "m" in their names, such as getmCashierParams, and callers
     * must use those exact names.
     */
    public CashierParams getmCashierParams() {
        return mCashierParams;
    }

    public void setmCashierParams(CashierParams mCashierParams) {
        this.mCashierParams = mCashierParams;
    }

    public BaseRequestParams getmPayWayParams() {
        return mPayWayParams;
    }

    public void setmPayWayParams(BaseRequestParams mPayWayParams) {
        this.mPayWayParams = mPayWayParams;
    }

    public BaseRequestParams getmSmsParams() {
        return mSmsParams;
    }

    public void setmSmsParams(BaseRequestParams mSmsParams) {
        this.mSmsParams = mSmsParams;
    }

    public BaseRequestParams getmTransParams() {
        return mTransParams;
    }

    public void setmTransParams(BaseRequestParams mTransParams) {
        this.mTransParams = mTransParams;
    }

    public CashierRequestKeyParams getCashierRequestKeyParams() {
        return mCashierRequestKeyParams;
    }

    public void setCashierRequestKeyParams(CashierRequestKeyParams cashierRequestKeyParams) {
        mCashierRequestKeyParams = cashierRequestKeyParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CashierDeskParams() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each part is written with writeParcelable, which also records null, so parts never set
        // come back as null. The order here must match the reads in the Parcel constructor.
        dest.writeParcelable(this.mCashierParams, flags);
        dest.writeParcelable(this.mPayWayParams, flags);
        dest.writeParcelable(this.mSmsParams, flags);
        dest.writeParcelable(this.mTransParams, flags);
        dest.writeParcelable(this.mCashierRequestKeyParams, flags);
    }

    protected CashierDeskParams(Parcel in) {
        // Each read uses its own class's loader so the nested Parcelable can be found when the
        // bundle is rebuilt.
        this.mCashierParams = in.readParcelable(CashierParams.class.getClassLoader());
        this.mPayWayParams = in.readParcelable(BaseRequestParams.class.getClassLoader());
        this.mSmsParams = in.readParcelable(BaseRequestParams.class.getClassLoader());
        this.mTransParams = in.readParcelable(BaseRequestParams.class.getClassLoader());
        this.mCashierRequestKeyParams = in.readParcelable(CashierRequestKeyParams.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CashierDeskParams> CREATOR = new Parcelable.Creator<CashierDeskParams>() {
        @Override
        public CashierDeskParams createFromParcel(Parcel source) {
            return new CashierDeskParams(source);
        }

        @Override
        public CashierDeskParams[] newArray(int size) {
            return new CashierDeskParams[size];
        }
    };
}
