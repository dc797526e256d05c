package com.vivo.framework.bean.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One weight measurement, keyed by its time (createTime, milliseconds): weight in kilograms, body
 * fat rate in percent (0 when not measured) and the height in centimetres it was taken with.
 * isUpload is 1 once the cloud has it, isDelete 1 when the user removed it, version the record
 * version the server keeps. A bean merged from several records of a day sums their weights and
 * body fat rates; size and bodyFatSize then count the records and those with a body fat rate
 * (they are not stored).
 */
public class WeightBean implements Parcelable, Cloneable {

    private long createTime;
    private float weight;
    private float bodyFat;
    private int height;
    private int isUpload;
    private int isDelete;
    private int version;
    private int size;
    private int bodyFatSize;

    public WeightBean() {
    }

    /** A field-by-field copy. */
    @Override
    public WeightBean clone() {
        try {
            return (WeightBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    protected WeightBean(Parcel in) {
        createTime = in.readLong();
        weight = in.readFloat();
        bodyFat = in.readFloat();
        height = in.readInt();
        isUpload = in.readInt();
        isDelete = in.readInt();
        version = in.readInt();
        size = in.readInt();
        bodyFatSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeFloat(weight);
        dest.writeFloat(bodyFat);
        dest.writeInt(height);
        dest.writeInt(isUpload);
        dest.writeInt(isDelete);
        dest.writeInt(version);
        dest.writeInt(size);
        dest.writeInt(bodyFatSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeightBean> CREATOR = new Creator<WeightBean>() {
        @Override
        public WeightBean createFromParcel(Parcel in) {
            return new WeightBean(in);
        }

        @Override
        public WeightBean[] newArray(int size) {
            return new WeightBean[size];
        }
    };

    /**
     * Body mass index: weight divided by the square of the height in metres. 0 without a height.
     * For example 70 kg at 175 cm gives 22.86.
     */
    public float calculateBMI() {
        if (height <= 0) {
            return 0f;
        }
        float metres = height / 100f;
        return weight / (metres * metres);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBodyFatSize() {
        return bodyFatSize;
    }

    public void setBodyFatSize(int bodyFatSize) {
        this.bodyFatSize = bodyFatSize;
    }

    @Override
    public String toString() {
        return "WeightBean{createTime=" + createTime + ", weight=" + weight + ", bodyFat=" + bodyFat
                + ", height=" + height + ", isUpload=" + isUpload + ", isDelete=" + isDelete
                + ", version=" + version + ", size=" + size + ", bodyFatSize=" + bodyFatSize + "}";
    }
}
