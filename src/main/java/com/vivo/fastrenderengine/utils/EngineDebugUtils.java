package com.vivo.fastrenderengine.utils;

/** Debug switches of the engine, read from system properties. */
public final class EngineDebugUtils {

    public static final String PROP_DRAW_DEBUG_TEXT = "debug.fastrender.draw_text";

    private EngineDebugUtils() {
    }

    /** Whether effects draw their debug text (sizes, bounds) over themselves. */
    public static boolean isEnableDrawDebugText() {
        return SystemPropertyReader.getBoolean(PROP_DRAW_DEBUG_TEXT, false);
    }
}
