/*
 * Small null-tolerant helpers for empty-string checks, class names and unboxing with a fallback.
 */
package com.torviria.core.utils;

/** String and boxing helpers. */
public final class VStringUtils {

    private VStringUtils() {
    }

    /** Null, empty, or the text "null". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }

    public static String getObjectSimpleName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    public static boolean safeUnboxBoolean(Object value, boolean def) {
        // Any non-Boolean value, including null, gives def instead of throwing a
        // ClassCastException.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static int safeUnboxInteger(Object value, int def) {
        // Only a boxed Integer unboxes; a Long or Short of the same value falls back to def.
        return value instanceof Integer ? (Integer) value : def;
    }
}
