/*
 * Wraps one data value of one of seven kinds together with an integer format code that says which
 * kind it is, so it can be sent through an Android Parcel. Codes map as 1 Integer, 2 Float, 3
 * Double, 4 Long, 5 String, 6 byte array and 7 a map from String to MapValue. The typed setters
 * set code and value together. writeToParcel writes the code first and then the value according to
 * that code, and the parcel constructor and readFromParcel read the code back and pick the
 * matching read. The typed getters return the value only when its runtime type matches, with no
 * conversion between kinds.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据值
 */

public final class Value implements Parcelable{
    //数据格式
    private int format;
    //数据值
    private Object value;

    @Override
    public int describeContents() {
        return 0;
    }

    public @Nullable byte[] getBlobValue() {
        // Returns null, not an empty array, for any other kind of value.
        if (value instanceof byte[]){
            return (byte[]) value;
        }
        return null;
    }

    public @Nullable Double getDoubleValue() {
        if(value instanceof Double){
            return ((Double)value);
        }
        return null;
    }

    public @Nullable Float getFloatValue() {
        if(value instanceof Float){
            return ((Float)value);
        }
        return null;
    }

    public int getFormat() {
        return format;
    }

    public @Nullable Integer getIntValue() {
        // No widening: after setLongValue(5L) this returns null, since a Long is not an Integer.
        if(value instanceof Integer){
            return ((Integer)value);
        }
        return null;
    }

    public @Nullable Long getLongValue() {
        if(value instanceof Long){
            return (Long)value;
        }
        return null;
    }

    public @Nullable String getStrValue() {
        if(value instanceof String){
            return ((String)value);
        }
        return null;
    }

    public @Nullable Object getValue() {
        return value;
    }

    public @Nullable Map<String, MapValue> getValueMap() {
        if(value instanceof Map){
            // Unchecked cast: any Map is returned as Map<String, MapValue> without checking its
            // keys or entries.
            return (Map<String,MapValue>) value;
        }
        return null;
    }

    public void readFromParcel(Parcel parcel) {
        format = parcel.readInt();
        // For a code outside 1 to 7 nothing more is read and value keeps its previous contents,
        // matching writeToParcel, which writes only the code in that case.
        if (1 == format) {
            value = parcel.readInt();
        } else if (2 == format) {
            value = parcel.readFloat();
        } else if (3 == format) {
            value = parcel.readDouble();
        } else if (4 == format) {
            value = parcel.readLong();
        } else if (5 == format) {
            value = parcel.readString();
        } else if (6 == format) {
            value = parcel.createByteArray();
        } else if (7 == format) {
            int mapSize = parcel.readInt();
            // mapSize is used as the initial capacity; entries are read as key then MapValue pairs
            // in the order they were written.
            Map<String,MapValue> map = new HashMap<>(mapSize);
            for(int i = 0;i< mapSize;i++){
                String key = parcel.readString();
                MapValue mapValue = parcel.readParcelable(MapValue.class.getClassLoader());
                map.put(key,mapValue);
            }
            value = map;
        }
    }

    /**
     * 设置二进制字符数组值
     *
     * @param value 二进制字符数组
     */
    public void setBlobValue(byte[] value) {
        format = 6;
        this.value = value;
    }

    public void setDoubleValue(Double value) {
        format = 3;
        this.value = value;
    }

    public void setFloatValue(Float value) {
        format = 2;
        this.value = value;
    }

    /**
     * Changes only the code, not the value; writeToParcel casts value by this code, so a mismatch
     * throws ClassCastException there. Example: setIntValue(3) then setFormat(2) fails when the
     * Integer is cast to Float.
     */
    public void setFormat(int format) {
        this.format = format;
    }

    public void setIntValue(Integer value) {
        format = 1;
        this.value = value;
    }

    public void setLongValue(Long value) {
        format = 4;
        this.value = value;
    }

    public void setStrValue(String value) {
        format = 5;
        this.value = value;
    }

    /**
     * 设置值分类集
     * @param value 值分类集
     */
    public void setValueMap(Map<String, MapValue> value) {
        format = 7;
        this.value = value;
    }

    @Override public String toString() {
        return "Value{" + "format=" + format + ", value=" + value + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        if (1 == format) {
            // Unboxing a null value with codes 1 to 4 throws NullPointerException; codes 5 and 6
            // pass null through to the parcel.
            dest.writeInt((Integer) value);
        } else if (2 == format) {
            dest.writeFloat((Float) value);
        } else if (3 == format) {
            dest.writeDouble((Double) value);
        } else if (4 == format) {
            dest.writeLong((Long) value);
        } else if (5 == format) {
            dest.writeString((String) value);
        } else if (6 == format) {
            dest.writeByteArray((byte[]) value);
        } else if (7 == format) {
            Map<String, MapValue> map = (Map<String, MapValue>) value;
            // The size goes first so the reader knows how many key and MapValue pairs follow; a
            // null map with code 7 throws NullPointerException here.
            int mapSize = map.size();
            dest.writeInt(mapSize);
            Set<Map.Entry<String, MapValue>> entrySet = map.entrySet();
            for (Map.Entry<String, MapValue> stringMapValueEntry : entrySet) {
                String key = stringMapValueEntry.getKey();
                MapValue mapValue = stringMapValueEntry.getValue();
                dest.writeString(key);
                dest.writeParcelable(mapValue, flags);
            }
        }
    }

    /**
     * Same decoding as readFromParcel, kept in step with the layout writeToParcel produces.
     */
    public Value(Parcel parcel) {
        format = parcel.readInt();
        if (1 == format) {
            value = parcel.readInt();
        } else if (2 == format) {
            value = parcel.readFloat();
        } else if (3 == format) {
            value = parcel.readDouble();
        } else if (4 == format) {
            value = parcel.readLong();
        } else if (5 == format) {
            value = parcel.readString();
        } else if (6 == format) {
            value = parcel.createByteArray();
        } else if (7 == format) {
            int mapSize = parcel.readInt();
            Map<String,MapValue> map = new HashMap<>(mapSize);
            for(int i = 0;i< mapSize;i++){
                String key = parcel.readString();
                MapValue mapValue = parcel.readParcelable(MapValue.class.getClassLoader());
                map.put(key,mapValue);
            }
            value = map;
        }
    }

    /**
     * Rebuilds instances for the framework through the parcel constructor.
     */
    public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel parcel) {
            return new Value(parcel);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };

    /**
     * Starts with format 0 and a null value; until a setter runs, writeToParcel writes only the 0
     * code.
     */
    public Value() {

    }
}
