/*
 * Loads typefaces from the app's assets by path and keeps each one in a static map keyed by that
 * path, so later requests reuse it. Empty names and failed loads return null and are not cached,
 * so a failing name is tried again on every call.
 */
package com.vivo.wallet.common.component.stylizedfontview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> mFontCache = new HashMap<>();

    /**
     * 获取自定义字体
     * @param context  上下文
     * @param typefaceName 字体名称
     */
    public static Typeface getTypeFace(Context context, String typefaceName) {
        if (TextUtils.isEmpty(typefaceName)) {
            // TextUtils.isEmpty also covers null, so a missing name ends here.
            return null;
        }
        Typeface tf = mFontCache.get(typefaceName);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            } catch (Exception e) {
                return null;
            }
            mFontCache.put(typefaceName, tf);
        }
        return tf;
    }
}
