/*
 * Concrete LiveData that holds a payload object and the metadata of its notification-table row:
 * id, command, schema, layout, version, error, status and where it was fetched from. It counts as
 * successful only when errorCode is 0. The payload accessors keep text apart from bytes and throw
 * when asked for the other kind. toString prints only a byte array's length.
 */
package com.vivo.vipc.internal.livedata;

import com.vivo.vipc.livedata.LiveData;

import java.nio.charset.StandardCharsets;

/**
 * The one LiveData kind the SDK makes: the payload and where it came from, as read from or written to
 * a producer's notification table.
 */
public class SimpleLiveData extends LiveData {
    public Object data;
    /**
     * -1 means no row id yet, and getId returns it unchanged.
     */
    public long _id = -1;
    public int cmd;
    public String schema;
    public String nuwaLayoutPath;
    public long updateTime;
    public String packageName;
    public String fetchFromPkgName;
    public long fetchId;
    public int version;
    public int errorCode;
    public String errorMsg;
    private long expiredTime;
    /**
     * Starts as NEW; setStatus can change it to UPDATED or DELETE.
     */
    private Status status = Status.NEW;

    public SimpleLiveData(Object data, int errorCode, String errorMsg) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String getDataAsString() {
        if (data == null) {
            return null;
        }
        // A byte[] payload is refused, because toString on an array gives its type and hash, not
        // its content. Any other object goes through toString, so a NuwaJsonContent yields its
        // JSON text.
        if (data instanceof byte[]) {
            throw new IllegalStateException("LiveData holds bytes, not text");
        }
        return data.toString();
    }

    @Override
    public byte[] getDataAsBlob() {
        if (data == null) {
            return null;
        }
        // Only a byte[] payload passes; a String payload throws rather than being encoded.
        if (!(data instanceof byte[])) {
            throw new IllegalStateException("LiveData holds " + data.getClass().getName() + ", not bytes");
        }
        return (byte[]) data;
    }

    @Override
    public long getId() {
        return _id;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    @Override
    public String getSchema() {
        return schema;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getNuwaLayoutPath() {
        return nuwaLayoutPath;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMsg;
    }

    @Override
    public boolean isSuccess() {
        // Any nonzero code, positive or negative, counts as failure.
        return errorCode == 0;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        // A byte payload prints as its length, e.g. bytes[16], so blob contents stay out of logs.
        String payload = data instanceof byte[] ? "bytes[" + ((byte[]) data).length + "]" : String.valueOf(data);
        return "SimpleLiveData{_id=" + _id + ", packageName='" + packageName + "', schema='" + schema + "', cmd=" + cmd
                + ", version=" + version + ", status=" + status + ", errorCode=" + errorCode + ", errorMsg='" + errorMsg
                + "', fetchId=" + fetchId + ", fetchFromPkgName='" + fetchFromPkgName + "', expiredTime=" + expiredTime
                + ", data=" + payload + "}";
    }
}
