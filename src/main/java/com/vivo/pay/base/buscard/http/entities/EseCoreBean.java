/*
 * Carries one card operation's data as a Parcelable, so it can travel in a Parcel, for example
 * inside an Intent or Bundle. The data covers card identity, dates, amounts, order and service
 * ids, flags, a follow-up Intent and mifareApduParams. writeToParcel flattens the fields in a
 * fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two lists together form one format. Any field that is added, removed or retyped
 * must change in both places at the same position. A mismatch shifts every later value, for
 * instance by reading an int where a string was written.
 */
package com.vivo.pay.base.buscard.http.entities;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.pay.base.mifare.bean.MifareApduParams;

public class EseCoreBean implements Parcelable {
    /**
     * Android rebuilds instances through this creator. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<EseCoreBean> CREATOR = new Parcelable.Creator<EseCoreBean>() {
        @Override // android.os.Parcelable.Creator
        public EseCoreBean createFromParcel(Parcel parcel) {
            return new EseCoreBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public EseCoreBean[] newArray(int i) {
            return new EseCoreBean[i];
        }
    };
    public String cardNo;
    public String cardName;
    public String cardUrl;
    public String cardStatus;
    public String cardCode;
    public String appCode;
    public String cardPicUrl;
    public String deviceCardPicUrl;
    public String startDate;
    public String endDate;
    public String aid;
    public String orderNo;
    public String ordeTsmNo;
    public String code;
    public String bizType;
    public String msg;
    public String payChannel;
    public String sptCities;
    public String skillsName;
    public String skillsUrl;
    public int isDefaultCard;
    public int isAllowedDel;
    public int isAllowedShift;
    public long balanceLimit;
    public long balance;
    public long balanceMin;
    public long orderFee;
    public long cardFee;
    public long rechargeFee;
    public String issuerID;
    public String orderNoShangHai;
    public String spID;
    public String operation;
    public String signData;
    public String timestamp;
    public String serviceID;
    public int dataType;
    public String serviceType;
    public String extraInfo;
    public String verifyCredential;
    public String reqID;
    public String orderStatus;
    public String callerPkg;
    public String index;
    public String actionType;
    public String moveType;
    public int retryTimes;
    public boolean ignoreMaxFailedLimit;
    public Intent nextIntent;
    public MifareApduParams mifareApduParams;
    public int callbackId;
    public int stationShowSwitch;

    /**
     * Leaves strings and objects null and numbers and flags at zero or false, for callers that
     * fill the fields directly.
     */
    public EseCoreBean() {
    }

