package com.vivo.analytics.trace;

/** Makes the empty row object for a stored trace type: 1 session, 2 event, else null. */
public final class TraceFactory {
    private TraceFactory() {
    }

    public static TraceTable create(int type) {
        switch (type) {
            case 1:
                return new Session2();
            case 2:
                return new TraceEvent();
            default:
                return null;
        }
    }
}
