/*
 * Parcelable carrier for the parameters of one MIFARE card operation, such as business type,
 * order, aid, card display data and a nested MifareBean, which MifareApi puts into a service
 * intent. The Parcel constructor and writeToParcel handle the fields in the same fixed order.
 */
package com.vivo.pay.base.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareApduParams implements Parcelable {

    /**
     * MifareApi.handleMifareIntent switches on this value, and "8" selects expired-card deletion.
     */
    public String bizType;
    public String orderNo;
    public String aid;
    public String actionType;
    public MifareBean bean;
    public String cardSource;
    public int failedCount;
    public String cardTechList;
    public String cardImgUrl;
    public String deviceCardPicUrl;
    public String cardName;
    public String moveType;
    /**
     * Booleans travel as one byte: written as 1 or 0 and read back as true for any nonzero byte.
     */
    public boolean onlyDeleteReserveCard;
    public String sectorDataUuid;
    public String shareUuid;
    public String isDefaultData;
    public boolean isEncrypted;
    public String recoveryType;
    public long serviceMinTime;

    public MifareApduParams() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field
     * needs the same change in both, otherwise every later field is read from the wrong position.
     */
    protected MifareApduParams(Parcel in) {
        bizType = in.readString();
        orderNo = in.readString();
        aid = in.readString();
        actionType = in.readString();
        // The MifareBean class loader lets the nested bean be found when the parcel is read. A
        // null bean written by writeParcelable reads back as null.
        bean = in.readParcelable(MifareBean.class.getClassLoader());
        cardSource = in.readString();
        failedCount = in.readInt();
        cardTechList = in.readString();
        cardImgUrl = in.readString();
        deviceCardPicUrl = in.readString();
        cardName = in.readString();
        this.moveType = in.readString();
        this.onlyDeleteReserveCard = in.readByte() != 0;
        this.sectorDataUuid = in.readString();
        this.shareUuid = in.readString();
        this.isDefaultData = in.readString();
        this.isEncrypted = in.readByte() != 0;
        this.recoveryType = in.readString();
        this.serviceMinTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeString(orderNo);
        dest.writeString(aid);
        dest.writeString(actionType);
        // Must stay between actionType and cardSource to match the read order in the constructor.
        dest.writeParcelable(bean, flags);
        dest.writeString(cardSource);
        dest.writeInt(failedCount);
        dest.writeString(cardTechList);
        dest.writeString(cardImgUrl);
        dest.writeString(deviceCardPicUrl);
        dest.writeString(cardName);
        dest.writeString(this.moveType);
        dest.writeByte((byte) (this.onlyDeleteReserveCard ? 1 : 0));
        dest.writeString(this.sectorDataUuid);
        dest.writeString(this.shareUuid);
        dest.writeString(this.isDefaultData);
        dest.writeByte((byte) (this.isEncrypted ? 1 : 0));
        dest.writeString(this.recoveryType);
        dest.writeLong(this.serviceMinTime);
    }

    @Override
    public String toString()
    {
        // The nested bean prints through MifareBean.toString, which shows mob_num, uid, data and
        // md5 but not sectors.
        return "MifareApduParams{" +
                "bizType='" + bizType + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", aid='" + aid + '\'' +
                ", actionType='" + actionType + '\'' +
                ", bean=" + bean +
                ", cardSource='" + cardSource + '\'' +
                ", failedCount=" + failedCount +
                ", cardTechList='" + cardTechList + '\'' +
                ", cardImgUrl='" + cardImgUrl + '\'' +
                ", deviceCardPicUrl='" + deviceCardPicUrl + '\'' +
                ", cardName='" + cardName + '\'' +
                ", moveType='" + moveType + '\'' +
                ", onlyDeleteReserveCard=" + onlyDeleteReserveCard +
                ", sectorDataUuid='" + sectorDataUuid + '\'' +
                ", shareUuid='" + shareUuid + '\'' +
                ", isDefaultData='" + isDefaultData + '\'' +
                ", isEncrypted=" + isEncrypted +
                ", recoveryType='" + recoveryType + '\'' +
                ", serviceMinTime=" + serviceMinTime +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and newArray makes typed arrays of
     * the given size.
     */
    public static final Parcelable.Creator<MifareApduParams> CREATOR = new Parcelable.Creator<MifareApduParams>() {
        @Override
        public MifareApduParams createFromParcel(Parcel in) {
            return new MifareApduParams(in);
        }

        @Override
        public MifareApduParams[] newArray(int size) {
            return new MifareApduParams[size];
        }
    };
}
