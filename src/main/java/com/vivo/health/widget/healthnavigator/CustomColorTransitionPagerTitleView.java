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
     * Colour is blended from b toward a as enterPercent goes from 0 to 1, while the size jumps
     * straight to selectedTextSize rather than growing gradually.
     */
    @Override
    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 实现颜色渐变
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, b, a));

        setTextSize(selectedTextSize);
    }

    /**
     * Counterpart of a(...): colour follows leavePercent from a toward b, and the size snaps back
     * to normalTextSize.
     */
    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 实现颜色渐变
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, a, b));

        setTextSize(normalTextSize);
    }
}
