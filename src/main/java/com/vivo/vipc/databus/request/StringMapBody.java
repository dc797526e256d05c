/*
 * Carries a String map as a request body, turning it into bytes by writing it into a Parcel and
 * marshalling that Parcel.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcel;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.BusUtil;

import java.util.HashMap;

/**
 * body that can be parsed as a byte array to {@link HashMap<String, String>}
 */

public class StringMapBody implements Body {
    private HashMap<String, String> map;

    private StringMapBody(HashMap<String, String> map) {
        this.map = map;
    }

    public static StringMapBody create(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return new StringMapBody(map);
    }

    public static StringMapBody create(HashMap<String, String> map) {
        return new StringMapBody(map);
    }

    @Override
    public byte[] toBytes() {
        BusUtil.checkNull(map, "the value of ParcelBody can not be null");
        // The bytes are the Parcel's raw marshalled form, so a reader must unmarshall them into a
        // Parcel and read the map back; a null map fails in checkNull before this.
        Parcel parcel = Parcel.obtain();
        parcel.writeMap(map);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

}
