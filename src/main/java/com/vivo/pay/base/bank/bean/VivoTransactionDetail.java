/*
 * Carries one transaction's details between Android components as a Parcelable: seven strings (id,
 * type, code, date, currency, merchant name, amount) plus a list of promotion strings.
 * writeToParcel and the Parcel constructor must agree on one sequence: id, type, code, merchant,
 * amount, promotions, date, currency. That sequence is not the field declaration order. The
 * platform rebuilds instances through CREATOR, which calls the protected constructor. Setters and
 * getters are plain accessors with no checks.
 */
package com.vivo.pay.base.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VivoTransactionDetail implements Parcelable {

    private String transId;
    private String transType;
    private String transCode;
    private String transDate;
    private String currencyCode;
    private String merchantName;
    private String amount;
    private List<String> promotionsList;

    /**
     * Reads in exactly the sequence writeToParcel writes, with date and currency after the
     * promotion list; changing the sequence on only one side shifts every later value into the
     * wrong field.
     */
    protected VivoTransactionDetail(Parcel in) {
        transId = in.readString();
        transType = in.readString();
        transCode = in.readString();
        merchantName = in.readString();
        amount = in.readString();
        // Must stay between amount and date to match writeStringList in writeToParcel; a list
        // written as null comes back as null here.
        promotionsList = in.createStringArrayList();
        transDate = in.readString();
        currencyCode = in.readString();
    }

    /**
     * The platform looks up this static field to rebuild instances; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of the given size with null slots.
     */
    public static final Creator<VivoTransactionDetail> CREATOR = new Creator<VivoTransactionDetail>() {
        @Override
        public VivoTransactionDetail createFromParcel(Parcel in) {
            return new VivoTransactionDetail(in);
        }

        @Override
        public VivoTransactionDetail[] newArray(int size) {
            return new VivoTransactionDetail[size];
        }
    };

    /**
     * Leaves every field null until the setters are called.
     */
    public VivoTransactionDetail() {

    }
    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transId);
        dest.writeString(transType);
        dest.writeString(transCode);
        dest.writeString(merchantName);
        dest.writeString(amount);
        dest.writeStringList(promotionsList);
        dest.writeString(transDate);
        dest.writeString(currencyCode);
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<String> getPromotionsList() {
        return promotionsList;
    }

    public void setPromotionsList(List<String> promotionsList) {
        this.promotionsList = promotionsList;
    }

    @Override
    public String toString() {
        // Labels use an "m" prefix that the fields lack, and transCode is left out, so the output
        // does not show every field.
        return "VivoTransactionDetail{" +
                "mTransId='" + transId + '\'' +
                ", mTransType='" + transType + '\'' +
                ", mTransDate='" + transDate + '\'' +
                ", mCurrencyCode='" + currencyCode + '\'' +
                ", mMerchantName='" + merchantName + '\'' +
                ", mAmount='" + amount + '\'' +
                ", mPromotionsList=" + promotionsList +
                '}';
    }

}
