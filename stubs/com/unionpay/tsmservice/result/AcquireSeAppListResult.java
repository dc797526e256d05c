// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.SeAppDetail;

/**
 * The records a request returned.
 */
public class AcquireSeAppListResult implements Parcelable {
    private final SeAppDetail[] mItems;

    public AcquireSeAppListResult(SeAppDetail[] items) {
        mItems = items;
    }

    protected AcquireSeAppListResult(Parcel in) {
        mItems = in.createTypedArray(SeAppDetail.CREATOR);
    }

    public SeAppDetail[] getSeAppList() {
        return mItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(mItems, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AcquireSeAppListResult> CREATOR = new Creator<AcquireSeAppListResult>() {
        @Override
        public AcquireSeAppListResult createFromParcel(Parcel in) {
            return new AcquireSeAppListResult(in);
        }

        @Override
        public AcquireSeAppListResult[] newArray(int size) {
            return new AcquireSeAppListResult[size];
        }
    };
}
