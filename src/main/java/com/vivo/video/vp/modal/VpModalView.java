/*
 * Builds a modal card from one inflated layout that holds two alternative arrangements, horizontal
 * and vertical, each with a top text, a normal button and a highlight button. Construction runs
 * initViews, which looks up all six text views, styles them, selects horizontal mode and gives the
 * current mode's buttons their default backgrounds. The mode field is shared state: the text
 * setters write to both arrangements, but the listener, visibility and background setters touch
 * only the arrangement selected when they run, so setMode must be called before them.
 */
package com.vivo.video.vp.modal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;
import com.vivo.video.vp.base.VpViewUtil;

public class VpModalView extends RelativeLayout {

    // 0: 水平模式, 1: 垂直模式
    public int mode;
    public interface ModalViewMode{}

    /**
     * Inflated layout that holds both arrangements; it is added as the single child of this view
     * at the end of initViews.
     */
    public RelativeLayout rootView;

    public RelativeLayout horizontalView;
    public RelativeLayout verticalView;

    public TextView horizontalTxt;
    public TextView verticalTxt;

    public TextView horizontalNormal;
    public TextView verticalNormal;

    public TextView horizontalHighlight;
    public TextView verticalHighlight;


    public VpModalView(Context context) {
        super(context);

        initViews(context);
    }

    public VpModalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VpModalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent with attachToRoot false lets the inflater build the root's
        // layout params for a RelativeLayout, while the view itself is attached only later by
        // addView, after all styling is done.
        rootView = (RelativeLayout)inflater.inflate(R.layout.common_vp_modal_layout, this, false);

        horizontalView = (RelativeLayout) rootView.findViewById(R.id.vp_modal_horizontal_view);
        verticalView = (RelativeLayout) rootView.findViewById(R.id.vp_modal_vertical_view);

        horizontalTxt = (TextView) rootView.findViewById(R.id.vp_modal_horizontal_txt);
        verticalTxt = (TextView) rootView.findViewById(R.id.vp_modal_vertical_txt);

        horizontalNormal = (TextView) rootView.findViewById(R.id.vp_modal_horizontal_normal);
        verticalNormal = (TextView) rootView.findViewById(R.id.vp_modal_vertical_normal);

        horizontalHighlight = (TextView) rootView.findViewById(R.id.vp_modal_horizontal_highlight);
        verticalHighlight = (TextView) rootView.findViewById(R.id.vp_modal_vertical_highlight);

        // 圆角矩形
        VpG2RoundRectUtils.setG2RoundRect(horizontalNormal, 102);
        VpG2RoundRectUtils.setG2RoundRect(horizontalHighlight, 102);
        VpG2RoundRectUtils.setG2RoundRect(verticalNormal, 101);
        VpG2RoundRectUtils.setG2RoundRect(verticalHighlight, 101);

