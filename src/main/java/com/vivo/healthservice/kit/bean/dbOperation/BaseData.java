/*
 * Carries the calling app's package name for requests to the health service, parceled as a single
 * string. Subclasses read and write their own fields after it, calling the super constructor and
 * super.writeToParcel first.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What every request to the health service carries: the package of the calling app.
 */
public class BaseData implements Parcelable {
    protected String pkgName;

    public BaseData() {
    }

    protected BaseData(Parcel in) {
        pkgName = in.readString();
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseData> CREATOR = new Creator<BaseData>() {
        @Override
        public BaseData createFromParcel(Parcel in) {
            return new BaseData(in);
        }

        @Override
        public BaseData[] newArray(int size) {
            return new BaseData[size];
        }
    };
}
