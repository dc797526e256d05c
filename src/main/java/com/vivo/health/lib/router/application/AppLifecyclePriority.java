package com.vivo.health.lib.router.application;

import android.support.annotation.IntRange;

import java.lang.annotation.Inherited;

/**
 * Application声明周期的优先级。
 */
@Inherited
@IntRange(from = AppLifecyclePriority.LOWEST_PRIORITY, to = AppLifecyclePriority.HIGHEST_PRIORITY)
public @interface AppLifecyclePriority {

    /** The lifecycle with the default priority. */
    int DEFAULT_PRIORITY    = 50;

    /** The lifecycle with the highest priority level. */
    int HIGHEST_PRIORITY    = 100;

    /** The lifecycle with the lowest priority level. */
    int LOWEST_PRIORITY     = -100;
}
