// Stand-in for the SIMalliance Open Mobile API's APDU helpers (org.simalliance.openmobileapi.util,
// not served by any registry): only the members this project calls. It builds command APDUs in the
// ISO/IEC 7816-4 short form.
package org.simalliance.openmobileapi.util;

import java.io.ByteArrayOutputStream;

/**
 * A command APDU: header CLA INS P1 P2, optional data and optional expected length Le (-1: none;
 * 0 stands for 256).
 */
public class CommandApdu {
    private final byte mCla;
    private final byte mIns;
    private final byte mP1;
    private final byte mP2;
    private final byte[] mData;
    private int mLe;

    public CommandApdu(byte cla, byte ins, byte p1, byte p2) {
        this(cla, ins, p1, p2, null, -1);
    }

    public CommandApdu(byte cla, byte ins, byte p1, byte p2, int le) {
        this(cla, ins, p1, p2, null, le);
    }

    public CommandApdu(byte cla, byte ins, byte p1, byte p2, byte[] data, int le) {
        mCla = cla;
        mIns = ins;
        mP1 = p1;
        mP2 = p2;
        mData = data == null ? null : data.clone();
        mLe = le;
    }

    /**
     * Parses a command in the short form (cases 1 to 4).
     */
    public CommandApdu(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            throw new IllegalArgumentException("APDU shorter than its header");
        }
        mCla = apdu[0];
        mIns = apdu[1];
        mP1 = apdu[2];
        mP2 = apdu[3];
        if (apdu.length == 4) {
            mData = null;
            mLe = -1;
        } else if (apdu.length == 5) {
            mData = null;
            mLe = apdu[4] & 0xFF;
        } else {
            int lc = apdu[4] & 0xFF;
            if (apdu.length != 5 + lc && apdu.length != 6 + lc) {
                throw new IllegalArgumentException("APDU length does not match Lc");
            }
            mData = new byte[lc];
            System.arraycopy(apdu, 5, mData, 0, lc);
            mLe = apdu.length == 6 + lc ? apdu[5 + lc] & 0xFF : -1;
        }
    }

    /**
     * Sets the expected response length and returns this command.
     */
    public CommandApdu setLe(int le) {
        mLe = le;
        return this;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mCla);
        out.write(mIns);
        out.write(mP1);
        out.write(mP2);
        if (mData != null && mData.length > 0) {
            out.write(mData.length);
            out.write(mData, 0, mData.length);
        }
        if (mLe >= 0) {
            out.write(mLe);
        }
        return out.toByteArray();
    }
}
