// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.TransactionDetail;

/**
 * The records a request returned.
 */
public class TransactionDetailsResult implements Parcelable {
    private final TransactionDetail[] mItems;
    private final String mLastUpdatedTag;

    public TransactionDetailsResult(TransactionDetail[] items, String lastUpdatedTag) {
        mItems = items;
        mLastUpdatedTag = lastUpdatedTag;
    }

    protected TransactionDetailsResult(Parcel in) {
        mItems = in.createTypedArray(TransactionDetail.CREATOR);
        mLastUpdatedTag = in.readString();
    }

    public TransactionDetail[] getTransactionDetails() {
        return mItems;
    }

    public String getLastUpdatedTag() {
        return mLastUpdatedTag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(mItems, flags);
        dest.writeString(mLastUpdatedTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionDetailsResult> CREATOR = new Creator<TransactionDetailsResult>() {
        @Override
        public TransactionDetailsResult createFromParcel(Parcel in) {
            return new TransactionDetailsResult(in);
        }

        @Override
        public TransactionDetailsResult[] newArray(int size) {
            return new TransactionDetailsResult[size];
        }
    };
}
