package com.vivo.health.main.tracker.model;

/**
 * How the app left for another app, as tracked: its native app or its quick app.
 */
public enum JumpType {
    NATIVE_APP(1),
    QUICK_APP(2);

    private final int type;

    JumpType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
