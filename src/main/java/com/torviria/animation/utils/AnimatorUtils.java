package com.torviria.animation.utils;

import android.content.Context;
import android.view.View;

/** Helpers around animation targets. */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    /** The context of a view target, null for other targets. */
    public static Context getContext(Object target) {
        return target instanceof View ? ((View) target).getContext() : null;
    }
}
