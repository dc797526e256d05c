/*
 * Opens and closes Systrace sections; each traceBegin needs a traceEnd on the same thread, and
 * names are cut to the platform's 127-character limit.
 */
package com.vivo.fastrenderengine.utils;

import android.os.Trace;

/** Systrace sections around engine work. */
public final class TraceUtils {

    private TraceUtils() {
    }

    public static void traceBegin(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void traceEnd() {
        Trace.endSection();
    }
}
