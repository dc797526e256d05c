// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One transaction: its fields in a bundle, and the messages that belong to it.
 */
public class TransactionDetail implements Parcelable {
    private final Bundle mDetail;
    private final MessageDetail[] mMessageDetails;

    public TransactionDetail(Bundle detail, MessageDetail[] messageDetails) {
        mDetail = detail;
        mMessageDetails = messageDetails;
    }

    protected TransactionDetail(Parcel in) {
        mDetail = in.readBundle(getClass().getClassLoader());
        mMessageDetails = in.createTypedArray(MessageDetail.CREATOR);
    }

    public Bundle getDetail() {
        return mDetail;
    }

    public MessageDetail[] getMessageDetails() {
        return mMessageDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mDetail);
        dest.writeTypedArray(mMessageDetails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionDetail> CREATOR = new Creator<TransactionDetail>() {
        @Override
        public TransactionDetail createFromParcel(Parcel in) {
            return new TransactionDetail(in);
        }

        @Override
        public TransactionDetail[] newArray(int size) {
            return new TransactionDetail[size];
        }
    };
}
