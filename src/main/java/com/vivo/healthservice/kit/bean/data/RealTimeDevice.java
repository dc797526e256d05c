/*
 * Holds the package name, device info and data type name that identify a device whose data is
 * reported in real time, and moves them across Android Parcel boundaries. Instances come from the
 * Builder or from CREATOR, which rebuilds them from a parcel. The three fields are written and
 * read in one fixed order, so writeToParcel, the parcel constructor and readFromParcel must change
 * together. equals and hashCode compare all three fields, so instances can serve as map keys or
 * set members as long as they are not changed afterwards.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 需要实时上报的数据设备
 *  建议使用内部Builder构建实例
 */
public final class RealTimeDevice implements Parcelable{
    //应用所在包
    private String pkgName;
    //设备信息
    private DeviceInfo deviceInfo;
    //数据类型名称
    private String dataTypeName;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison is used rather than instanceof; the class is final, so no
        // subclass instance can reach this check.
        if (null == o || RealTimeDevice.class != o.getClass()) return false;

        RealTimeDevice real = (RealTimeDevice) o;

        // Objects.equals treats two null fields as equal, so two Builder-made instances with no
        // fields set are equal.
        return Objects.equals(pkgName, real.pkgName)
                && Objects.equals(deviceInfo, real.deviceInfo)
                && Objects.equals(dataTypeName, real.dataTypeName);
    }

    /**
     * 获取数据类型名称
     *
     * @return 数据类型名称
     */
    public String getDataTypeName() {
        return dataTypeName;
    }

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPkgName() {
        return pkgName;
    }

    @Override public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hash(pkgName, deviceInfo, dataTypeName);
    }

    /**
     * Overwrites this instance in place; reads must follow the order writeToParcel used: package
     * name, device info, data type name.
     */
    public void readFromParcel(Parcel parcel) {
        pkgName = parcel.readString();
        // DeviceInfo's own class loader is passed so the nested Parcelable class can be resolved
        // while unpacking.
        deviceInfo = parcel.readParcelable(DeviceInfo.class.getClassLoader());
        dataTypeName = parcel.readString();
    }

    /**
     * 设置数据类型名称
     *
     * @param dataTypeName 数据类型名称
     */
    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    /**
     * 设置设备信息
     * @param deviceInfo 设备信息
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 设置包名
     * @param packageName  包名
     */
    public void setPkgName(String packageName) {
        this.pkgName = packageName;
    }

    @Override public String toString() {
        // deviceInfo is left out of the text, so two instances that print the same can still be
        // unequal.
        return "RealTimeDevice{" +
                "pkgName='" + pkgName + '\'' +
                ", dataTypeName='" + dataTypeName + '\'' + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        // Written as a nested Parcelable with the same flags; a null deviceInfo is written as null
        // and read back as null.
        dest.writeParcelable(deviceInfo, flags);
        dest.writeString(dataTypeName);
    }

    public RealTimeDevice(Parcel parcel) {
        pkgName = parcel.readString();
        deviceInfo = parcel.readParcelable(DeviceInfo.class.getClassLoader());
        dataTypeName = parcel.readString();
    }

    /**
     * Used by the Android framework to rebuild instances; each call delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<RealTimeDevice> CREATOR =
            new Parcelable.Creator<RealTimeDevice>() {
                @Override
                public RealTimeDevice createFromParcel(Parcel parcel) {
                    return new RealTimeDevice(parcel);
                }

                @Override
                public RealTimeDevice[] newArray(int size) {
                    return new RealTimeDevice[size];
                }
            };

    private RealTimeDevice(String pkgName, DeviceInfo deviceInfo, String dataTypeName) {
        this.pkgName = pkgName;
        this.deviceInfo = deviceInfo;
        this.dataTypeName = dataTypeName;
    }

    private RealTimeDevice() {

    }

    /**
     * Collects fields through chained setters; build does no checks, so any field not set stays
     * null in the result.
     */
    public static class Builder {
        private String pkgName;
        private DeviceInfo deviceInfo;
        private String dataTypeName;

        public RealTimeDevice build() {
            return new RealTimeDevice(pkgName, deviceInfo, dataTypeName);
        }

        public Builder setDataTypeName(String dataTypeName) {
            this.dataTypeName = dataTypeName;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }
    }

}
