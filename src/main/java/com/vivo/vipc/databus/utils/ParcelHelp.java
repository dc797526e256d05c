/*
 * Turns Parcelable objects into byte arrays and back. parcelData writes an object into a pooled
 * Parcel and marshals it. getParcelable unmarshals the bytes into a fresh Parcel, rewinds it, and
 * rebuilds the object through the class's public static CREATOR. findCreator looks that field up
 * by reflection and caches it per class under a lock.
 */
package com.vivo.vipc.databus.utils;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.vivo.vipc.internal.utils.LogUtils;

import java.util.HashMap;

public final class ParcelHelp {
    /**
     * Keyed by Class.toString() and guarded by synchronizing on the map itself.
     */
    private static final HashMap<String, Parcelable.Creator<?>> creatorCache;

    static {
        creatorCache = new HashMap<>();
    }

    private static Parcelable.Creator findCreator(Class clazz) {
        String className = clazz.toString();
        Parcelable.Creator creator = null;
        synchronized (creatorCache) {
            creator = creatorCache.get(className);
            // Failed lookups are not cached, so a class without CREATOR is looked up again on
            // every call.
            if (creator == null) {
                try {
                    creator = (Parcelable.Creator) clazz.getField("CREATOR").
                            get(null);
                } catch (IllegalAccessException e) {
                    LogUtils.e("ParcelHelp",e.toString());
                } catch (IllegalArgumentException e) {
                    LogUtils.e("ParcelHelp",e.toString());
                } catch (NoSuchFieldException e) {
                    LogUtils.e("ParcelHelp",e.toString());
                }
                if (creator != null) {
                    creatorCache.put(className, creator);
                }
            }
        }
        return creator;
    }

    @Nullable
    public static Parcelable getParcelable(Class clazz, byte[] bytes) {
        // Null bytes give null, but a null class throws IllegalArgumentException.
        if (bytes == null) {
            LogUtils.e("ParcelHelp","process---bytes=null");
            return null;
        }

        if (clazz == null) {
            String warringInfo = String.valueOf(clazz) + " has no ParameterizedType";
            LogUtils.e("ParcelHelp", warringInfo);
            throw new IllegalArgumentException(warringInfo);
        }

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it must be rewound before the creator
        // reads.
        parcel.setDataPosition(0);
        try {
            Parcelable.Creator creator = findCreator(clazz);
            if (creator == null) {
                String warringInfo = "Parcelable protocol requires a non-null static Parcelable.Creator object called "
                        + "CREATOR on class " + clazz.toString();
                LogUtils.e("ParcelHelp",warringInfo);
                throw new ParcelFormatException(warringInfo);
            }
            return (Parcelable) creator.createFromParcel(parcel);
        } catch (Exception e) {
            LogUtils.e("ParcelHelp", e.toString());
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public static byte[] parcelData(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        // Bytes made here decode only through the same class's CREATOR in getParcelable.
        parcelable.writeToParcel(parcel, parcelable.describeContents());
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
