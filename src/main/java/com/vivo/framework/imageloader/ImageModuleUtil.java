/*
 * Pass-through image URL helpers: checkUrlHost returns its input unchanged, and resizeImage
 * ignores its size arguments and maps null or empty to an empty string.
 */
package com.vivo.framework.imageloader;

import android.text.TextUtils;

public final class ImageModuleUtil {

    public static String checkUrlHost(String url) {
        return url;
    }

    public static String resizeImage(String url, int width, int height, int density) {
        return TextUtils.isEmpty(url) ? "" : url;
    }

}
