package com.vivo.pay.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.pay.base.mifare.bean.MifareBean;

/**
 * Fields cross the parcel in a fixed order: cardSource, bean, cardTechList.
 */
public class CreationInitParams implements Parcelable {
    public static final Creator<CreationInitParams> CREATOR = new Creator<CreationInitParams>() {
        @Override
        public CreationInitParams createFromParcel(Parcel in) {
            // Reads must follow the write order in writeToParcel. Changing one side alone shifts
            // every later field.
            CreationInitParams bean = new CreationInitParams();
            bean.cardSource = in.readString();
            bean.bean = in.readParcelable(MifareBean.class.getClassLoader());
            bean.cardTechList = in.readString();
            return bean;
        }

        @Override
        public CreationInitParams[] newArray(int size) {
            return new CreationInitParams[size];
        }
    };

    /**
     * "0" is only the default for new instances; after unparcelling it holds whatever was written.
     */
    public String cardSource = "0";
    public MifareBean bean;
    public String cardTechList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardSource);
        dest.writeParcelable(bean, flags);
        dest.writeString(cardTechList);
    }

    @Override
    public String toString() {
        return "CreationInitParams{" +
                "cardSource='" + cardSource + '\'' +
                ", bean=" + bean +
                ", cardTechList='" + cardTechList + '\'' +
                '}';
    }
}
