/*
 * Models a pass-through message: its type, title, description, content, message code, jump type
 * and target addresses, and whether it shows in the notification bar. Gson reads and writes it
 * through the @SerializedName keys. It moves between components as a Parcelable, where
 * writeToParcel and the Parcel constructor must keep the same field order. Every other method is a
 * plain getter or setter.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 透传消息
 */
public class TransparentMessageInfo implements Parcelable {

    // 类型
    @SerializedName("type")
    private int mType;
    // 标题
    @SerializedName("title")
    private String mTitle;
    // 描述
    @SerializedName("desc")
    private String mDesc;
    // 消息跳转类型
    @SerializedName("skiptype")
    private int mSkiptype;
    // 跳转地址
    @SerializedName("skipUrl")
    private String mSkipUrl;
    // 从消息中心进入h5后传参数时的地址
    @SerializedName("msgSkipUrl")
    private String mMsgSkipUrl;
    // 内容
    @SerializedName("content")
    private String mContent;
    // 消息码
    @SerializedName("msgCode")
    private String mMsgCode;
    // 0 不弹通知栏 1 弹出
    @SerializedName("displayNotificationBar")
    private int mDisplayNotificationBar;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    /**
     * The JSON key for this field is all lower case, "skiptype", unlike "skipUrl". Gson matches
     * keys case-sensitively, so a payload that sends "skipType" would leave this value at 0.
     */
    public int getSkiptype() {
        return mSkiptype;
    }

    public void setSkiptype(int skiptype) {
        mSkiptype = skiptype;
    }

    public String getSkipUrl() {
        return mSkipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        mSkipUrl = skipUrl;
    }

    public String getMsgSkipUrl() {
        return mMsgSkipUrl;
    }

    public void setMsgSkipUrl(String msgSkipUrl) {
        mMsgSkipUrl = msgSkipUrl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getMsgCode() {
        return mMsgCode;
    }

    public void setMsgCode(String msgCode) {
        mMsgCode = msgCode;
    }

    /**
     * Returns the raw int. Per the field's comment, 0 means no notification bar entry and 1 means
     * show it. A message parsed from JSON that lacks the key therefore arrives as 0.
     */
    public int getDisplayNotificationBar() {
        return mDisplayNotificationBar;
    }

    public void setDisplayNotificationBar(int displayNotificationBar) {
        mDisplayNotificationBar = displayNotificationBar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values, with ints in the first, fourth and ninth slots (mType, mSkiptype,
        // mDisplayNotificationBar) and strings between them; the Parcel constructor must read them
        // in this same order.
        dest.writeInt(mType);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeInt(mSkiptype);
        dest.writeString(mSkipUrl);
        dest.writeString(mMsgSkipUrl);
        dest.writeString(mContent);
        dest.writeString(mMsgCode);
        dest.writeInt(mDisplayNotificationBar);
    }

    public TransparentMessageInfo() {
    }

    protected TransparentMessageInfo(Parcel in) {
        // Reads back in write order. Swapping the mSkiptype and mSkipUrl reads, for instance,
        // would make readInt consume the URL string's data and shift every field after it.
        this.mType = in.readInt();
        this.mTitle = in.readString();
        this.mDesc = in.readString();
        this.mSkiptype = in.readInt();
        this.mSkipUrl = in.readString();
        this.mMsgSkipUrl = in.readString();
        this.mContent = in.readString();
        this.mMsgCode = in.readString();
        this.mDisplayNotificationBar = in.readInt();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor; newArray returns a
     * null-filled array of the given size.
     */
    public static final Creator<TransparentMessageInfo> CREATOR = new Creator<TransparentMessageInfo>() {
        @Override
        public TransparentMessageInfo createFromParcel(Parcel source) {
            return new TransparentMessageInfo(source);
        }

        @Override
        public TransparentMessageInfo[] newArray(int size) {
            return new TransparentMessageInfo[size];
        }
    };
}
