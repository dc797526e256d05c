// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. One immediate-data request or answer, as it crosses the binder.
package com.vivo.vdfs.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImmDataBean implements Parcelable {
    private String requestId;
    private String deviceId;
    private byte[] data;

    public ImmDataBean(String requestId, String deviceId, byte[] data) {
        this.requestId = requestId;
        this.deviceId = deviceId;
        this.data = data;
    }

    protected ImmDataBean(Parcel in) {
        requestId = in.readString();
        deviceId = in.readString();
        data = in.createByteArray();
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(deviceId);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImmDataBean> CREATOR = new Creator<ImmDataBean>() {
        @Override
        public ImmDataBean createFromParcel(Parcel in) {
            return new ImmDataBean(in);
        }

        @Override
        public ImmDataBean[] newArray(int size) {
            return new ImmDataBean[size];
        }
    };

    @Override
    public String toString() {
        return "ImmDataBean{requestId=" + requestId + ", dataLength=" + (data == null ? 0 : data.length) + "}";
    }
}
