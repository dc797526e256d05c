package com.evmerel.account.base.identifier;

/**
 * The advertising id of the phone and whether the user limited its use.
 */
public class GaidInfo {

    private final String mGaid;
    private final boolean mGaidLimited;

    public GaidInfo(String gaid, boolean gaidLimited) {
        mGaid = gaid;
        mGaidLimited = gaidLimited;
    }

    public String getGaid() {
        return mGaid;
    }

    public boolean isGaidLimited() {
        return mGaidLimited;
    }
}