        // 粗细
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), horizontalTxt, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        // Horizontal buttons use the semi-bold weight, whereas the vertical buttons below stay at
        // the medium weight used for both top texts.
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), horizontalNormal, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), horizontalHighlight, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        VpFontTypeFaceUtils.setFontSizeNew(getContext(), verticalTxt, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), verticalNormal, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), verticalHighlight, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        // default mode is horizontal
        setMode(0);

        // Because setMode(0) ran just above, these default backgrounds go only to the horizontal
        // buttons; the vertical buttons keep the background from the layout until these setters
        // run again in vertical mode.
        setNormalBackgroundColor(Color.parseColor("#4DFFFFFF"));
        setHighlightBackgroundColor(Color.parseColor("#FFFFFF"));

        // Attached last, so the child is added once and is already fully configured.
        addView(rootView);
    }

    //*************************************** API ***************************************

    /**
     * 设置modal view mode.
     * @param mode 模式
     */
    public void setMode(int mode) {
        // Any value other than 0 selects the vertical arrangement, so 1 and 2 both hide
        // horizontalView. Only visibility changes here: listeners and backgrounds set earlier stay
        // on the previous arrangement's views.
        this.mode = mode;
        if (mode == 0) {
            horizontalView.setVisibility(VISIBLE);
            verticalView.setVisibility(GONE);
        } else {
            horizontalView.setVisibility(GONE);
            verticalView.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks for exactly 1, unlike setMode, which treats any nonzero value as vertical; with mode
     * 2 the vertical arrangement is visible but horizontalTxt is returned.
     */
    public TextView getTopTv() {
        if (mode == 1) {
            return verticalTxt;
        }
        return horizontalTxt;
    }

    /**
     * 设置上方文案
     * @param s 文案
     */
    public void setTopText(String s) {
        // The text is written to both arrangements, so the same copy stays in place after a later
        // mode switch.
        if (horizontalTxt == null || verticalTxt == null) {
            return;
        }
        horizontalTxt.setText(s);
        verticalTxt.setText(s);
    }

    /**
     * 设置普通按钮点击事件
     * @param listener listener
     */
    public void setOnNormalClickListener(VpOnSingleClickListener listener) {
        // A null listener leaves any existing click handler in place rather than clearing it.
        if(listener == null) {
            return;
        }

        // Binds only the current mode's button; the other arrangement's button gets no listener
        // unless this is called again after setMode.
        if (mode == 0) {
            VpViewUtil.clickWithAlphaAnimation(horizontalNormal, horizontalNormal, listener);
        } else {
            VpViewUtil.clickWithAlphaAnimation(verticalNormal, verticalNormal, listener);
        }
    }

    /**
     * 设置高亮按钮点击事件
     * @param listener listener
     */
    public void setOnHighlightClickListener(VpOnSingleClickListener listener) {
        if(listener == null) {
            return;
        }

        if (mode == 0) {
            VpViewUtil.clickWithAlphaAnimation(horizontalHighlight, horizontalHighlight, listener);
        } else {
            VpViewUtil.clickWithAlphaAnimation(verticalHighlight, verticalHighlight, listener);
        }
    }

    /**
     * 设置高亮按钮显隐
     * @param visible 显隐
     */
    public void setHighlightBtnVisible(boolean visible) {
        // Showing the highlight button gives the normal button a 26dp right margin to space the
        // pair, and hiding it resets that margin to 0. The cast requires the normal buttons to sit
        // inside a RelativeLayout in the inflated layout.
        if (mode == 0) {
            if (visible) {
                horizontalHighlight.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams lp = (LayoutParams) horizontalNormal.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, VpResource.dp2px(getContext(), 26), lp.bottomMargin);
                horizontalNormal.setLayoutParams(lp);
            } else {
                horizontalHighlight.setVisibility(GONE);
                RelativeLayout.LayoutParams lp = (LayoutParams) horizontalNormal.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, VpResource.dp2px(getContext(), 0), lp.bottomMargin);
                horizontalNormal.setLayoutParams(lp);

            }
        } else {
            if (visible) {
                verticalHighlight.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams lp = (LayoutParams) verticalNormal.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, VpResource.dp2px(getContext(), 26), lp.bottomMargin);
                verticalNormal.setLayoutParams(lp);
            } else {
                verticalHighlight.setVisibility(GONE);
                RelativeLayout.LayoutParams lp = (LayoutParams) verticalNormal.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, VpResource.dp2px(getContext(), 0), lp.bottomMargin);
                verticalNormal.setLayoutParams(lp);

            }
        }
    }

    /**
     * 设置普通按钮显隐
     * @param visible 显隐
     */
    public void setNormalBtnVisible(boolean visible) {
        // Only the current mode's normal button changes; the highlight button's margins are not
        // adjusted here.
        if (mode == 0) {
            if (visible) {
                horizontalNormal.setVisibility(VISIBLE);
            } else {
                horizontalNormal.setVisibility(GONE);
            }
        } else {
            if (visible) {
                verticalNormal.setVisibility(VISIBLE);
            } else {
                verticalNormal.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置按钮文案
     * @param s 文案
     */
    public void setNormalBtnText(String s) {
        if (horizontalNormal == null || verticalNormal == null) {
            return;
        }
        horizontalNormal.setText(s);
        verticalNormal.setText(s);
    }

    /**
     * 设置高亮按钮文案
     * @param s 文案
     */
    public void setHighlightBtnText(String s) {
        if (horizontalHighlight == null || verticalHighlight == null) {
            return;
        }
        horizontalHighlight.setText(s);
        verticalHighlight.setText(s);
    }



    /**
     * 设置普通按钮背景
     * @param color 背景颜色
     */
    public void setNormalBackgroundColor(int color) {
        // mutate gives this drawable its own state, so setting the colour does not alter other
        // drawables loaded from the same resource. The cast requires the resource to be a shape
        // drawable (GradientDrawable).
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_modal_normal_bg).mutate();
        drawable.setColor(color);
        // A new drawable is created on each call and applied only to the current mode's button.
        if (mode == 0) {
            horizontalNormal.setBackground(drawable);
        } else {
            verticalNormal.setBackground(drawable);
        }
    }

    /**
     * 设置高亮按钮背景
     * @param color 背景颜色
     */
    public void setHighlightBackgroundColor(int color) {
        // Same approach as the normal background, using the active background resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_modal_active_bg).mutate();
        drawable.setColor(color);
        if (mode == 0) {
            horizontalHighlight.setBackground(drawable);
        } else {
            verticalHighlight.setBackground(drawable);

        }
    }

}
