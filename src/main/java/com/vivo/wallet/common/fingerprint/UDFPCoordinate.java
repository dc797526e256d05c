/*
 * Holds one fingerprint coordinate record (a type plus x, y, width and height), all kept as
 * strings. Gson maps each field to the lowercase JSON key in its annotation. Getters and setters
 * give plain access, and toString prints every field.
 */
package com.vivo.wallet.common.fingerprint;

import com.google.gson.annotations.SerializedName;

/**
 * #name: UDFPCoordinate
 * #descripiton: 指纹坐标点数据结构
 */
public class UDFPCoordinate {

    /**
     * Gson reads and writes this field under the key "type", so renaming the Java field leaves the
     * JSON format unchanged.
     */
    @SerializedName("type")
    private String mType;

    @SerializedName("x")
    private String mPointX;

    @SerializedName("y")
    private String mPointY;

    @SerializedName("width")
    private String mWidth;

    @SerializedName("height")
    private String mHeight;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getPointX() {
        return mPointX;
    }

    public void setPointX(String pointX) {
        this.mPointX = pointX;
    }

    public String getPointY() {
        return mPointY;
    }

    public void setPointY(String pointY) {
        this.mPointY = pointY;
    }

    public String getWidth() {
        return mWidth;
    }

    public void setWidth(String width) {
        this.mWidth = width;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        this.mHeight = height;
    }

    /**
     * Each value is wrapped in quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "UDFPCoordinate{" +
                "mType='" + mType + '\'' +
                ", mPointX='" + mPointX + '\'' +
                ", mPointY='" + mPointY + '\'' +
                ", mWidth='" + mWidth + '\'' +
                ", mHeight='" + mHeight + '\'' +
                '}';
    }
}
