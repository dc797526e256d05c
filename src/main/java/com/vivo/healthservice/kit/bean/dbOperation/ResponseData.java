/*
 * Carries the health service's answer across a binder call as a Parcelable. The Parcel constructor
 * reads code, message and bytes in the same order that writeToParcel writes them. CREATOR is what
 * Bundle.getParcelable uses to rebuild the object on the receiving side. The byte array is stored
 * and returned as given, with no copy made.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The health service's answer: a result code (0 for success), its message, and the result object
 * as the bytes of a marshalled Parcel (read back with ParcelableUtil.getData).
 */
public class ResponseData implements Parcelable {
    private int code;
    private String msg;
    private byte[] data;

    public ResponseData(int code, String msg, byte[] data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Fields must be read in exactly the order writeToParcel wrote them; changing one order
     * without the other misreads every later field. createByteArray gives null when a null array
     * was written.
     */
    protected ResponseData(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        data = in.createByteArray();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel in) {
            return new ResponseData(in);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };

    @Override
    public String toString() {
        // Only the length of data reaches the log, 0 when it is null, never the bytes themselves.
        return "ResponseData{code=" + code + ", msg='" + msg + "', dataLength="
                + (data == null ? 0 : data.length) + '}';
    }
}
