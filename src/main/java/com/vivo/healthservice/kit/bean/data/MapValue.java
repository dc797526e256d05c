/*
 * Holds one typed entry of a map-valued Value, an int, double, long or string tagged with a format
 * number, and carries it across processes. The public constructors pick the format from the
 * argument type, and the parcel constructor reads by format, so format and the boxed value always
 * agree. The casts in writeToParcel rely on that.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a map-valued {@link Value}: an int, a double, a long or a string, with the same
 * format numbers as Value (1, 3, 4, 5).
 */
public final class MapValue implements Parcelable {
    private final int format;
    private final Object value;

    public MapValue(int value) {
        this(1, value);
    }

    public MapValue(double value) {
        this(3, value);
    }

    public MapValue(long value) {
        this(4, value);
    }

    public MapValue(String value) {
        this(5, value);
    }

    private MapValue(int format, Object value) {
        this.format = format;
        this.value = value;
    }

    private MapValue(Parcel in) {
        format = in.readInt();
        // The format written first decides how the value is read. Any format other than 1, 3 or 4
        // is read as a string, matching the else branch of writeToParcel.
        if (format == 1) {
            value = in.readInt();
        } else if (format == 3) {
            value = in.readDouble();
        } else if (format == 4) {
            value = in.readLong();
        } else {
            value = in.readString();
        }
    }

    public int getFormat() {
        return format;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        if (format == 1) {
            // The cast matches the boxed type the constructor stored for this format; for example,
            // MapValue(7L) stores format 4 and a Long.
            dest.writeInt((Integer) value);
        } else if (format == 3) {
            dest.writeDouble((Double) value);
        } else if (format == 4) {
            dest.writeLong((Long) value);
        } else {
            dest.writeString((String) value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapValue> CREATOR = new Creator<MapValue>() {
        @Override
        public MapValue createFromParcel(Parcel in) {
            return new MapValue(in);
        }

        @Override
        public MapValue[] newArray(int size) {
            return new MapValue[size];
        }
    };

    @Override
    public String toString() {
        return "MapValue{format=" + format + ", value=" + value + '}';
    }
}
