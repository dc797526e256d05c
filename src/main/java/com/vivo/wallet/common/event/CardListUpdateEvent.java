/*
 * Event with one updated flag, set in the constructor and changeable through its setter.
 */
package com.vivo.wallet.common.event;

/**
 * 更新卡列表
 */

public class CardListUpdateEvent {
    private boolean mUpdated;

    public CardListUpdateEvent(boolean updated) {
        mUpdated = updated;
    }

    public boolean isUpdated() {
        return mUpdated;
    }

    public void setUpdated(boolean updated) {
        mUpdated = updated;
    }

}
