/*
 * Loads the current system wallpaper as a Drawable through WallpaperManager and converts it with
 * ImageUtil.drawableToBitmap, returning null when no WallpaperManager instance is available.
 */
package com.vivo.framework.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * 获取桌面壁纸
 */

public class WallpaperHelper {
    @Nullable
    public static Bitmap getWallpaperBmp(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null)
            return null;
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        Bitmap wallpaperBitmap = ImageUtil.drawableToBitmap(wallpaperDrawable);
        return wallpaperBitmap;
    }
}
