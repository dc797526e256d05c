package com.norsabex.flightsdk.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.event.data.JiJianMode;

/**
 * The host's minimal ("jijian") style, read through the assistant wrapper's device ability.
 */
public class JiJianModeUtils {

    /**
     * Draws the drawable at its own size into a new ARGB bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The foreground colour; with alpha its alpha byte is capped at 0x99 (60%). White without a
     * minimal style.
     */
    public static int getForeColor(boolean alpha) {
        JiJianMode mode = getJijianModeParams();
        if (mode == null) {
            return Color.WHITE;
        }
        int foreColor = mode.getForeColor();
        return alpha ? foreColor & 0x99ffffff : foreColor;
    }

    public static JiJianMode getJijianModeParams() {
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        IDevAbility ability = wrapper == null ? null : wrapper.getDevAbility();
        return ability == null ? null : ability.getJiJianModeParams();
    }

    public static boolean isJijianMode() {
        JiJianMode mode = getJijianModeParams();
        return mode != null && mode.isJiJianMode();
    }
}
