/*
 * A lazily created singleton that sets typefaces on TextViews. It uses either a variable-weight
 * typeface that TypefaceUtils builds from a font-variation string, or the system sans-serif-medium
 * typeface, which is created once and kept in a static field.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

import utils.TypefaceUtils;

/**
 * @description 字体管理类，用于给TextView设置字体
 */
public class TypefaceCreator {
    private static final String TAG = "FontTypefaceCreator";

    public static volatile TypefaceCreator sInstance;

    public AssetManager mAssets;

    public HashMap<String, Typeface> mTypefaceCache = new HashMap<String, Typeface>();

    public static Typeface mediumTypeface = null;

    public TypefaceCreator(Context ctx) {
        mAssets = ctx.getResources().getAssets();
    }

    public static TypefaceCreator getInstance(Context ctx) {
        // Double-checked locking on the volatile field. The application context is passed in, so
        // the instance does not keep the caller's Activity.
        if (sInstance == null) {
            synchronized (TypefaceCreator.class) {
                if (sInstance == null) {
                    sInstance = new TypefaceCreator(ctx.getApplicationContext());
                    Logger.i(TAG, "getInstance: sInstance= " + sInstance);
                }
            }
        }
        return sInstance;
    }

    /**
     * 汉仪字体默认传递的是一个int类型的参数
     *
     * @param weight 字体粗细
     * @return TypeFace
     */
    public Typeface createWeightTypeface(int weight) {
        // Builds a weight variation string. Example: 500 gives "'wght' 500".
        return createTypeface("'wght' " + weight);
    }

    /**
     * 按字体变体设置创建汉仪字体
     *
     * @param tag 字体变体设置
     * @return Typeface
     */
    public final Typeface createTypeface(String tag) {
        return TypefaceUtils.setHanYiTypeface(tag);
    }

    public void applyMediumTypeface(TextView tv) {
        if (mediumTypeface == null) {
            // Created on the first call and then shared by every caller; this step is not
            // synchronized.
            mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        if (tv != null && mediumTypeface != null) {
            tv.setTypeface(mediumTypeface);
        }
    }

    public void applyWeight(TextView textView, int weight) {
        if (textView == null) {
            Logger.d(TAG, "setTextViewHYWeight: textView == null.");
            return;
        }
        Typeface tf = createWeightTypeface(weight);
        // If no typeface is built, the TextView keeps its current font.
        if (tf != null) {
            textView.setTypeface(tf);
        }
    }
}
