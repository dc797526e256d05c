/*
 * Carries one entry of the list that getCardSourceList returns, eleven nullable Strings, and makes
 * it Parcelable. The Parcel constructor reads in the order writeToParcel writes, and toString,
 * equals and hashCode cover the same eleven fields, so a new field needs all five updated. Unlike
 * MifareCardInfo it has no clone and implements no card interface.
 */
package com.vivo.pay.base.mifare.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MifareCardSource implements Parcelable {
    public String cardName;//卡类型
    public String copywriter;//文案,标准文案
    public String hCopywriter;//文案,签约表示比标准多的内容
    public String hUrl;//绑卡跳转地址
    public String cardSource;//卡来源
    public String cardParent;//上层卡种类  父子关系上的父
    /**
     * Held as text: compared as strings, "10" sorts before "9", so parse it before any numeric
     * ordering.
     */
    public String sortNo;//排序编号
    public String cardTypeImgUrl;//卡种类背景图片
    public String noticeStatus;//是否显示图片下方的提示
    public String noticeHurl;//提示跳转地址
    public String beltTitle;//皮带标题

    /**
     * Leaves all eleven fields null for callers to assign.
     */
    public MifareCardSource() {
    }

    /**
     * Each read must match writeToParcel's position; a missing read would, for example, put the
     * cardParent value into cardSource.
     */
    protected MifareCardSource(Parcel in) {
        cardName = in.readString();
        copywriter = in.readString();
        hCopywriter = in.readString();
        hUrl = in.readString();
        cardSource = in.readString();
        cardParent = in.readString();
        sortNo = in.readString();
        cardTypeImgUrl = in.readString();
        noticeStatus = in.readString();
        noticeHurl = in.readString();
        beltTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardName);
        dest.writeString(copywriter);
        dest.writeString(hCopywriter);
        dest.writeString(hUrl);
        dest.writeString(cardSource);
        dest.writeString(cardParent);
        dest.writeString(sortNo);
        dest.writeString(cardTypeImgUrl);
        dest.writeString(noticeStatus);
        dest.writeString(noticeHurl);
        dest.writeString(beltTitle);
    }

    @Override
    public int describeContents() {
        // Only strings are written, so there are no file descriptors to report.
        return 0;
    }

    /**
     * Android finds this field by name when a MifareCardSource is unparcelled, so it must stay
     * public, static and called CREATOR.
     */
    public static final Creator<MifareCardSource> CREATOR = new Creator<MifareCardSource>() {
        @Override
        public MifareCardSource createFromParcel(Parcel in) {
            return new MifareCardSource(in);
        }

        @Override
        public MifareCardSource[] newArray(int size) {
            return new MifareCardSource[size];
        }
    };

    @Override
    public String toString() {
        return "MifareCardSource{" +
                "cardName='" + cardName + '\'' +
                ", copywriter='" + copywriter + '\'' +
                ", hCopywriter='" + hCopywriter + '\'' +
                ", hUrl='" + hUrl + '\'' +
                ", cardSource='" + cardSource + '\'' +
                ", cardParent='" + cardParent + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", cardTypeImgUrl='" + cardTypeImgUrl + '\'' +
                ", noticeStatus='" + noticeStatus + '\'' +
                ", noticeHurl='" + noticeHurl + '\'' +
                ", beltTitle='" + beltTitle + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MifareCardSource that = (MifareCardSource) o;
        return Objects.equals(cardName, that.cardName) && Objects.equals(copywriter, that.copywriter) && Objects.equals(hCopywriter, that.hCopywriter) && Objects.equals(hUrl, that.hUrl) && Objects.equals(cardSource, that.cardSource) && Objects.equals(cardParent, that.cardParent) && Objects.equals(sortNo, that.sortNo) && Objects.equals(cardTypeImgUrl, that.cardTypeImgUrl) && Objects.equals(noticeStatus, that.noticeStatus) && Objects.equals(noticeHurl, that.noticeHurl) && Objects.equals(beltTitle, that.beltTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardName, copywriter, hCopywriter, hUrl, cardSource, cardParent, sortNo, cardTypeImgUrl, noticeStatus, noticeHurl, beltTitle);
    }
}