    // Reads fields in the same order writeToParcel writes them.
    public EseCoreBean(Parcel parcel) {
        this.cardNo = parcel.readString();
        this.cardName = parcel.readString();
        this.cardUrl = parcel.readString();
        this.cardStatus = parcel.readString();
        this.cardCode = parcel.readString();
        this.appCode = parcel.readString();
        this.cardPicUrl = parcel.readString();
        this.deviceCardPicUrl = parcel.readString();
        this.startDate = parcel.readString();
        this.endDate = parcel.readString();
        this.aid = parcel.readString();
        this.orderNo = parcel.readString();
        this.ordeTsmNo = parcel.readString();
        this.code = parcel.readString();
        this.bizType = parcel.readString();
        this.msg = parcel.readString();
        this.payChannel = parcel.readString();
        this.sptCities = parcel.readString();
        this.skillsName = parcel.readString();
        this.skillsUrl = parcel.readString();
        // isDefaultCard, isAllowedDel and isAllowedShift are ints, not booleans, so whatever value
        // the writer stored comes back unchanged.
        this.isDefaultCard = parcel.readInt();
        this.isAllowedDel = parcel.readInt();
        this.isAllowedShift = parcel.readInt();
        // These six values are longs in a row. Reading any of them as an int would take fewer
        // bytes and shift every later field.
        this.balanceLimit = parcel.readLong();
        this.balance = parcel.readLong();
        this.balanceMin = parcel.readLong();
        this.orderFee = parcel.readLong();
        this.cardFee = parcel.readLong();
        this.rechargeFee = parcel.readLong();
        this.issuerID = parcel.readString();
        this.orderNoShangHai = parcel.readString();
        this.spID = parcel.readString();
        this.operation = parcel.readString();
        this.signData = parcel.readString();
        this.timestamp = parcel.readString();
        this.serviceID = parcel.readString();
        this.dataType = parcel.readInt();
        this.serviceType = parcel.readString();
        this.extraInfo = parcel.readString();
        this.verifyCredential = parcel.readString();
        this.reqID = parcel.readString();
        this.orderStatus = parcel.readString();
        this.callerPkg = parcel.readString();
        this.index = parcel.readString();
        this.actionType = parcel.readString();
        this.moveType = parcel.readString();
        this.retryTimes = parcel.readInt();
        // The boolean was stored as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        this.ignoreMaxFailedLimit = parcel.readByte() != 0;
        // Passing the expected type's class loader lets the Parcel instantiate it. A null that
        // writeParcelable stored comes back as null.
        this.nextIntent = parcel.readParcelable(Intent.class.getClassLoader());
        this.mifareApduParams = parcel.readParcelable(MifareApduParams.class.getClassLoader());
        this.callbackId = parcel.readInt();
        this.stationShowSwitch = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Strings may be null: Parcel records the null and readString returns null for it, so no
        // field needs a default before writing.
        parcel.writeString(this.cardNo);
        parcel.writeString(this.cardName);
        parcel.writeString(this.cardUrl);
        parcel.writeString(this.cardStatus);
        parcel.writeString(this.cardCode);
        parcel.writeString(this.appCode);
        parcel.writeString(this.cardPicUrl);
        parcel.writeString(this.deviceCardPicUrl);
        parcel.writeString(this.startDate);
        parcel.writeString(this.endDate);
        parcel.writeString(this.aid);
        parcel.writeString(this.orderNo);
        parcel.writeString(this.ordeTsmNo);
        parcel.writeString(this.code);
        parcel.writeString(this.bizType);
        parcel.writeString(this.msg);
        parcel.writeString(this.payChannel);
        parcel.writeString(this.sptCities);
        parcel.writeString(this.skillsName);
        parcel.writeString(this.skillsUrl);
        parcel.writeInt(this.isDefaultCard);
        parcel.writeInt(this.isAllowedDel);
        parcel.writeInt(this.isAllowedShift);
        parcel.writeLong(this.balanceLimit);
        parcel.writeLong(this.balance);
        parcel.writeLong(this.balanceMin);
        parcel.writeLong(this.orderFee);
        parcel.writeLong(this.cardFee);
        parcel.writeLong(this.rechargeFee);
        parcel.writeString(this.issuerID);
        parcel.writeString(this.orderNoShangHai);
        parcel.writeString(this.spID);
        parcel.writeString(this.operation);
        parcel.writeString(this.signData);
        parcel.writeString(this.timestamp);
        parcel.writeString(this.serviceID);
        parcel.writeInt(this.dataType);
        parcel.writeString(this.serviceType);
        parcel.writeString(this.extraInfo);
        parcel.writeString(this.verifyCredential);
        parcel.writeString(this.reqID);
        parcel.writeString(this.orderStatus);
        parcel.writeString(this.callerPkg);
        parcel.writeString(this.index);
        parcel.writeString(this.actionType);
        parcel.writeString(this.moveType);
        parcel.writeInt(this.retryTimes);
        parcel.writeByte((byte) (this.ignoreMaxFailedLimit ? 1 : 0));
        parcel.writeParcelable(this.nextIntent, 0);
        // Passes the caller's flags on to the nested mifareApduParams.
        parcel.writeParcelable(this.mifareApduParams, i);
        parcel.writeInt(this.callbackId);
        // callbackId and stationShowSwitch come last. A new field can be appended after them, as
        // long as the constructor's reads gain the same field at the same position.
        parcel.writeInt(this.stationShowSwitch);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Reports no special contents, such as file descriptors, for this bean.
        return 0;
    }
}
