/*
 * Carries one temperature reading between Android components through Parcelable. writeToParcel
 * writes createTime, value, bodyPart and isUpload in that order. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order. The getters and setters expose the fields
 * without checks.
 */
package com.vivo.framework.bean.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One body temperature measurement: when it was taken (createTime, milliseconds), the value in degrees
 * Celsius, the body part it was taken at, and isUpload 1 once the cloud has it.
 */
public class TemperatureBean implements Parcelable {

    private long createTime;
    private float value;
    private int bodyPart;
    private int isUpload;

    public TemperatureBean() {
    }

    /**
     * The reads must match writeToParcel field for field and type for type. A new field has to be
     * added at the same position in both places, or every later field is read from the wrong
     * bytes.
     */
    protected TemperatureBean(Parcel in) {
        createTime = in.readLong();
        value = in.readFloat();
        bodyPart = in.readInt();
        isUpload = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeFloat(value);
        dest.writeInt(bodyPart);
        dest.writeInt(isUpload);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild beans from a Parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<TemperatureBean> CREATOR = new Creator<TemperatureBean>() {
        @Override
        public TemperatureBean createFromParcel(Parcel in) {
            return new TemperatureBean(in);
        }

        @Override
        public TemperatureBean[] newArray(int size) {
            return new TemperatureBean[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(int bodyPart) {
        this.bodyPart = bodyPart;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public String toString() {
        return "TemperatureBean{createTime=" + createTime + ", value=" + value + ", bodyPart=" + bodyPart
                + ", isUpload=" + isUpload + "}";
    }
}
