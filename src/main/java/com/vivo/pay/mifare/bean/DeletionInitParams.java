/*
 * Moves uid, aid, cardSource and openId through a Parcel as four strings. createFromParcel reads
 * them in the same order that writeToParcel writes them, and the two methods must stay in step.
 */
package com.vivo.pay.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeletionInitParams implements Parcelable {
    public static final Creator<DeletionInitParams> CREATOR = new Creator<DeletionInitParams>() {
        @Override
        public DeletionInitParams createFromParcel(Parcel in) {
            DeletionInitParams bean = new DeletionInitParams();
            bean.uid = in.readString();
            bean.aid = in.readString();
            bean.cardSource = in.readString();
            bean.openId = in.readString();
            return bean;
        }

        @Override
        public DeletionInitParams[] newArray(int size) {
            return new DeletionInitParams[size];
        }
    };
    public String uid;
    public String aid;
    /**
     * Only new instances get "0"; createFromParcel overwrites it with whatever was written,
     * including null.
     */
    public String cardSource = "0";
    public String openId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(aid);
        dest.writeString(cardSource);
        dest.writeString(openId);
    }

    @Override
    public String toString() {
        // Logging this object prints all four identifiers in full.
        return "DeletionInitParams{" +
                "uid='" + uid + '\'' +
                ", aid='" + aid + '\'' +
                ", cardSource='" + cardSource + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
