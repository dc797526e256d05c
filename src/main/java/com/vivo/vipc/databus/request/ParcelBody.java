/*
 * Body that marshals a Parcelable into raw bytes through a temporary Parcel; Response.obtainData
 * uses it to fill a success response.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * Parcelable Body
 */
public class ParcelBody implements Body {

    private Parcelable value;

    private ParcelBody(Parcelable value) {
        this.value = value;
    }

    static public ParcelBody create(Parcelable value) {
        return new ParcelBody(value);
    }

    @Override
    public byte[] toBytes() {

        // Null is checked here at serialisation time, not in create.
        BusUtil.checkNull(value, "the value of ParcelBody can not be null");

        Parcel parcel = Parcel.obtain();
        // Only the fields the Parcelable writes are captured, not its class name, so the reader
        // must know the type to rebuild it.
        value.writeToParcel(parcel, value.describeContents());
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
