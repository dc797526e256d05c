/*
 * Describes the device a record comes from, by unique id, name, model and an int kind, and carries
 * it across processes as a Parcelable. Instances compare by value over all four fields. There are
 * no setters, so the fields are set only by construction or by parceling.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The device a record comes from: its unique id, name, model and kind (phone, watch, ...).
 */
public final class DeviceInfo implements Parcelable {
    private String uniqueId;
    private String name;
    private String model;
    private int deviceType;

    public DeviceInfo(String uniqueId, String name, String model, int deviceType) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.model = model;
        this.deviceType = deviceType;
    }

    private DeviceInfo(Parcel in) {
        // Must read in exactly the order writeToParcel writes: id, name, model, then type. A
        // mismatch would shift every later field.
        uniqueId = in.readString();
        name = in.readString();
        model = in.readString();
        deviceType = in.readInt();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeInt(deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceInfo that = (DeviceInfo) o;
        // Two devices are equal only when all four fields match, so the same unique id under a
        // different name counts as a different device. hashCode uses the same fields to stay
        // consistent.
        return deviceType == that.deviceType && Objects.equals(uniqueId, that.uniqueId)
                && Objects.equals(name, that.name) && Objects.equals(model, that.model);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId, name, model, deviceType);
    }

    @Override
    public String toString() {
        return "DeviceInfo{uniqueId='" + uniqueId + "', name='" + name + "', model='" + model
                + "', deviceType=" + deviceType + '}';
    }
}
