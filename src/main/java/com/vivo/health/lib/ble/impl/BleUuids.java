/*
 * Turns 2-, 4- or 16-byte little-endian Bluetooth UUID bytes into a ParcelUuid, expanding the
 * short 2- and 4-byte forms onto BASE_UUID.
 */
package com.vivo.health.lib.ble.impl;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

final class BleUuids {

    static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * 根据byte数组生成UUID
     * 短格式的uuid 基于如下 BASE_UUID 生成：
     * 00000000 0000 1000 8000 00805F9B34FB
     *
     * @param uuidBytes 待生成uuid的数据,length必须是[2, 4, 16]中的一个
     * @return 生成的uuid ParcelUuid
     */
    static ParcelUuid fromBytes(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int uuidLength = uuidBytes.length;
        if (uuidLength != 2
                && uuidLength != 4
                && uuidLength != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + uuidLength);
        }
        // 128位uuid为Little Endian格式,直接生成
        if (uuidLength == 16) {
            ByteBuffer uuidBuffer = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            // With little-endian order, bytes 8..15 form the most significant half and bytes 0..7
            // the least, so the byte sequence is reversed relative to the printed UUID string.
            long msb = uuidBuffer.getLong(8);
            long lsb = uuidBuffer.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        // 通过组合短格式的UUID与BASE_UUID得到最终的UUID
        long shortUuid;
        if (uuidLength == 2) {
            shortUuid = uuidBytes[0] & 0xFF;
            // Bytes are read little-endian and masked to avoid sign extension; for example, {0x0D,
            // 0x18} gives 0x180D.
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
        } else {
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
            shortUuid += (uuidBytes[2] & 0xFF) << 16;
            shortUuid += (uuidBytes[3] & 0xFF) << 24;
        }
        // The short value is shifted into bits 32..63, which are zero in BASE_UUID, so adding it
        // only fills in the first eight hex digits; 0x180D yields
        // 0000180D-0000-1000-8000-00805F9B34FB.
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        long lsb = BASE_UUID.getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));
    }
}
