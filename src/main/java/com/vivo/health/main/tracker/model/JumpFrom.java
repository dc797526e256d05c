package com.vivo.health.main.tracker.model;

/**
 * The page the app left from for another app, as tracked.
 */
public enum JumpFrom {
    EXERCISE_PREPARE_PAGE(1);

    private final int from;

    JumpFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
