package com.vivo.pay.base.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable with four string fields and the sector list. CREATOR reads them in the order
 * writeToParcel writes them (mob_num, uid, data, md5, sectors), so the two must change together.
 */
public class MifareBean implements Parcelable {

    public String mob_num;
    public String uid;
    public String data;
    public String md5;
    /**
     * Sector data read from the card, one entry per sector.
     */
    public List<String> sectors;

    public MifareBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mob_num);
        dest.writeString(uid);
        dest.writeString(data);
        dest.writeString(md5);
        dest.writeStringList(sectors);
    }

    /**
     * Prints all four values, data and md5 included.
     */
    @Override
    public String toString(){
        return "MifareBean{" +
                "mob_num=" + mob_num +
                ", uid=" + uid +
                ", data=" + data +
                ", md5=" + md5 +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MifareBean> CREATOR = new Parcelable.Creator<MifareBean>() {

        @Override
        public MifareBean createFromParcel(Parcel in) {
            MifareBean bean = new MifareBean();
            bean.mob_num = in.readString();
            bean.uid = in.readString();
            bean.data = in.readString();
            bean.md5 = in.readString();
            bean.sectors = in.createStringArrayList();
            return bean;
        }

        @Override
        public MifareBean[] newArray(int size) {
            return new MifareBean[size];
        }
    };
}
