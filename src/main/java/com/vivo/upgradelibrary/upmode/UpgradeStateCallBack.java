package com.vivo.upgradelibrary.upmode;

/**
 * Hears, on the main thread, when a silent upgrade stops.
 */
public interface UpgradeStateCallBack {
    void onUpgradeCallBack(UpGradeState state);
}
