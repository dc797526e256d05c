package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

/**
 * Base theme object.
 */

public abstract class BaseThemeUtil implements IThemeUtil {

    protected Context context;

    /**
     * Constructor.
     * @param context provide for context.
     */
    BaseThemeUtil(Context context) {
        // Application context is kept because VivoThemeUtil holds the instance in a static field.
        this.context = context.getApplicationContext();
    }
}
