/*
 * Holds the strings and the MifareBean named by its fields and moves them through an Android
 * Parcel. createFromParcel must read exactly the sequence that writeToParcel writes, so adding or
 * moving a field means changing both methods together. toString prints every field for logging.
 */
package com.vivo.pay.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.pay.base.mifare.bean.MifareBean;

/**
 * Fields cross the parcel in a fixed order: cardSource, bean, cardTechList, bizType, cardName,
 * cardPicUrl, sectorDataUuid.
 */
public class CreationInitParams implements Parcelable {
    public static final Creator<CreationInitParams> CREATOR = new Creator<CreationInitParams>() {
        @Override
        public CreationInitParams createFromParcel(Parcel in) {
            CreationInitParams bean = new CreationInitParams();
            // The value from the parcel replaces the "0" default, so a null written on the other
            // side arrives here as null.
            bean.cardSource = in.readString();
            // MifareBean's own class loader is passed so its Parcelable creator can be found when
            // the parcel is read back, including in another process.
            bean.bean = in.readParcelable(MifareBean.class.getClassLoader());
            bean.cardTechList = in.readString();
            bean.bizType = in.readString();
            bean.cardName = in.readString();
            bean.cardPicUrl = in.readString();
            bean.sectorDataUuid = in.readString();
            return bean;
        }

        @Override
        public CreationInitParams[] newArray(int size) {
            return new CreationInitParams[size];
        }
    };

    public String cardSource = "0";
    public MifareBean bean;
    public String cardTechList;
    public String bizType;
    public String cardName;
    public String cardPicUrl;
    public String sectorDataUuid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardSource);
        // Writes the bean together with its class name, which is what readParcelable needs; a null
        // bean is written and read back as null.
        dest.writeParcelable(bean, flags);
        dest.writeString(cardTechList);
        dest.writeString(bizType);
        dest.writeString(cardName);
        dest.writeString(cardPicUrl);
        dest.writeString(sectorDataUuid);
    }

    @Override
    public String toString() {
        return "CreationInitParams{" +
                "cardSource='" + cardSource + '\'' +
                ", bean=" + bean +
                ", cardTechList='" + cardTechList + '\'' +
                ", bizType='" + bizType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardPicUrl='" + cardPicUrl + '\'' +
                ", sectorDataUuid='" + sectorDataUuid + '\'' +
                '}';
    }
}
