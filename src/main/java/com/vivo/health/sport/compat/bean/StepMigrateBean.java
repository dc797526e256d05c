/*
 * Carries one day's step data as a timestamp plus an array of per-hour values across a Parcel. The
 * constructor that takes a Parcel reads fields in the same order writeToParcel writes them: the
 * long first, then the int array.
 */
package com.vivo.health.sport.compat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class StepMigrateBean implements Parcelable {
    public long mDate;
    /**
     * No length is enforced; the array is written and read as-is, and Parcel round-trips a null
     * array as null.
     */
    public int[] hours;
    public static final Creator<StepMigrateBean> CREATOR = new Creator<StepMigrateBean>() {
        @Override
        public StepMigrateBean createFromParcel(Parcel in) {
            return new StepMigrateBean(in);
        }

        @Override
        public StepMigrateBean[] newArray(int size) {
            return new StepMigrateBean[size];
        }
    };

    public StepMigrateBean(long date, int[] stepHours) {
        mDate = date;
        hours = stepHours;
    }
    /**
     * Must read in exactly the order writeToParcel writes, or the date and the array contents get
     * mixed up.
     */
    protected StepMigrateBean(Parcel in) {
        mDate = in.readLong();
        hours = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate);
        dest.writeIntArray(hours);
    }
}
