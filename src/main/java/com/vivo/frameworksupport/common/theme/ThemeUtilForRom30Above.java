/*
 * Supplies dialog content and control resources for ROM 3.0 and later, and through
 * ThemeUtilForRom251 for 2.5.1 as well. Dimension and color getters try a named resource in the
 * vivo package first and fall back to fixed values when getIdentifier returns 0; the other getters
 * return raw resource ids, which are 0 when the device lacks them. Nothing is cached, so each call
 * repeats its lookup through the application context kept by BaseThemeUtil.
 */
package com.vivo.frameworksupport.common.theme;

import android.content.Context;

import com.vivo.frameworksupport.common.DimensionUtil;

/**
 * OS3.0及以上Vigour主题资源
 */
public class ThemeUtilForRom30Above  extends BaseThemeUtil {

    /**
     * Package-private; VivoThemeUtil and the ThemeUtilForRom251 subclass are the shown creators.
     */
    ThemeUtilForRom30Above(Context context) {
        super(context);
    }

    // 对话框内容区资源

    /**
     * 对话框Message 字体大小（像素）
     */
    @Override
    public float getTextSize() {
        // A full "package:type/name" string lets the type and package arguments be null.
        int resid = context.getResources().getIdentifier("vivo:dimen/dialog_message_textSize", null, null);
        if (0 == resid) {
            // Fallback matches ThemeUtilForRom25: 15 sp converted to pixels.
            return DimensionUtil.sp2px(context, 15);
        }
        // getDimension returns unrounded float pixels, which suits the float return type.
        return context.getResources().getDimension(resid);
    }

    /**
     * 对话框Message 字体颜色
     */
    @Override
    public int getTextColor() {
        //#FF343434
        int color = 0xFF343434;
        int colorID = context.getResources().getIdentifier("vivo:color/dialog_message_text_color", null, null);
        if (colorID != 0) {
            // Resolved only when the id exists; otherwise the opaque fallback is returned.
            color = context.getResources().getColor(colorID);
        }
        return color;
    }

    /**
     * content Padding Top
     */
    @Override
    public int getContentPaddingTop() {
        int resid = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_top", null, null);
        // A missing dimen falls back to 8 dp, as in ThemeUtilForRom25; the start and end getters
        // fall back to 24 dp.
        if (0 == resid) {
            return DimensionUtil.dip2px(context, 8);
        }
        // getDimensionPixelSize rounds the dimension to whole pixels, keeping at least one pixel
        // for a nonzero size.
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * content Padding Bottom
     */
    @Override
    public int getContentPaddingBottom() {
        int resid = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_bottom", null, null);
        if (0 == resid) {
            return DimensionUtil.dip2px(context, 8);
        }
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * content Padding Start
     */
    @Override
    public int getContentPaddingStart() {
        int resid = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_start", null, null);
        if (0 == resid) {
            return DimensionUtil.dip2px(context, 24);
        }
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * content Padding End
     */
    @Override
    public int getContentPaddingEnd() {
        int resid = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_end", null, null);
        if (0 == resid) {
            return DimensionUtil.dip2px(context, 24);
        }
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * 常规文字颜色
     */
    @Override
    public int getTextColorNormal() {
        // #FF343434
        int color = 0xFF343434;
        // Looks up a different color than getTextColor, primary_text_normal_light, with the same
        // fallback.
        int offset = context.getResources().getIdentifier("vivo:color/primary_text_normal_light", null, null);
        if (offset != 0) {
            color = context.getResources().getColor(offset);
        }
        return color;
    }

    /**
     * 勾选标记图
     */
    @Override
    public int getCheckDrawable() {
        // Raw id with no fallback; a device without this drawable yields 0.
        return context.getResources().getIdentifier("vivo:drawable/vigour_btn_check_light", null, null);
    }

    /**
     * 主要文字颜色
     */
    @Override
    public int getTextColorPrimary() {
        // Id of a color resource, not a resolved color value, unlike getTextColorNormal.
        return context.getResources().getIdentifier("vivo:color/vigour_text_color_primary_light", null, null);
    }

    @Override
    public int getListItemLayout() {
        return context.getResources().getIdentifier("vivo:layout/vigour_context_list_item_layout", null, null);
    }

    /**
     * 进度条的背景图
     */
    @Override
    public int getProgressDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_progress_light", null, null);
    }

    /**
     * 进度条的插值器
     */
    @Override
    public int getProgressInterpolator() {
        return context.getResources().getIdentifier("vivo:anim/vigour_progressbar_accelerate_decelerate_interpolator", null, null);
    }

    @Override
    public int getBoolButtonStyle() {
        // Style resource id; callers apply it themselves and must accept 0.
        return context.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton", null, null);
    }
    /**
     * 开关按钮打开状态背景图
     */
    @Override
    public int getBoolButtonOnBackground() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_bg_on_light", null, null);
    }

    /**
     * 开关按钮关闭状态背景图
     */
    @Override
    public int getBoolButtonOffBackground() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_bg_off_light", null, null);
    }

    /**
     * 开关按钮滑块背景图
     */
    @Override
    public int getBoolButtonHand() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_hand_normal_light", null, null);
    }

    /**
     * 开关按钮滑块不可用背景图
     */
    @Override
    public int getBoolButtonHandDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_hand_disabled_light", null, null);
    }

    /**
     * 开关按钮滑块左侧部分背景图
     */
    @Override
    public int getBoolButtonHandLeft() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handleft_normal_light", null, null);
    }

    /**
     * 开关按钮滑块右侧部分背景图
     */
    @Override
    public int getBoolButtonHandRight() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handright_normal_light", null, null);
    }

    /**
     * 开关按钮滑块左侧部分不可用背景图
     */
    @Override
    public int getBoolButtonHandLeftDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handleft_disabled_light", null, null);
    }

    /**
     * 开关按钮滑块右侧部分不可用背景图
     */
    @Override
    public int getBoolButtonHandRightDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handright_disabled_light", null, null);
    }

    /**
     * 开关按钮上边距资源id
     */
    @Override
    public int getBoolButtonTopPadding() {
        // Returns the dimen resource id, not a pixel size, so the caller resolves it;
        // ThemeUtilForRom25 returns 0 for this call.
        return context.getResources().getIdentifier("vivo:dimen/vigour_boolbutton_toppadding", null, null);
    }

    /**
     * 开关按钮下边距资源id
     */
    @Override
    public int getBoolButtonBottomPadding() {
        return context.getResources().getIdentifier("vivo:dimen/vigour_boolbutton_bottompadding", null, null);
    }

    /**
     * 开关按钮滑块最大宽度资源id
     */
    @Override
    public int getBoolButtonHandMaxWidth() {
        // Also an id rather than a width in pixels.
        return context.getResources().getIdentifier("vivo:dimen/vigour_bool_btn_hand_maxwidth", null, null);
    }

    /**
     * 开关按钮移动插值器
     */
    @Override
    public int getMoveButtonInterpolator() {
        // Anim resource id for the switch's movement interpolator, or 0 if absent.
        return context.getResources().getIdentifier("vivo:anim/vigour_move_button_interpolator", null, null);
    }

    /**
     * 带对号的进度条的颜色
     */
    @Override
    public int getProgressCheckDrawable() {
        // Color resource id under a drawable-style name, shared with ThemeUtilForRom25.
        return context.getResources().getIdentifier("vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }
}
