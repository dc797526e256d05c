package com.vivo.health.main.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title whose selected colour follows the skin.
 */
public class ColorChangeTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private int selectedColor;

    public ColorChangeTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        super.setSelectedColor(selectedColor);
    }

    /** True while the title shows the selected colour, that is while its tab is the current one. */
    public boolean isTabSelected() {
        return getCurrentTextColor() == selectedColor;
    }
}
