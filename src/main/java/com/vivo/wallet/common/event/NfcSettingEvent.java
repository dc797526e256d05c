/*
 * Event with a single open flag; it has the same shape as the Mifare card event but is a separate
 * type, so the two are told apart by class.
 */
package com.vivo.wallet.common.event;

/**
 * NFC 控制刷新数据消息
 */

public class NfcSettingEvent {
    private boolean mIsOpen;

    public NfcSettingEvent(boolean isOpen) {
        mIsOpen = isOpen;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
    }

}
