/*
 * Event holding one flag about closing a transparent activity. The constructor sets it, and a
 * setter can change it after creation.
 */
package com.vivo.wallet.common.event;

public class CloseTransparentActivityEvent {
    private boolean mCloseTransparentActivity;

    public boolean isCloseTransparentActivity() {
        return mCloseTransparentActivity;
    }

    public CloseTransparentActivityEvent(boolean closeTransparentActivity) {
        mCloseTransparentActivity = closeTransparentActivity;
    }

    public void setCloseTransparentActivity(boolean closeTransparentActivity) {
        mCloseTransparentActivity = closeTransparentActivity;
    }
}
