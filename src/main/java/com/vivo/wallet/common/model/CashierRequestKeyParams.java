/*
 * Holds eight configurable key strings, each starting from a default such as "requestNo" or
 * "verificationCode", plus one boolean flag. Setters only replace a key with a non-empty one, so
 * they never clear it, while the Parcel and JSON paths can overwrite it with whatever is read.
 * Instances are parceled as the eight keys in declaration order followed by the flag as one byte.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CashierRequestKeyParams implements Parcelable {
    /**
     * These defaults apply to any instance from the no-argument constructor and stay in place
     * until a setter or incoming JSON supplies another value.
     */
    @SerializedName("mRequestNoKey") private String mRequestNoKey = "requestNo";
    @SerializedName("mCardIdKey") private String mCardIdKey = "cardId";
    @SerializedName("mPayTypeKey") private String mPayTypeKey = "payType";
    @SerializedName("mPaymentWayCodeKey") private String mPaymentWayCodeKey = "paymentWayCode";
    @SerializedName("mAuthTypeKey") private String mAuthTypeKey = "authType";
    @SerializedName("mFingerPrintKey") private String mFingerPrintKey = "fingerPrintSign";
    @SerializedName("mPayPasswordKey") private String mPayPasswordKey = "payPassword";
    @SerializedName("mSmsCodeKey") private String mSmsCodeKey = "verificationCode";
    /**
     * Its JSON key is "isSetKey", not the field name as with the other keys, so incoming data must
     * use that spelling.
     */
    @SerializedName("isSetKey") private boolean mIsSetKey;

    /**
     * Keeps every default key and leaves mIsSetKey false.
     */
    public CashierRequestKeyParams() {

    }

    /**
     * Reads the eight keys then the flag in the order writeToParcel writes them; unlike the
     * setters, this path can store a null or empty key if one was written.
     */
    protected CashierRequestKeyParams(Parcel in) {
        mRequestNoKey = in.readString();
        mCardIdKey = in.readString();
        mPayTypeKey = in.readString();
        mPaymentWayCodeKey = in.readString();
        mAuthTypeKey = in.readString();
        mFingerPrintKey = in.readString();
        mPayPasswordKey = in.readString();
        mSmsCodeKey = in.readString();
        mIsSetKey = in.readByte() != 0;
    }

    @Override public String toString() {
        return "CashierRequestKeyParams{"
            + "mRequestNoKey='"
            + mRequestNoKey
            + '\''
            + ", mCardIdKey='"
            + mCardIdKey
            + '\''
            + ", mPayTypeKey='"
            + mPayTypeKey
            + '\''
            + ", mPaymentWayCodeKey='"
            + mPaymentWayCodeKey
            + '\''
            + ", mAuthTypeKey='"
            + mAuthTypeKey
            + '\''
            + ", mFingerPrintKey='"
            + mFingerPrintKey
            + '\''
            + ", mPayPasswordKey='"
            + mPayPasswordKey
            + '\''
            + ", mSmsCodeKey='"
            + mSmsCodeKey
            + '\''
            + ", mIsSetKey="
            + mIsSetKey
            + '}';
    }

    public String getRequestNoKey() {
        return mRequestNoKey;
    }

    public void setRequestNoKey(String requestNoKey) {
        // TextUtils.isEmpty is true for both null and "", so setRequestNoKey(null) or
        // setRequestNoKey("") returns early and the current key, "requestNo" by default, stays;
        // the other key setters below follow the same rule.
        if(TextUtils.isEmpty(requestNoKey)){
            return;
        }
        mRequestNoKey = requestNoKey;
    }

    public String getCardIdKey() {
        return mCardIdKey;
    }

    public void setCardIdKey(String cardIdKey) {
        if(TextUtils.isEmpty(cardIdKey)){
            return;
        }
        mCardIdKey = cardIdKey;
    }

    public String getPayTypeKey() {
        return mPayTypeKey;
    }

    public void setPayTypeKey(String payTypeKey) {
        if(TextUtils.isEmpty(payTypeKey)){
            return;
        }
        mPayTypeKey = payTypeKey;
    }

    public String getPaymentWayCodeKey() {
        return mPaymentWayCodeKey;
    }

    public void setPaymentWayCodeKey(String paymentWayCodeKey) {
        if(TextUtils.isEmpty(paymentWayCodeKey)){
            return;
        }
        mPaymentWayCodeKey = paymentWayCodeKey;
    }

    public String getAuthTypeKey() {
        return mAuthTypeKey;
    }

    public void setAuthTypeKey(String authTypeKey) {
        if(TextUtils.isEmpty(authTypeKey)){
            return;
        }
        mAuthTypeKey = authTypeKey;
    }

    public String getFingerPrintKey() {
        return mFingerPrintKey;
    }

    public void setFingerPrintKey(String fingerPrintKey) {
        if(TextUtils.isEmpty(fingerPrintKey)){
            return;
        }
        mFingerPrintKey = fingerPrintKey;
    }

    public String getPayPasswordKey() {
        return mPayPasswordKey;
    }

    public void setPayPasswordKey(String payPasswordKey) {
        if(TextUtils.isEmpty(payPasswordKey)){
            return;
        }
        mPayPasswordKey = payPasswordKey;
    }

    public String getSmsCodeKey() {
        return mSmsCodeKey;
    }

    public void setSmsCodeKey(String smsCodeKey) {
        if(TextUtils.isEmpty(smsCodeKey)){
            return;
        }
        mSmsCodeKey = smsCodeKey;
    }

    public boolean isSetKey() {
        return mIsSetKey;
    }

    /**
     * Unlike the key setters, the flag is stored as given with no guard.
     */
    public void setSetKey(boolean setKey) {
        mIsSetKey = setKey;
    }

    /**
     * Android finds this field by name to unparcel the class; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<CashierRequestKeyParams> CREATOR = new Creator<CashierRequestKeyParams>() {
        @Override
        public CashierRequestKeyParams createFromParcel(Parcel in) {
            return new CashierRequestKeyParams(in);
        }

        @Override
        public CashierRequestKeyParams[] newArray(int size) {
            return new CashierRequestKeyParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRequestNoKey);
        dest.writeString(mCardIdKey);
        dest.writeString(mPayTypeKey);
        dest.writeString(mPaymentWayCodeKey);
        dest.writeString(mAuthTypeKey);
        dest.writeString(mFingerPrintKey);
        dest.writeString(mPayPasswordKey);
        dest.writeString(mSmsCodeKey);
        // The flag goes last as 1 or 0, matching the final readByte in the Parcel constructor,
        // where any nonzero byte means true.
        dest.writeByte((byte) (mIsSetKey ? 1 : 0));
    }
}
