package com.vivo.health.lib.ble.impl;

import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The advertising data of a scan result, split into its structures (length, type, data).
 */
public class RawScanData {

    private static final int TYPE_SHORT_LOCAL_NAME = 0x08;
    private static final int TYPE_COMPLETE_LOCAL_NAME = 0x09;
    private static final int TYPE_MANUFACTURER_DATA = 0xFF;

    private final byte[] bytes;
    private String deviceName;
    /** Manufacturer data by company id, without the two id bytes. */
    private final SparseArray<byte[]> manufacturerData = new SparseArray<>();

    private RawScanData(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Splits the advertising data; null when it is missing or malformed. */
    public static RawScanData parse(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        RawScanData data = new RawScanData(bytes);
        int index = 0;
        while (index < bytes.length) {
            int length = bytes[index] & 0xFF;
            if (length == 0) {
                // The rest is zero padding.
                break;
            }
            if (index + 1 + length > bytes.length) {
                return null;
            }
            int type = bytes[index + 1] & 0xFF;
            byte[] value = Arrays.copyOfRange(bytes, index + 2, index + 1 + length);
            if (type == TYPE_COMPLETE_LOCAL_NAME || (type == TYPE_SHORT_LOCAL_NAME && data.deviceName == null)) {
                data.deviceName = new String(value, StandardCharsets.UTF_8);
            } else if (type == TYPE_MANUFACTURER_DATA && value.length >= 2) {
                int companyId = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
                data.manufacturerData.put(companyId, Arrays.copyOfRange(value, 2, value.length));
            }
            index += 1 + length;
        }
        return data;
    }

    /** Manufacturer data of the company id, or null. */
    public byte[] getData(int companyId) {
        return manufacturerData.get(companyId);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
