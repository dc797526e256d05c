/*
 * Names one data type of the health service together with whether access is to read it or to write
 * it, and carries that pair across processes as a Parcelable. Value equality over both fields lets
 * permissions be compared and deduplicated in sets.
 */
package com.vivo.healthservice.kit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Access to one data type of the health service: to read it or to write it.
 */
public final class Permission implements Parcelable {
    /**
     * Access kinds are plain ints, so a read and a write on the same data type are different
     * permissions.
     */
    public static final int ACCESS_READ = 1;
    public static final int ACCESS_WRITE = 2;

    private final String dataTypeName;
    private final int accessType;

    public Permission(String dataTypeName, int accessType) {
        this.dataTypeName = dataTypeName;
        this.accessType = accessType;
    }

    private Permission(Parcel in) {
        // Fields are read in the order writeToParcel writes them: the name first, then the access
        // type.
        dataTypeName = in.readString();
        accessType = in.readInt();
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public int getAccessType() {
        return accessType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataTypeName);
        dest.writeInt(accessType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Permission that = (Permission) o;
        // Objects.equals lets a null data type name compare equal to another null instead of
        // throwing.
        return accessType == that.accessType && Objects.equals(dataTypeName, that.dataTypeName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataTypeName, accessType);
    }

    @Override
    public String toString() {
        return "Permission{dataTypeName='" + dataTypeName + "', accessType=" + accessType + '}';
    }
}
