/*
 * Event holding an enable flag, set in the constructor and changeable through setEnable.
 */
package com.vivo.wallet.common.event;

/**
 * nfc界面可用不可用的event
 */

public class NfcViewEnableEvent {

    private boolean mIsEnable;

    public NfcViewEnableEvent(boolean isEnable) {
        mIsEnable = isEnable;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

}
