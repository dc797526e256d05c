package com.vivo.healthservice.kit.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * Parameter Check Tool
 */
public final class CheckHelper {

    /**
     * Throws IllegalArgumentException with the message if the expression is true
     */
    public static void checkArgument(boolean expression, Object message) {
        if (expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Asserting that objects are not null and strings are not empty
     */
    public static <T> void checkNotNull(final T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else if (reference instanceof String && TextUtils.isEmpty((String) reference)) {
            throw new NullPointerException(errorMessage);
        }
    }

    /**
     * Determine if DevDataId is legal, return true if illegal
     */
    public static boolean isDevDataIdInValid(String devDataId) {
        if (TextUtils.isEmpty(devDataId)) {
            return false;
        }
        return devDataId.contains("*") || devDataId.contains("#") || devDataId.contains("%");
    }

    /**
     * Verify that the list parameter is NULL or empty
     */
    public static boolean checkListNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
