/*
 * Converts between byte arrays and strings in a named charset. When the runtime does not know the
 * charset name, it falls back to the platform default charset instead of throwing. The private
 * constructor blocks instances.
 */
package com.vivo.wallet.common.webjs.utils;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {

    public static String getString(final byte[] data, final int offset, final int length,
                                   final String charset) {

        try {
            return new String(data, offset, length, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data, offset, length);
        }
    }

    public static String getString(final byte[] data, final String charset) {
        // Decodes the whole array from offset 0. A null array throws at data.length before any
        // decoding.
        return getString(data, 0, data.length, charset);
    }

    public static byte[] getBytes(final String data, final String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }


    }

    // 禁止初始化这个工具类的实例
    private EncodingUtils() {
    }

}
