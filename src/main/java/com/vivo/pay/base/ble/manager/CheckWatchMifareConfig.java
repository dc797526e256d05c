package com.vivo.pay.base.ble.manager;

import com.vivo.pay.base.common.util.Logger;

/**
 * Compares the door cards on the watch with those of the phone (and brings the watch up to date)
 * after the phone's door cards changed.
 */
public class CheckWatchMifareConfig {

    private static final String TAG = "CheckWatchMifareConfig";

    /**
     * Check marks of CheckConfigInfoBle: the phone's door-card list changed or not.
     */
    private static final int MARK_MIFARE_LIST_CHANGED = 301;
    private static final int MARK_MIFARE_LIST_UNCHANGED = 300;

    private static final CheckWatchMifareConfig INSTANCE = new CheckWatchMifareConfig();

    private CheckWatchMifareConfig() {
    }

    public static CheckWatchMifareConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the check, unless checking is switched off.
     *
     * @param cardListChanged whether the phone's door-card list has changed since the last check
     */
    public void checkMifareConfig(boolean cardListChanged) {
        if (!Boolean.TRUE.equals(CheckConfigInfoBle.getmCheckSwitchOpen())) {
            Logger.d(TAG, "checkMifareConfig: checking is off");
            return;
        }
        CheckConfigInfoBle.checkWatchCardsUpdateAtMifare(
                cardListChanged ? MARK_MIFARE_LIST_CHANGED : MARK_MIFARE_LIST_UNCHANGED);
    }
}
