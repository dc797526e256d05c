// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of the service, its fields in a bundle.
 */
public class MessageDetail implements Parcelable {
    private final Bundle mDetail;

    public MessageDetail(Bundle detail) {
        mDetail = detail;
    }

    protected MessageDetail(Parcel in) {
        mDetail = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getDetail() {
        return mDetail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageDetail> CREATOR = new Creator<MessageDetail>() {
        @Override
        public MessageDetail createFromParcel(Parcel in) {
            return new MessageDetail(in);
        }

        @Override
        public MessageDetail[] newArray(int size) {
            return new MessageDetail[size];
        }
    };
}
