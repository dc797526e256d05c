package com.vivo.vipc.livedata;

import com.vivo.vipc.internal.livedata.LiveDataUtil;
import com.vivo.vipc.internal.livedata.SimpleLiveData;

/**
 * A piece of data a producer app publishes under a schema and command id, as its consumers receive
 * it. Error codes are 0 on success and negative when the data could not be produced or fetched.
 */
public abstract class LiveData {

    /** How the data reached the consumer. */
    public enum Status {
        NEW, UPDATED, DELETE
    }

    /** Hears every change a producer publishes under a schema. */
    public interface ChangedListener {
        void onChanged(int cmd, LiveData data);
    }

    /** Receives the answer to one fetch. */
    public interface GetListener {
        void onGet(boolean success, LiveData data);
    }

    /** An empty, successful LiveData to fill with setData. */
    public static LiveData obtain() {
        return new SimpleLiveData(null, 0, null);
    }

    /** A LiveData that carries only an error. */
    public static LiveData obtain(int errorCode, String errorMessage) {
        return new SimpleLiveData(null, errorCode, errorMessage);
    }

    /** A LiveData that carries an error and the stack trace of its cause. */
    public static LiveData obtain(int errorCode, String errorMessage, Exception cause) {
        return new SimpleLiveData(null, errorCode, errorMessage + "\n" + LiveDataUtil.getException(cause));
    }

    /** The payload: a String, a JSON object, a NuwaJsonContent or a byte[]. */
    public abstract void setData(Object data);

    /** The payload as text; throws for a byte[] payload. */
    public abstract String getDataAsString();

    /** The payload as bytes; throws for any other payload. */
    public abstract byte[] getDataAsBlob();

    public abstract long getId();

    public abstract int getCmd();

    public abstract String getSchema();

    public abstract String getPackageName();

    public abstract String getNuwaLayoutPath();

    public abstract int getVersion();

    public abstract int getErrorCode();

    public abstract String getErrorMessage();

    public abstract boolean isSuccess();

    public abstract Status getStatus();
}
