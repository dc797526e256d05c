package com.vivo.pay.base.feature.util;

import com.vivo.pay.base.secard.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a run of TLV records with tags of a fixed size (the sub-records of the watch's NFC
 * configuration use one-byte tags) and BER lengths.
 */
public class TlvParseUtils {

    private TlvParseUtils() {
    }

    /**
     * The records from offset to the end of the data.
     *
     * @param data      the records
     * @param offset    where the first record starts
     * @param tagLength how many bytes each tag has
     * @throws IllegalArgumentException when a record runs past the end of the data
     */
    public static List<Tlv> parseTlvData(byte[] data, int offset, int tagLength) {
        List<Tlv> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        int pos = offset;
        while (pos + tagLength < data.length) {
            byte[] tag = new byte[tagLength];
            System.arraycopy(data, pos, tag, 0, tagLength);
            pos += tagLength;
            int length = data[pos] & 0xFF;
            pos++;
            if (length == 0x81) {
                length = data[pos] & 0xFF;
                pos++;
            } else if (length == 0x82) {
                length = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
                pos += 2;
            }
            if (pos + length > data.length) {
                throw new IllegalArgumentException("TLV record longer than its data at " + pos);
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            list.add(new Tlv(ByteUtil.toHexString(tag), ByteUtil.toHexString(value)));
        }
        return list;
    }

    /**
     * One record: its tag and value as upper-case hex.
     */
    public static class Tlv {
        private final String tag;
        private final String value;

        public Tlv(String tag, String value) {
            this.tag = tag;
            this.value = value;
        }

        public String getTag() {
            return tag;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Tlv{tag=" + tag + ", value=" + value + "}";
        }
    }
}
