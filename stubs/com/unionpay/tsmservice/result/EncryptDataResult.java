// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The encrypted values, in the order of the request's values.
 */
public class EncryptDataResult implements Parcelable {
    private final List<String> mData;

    public EncryptDataResult(List<String> data) {
        mData = data;
    }

    protected EncryptDataResult(Parcel in) {
        mData = in.createStringArrayList();
    }

    public List<String> getData() {
        return mData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EncryptDataResult> CREATOR = new Creator<EncryptDataResult>() {
        @Override
        public EncryptDataResult createFromParcel(Parcel in) {
            return new EncryptDataResult(in);
        }

        @Override
        public EncryptDataResult[] newArray(int size) {
            return new EncryptDataResult[size];
        }
    };
}
