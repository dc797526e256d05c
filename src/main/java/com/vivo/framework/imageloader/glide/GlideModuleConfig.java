/*
 * Configures the Glide singleton through the GlideModule callbacks when Glide first initializes.
 * applyOptions sets ARGB_8888 as the preferred decode format and sizes the memory cache, disk
 * cache and bitmap pool from ImageLoaderManager's global config. registerComponents swaps in the
 * loader used for String urls. Because the config is read here, it must be in place before the
 * first Glide request.
 */
package com.vivo.framework.imageloader.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.framework.imageloader.GlobalImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.NoProguard;

import java.io.InputStream;

public class GlideModuleConfig implements GlideModule, NoProguard {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 uses 4 bytes per pixel, which Glide prefers wherever it can decode that way.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        GlobalImageConfig globalImageConfig = ImageLoaderManager.getGlobalImageConfig();
        applyMemoryCacheOption(builder, globalImageConfig);
        applyDiskCacheOption(context, builder, globalImageConfig);
        applyBitmapPoolOption(builder, globalImageConfig);
    }

    private void applyBitmapPoolOption(GlideBuilder builder, GlobalImageConfig globalImageConfig) {
        int bitmapPoolSize = globalImageConfig.getBitmapPoolSize();
        // The pool is always replaced and uses the configured byte size, 5 MiB by default.
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
    }

    private void applyDiskCacheOption(Context context, GlideBuilder builder, GlobalImageConfig globalImageConfig) {
        String diskCacheName = globalImageConfig.getDiskCacheName();
        // A null or empty name falls back to the same default the Builder uses.
        if (TextUtils.isEmpty(diskCacheName)) {
            diskCacheName = "image_manager_disk_cache";
        }
        // External storage is used only when requested and when getExternalCacheDir() returns a
        // directory. Otherwise the cache goes to internal storage with the same name and size,
        // which with Builder defaults is 50 MiB under "image_manager_disk_cache".
        if (globalImageConfig.isExternalDiskCache() && context.getExternalCacheDir() != null) {
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, diskCacheName, globalImageConfig.getDiskCacheSize()));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheName, globalImageConfig.getDiskCacheSize()));
        }
    }

    private void applyMemoryCacheOption(GlideBuilder builder, GlobalImageConfig globalImageConfig) {
        int memoryCacheSize = globalImageConfig.getMemoryCacheSize();
        // A size of zero or below, which is the Builder default, installs no memory cache here, so
        // Glide keeps its own.
        if (memoryCacheSize > 0) {
            builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // String models are loaded through a loader that may resize http(s) URLs
        registry.replace(String.class, InputStream.class, new ResizeImageUrlLoader.ResizeImageUrlLoaderFactory());
    }
}
