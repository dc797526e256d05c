/*
 * Acts as a Glide String-to-InputStream model loader that may rewrite http(s) URLs into a resized
 * form before passing them to the Uri-based loader. buildLoadData checks the scheme.
 * resizeIfNeeded applies the target size and a quality from GlobalImageConfig through
 * ImageModuleUtil.resizeImage. The factory wraps each loader around the Uri loader Glide supplies.
 */
package com.vivo.framework.imageloader.glide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;
import com.vivo.framework.imageloader.GlobalImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.imageloader.ImageModuleUtil;
import com.vivo.framework.utils.LogUtils;

import java.io.InputStream;

class ResizeImageUrlLoader extends StringLoader<InputStream> {

    public ResizeImageUrlLoader(ModelLoader<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }

    public static String resizeIfNeeded(String url, int width, int height) {
        String result = url;

        // Glide's Target.SIZE_ORIGINAL is Integer.MIN_VALUE, which the > 0 tests already exclude.
        // The URL is left unchanged for original size, for zero or negative sizes, and when
        // resizing is globally disabled.
        if (width > 0 && height > 0 && width != Integer.MIN_VALUE
                && height != Integer.MIN_VALUE && ImageLoaderManager.getGlobalImageConfig().isResizeEnabled()) {
            try {
                // Quality stays 100 unless the global quality switch is on.
                int quality = 100;
                if (GlobalImageConfig.imageQualityEnabled) {
                    quality = GlobalImageConfig.getImageQuality();
                }
                result = ImageModuleUtil.resizeImage(url, width, height, quality);
            } catch (Exception e) {
                LogUtils.e("ImageLoader", "resizeImage error : " + e.getMessage());
            }

        }
        return result;
    }


    @Override
    public LoadData<InputStream> buildLoadData(String url, int width, int height, Options options) {
        String resizeUrl = url;
        // startsWith("http") also matches https, so every URL beginning with http is checked for
        // resizing; other strings pass through unchanged.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            resizeUrl = resizeIfNeeded(url, width, height);
        }
        return super.buildLoadData(resizeUrl, width, height, options);
    }


    public static final class ResizeImageUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factories) {
            return new ResizeImageUrlLoader(factories.build(Uri.class, InputStream.class));
        }


        @Override
        public void teardown() {
        }

    }
}
