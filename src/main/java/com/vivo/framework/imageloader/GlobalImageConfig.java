/*
 * Carries app-wide cache settings, which GlideModuleConfig reads when Glide builds its singleton,
 * plus a static image quality. The instance fields come from a Builder that has no setters, so
 * only code in the same package can change its defaults before build().
 */
package com.vivo.framework.imageloader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GlobalImageConfig {

    private final boolean externalDiskCache;
    private final String diskCacheName;
    private final int diskCacheSize;
    private final int bitmapPoolSize;
    private final int memoryCacheSize;
    private final boolean resizeEnabled;


    /**
     * These two fields are static, so every config instance shares one value; quality starts at
     * 100.
     */
    public static boolean imageQualityEnabled;
    private static int imageQuality = 100;

    public GlobalImageConfig(Builder builder) {
        this.externalDiskCache = builder.externalDiskCache;
        this.diskCacheName = builder.diskCacheName;
        this.diskCacheSize = builder.diskCacheSize;
        this.bitmapPoolSize = builder.bitmapPoolSize;
        this.memoryCacheSize = builder.memoryCacheSize;
        this.resizeEnabled = builder.resizeEnabled;
    }

    public static int getImageQuality() {
        return imageQuality;
    }

    public static void setImageQuality(@ImageQualityMode int imageQuality) {
        GlobalImageConfig.imageQuality = imageQuality;
    }

    public boolean isExternalDiskCache() {
        return externalDiskCache;
    }

    public String getDiskCacheName() {
        return diskCacheName;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    /**
     * This marker is retained only in source and lists no allowed values, so it has no runtime
     * effect and setImageQuality accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ImageQualityMode {

    }

    public static class Builder {

        boolean externalDiskCache = true;
        String diskCacheName = "image_manager_disk_cache";
        /**
         * 52428800 bytes is 50 MiB of disk cache, and 5242880 bytes is 5 MiB of bitmap pool.
         */
        int diskCacheSize = 52428800;
        int bitmapPoolSize = 5242880;
        /**
         * Zero keeps Glide's own memory cache, because GlideModuleConfig installs a cache only
         * when this value is above zero.
         */
        int memoryCacheSize = 0;
        boolean resizeEnabled = true;

        public GlobalImageConfig build() {
            return new GlobalImageConfig(this);
        }

    }

}
