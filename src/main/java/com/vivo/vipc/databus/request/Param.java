/*
 * Request parameters travel between processes as a Parcel: string headers plus an optional byte
 * body. Instances come from a small static pool. obtain reuses a pooled object when there is one,
 * recycle clears an object and returns it, and the pool is capped at four entries. writeToParcel
 * writes the header count, each key and value, then the data, and the Parcel constructor reads
 * them back in the same order.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.utils.BusUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 使用此对象，不要直接new.
 * 尽可能使用{@link #obtain(Map, byte[])}获取对象，
 * 所有的请求参数都会封装在对象中
 */
public class Param implements Parcelable {
    /**
     * Taken by reference from obtain, not copied; null after recycle.
     */
    private Map<String, String> headers;
    private byte[] data;
    
    /**
     * Links pooled instances; transient and never written to the Parcel.
     */
    private transient Param next;
    
    private static final Object POOL_LOCK = new Object();
    /**
     * Head of a singly linked free list; it and poolSize are touched only while holding POOL_LOCK.
     */
    private static Param sPool;
    private static int poolSize = 0;
    
    private Param(Map<String, String> headers, byte[] data) {
        this.headers = headers;
        this.data = data;
    }
    
    /**
     * Example: after two recycle calls the pool holds two objects; obtain pops the most recently
     * recycled one and poolSize drops from 2 to 1.
     */
    static Param obtain(@NonNull Map<String, String> headers, @Nullable byte[] data) {
        BusUtil.checkNull(headers, "headers can not be null");
        synchronized (POOL_LOCK) {
            if (sPool == null) {
                return new Param(headers, data);
            }
            Param obj = sPool;
            sPool = sPool.next;
            obj.next = null;
            poolSize--;

            obj.headers = headers;
            obj.data = data;
            return obj;
        }
    }
    
    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }
    
    /**
     * References are cleared first so a pooled object does not keep old headers and bytes alive.
     * Once four objects are pooled, further recycled ones are simply left to the garbage
     * collector. The caller must stop using the object, since obtain may hand it out again.
     */
    void recycle() {
        headers = null;
        data = null;
        //归还给对象池
        synchronized (POOL_LOCK) {
            if (poolSize < 4) {
                next = sPool;
                sPool = this;
                poolSize++;
            }
        }
    }
    
    public static final Creator<Param> CREATOR = new Creator<Param>() {
        @Override
        public Param createFromParcel(Parcel source) {
            return new Param(source);
        }
        
        @Override
        public Param[] newArray(int size) {
            return new Param[size];
        }
    };
    
    /**
     * Reads in exactly the order writeToParcel writes: count, key and value pairs, then the byte
     * array, which comes back null if null was written.
     */
    protected Param(Parcel in) {
        //取出map的长度
        int length = in.readInt();

        //取出map的内容
        headers = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            String key = in.readString();
            String value = in.readString();
            headers.put(key, value);
        }

        data = in.createByteArray();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String toString() {
        return "{" +
                "next=" + next +
                ", headers=" + headers +
                ", data=" + data +
                '}';
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is written first so the reader knows how many key and value pairs follow;
        // headers must be non-null, which is not the case after recycle.
        int length = headers.size();
        //写入内容的长度，避免后面读不出来
        dest.writeInt(length);

        Set<Entry<String, String>> entries = headers.entrySet();
        for (Entry<String, String> entry : entries) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByteArray(data);
    }


    /** The request body as the client sent it; null when it sent none. */
    @Nullable
    public byte[] data() {
        return data;
    }
}
