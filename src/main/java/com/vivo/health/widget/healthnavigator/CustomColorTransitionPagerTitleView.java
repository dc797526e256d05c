package com.vivo.health.widget.healthnavigator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class CustomColorTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    public int selectedTextSize = 18;
    public int normalTextSize = 18;

    public CustomColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Colour is blended from the normal toward the selected colour as enterPercent goes from 0 to 1, while the size jumps
     * straight to selectedTextSize rather than growing gradually.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 实现颜色渐变
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));

        setTextSize(selectedTextSize);
    }

    /**
     * Counterpart of onEnter: colour follows leavePercent from selected toward normal, and the size snaps back
     * to normalTextSize.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 实现颜色渐变
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));

        setTextSize(normalTextSize);
    }
}
