/*
 * Extends Record with a SHA-256 fingerprint of the record's content. packingFingerprint builds a
 * text form from the data type, the two times, the device's unique id and every field sorted by
 * name, then hashes that text and stores the lowercase hex. The fingerprint is parceled after the
 * Record fields, so it travels with the record. It is computed only on demand: it is null until
 * the first call, and fields set after packingFingerprint leave it out of date until it is called
 * again.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * A record to insert into the health service, carrying an integrity fingerprint of its content
 * (SHA-256 over the data type, times, device and field values) made by {@link #packingFingerprint()}.
 */
public class HealthRecord extends Record {
    private String fingerprint;

    public HealthRecord(String dataTypeName, long startTime, long endTime, DeviceInfo deviceInfo) {
        super(dataTypeName, startTime, endTime, deviceInfo);
    }

    protected HealthRecord(Parcel in) {
        super(in);
        fingerprint = in.readString();
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /** Computes the fingerprint from the record's present content. */
    public void packingFingerprint() {
        StringBuilder content = new StringBuilder();
        content.append(dataTypeName).append('|').append(startTime).append('|').append(endTime).append('|');
        content.append(deviceInfo == null ? "" : deviceInfo.getUniqueId()).append('|');
        // Fields are sorted by name, so the text does not depend on insertion order; with natural
        // ordering this TreeMap needs non-null field names. For example, type "t", times 1 and 2
        // and no device start the text as "t|1|2||".
        for (Map.Entry<String, Value> entry : new TreeMap<>(fieldValues).entrySet()) {
            content.append(entry.getKey()).append('=');
            appendValue(content, entry.getValue());
            content.append(';');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives the unsigned byte, so each byte becomes two lowercase hex digits;
                // -1 becomes "ff", and the 32-byte digest gives 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            fingerprint = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static void appendValue(StringBuilder content, Value value) {
        if (value == null) {
            return;
        }
        // Each value is written as its format, a colon and its content. Byte arrays go through
        // Arrays.toString, so their contents rather than their identity enter the text. Map
        // entries are sorted by key, as the fields are.
        content.append(value.getFormat()).append(':');
        Object raw = value.getValue();
        if (raw instanceof byte[]) {
            content.append(Arrays.toString((byte[]) raw));
        } else if (raw instanceof Map) {
            Map<String, MapValue> map = value.getValueMap();
            for (Map.Entry<String, MapValue> entry : new TreeMap<>(map).entrySet()) {
                MapValue mapValue = entry.getValue();
                content.append(entry.getKey()).append('=')
                        .append(mapValue == null ? "" : mapValue.getFormat() + ":" + mapValue.getValue()).append(',');
            }
        } else {
            content.append(raw);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Record's fields go first and the fingerprint last, the same order in which the parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(fingerprint);
    }

    public static final Creator<HealthRecord> CREATOR = new Creator<HealthRecord>() {
        @Override
        public HealthRecord createFromParcel(Parcel in) {
            return new HealthRecord(in);
        }

        @Override
        public HealthRecord[] newArray(int size) {
            return new HealthRecord[size];
        }
    };
}
