/*
 * Supplies dialog text, padding, switch and progress resources for the older ROM look, mostly as
 * fixed dp or sp values and resource ids looked up by full name in the vivo package. Every
 * id-returning method uses getIdentifier, which yields 0 when the device lacks that resource, so
 * callers must treat 0 as absent. The bool-button padding, hand width and interpolator methods
 * return 0 outright, the same absent signal.
 */
package com.vivo.frameworksupport.common.theme;

import android.content.Context;

import com.vivo.frameworksupport.common.DimensionUtil;

/**
 * OS2.5 bbk主题资源
 */
public class ThemeUtilForRom25 extends BaseThemeUtil {

    /**
     * Package-private, so it is built inside this package, as VivoThemeUtil.getInstance does.
     */
    ThemeUtilForRom25(Context context) {
        super(context);
    }

    @Override
    public float getTextSize() {
        // Fixed 15 sp converted to pixels by DimensionUtil.sp2px; no framework dimension is
        // consulted, unlike ThemeUtilForRom30Above.
        return DimensionUtil.sp2px(context, 15);
    }

    @Override
    public int getTextColor() {
        // Opaque fallback color used when the named color resource is missing.
        int color = 0xFF343434;
        int res = context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
        // getIdentifier returns 0 for an unknown name, so the fallback stays in that case.
        if (res != 0) {
            color = context.getResources().getColor(res);
        }
        return color;
    }

    @Override
    public int getContentPaddingTop() {
        // Paddings are fixed: 8 dp top and bottom, 24 dp start and end, converted by
        // DimensionUtil.dip2px.
        return DimensionUtil.dip2px(context, 8);
    }

    @Override
    public int getContentPaddingBottom() {
        return DimensionUtil.dip2px(context, 8);
    }

    @Override
    public int getContentPaddingStart() {
        return DimensionUtil.dip2px(context, 24);
    }

    @Override
    public int getContentPaddingEnd() {
        return DimensionUtil.dip2px(context, 24);
    }

    @Override
    public int getTextColorNormal() {
        // Same lookup and fallback as getTextColor, so both return the same color.
        int color = 0xFF343434;
        int res = context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
        if (res != 0) {
            color = context.getResources().getColor(res);
        }
        return color;
    }

    @Override
    public int getCheckDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/btn_check", null, null);
    }

    @Override
    public int getTextColorPrimary() {
        // Returns the id of the color that getTextColor resolves, not the color value itself.
        return context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
    }

    @Override
    public int getListItemLayout() {
        return context.getResources().getIdentifier("vivo:layout/vivo_contextmenu_list_item_layout", null, null);
    }

    @Override
    public int getProgressDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/vivo_progress", null, null);
    }

    @Override
    public int getProgressInterpolator() {
        return context.getResources().getIdentifier("vivo:anim/accelerate_decelerate_interpolator", null, null);
    }

    @Override
    public int getBoolButtonStyle() {
        return context.getResources().getIdentifier("vivo:style/bbkMoveBoolButtonWhiteStyle", null, null);
    }

    @Override
    public int getBoolButtonOnBackground() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_bg_on_white", null, null);
    }

    @Override
    public int getBoolButtonOffBackground() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_bg_off_white", null, null);
    }

    @Override
    public int getBoolButtonHand() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_hand_white", null, null);
    }

    @Override
    public int getBoolButtonHandDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_hand_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonHandLeft() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handleft_white", null, null);
    }

    @Override
    public int getBoolButtonHandRight() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handright_white", null, null);
    }

    @Override
    public int getBoolButtonHandLeftDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handleft_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonHandRightDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handright_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonTopPadding() {
        // 0 here means no dimension resource; ThemeUtilForRom30Above returns a dimen id for the
        // same call, which callers resolve themselves.
        return 0;
    }

    @Override
    public int getBoolButtonBottomPadding() {
        return 0;
    }

    @Override
    public int getBoolButtonHandMaxWidth() {
        return 0;
    }

    @Override
    public int getMoveButtonInterpolator() {
        // No interpolator resource for this look; 0 is the absent value.
        return 0;
    }

    @Override
    public int getProgressCheckDrawable() {
        // Returns a color resource id, the same name ThemeUtilForRom30Above uses.
        return context.getResources().getIdentifier("vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }
}
