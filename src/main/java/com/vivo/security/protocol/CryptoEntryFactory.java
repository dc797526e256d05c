package com.vivo.security.protocol;

public class CryptoEntryFactory {
    /** Entry type of the current header layout (protocol version 2). */
    public static final int TYPE_CURRENT = 1;

    public static CryptoEntry getEntry(int type, boolean usePrimary) {
        if (type == TYPE_CURRENT) {
            return new CryptoEntryV2(usePrimary);
        }
        throw new IllegalArgumentException("Unsupported crypto entry type:" + type);
    }
}
