package com.vivo.healthservice.kit.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;

/**
 * Reads the object that a response carries as marshalled Parcel bytes.
 */
public final class ParcelableUtil {
    private ParcelableUtil() {
    }

    /** The object in the response, made by the creator; null when the response carries none. */
    public static <T> T getData(ResponseData response, Parcelable.Creator<T> creator) {
        if (response == null || response.getData() == null || response.getData().length == 0) {
            return null;
        }
        byte[] bytes = response.getData();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
