/*
 * Models one protocol template: its id, its display name and a page address read from the "h5url"
 * key. It parcels its three strings in a fixed order.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProtocolInfo implements Parcelable {
    @SerializedName("templateId")
    private String mTemplateId;

    /**
     * The JSON key is "h5url", while the getter and setter for it are named getUrl and setUrl.
     */
    @SerializedName("h5url")
    private String mUrl;

    @SerializedName("templateName")
    private String mTemplateName;

    @Override
    public String toString() {
        return "ProtocolInfo{" +
                "mTemplateId='" + mTemplateId + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mTemplateName='" + mTemplateName + '\'' +
                '}';
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String h5url) {
        mUrl = h5url;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public void setTemplateName(String templateName) {
        mTemplateName = templateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, then the url, then the name, and the Parcel constructor reads them back
        // in the same order. Because all three are strings, reordering one side without the other
        // would swap values silently instead of failing.
        dest.writeString(this.mTemplateId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mTemplateName);
    }

    public ProtocolInfo() {
    }

    protected ProtocolInfo(Parcel in) {
        this.mTemplateId = in.readString();
        this.mUrl = in.readString();
        this.mTemplateName = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances, including when
     * ProtocolData reads its list.
     */
    public static final Parcelable.Creator<ProtocolInfo> CREATOR = new Parcelable.Creator<ProtocolInfo>() {
        @Override
        public ProtocolInfo createFromParcel(Parcel source) {
            return new ProtocolInfo(source);
        }

        @Override
        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };
}
