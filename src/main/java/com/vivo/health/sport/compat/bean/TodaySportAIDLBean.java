/*
 * Holds today's step count, calories and distance, and moves them across process boundaries as a
 * Parcelable. The Parcel constructor reads the int and then two doubles in the same order
 * writeToParcel writes them. Getters expose the values read-only, since nothing changes them after
 * construction.
 */
package com.vivo.health.sport.compat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class TodaySportAIDLBean implements Parcelable {
    private int todayStepCount;
    private double todayCalorie;
    private double todayDistance;

    public TodaySportAIDLBean(int todayStepCount, double todayCalorie, double todayDistance) {
        this.todayStepCount = todayStepCount;
        this.todayCalorie = todayCalorie;
        this.todayDistance = todayDistance;
    }

    /**
     * Field order here must match writeToParcel (int, double, double); reordering either side
     * silently swaps calorie and distance.
     */
    protected TodaySportAIDLBean(Parcel in) {
        todayStepCount = in.readInt();
        todayCalorie = in.readDouble();
        todayDistance = in.readDouble();
    }


    public static final Creator<TodaySportAIDLBean> CREATOR = new Creator<TodaySportAIDLBean>() {
        @Override
        public TodaySportAIDLBean createFromParcel(Parcel in) {
            return new TodaySportAIDLBean(in);
        }

        @Override
        public TodaySportAIDLBean[] newArray(int size) {
            return new TodaySportAIDLBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(todayStepCount);
        dest.writeDouble(todayCalorie);
        dest.writeDouble(todayDistance);
    }

    public int getTodayStepCount() {
        return todayStepCount;
    }

    public double getTodayCalorie() {
        return todayCalorie;
    }

    public double getTodayDistance() {
        return todayDistance;
    }

    @Override
    public String toString() {
        // The hash code comes first so log lines can tell separate instances with equal values
        // apart; hashCode is not overridden, so it is identity-based.
        return this.hashCode() + "#{" + todayStepCount + "," + todayCalorie + "," + todayDistance + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
