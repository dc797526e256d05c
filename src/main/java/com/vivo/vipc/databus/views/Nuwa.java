/*
 * Parcelable holder of two strings, path and content. writeToParcel and the Parcel constructor
 * must keep the same order, path then content, or decoding swaps them. CREATOR is the static field
 * that ParcelHelp's reflective lookup reads.
 */
package com.vivo.vipc.databus.views;

import android.os.Parcel;
import android.os.Parcelable;

public class Nuwa implements Parcelable{

    String path;
    String content;

    protected Nuwa(Parcel in) {
        path = in.readString();
        content = in.readString();
    }

    public static final Creator<Nuwa> CREATOR = new Creator<Nuwa>() {
        @Override
        public Nuwa createFromParcel(Parcel in) {
            return new  Nuwa(in);
        }

        @Override
        public Nuwa[] newArray(int size) {
            return new Nuwa[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(content);
    }

    @Override
    public String toString() {
        return "Nuwa{" + "path='" + path + '\'' + ", content='" + content + '\'' + '}';
    }
}
