/*
 * Null-tolerant size and emptiness checks, in which a null collection or array counts as size
 * zero.
 */
package com.torviria.core.utils;

import java.util.Collection;

/** Null-safe collection helpers. */
public final class VCollectionUtils {

    private VCollectionUtils() {
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null and zero-size collections both count as empty.
        return size(collection) == 0;
    }
}
