/*
 * Stores the application context, not the passed one, for subclasses' resource lookups.
 */
package com.vivo.frameworksupport.common.theme;

import android.content.Context;

public abstract class BaseThemeUtil implements IThemeUtil {
    protected Context context;

    BaseThemeUtil(Context context) {
        this.context = context.getApplicationContext();
    }
}
