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
public class SeAppDetail implements Parcelable {
    private final Bundle mDetail;

    public SeAppDetail(Bundle detail) {
        mDetail = detail;
    }

    protected SeAppDetail(Parcel in) {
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

    public static final Creator<SeAppDetail> CREATOR = new Creator<SeAppDetail>() {
        @Override
        public SeAppDetail createFromParcel(Parcel in) {
            return new SeAppDetail(in);
        }

        @Override
        public SeAppDetail[] newArray(int size) {
            return new SeAppDetail[size];
        }
    };
}
