// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.MessageDetail;

/**
 * The records a request returned.
 */
public class MessageDetailsResult implements Parcelable {
    private final MessageDetail[] mItems;
    private final String mLastUpdatedTag;

    public MessageDetailsResult(MessageDetail[] items, String lastUpdatedTag) {
        mItems = items;
        mLastUpdatedTag = lastUpdatedTag;
    }

    protected MessageDetailsResult(Parcel in) {
        mItems = in.createTypedArray(MessageDetail.CREATOR);
        mLastUpdatedTag = in.readString();
    }

    public MessageDetail[] getMessageDetails() {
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

    public static final Creator<MessageDetailsResult> CREATOR = new Creator<MessageDetailsResult>() {
        @Override
        public MessageDetailsResult createFromParcel(Parcel in) {
            return new MessageDetailsResult(in);
        }

        @Override
        public MessageDetailsResult[] newArray(int size) {
            return new MessageDetailsResult[size];
        }
    };
}
