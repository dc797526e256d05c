/*
 * Reads and writes unsigned 8, 16 and 32-bit fields of msgpack messages for the watch Bluetooth
 * link. Each unpack reads the integer first and then passes it to BleChecker, and each pack checks
 * first and then writes. Because BleChecker only logs, an out-of-range value is still returned or
 * packed. The overloads without a name pass an empty name, so their warnings carry no parameter
 * label.
 */
package com.vivo.health.devices.watch.dial.utils;

import android.support.annotation.NonNull;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

/**
 * @Desc: msgpack打包、解包工具
 */
public final class BleMsgUtils {

    // 工具类
    private BleMsgUtils() {}

    /**
     * unpackInt fails if the stored integer does not fit an int. Smaller values pass through even
     * outside 0 to 255, with only a warning logged.
     */
    public static int unpackU8(@NonNull MessageUnpacker unpacker, String paramName) throws IOException {
        int param = unpacker.unpackInt();
        BleChecker.check(param, BleChecker.U8_RANGE,paramName);
        return param;
    }

    public static int unpackU16(@NonNull MessageUnpacker unpacker, String paramName) throws IOException {
        int param = unpacker.unpackInt();
        BleChecker.check(param, BleChecker.U16_RANGE,paramName);
        return param;
    }

    /**
     * Read as a long so that values up to 4294967295 keep their unsigned meaning.
     */
    public static long unpackU32(@NonNull MessageUnpacker unpacker, String paramName) throws IOException {
        long param = unpacker.unpackLong();
        BleChecker.check(param, BleChecker.U32_RANGE,paramName);
        return param;
    }

    public static int unpackU8(@NonNull MessageUnpacker unpacker) throws IOException {
        return unpackU8(unpacker,"");
    }
    public static int unpackU16(@NonNull MessageUnpacker unpacker) throws IOException {
        return unpackU16(unpacker,"");
    }
    public static long unpackU32(@NonNull MessageUnpacker unpacker) throws IOException {
        return unpackU32(unpacker,"");
    }

    public static void packU8(@NonNull MessageBufferPacker packer, int param, String paramName)
            throws IOException {
        BleChecker.check(param,BleChecker.U8_RANGE,paramName);
        // packInt chooses the smallest msgpack integer form, so the width on the wire follows the
        // value, not the U8 name.
        packer.packInt(param);
    }
    public static void packU16(@NonNull MessageBufferPacker packer, int param, String paramName)
            throws IOException {
        BleChecker.check(param,BleChecker.U16_RANGE,paramName);
        packer.packInt(param);
    }
    public static void packU32(@NonNull MessageBufferPacker packer, long param, String paramName)
            throws IOException {
        BleChecker.check(param,BleChecker.U32_RANGE,paramName);
        // Packed as a long, since the top of the U32 range does not fit a Java int.
        packer.packLong(param);
    }
    public static void packU8(@NonNull MessageBufferPacker packer, int param)
            throws IOException {
        packU8(packer,param,"");
    }
    public static void packU16(@NonNull MessageBufferPacker packer, int param)
            throws IOException {
        packU16(packer,param,"");
    }
    public static void packU32(@NonNull MessageBufferPacker packer, long param)
            throws IOException {
        packU32(packer,param,"");
    }


}
