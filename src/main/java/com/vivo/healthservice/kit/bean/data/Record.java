/*
 * Holds one health service record: a data type name, start and end times, a source device and a
 * map of field values. It travels across processes as a Parcelable. Fields sit in a LinkedHashMap,
 * so they are parceled and listed in the order they were first set. Subclasses call the Parcel
 * constructor first and put their own data after Record's in the parcel.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of the health service: a data type (for example "com.vivo.steps.delta"), the time span
 * it covers, the device it comes from and its field values by name.
 */
public class Record implements Parcelable {
    protected String dataTypeName;
    protected long startTime;
    protected long endTime;
    protected DeviceInfo deviceInfo;
    /**
     * The map keeps insertion order, so a field set again keeps its first position but takes the
     * new value.
     */
    protected final Map<String, Value> fieldValues = new LinkedHashMap<>();

    public Record(String dataTypeName, long startTime, long endTime, DeviceInfo deviceInfo) {
        this.dataTypeName = dataTypeName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deviceInfo = deviceInfo;
    }

    protected Record(Parcel in) {
        dataTypeName = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        // The class loader lets Parcel build the DeviceInfo named in the stream, and a null device
        // written by writeParcelable reads back as null.
        deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        // The count written by writeToParcel says how many key and value pairs follow; if a key
        // repeats, the last value is kept.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Value value = in.readParcelable(Value.class.getClassLoader());
            fieldValues.put(key, value);
        }
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the live map, not a copy, so the caller's changes change the record.
     */
    public Map<String, Value> getFieldValues() {
        return fieldValues;
    }

    public Value getFieldValue(String field) {
        return fieldValues.get(field);
    }

    public void setFieldValue(String field, Value value) {
        fieldValues.put(field, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataTypeName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // The order here must mirror the parcel constructor: name, both times, device, count, then
        // each key and value.
        dest.writeParcelable(deviceInfo, flags);
        dest.writeInt(fieldValues.size());
        for (Map.Entry<String, Value> entry : fieldValues.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{dataTypeName='" + dataTypeName + "', startTime=" + startTime
                + ", endTime=" + endTime + ", deviceInfo=" + deviceInfo + ", fieldValues=" + fieldValues + '}';
    }
}
