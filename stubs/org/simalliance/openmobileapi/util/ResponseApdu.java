// Stand-in for the SIMalliance Open Mobile API's APDU helpers (org.simalliance.openmobileapi.util,
// not served by any registry): only the members this project calls. It reads response APDUs as
// ISO/IEC 7816-4 lays them out.
package org.simalliance.openmobileapi.util;

/**
 * A response APDU: data followed by the two status bytes SW1 SW2.
 */
public class ResponseApdu {
    private final byte[] mData;
    private final int mSw1;
    private final int mSw2;

    public ResponseApdu(byte[] response) {
        if (response == null || response.length < 2) {
            throw new IllegalArgumentException("Response shorter than its status word");
        }
        mData = new byte[response.length - 2];
        System.arraycopy(response, 0, mData, 0, mData.length);
        mSw1 = response[response.length - 2] & 0xFF;
        mSw2 = response[response.length - 1] & 0xFF;
    }

    public byte[] getData() {
        return mData.clone();
    }

    public int getSw1() {
        return mSw1;
    }

    public int getSw2() {
        return mSw2;
    }

    /**
     * SW1 and SW2 as one number, for example 0x9000.
     */
    public int getSwValue() {
        return (mSw1 << 8) | mSw2;
    }
}
