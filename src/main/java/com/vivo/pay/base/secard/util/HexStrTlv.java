package com.vivo.pay.base.secard.util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * BER-TLV records written as hex text: a tag (one byte, or more when the low five bits of its first
 * byte are all set, as in 7F04), a length (one byte below 0x80, otherwise 0x81 or 0x82 and the
 * length bytes) and the value.
 */
public class HexStrTlv {

    /**
     * The values of the top-level records, by tag (upper-case hex).
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    private HexStrTlv(String tlvHex) {
        parse(tlvHex == null ? "" : tlvHex.toUpperCase(Locale.ROOT));
    }

    /**
     * The record of the tag and value; "" when the value is empty.
     */
    public static String newTlvStr(String tag, String valueHex) {
        if (ValueUtil.isEmpty(valueHex)) {
            return "";
        }
        return newTlvStrWithEmpty(tag, valueHex);
    }

    /**
     * The record of the tag and value; an empty value gives a record of length 0.
     */
    public static String newTlvStrWithEmpty(String tag, String valueHex) {
        String value = valueHex == null ? "" : valueHex;
        if (value.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex value length for tag " + tag);
        }
        return tag.toUpperCase(Locale.ROOT) + lengthHex(value.length() / 2) + value.toUpperCase(Locale.ROOT);
    }

    /**
     * The record of the tag and value, read back so its values can be asked for.
     */
    public static HexStrTlv newTlv(String tag, String valueHex) {
        return new HexStrTlv(newTlvStrWithEmpty(tag, valueHex));
    }

    /**
     * The records of the hex text.
     */
    public static HexStrTlv parseTlv(String tlvHex) {
        return new HexStrTlv(tlvHex);
    }

    /**
     * The value (hex) of the top-level record with the tag; null when there is none.
     */
    public String getValue(String tag) {
        return tag == null ? null : values.get(tag.toUpperCase(Locale.ROOT));
    }

    private static String lengthHex(int length) {
        if (length < 0x80) {
            return String.format(Locale.ROOT, "%02X", length);
        } else if (length <= 0xFF) {
            return String.format(Locale.ROOT, "81%02X", length);
        } else if (length <= 0xFFFF) {
            return String.format(Locale.ROOT, "82%04X", length);
        }
        throw new IllegalArgumentException("value too long: " + length);
    }

    private void parse(String hex) {
        int pos = 0;
        while (pos + 4 <= hex.length()) {
            int tagStart = pos;
            int first = Integer.parseInt(hex.substring(pos, pos + 2), 16);
            pos += 2;
            if ((first & 0x1F) == 0x1F) {
                // further tag bytes while bit 8 is set, then the last one
                int next;
                do {
                    next = Integer.parseInt(hex.substring(pos, pos + 2), 16);
                    pos += 2;
                } while ((next & 0x80) != 0 && pos + 2 <= hex.length());
            }
            String tag = hex.substring(tagStart, pos);
            int length = Integer.parseInt(hex.substring(pos, pos + 2), 16);
            pos += 2;
            if (length == 0x81) {
                length = Integer.parseInt(hex.substring(pos, pos + 2), 16);
                pos += 2;
            } else if (length == 0x82) {
                length = Integer.parseInt(hex.substring(pos, pos + 4), 16);
                pos += 4;
            }
            int end = pos + length * 2;
            if (end > hex.length()) {
                throw new IllegalArgumentException("TLV " + tag + " longer than its data");
            }
            values.put(tag, hex.substring(pos, end));
            pos = end;
        }
    }
}
