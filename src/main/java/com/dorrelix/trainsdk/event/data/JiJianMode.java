package com.dorrelix.trainsdk.event.data;

import androidx.annotation.Keep;

/**
 * The host's minimal-mode ("jijian") style: whether it is on and its foreground, background and
 * main colours (ARGB).
 */
@Keep
public class JiJianMode {
    private final boolean jiJianMode;
    private final int foreColor;
    private final int backColor;
    private final int mainColor;

    public JiJianMode(boolean jiJianMode, int foreColor, int backColor, int mainColor) {
        this.jiJianMode = jiJianMode;
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.mainColor = mainColor;
    }

    /** Minimal mode off, no colours set. */
    public JiJianMode() {
        this(false, 0, 0, 0);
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
