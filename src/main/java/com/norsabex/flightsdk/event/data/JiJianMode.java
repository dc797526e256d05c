package com.norsabex.flightsdk.event.data;

import androidx.annotation.Keep;

/**
 * The host's minimal-mode ("jijian") style: whether it is on and its foreground, background and
 * main colours (ARGB).
 */
@Keep
public class JiJianMode {
    private boolean jiJianMode;
    private int foreColor;
    private int backColor;
    private int mainColor;

    /**
     * Minimal mode off, no colours.
     */
    public JiJianMode() {
    }

    public JiJianMode(boolean jiJianMode, int foreColor, int backColor, int mainColor) {
        this.jiJianMode = jiJianMode;
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.mainColor = mainColor;
    }

    public boolean isJiJianMode() {
        return jiJianMode;
    }

    public int getForeColor() {
        return foreColor;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getMainColor() {
        return mainColor;
    }
}
