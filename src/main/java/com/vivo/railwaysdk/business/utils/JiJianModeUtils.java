/*
 * Supplies the JiJianMode colours and flag taken from the assistant business wrapper, plus a
 * Drawable-to-Bitmap helper. getJijianModeParams fetches the parameters through
 * BusinessWrapperFactory and the wrapper's dev ability on every call. getBgColor, getForeColor and
 * isJijianMode read from it, falling back to white or false when any link is missing.
 */
package com.vivo.railwaysdk.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.event.data.JiJianMode;

public class JiJianModeUtils {

    /**
     * Drawable 转 Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Intrinsic width and height must be positive, because Bitmap.createBitmap rejects zero or
        // negative sizes; drawables without an intrinsic size report -1.
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        //造一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);         //造一个canvas
        // A drawable paints within its bounds, so they are set to the bitmap size; this overwrites
        // any bounds the caller had set.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 背景色需要透明度
     */
    public static int getBgColor(boolean alpha) {
        JiJianMode jiJianMode = getJijianModeParams();
        if (jiJianMode == null) {
            LogTool.d("JiJianModeUtils", "getBgColor jiJianMode == null");
            // The white fallback is returned whatever the alpha flag.
            return Color.WHITE;
        }

        int foreColor = jiJianMode.getForeColor();
        // The background is derived from the fore colour: the AND keeps the RGB bytes and ANDs the
        // alpha byte with 0x26, so an opaque 0xFF112233 becomes 0x26112233.
        int foreAlphaColor = foreColor & 0x26ffffff;
        LogTool.d("JiJianModeUtils", "getBgColor.getForeColor() : " + foreColor + "---foreColor alpha" + foreAlphaColor);
        return alpha ? foreAlphaColor : foreColor;
    }

    /**
     * 前景色需要透明度
     */
    public static int getForeColor(boolean alpha) {
        JiJianMode jiJianMode = getJijianModeParams();
        if (jiJianMode == null) {
            LogTool.d("JiJianModeUtils", "getForeColor jiJianMode == null");
            return Color.WHITE;
        }
        int foreColor = jiJianMode.getForeColor() ;
        // Same masking with 0x99: 0xFF112233 becomes 0x99112233.
        int foreAlphaColor = foreColor & 0x99ffffff;
        LogTool.d("JiJianModeUtils", "jiJianMode.getForeColor() : " + foreColor + "---foreColor alpha" + foreAlphaColor);
        return alpha ? foreAlphaColor : foreColor;
    }

    /**
     * 获取极简模式参数
     */
    public static JiJianMode getJijianModeParams() {
        // Returns null when no assistant wrapper is registered or it has no dev ability; nothing
        // is cached, so each call repeats the lookup.
        DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (defaultBusinessWrapper == null) {
            return null;
        }
        IChinaRailwayDevAbility devAbility = defaultBusinessWrapper.getDevAbility();
        if (devAbility == null) {
            return null;
        }
        JiJianMode jiJianMode = devAbility.getJiJianModeParams();
        return jiJianMode;
    }

    /**
     * 极简模式
     */
    public static boolean isJijianMode() {
        LogTool.d("JiJianModeUtils", "jiJianMode.isJiJianMode()");
        JiJianMode jiJianMode = getJijianModeParams();
        if (jiJianMode != null) {
            LogTool.d("JiJianModeUtils", "jiJianMode.isJiJianMode() : " + jiJianMode.isJiJianMode());
            return jiJianMode.isJiJianMode();
        }
        return false;
    }
}
