/*
 * Keeps three process-wide static slots: the loader implementation, the display config used when a
 * request passes none, and the global cache config. Each slot starts with a default built at class
 * load and can be replaced through its setter.
 */
package com.vivo.framework.imageloader;

import android.support.annotation.NonNull;

import com.vivo.framework.imageloader.glide.GlideImageLoader;

public class ImageLoaderManager {

    private static ImageLoader imageLoader = new GlideImageLoader();
    private static DisplayImageConfig defaultDisplayImageConfig = new DisplayImageConfig.Builder().build();
    private static GlobalImageConfig globalImageConfig = new GlobalImageConfig.Builder().build();

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    @NonNull
    public static GlobalImageConfig getGlobalImageConfig() {
        return globalImageConfig;
    }

    @NonNull
    public static DisplayImageConfig getDefaultDisPlayImageConfig() {
        return defaultDisplayImageConfig;
    }

    public static void setImageLoader(@NonNull ImageLoader imageLoader) {
        ImageLoaderManager.imageLoader = imageLoader;
    }

    public static void setDefaultDisPlayImageConfig(@NonNull DisplayImageConfig defaultDisplayImageConfig) {
        ImageLoaderManager.defaultDisplayImageConfig = defaultDisplayImageConfig;
    }

    /**
     * GlideModuleConfig reads this value only while Glide initializes, so a replacement set after
     * the first Glide load does not change the caches.
     */
    public static void setGlobalImageConfig(@NonNull GlobalImageConfig globalImageConfig) {
        ImageLoaderManager.globalImageConfig = globalImageConfig;
    }

}
