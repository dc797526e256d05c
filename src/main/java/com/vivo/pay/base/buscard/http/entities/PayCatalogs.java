/*
 * Describes one payment option, with its type, name, payment and order amounts and a hide flag,
 * and passes it through a Parcel. The constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.vivo.pay.base.buscard.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PayCatalogs implements Parcelable {
    public static final Parcelable.Creator<PayCatalogs> CREATOR = new Parcelable.Creator<PayCatalogs>() {
        @Override // android.os.Parcelable.Creator
        public PayCatalogs createFromParcel(Parcel parcel) {
            return new PayCatalogs(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PayCatalogs[] newArray(int i) {
            return new PayCatalogs[i];
        }
    };
    public String payType;
    public String payName;
    public long paymentFee;
    public long orderFee;
    public int isHide;

    /**
     * This is the only constructor, and it is protected, so code outside the package and its
     * subclasses gets instances through CREATOR.
     */
    protected PayCatalogs(Parcel parcel) {
        this.payType = parcel.readString();
        this.payName = parcel.readString();
        this.paymentFee = parcel.readLong();
        this.orderFee = parcel.readLong();
        // isHide stays an int on both sides, so any value round-trips unchanged.
        this.isHide = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.payType);
        parcel.writeString(this.payName);
        parcel.writeLong(this.paymentFee);
        parcel.writeLong(this.orderFee);
        parcel.writeInt(this.isHide);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
