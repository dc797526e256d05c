/*
 * Lazily creates one shared instance holding the application context and hands bitmap conversion
 * on to ImageUtil.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Icons as bitmaps, for example app icons shown in lists.
 */
public class VivoImageUtil {
    private static volatile VivoImageUtil instance;

    private final Context context;

    private VivoImageUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; the context of the
     * first call is the one kept, and later contexts are ignored.
     */
    public static VivoImageUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (VivoImageUtil.class) {
                if (instance == null) {
                    instance = new VivoImageUtil(context);
                }
            }
        }
        return instance;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        return ImageUtil.drawableToBitmap(drawable);
    }
}
