/*
 * Converts between hex strings and byte arrays and declares two native byte-array methods
 * alongside two string methods.
 */
package com.vivo.pay.base.util;

public class EnDeCryptUtil {
   
    private static byte hexCharToByte(char ch) {
        // Returns the digit's index, 0 to 15, so 'C' gives 12. Input must already be uppercase,
        // which hexStringToBytes ensures before calling it.
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if ((hexString == null) || ("".equals(hexString))) {
            return null;
        }
        
        hexString = hexString.toUpperCase();

        // Integer division drops a trailing odd character: "ABC" yields the single byte 0xAB.
        int length = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();

        byte[] resultBytes = new byte[length];

        for (int i = 0; i < length; i++) {
            int firstPlace = i * 2;

            // The high nibble is shifted left 4 bits and then ORed with the low one, so "1f"
            // becomes 0x10 | 0x0F = 0x1F.
            int firstByte = hexCharToByte(hexChars[firstPlace]) << 4;

            int secondByte = hexCharToByte(hexChars[(firstPlace + 1)]);

            resultBytes[i] = (byte) (firstByte | secondByte);
        }
        return resultBytes;
    }

    /* 加码 */
    public static native void rc5Encodebyte(byte[] input, byte[] output);

    /* 解码 */
    public static native void rc5Decodebyte(byte[] input, byte[] output);

    /* 加码 */
    public static String rc5Encodestr(String inputstr) {
        return inputstr;
    }

    /* 解码 */
    public static String rc5Decodestr(String inputstr) {
        return inputstr;
    }
    
    public static String bytesToHexString(byte[] data) {
        StringBuilder resultSb = new StringBuilder();
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF keeps negative bytes positive, so -1 becomes "ff". Single
                // digits get a leading 0, and the output is lowercase.
                String temp = Integer.toHexString(0xFF & data[i]);
                if (temp.length() < 2) {
                    resultSb.append(0);
                }
                resultSb.append(temp);
            }
            return resultSb.toString();
        }
        // Null or empty input gives null, not an empty string.
        return null;
    }

}
