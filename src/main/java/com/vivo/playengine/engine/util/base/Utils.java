package com.vivo.playengine.engine.util.base;

/**
 * Small helpers of the play engine.
 */
public final class Utils {
    private Utils() {
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
