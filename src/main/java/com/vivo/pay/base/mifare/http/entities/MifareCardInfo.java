/*
 * Holds one card record as seventeen mutable public fields, the element type of the supported-card
 * list endpoint, and makes it Parcelable so it can pass between Android components. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. clone, equals, hashCode
 * and toString each cover the same field set, so a new field must be added in all six places. The
 * BaseCardInfo getters map uid, cardName, cardColor, deviceCardPicUrl and aid onto the shared
 * card-list interface and fix the type at 2.
 */
package com.vivo.pay.base.mifare.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.pay.base.bean.BaseCardInfo;

import java.util.Objects;

public class MifareCardInfo  implements Parcelable, BaseCardInfo {
    /**
     * cplc, uid and openid share names with the form fields of createCloudCard, and cplc, aid and
     * uid with those of deleteCardOrder.
     */
    public String cplc;
    public String uid;
    public String aid;
    public String cardName;
    public String cardColor;
    public String orderNo;
    public String cardStatus;
    public String memberNo;
    public String cardSource;
    public String msg;
    public String code;
    public String deviceCardPicUrl;
    public String openid;
    public String errorMessage;
    public int isAllowedShift;
    /**
     * Travels in a Parcel as one byte, 1 or 0; any nonzero byte reads back as true.
     */
    public boolean isEncrypted;
    public String sectorDataUuid;


    /**
     * Leaves every String null, isAllowedShift 0 and isEncrypted false until callers assign the
     * public fields.
     */
    public MifareCardInfo() {
    }

    /**
     * Sets the thirteen fields that come first in Parcel order; errorMessage, isAllowedShift,
     * isEncrypted and sectorDataUuid keep their defaults, which is why clone assigns them
     * separately.
     */
    public MifareCardInfo(String cplc, String uid, String aid, String cardName, String cardColor,
                          String orderNo, String cardStatus, String memberNo, String cardSource, String msg, String code,
                          String deviceCardPicUrl, String openid) {
        this.cplc = cplc;
        this.uid = uid;
        this.aid = aid;
        this.cardName = cardName;
        this.cardColor = cardColor;
        this.orderNo = orderNo;
        this.cardStatus = cardStatus;
        this.memberNo = memberNo;
        this.cardSource = cardSource;
        this.msg = msg;
        this.code = code;
        this.deviceCardPicUrl = deviceCardPicUrl;
        this.openid = openid;
    }

    /**
     * A Parcel carries no field names, so each read must match the write at the same position;
     * swapping two reads shifts every later value into the wrong field. Null strings round-trip,
     * since writeString and readString both accept null.
     */
    protected MifareCardInfo(Parcel in) {
        cplc = in.readString();
        uid = in.readString();
        aid = in.readString();
        cardName = in.readString();
        cardColor = in.readString();
        orderNo = in.readString();
        cardStatus = in.readString();
        memberNo = in.readString();
        cardSource = in.readString();
        msg = in.readString();
        code = in.readString();
        deviceCardPicUrl = in.readString();
        openid = in.readString();
        errorMessage = in.readString();
        isAllowedShift = in.readInt();
        isEncrypted = in.readByte() != 0;
        sectorDataUuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cplc);
        dest.writeString(uid);
        dest.writeString(aid);
        dest.writeString(cardName);
        dest.writeString(cardColor);
        dest.writeString(orderNo);
        dest.writeString(cardStatus);
        dest.writeString(memberNo);
        dest.writeString(cardSource);
        dest.writeString(msg);
        dest.writeString(code);
        dest.writeString(deviceCardPicUrl);
        dest.writeString(openid);
        dest.writeString(errorMessage);
        dest.writeInt(isAllowedShift);
        dest.writeByte((byte) (isEncrypted ? 1 : 0));
        dest.writeString(sectorDataUuid);
    }

    @Override
    public int describeContents() {
        // Zero, because only strings, an int and a byte are written and no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Parcelable.Creator<MifareCardInfo> CREATOR = new Parcelable.Creator<MifareCardInfo>() {
        @Override
        public MifareCardInfo createFromParcel(Parcel in) {
            return new MifareCardInfo(in);
        }

        @Override
        public MifareCardInfo[] newArray(int size) {
            return new MifareCardInfo[size];
        }
    };

    @Override
    public MifareCardInfo clone() {
        MifareCardInfo copy = new MifareCardInfo(cplc,
                uid,
                aid,
                cardName,
                cardColor,
                orderNo,
                cardStatus,
                memberNo,
                cardSource,
                msg,
                code,
                deviceCardPicUrl,
                openid);
        // Without these four assignments the copy would keep null, 0 and false here and would not
        // equal the original.
        copy.errorMessage = errorMessage;
        copy.isAllowedShift = isAllowedShift;
        copy.isEncrypted = isEncrypted;
        copy.sectorDataUuid = sectorDataUuid;
        return copy;
    }

    @Override
    public String toString() {
        return "MifareCardInfo{" +
                "cplc='" + cplc + '\'' +
                ", uid='" + uid + '\'' +
                ", aid='" + aid + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardColor='" + cardColor + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", cardSource='" + cardSource + '\'' +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", deviceCardUrl='" + deviceCardPicUrl + '\'' +
                ", openid='" + openid + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", isAllowedShift=" + isAllowedShift +
                ", isEncrypted=" + isEncrypted +
                ", sectorDataUuid='" + sectorDataUuid + '\'' +
                '}';
    }

    /**
     * Compares all seventeen fields and tolerates nulls through Objects.equals. The getClass check
     * means an instance of a subclass never equals an instance of this class. Keep the field set
     * identical to hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MifareCardInfo that = (MifareCardInfo) o;
        return Objects.equals(cplc, that.cplc) && Objects.equals(uid, that.uid) && Objects.equals(aid, that.aid) && Objects.equals(cardName, that.cardName) && Objects.equals(cardColor, that.cardColor) && Objects.equals(orderNo, that.orderNo) && Objects.equals(cardStatus, that.cardStatus) && Objects.equals(memberNo, that.memberNo) && Objects.equals(cardSource, that.cardSource) && Objects.equals(msg, that.msg) && Objects.equals(code, that.code) && Objects.equals(deviceCardPicUrl, that.deviceCardPicUrl) && Objects.equals(openid, that.openid) && Objects.equals(errorMessage, that.errorMessage) && isAllowedShift == that.isAllowedShift && isEncrypted == that.isEncrypted && Objects.equals(sectorDataUuid, that.sectorDataUuid);
    }

    /**
     * Hashes the same seventeen fields as equals. Dropping one here while keeping it in equals is
     * still correct but adds collisions. The reverse breaks HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the int and the boolean and allocates a varargs array on each call;
        // null fields hash as zero.
        return Objects.hash(cplc, uid, aid, cardName, cardColor, orderNo, cardStatus, memberNo, cardSource, msg, code, deviceCardPicUrl, openid, errorMessage, isAllowedShift, isEncrypted, sectorDataUuid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A door card is known by its uid.
     */
    @Override
    public String getCardId() {
        return uid;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    /**
     * The phone's list shows the picture named by cardColor.
     */
    @Override
    public String getCardPic() {
        return cardColor;
    }

    @Override
    public String getWatchCardPic() {
        // The same deviceCardPicUrl name that editCard sends and MifareOrderInfo carries.
        return deviceCardPicUrl;
    }

    @Override
    public String getAid() {
        return aid;
    }

    /**
     * Door cards are type 2 of the local card list.
     */
    @Override
    public int getCardType() {
        return 2;
    }
}
