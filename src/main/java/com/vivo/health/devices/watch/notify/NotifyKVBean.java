/*
 * Carries the notification a watch reply refers to, so it can be passed through a Parcel. The
 * Parcel constructor rebuilds an instance from exactly what writeToParcel wrote, and CREATOR hands
 * that constructor to Android.
 */
package com.vivo.health.devices.watch.notify;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notification the user is replying to from the watch: its key, app and when it came.
 */
public class NotifyKVBean implements Parcelable {

    public String notificationKey;
    public String packageName;
    public long postTime;

    public NotifyKVBean() {
    }

    /**
     * Reads must follow the write order (key, package, time); reordering either side alone would
     * shift values into the wrong fields.
     */
    protected NotifyKVBean(Parcel in) {
        notificationKey = in.readString();
        packageName = in.readString();
        postTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationKey);
        dest.writeString(packageName);
        dest.writeLong(postTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by the exact name CREATOR when it unparcels the bean.
     */
    public static final Creator<NotifyKVBean> CREATOR = new Creator<NotifyKVBean>() {
        @Override
        public NotifyKVBean createFromParcel(Parcel in) {
            return new NotifyKVBean(in);
        }

        @Override
        public NotifyKVBean[] newArray(int size) {
            return new NotifyKVBean[size];
        }
    };

    @Override
    public String toString() {
        return "NotifyKVBean{key=" + notificationKey + ", package=" + packageName + ", postTime=" + postTime + "}";
    }
}
