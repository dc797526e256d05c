/*
 * Reads the JiJian mode parameters through the ASSISTANT business wrapper's device ability and
 * derives colors and the mode flag from them, plus a Drawable-to-Bitmap helper.
 * getJijianModeParams follows wrapper, then ability, then parameters, and returns null if any link
 * is missing. In that case the color getters fall back to white and isJijianMode to false. Both
 * colors start from the mode's foreground color and differ only in the alpha mask they apply.
 */
package com.dorrelix.trainsdk.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.event.data.JiJianMode;

public class JiJianModeUtils {
    private static final String TAG = "JiJianModeUtils";
    public static final String TEMP_22_TYPE        = "22card";
    public static final String TEMP_42_TYPE        = "42card";

    /**
     * Drawable 转 Bitmap
     * @param drawable 传入的图像资源
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size, since createBitmap rejects zero or
        // negative dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = null;
        // Non-opaque drawables get an alpha channel; opaque ones use the smaller 16-bit RGB_565
        // format.
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the bitmap so the drawable fills the whole canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取极简模式下背景色
     *
     * @return 带有透明度的背景色，例如：0x26，十六进制，即透明度为15%
     */
    public static int getBgColor(boolean hasAlpha) {
        int foreColor = Color.WHITE;
        JiJianMode jiJianMode = getJijianModeParams();
        if (jiJianMode == null) {
            LogTool.d(TAG, "getBgColor jiJianMode == null");
            // The white fallback is returned whatever hasAlpha is.
            return foreColor;
        }
        int colorTmp = jiJianMode.getForeColor();
        // The AND keeps the RGB bits and clears alpha bits outside 0x26, so opaque 0xFF123456
        // becomes 0x26123456; an alpha that is already lower can only drop further.
        foreColor = colorTmp & 0x26ffffff;
        LogTool.d(TAG, "getBgColor.getForeColor() : " + colorTmp + "---foreColor alpha" + foreColor);
        return hasAlpha ? foreColor : colorTmp;
    }

    /**
     * 获取极简模式下前景色
     *
     * @return 带有透明度的前景色，例如：0x99，十六进制，即透明度为60%
     */
    public static int getForeColor(boolean hasAlpha) {
        int foreColor = Color.WHITE;
        JiJianMode jiJianMode = getJijianModeParams();
        if (jiJianMode == null) {
            LogTool.d(TAG, "getForeColor jiJianMode == null");
            return foreColor;
        }
        int colorTmp = jiJianMode.getForeColor();
        // Same masking with 0x99: opaque 0xFF123456 becomes 0x99123456.
        foreColor = colorTmp & 0x99ffffff;
        LogTool.d(TAG, "jiJianMode.getForeColor() : " + colorTmp + "---foreColor alpha" + foreColor);
        return hasAlpha ? foreColor : colorTmp;
    }

    public static JiJianMode getJijianModeParams() {
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (null == wrapper) {
            return null;
        }
        ICrgtDevAbility crgtDevAbility = wrapper.getDevAbility();
        if (null == crgtDevAbility) {
            return null;
        }
        return crgtDevAbility.getJiJianModeParams();
    }

    /**
     * 是否为极简模式
     *
     * @return 是否为极简模式
     */
    public static boolean isJijianMode() {
        LogTool.d(TAG, "jiJianMode.isJiJianMode()");
        JiJianMode jiJianMode = JiJianModeUtils.getJijianModeParams();
        if (jiJianMode != null) {
            LogTool.d(TAG, "jiJianMode.isJiJianMode() : " + jiJianMode.isJiJianMode());
            return jiJianMode.isJiJianMode();
        }
        return false;
    }
}
