/*
 * Lists the GPS signal states and sends them between processes as a Parcelable. Each constant is
 * written by name and read back through valueOf, so parcels depend on constant names rather than
 * their order.
 */
package com.vivo.health.sport.compat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.health.sport.compat.IChangeData;

@Keep
public enum GPSStatus implements Parcelable, IChangeData {
    IDLE,
    // 初始化
    INITIALIZING,
    CLOSED,
    // 不达标
    BAD,
    // 低达标
    LOW,
    // 正常
    NORMAL;

    public static final Creator<GPSStatus> CREATOR = new Creator<GPSStatus>() {
        @Override
        public GPSStatus createFromParcel(Parcel in) {
            // valueOf throws if the string matches no constant, so renaming a constant breaks
            // reading parcels written with the old name.
            return GPSStatus.valueOf(in.readString());
        }

        @Override
        public GPSStatus[] newArray(int size) {
            return new GPSStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isChanged(@Nullable IChangeData newData, @NonNull IChangeData oldData) {
        // Enum constants are singletons, so reference inequality means a different state; a null
        // newData against a non-null old state counts as changed.
        return newData != oldData;
    }
}
