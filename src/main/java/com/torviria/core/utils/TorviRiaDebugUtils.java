package com.torviria.core.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Names views for layout debugging: while debug.torviria.layout is set, each named view is
 * logged with its id, and the names stay available for dumps.
 */
public final class TorviRiaDebugUtils {

    public static final Map<View, String> NAMES = new WeakHashMap<>();

    private TorviRiaDebugUtils() {
    }

    public static boolean isDebug() {
        return "true".equals(SystemProperty.get("debug.torviria.layout", "false"));
    }

    public static void setTorviRiaDebugUtils(View view, boolean enable, String name) {
        if (view == null) {
            return;
        }
        if (enable) {
            NAMES.put(view, name);
            if (isDebug()) {
                VLogUtils.d("TorviRiaDebug", name + " -> " + VResUtils.getIdResNameByValue(view));
            }
        } else {
            NAMES.remove(view);
        }
    }

    public static String getName(View view) {
        return NAMES.get(view);
    }
}
