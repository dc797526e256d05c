/*
 * Carries one day's step count with a today string and a long date. It can be passed either as an
 * Android Parcelable or through Java serialization. writeToParcel and the Parcel constructor must
 * handle today, date and step in the same order, or the values land in the wrong fields. CREATOR
 * is what Android uses to rebuild single instances and arrays from a Parcel.
 */
package com.vivo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TodayStepData implements Parcelable, Serializable {
    private static final long serialVersionUID = 179955735461213584L;

    private String today;
    /***  时间数据 */
    private long date;
    private long step;

    public TodayStepData() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: a string, then a long, then a long.
     */
    protected TodayStepData(Parcel in) {
        today = in.readString();
        date = in.readLong();
        step = in.readLong();
    }

    public TodayStepData(String today, long date, long step) {
        this.today = today;
        this.date = date;
        this.step = step;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(today);
        dest.writeLong(date);
        dest.writeLong(step);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    public static final Creator<TodayStepData> CREATOR = new Creator<TodayStepData>() {
        @Override
        public TodayStepData createFromParcel(Parcel in) {
            return new TodayStepData(in);
        }

        @Override
        public TodayStepData[] newArray(int size) {
            return new TodayStepData[size];
        }
    };

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public String getToday() {
        return this.today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    @Override
    public String toString() {
        return "TodayStepData{" +
                ", today=" + today +
                ", date=" + date +
                ", step=" + step +
                '}';
    }

}
