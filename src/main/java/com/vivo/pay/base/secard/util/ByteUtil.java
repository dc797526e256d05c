/*
 * Converts between hex strings, byte arrays and ints, and builds length-prefixed hex fields:
 * simple one-byte LV and the BER-style TLV and gpLV whose length grows to two or three bytes for
 * long values.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

/**
 * 字节转换工具类
 *
 */
public class ByteUtil {

    /**
     * 字符串转字节数组
     */
    public static byte[] toByteArray(String hexString) {
        if (TextUtils.isEmpty(hexString))
            throw new IllegalArgumentException("this hexString must not be empty");

        hexString = hexString.toLowerCase();
        // An odd-length string loses its last character, because the byte count rounds down.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            // Two hex digits form one byte, high digit first; for example "a5" gives high 10 and
            // low 5, so 0xA5.
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /**
     * 字节转字符串
     *
     * @param cSrc 被转换的单个字节
     * @return 返回转换成的字符串
     */
    public static String toHexString(byte cSrc) {
        byte[] b = new byte[1];
        b[0] = cSrc;
        String hexString = toHexString(b);
        return hexString;
    }

    public static String toHexString(byte[] byteArray) {
        if (byteArray == null || byteArray.length < 1) {
            return "";
        }

        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {//逐字节转为16进制
            // Bytes below 0x10 get a leading zero so each byte is always two characters; {0x0A,
            // 0xFF} gives "0AFF".
            if ((byteArray[i] & 0xff) < 0x10) {//0~F前面补零
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(byteArray[i] & 0xFF));

        }
        String ret = hexString.toString().toUpperCase();
        return ret;
    }

    /**
     * 检查响应是否是成功
     *
     * @param resp 响应结果
     * @return true表示成功，false表示失败
     */
    public static boolean isResponseSuccess(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return false;
        }

        // Besides 9000, the status word 6310 also counts as success here.
        if (resp.endsWith("9000") || resp.endsWith("6310")){
            return true;
        }else {
            return false;
        }
    }


    public static byte[] int2Bytes(int value) {
        byte[] src;
        // Returns the fewest big-endian bytes that hold the value: 0x1234 gives {0x12, 0x34}, 0
        // gives {0x00}, and any negative value takes four bytes because its top byte is nonzero.
        int t0 = (value >>> 24) & 0xff;
        if (t0 > 0) {
            src = new byte[4];
            src[0] = (byte) ((value >>> 24) & 0xff);
            src[1] = (byte) ((value >>> 16) & 0xff);
            src[2] = (byte) ((value >>> 8) & 0xff);
            src[3] = (byte) (value & 0xff);
            return src;
        }
        t0 = (value >>> 16) & 0xff;
        if (t0 > 0) {
            src = new byte[3];
            src[0] = (byte) ((value >>> 16) & 0xff);
            src[1] = (byte) ((value >>> 8) & 0xff);
            src[2] = (byte) (value & 0xff);
            return src;
        }
        t0 = (value >>> 8) & 0xff;
        if (t0 > 0) {
            src = new byte[2];
            src[0] = (byte) ((value >>> 8) & 0xff);
            src[1] = (byte) (value & 0xff);
            return src;
        }
        src = new byte[1];
        src[0] = (byte) (value & 0xff);
        return src;
    }

    public static String int2Hex(int value) {
        byte[] byteArray = int2Bytes(value);
        String ret = toHexString(byteArray);
        return ret;
    }

    public static int toInt(byte[] buffer, int offset, int len) {
        int ret = 0;
        int index = offset;
        for (int i = len; i > 0; i--, index++) {
            // Reads len bytes big-endian from offset; for example {0x01, 0x02} gives 258, and with
            // more than 4 bytes the earliest ones are shifted out.
            ret = ret << 8 | (buffer[index] & 0xff);
        }
        return ret;
    }

    public static String LV(String Data) {
        StringBuffer sb = new StringBuffer();
        int len = Data.length();
        // The length is in bytes (chars / 2) and at least two hex digits; "A0000000" gives
        // "04A0000000", and over 255 bytes it widens to three digits.
        String lenhex = String.format("%02X", len / 2);
        sb.append(lenhex).append(Data);
        return sb.toString();
    }

    public static String TLV(String T, String V) {
        StringBuffer sb = new StringBuffer();
        sb.append(T);
        String lv = ByteUtil.gpLV(V);
        // An empty or null value is written with length "00" and no data.
        sb.append(lv == null ? "00" : lv);
        return sb.toString();
    }

    public static String gpLV(String V) {
        if (TextUtils.isEmpty(V)) {
            return null;
        }
        String L = null;
        int len = V.length() / 2;
        // Up to 127 bytes uses one length byte, 128 to 255 uses 81 xx, and larger uses 82 xxxx.
        // For example, 200 bytes gives "81C8".
        if (len < 128) {
            L = String.format("%02X%s", len, V);
        } else if (len < 256) {
            L = String.format("81%02X%s", len, V);
        } else {
            L = String.format("82%04X%s", len, V);
        }
        return L;
    }
}
