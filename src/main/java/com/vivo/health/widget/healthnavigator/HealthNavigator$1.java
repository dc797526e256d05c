/*
 * Adapter that supplies a HealthNavigator's tab strip: the tab count and each title's text come
 * from the navigator's titles list, each tab is a CustomColorTransitionPagerTitleView, and the
 * strip gets a line indicator in the theme colour. Clicks on a title are passed with their index
 * to the navigator's click listener.
 */
package com.vivo.health.widget.healthnavigator;

import android.content.Context;
import android.view.View;

import com.vivo.health.ui.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import utils.DisplayUtils;
import utils.TypefaceUtils;

class HealthNavigator$1 extends CommonNavigatorAdapter {
    /**
     * Must be assigned before the navigator queries this adapter, because getCount and
     * getTitleView both read the titles through it.
     */
    public HealthNavigator navigator;

    @Override
    public int getCount() {
        return HealthNavigator.getTitles(navigator).size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {   // 获取指示器属性
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);  // 设置指示器模式 ---- 这个是导航栏的下面的那一条
        indicator.setColors(context.getColor(R.color.base_theme_color));
        indicator.setRoundRadius(DisplayUtils.dp2px(0f));  // 设置指示器的圆角
        // The 7dp height is converted to pixels for the current screen density.
        indicator.setLineHeight(DisplayUtils.dp2px(7f));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {  // 获取标题名称属性
        CustomColorTransitionPagerTitleView titlePagerTitleView = new CustomColorTransitionPagerTitleView(context);    // 自定义的titleView
        titlePagerTitleView.setNormalColor(context.getColor(R.color.text_color_B2B2B2));   // 设置正常状态的颜色
        titlePagerTitleView.setSelectedColor(context.getColor(R.color.color_FF000000));   // 设置选中状态的颜色

        // These override the view's default of 18 for both sizes, so the selected title shows at
        // 22 and every other title at 18.
        titlePagerTitleView.normalTextSize=18;
        titlePagerTitleView.selectedTextSize=22;
        titlePagerTitleView.setText((CharSequence)HealthNavigator.getTitles(navigator).get(index));  // 设置标题

        TypefaceUtils.setDefaultSystemTypeface(titlePagerTitleView,75);

        titlePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so one set after the tabs were
                // built still receives clicks; with none set, the click is ignored.
                if(HealthNavigator.getClickListener(HealthNavigator$1.this.navigator)!=null)
                    HealthNavigator.getClickListener(HealthNavigator$1.this.navigator).onItemClick(v,index);
            }
        });

        return titlePagerTitleView;
    }
}
