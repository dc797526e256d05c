package com.vivo.analytics.util;

/** The phone's operator customisation, from its system properties; null on a phone without one. */
public final class CmInfo {
    public static final String cm = SystemPropertyReader.getProperty("ro.vivo.op.entry", null);

    private CmInfo() {
    }
}
