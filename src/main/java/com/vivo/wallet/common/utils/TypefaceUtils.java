/*
 * Loads the font for money digits from app assets, building a new Typeface on each call and
 * returning null for a null context.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    /**
     * 获取数字字体
     * @param context
     * @return
     */
    public static Typeface getMoneyTypeface(Context context){
        if(context == null){
            return null;
        } else {
            return Typeface.createFromAsset(context.getAssets(), "fonts/rom9_medium.ttf");
        }
    }
}
