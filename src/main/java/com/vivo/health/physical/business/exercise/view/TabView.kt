/*
 * Draws a three-tab day/week/month strip as a MagicIndicator whose titles and underline come from
 * a CommonNavigator adapter. The adapter records each title view in titleViewMap and keeps the
 * indicator it builds. The colour setters then recolour those stored views after creation.
 * Assigning viewPager links the strip to the pager's scrolling, and a tapped title moves the pager
 * to its index.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.view.ViewGroup
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.util.dp2px
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 实现Tab效果
 */
class TabView : ConstraintLayout {


    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )


    /**
     * getTitleView reads entries 0 to 2, so the array needs at least three. The text is set only
     * when a title view is built, so replacing the array later does not change titles already
     * shown. It is declared above init so it is filled before initIndicator asks for titles.
     */
    var titleArray = arrayOf<String>(
        context.getString(R.string.day),
        context.getString(R.string.week),
        context.getString(R.string.month)
    )

    /**
     * Each non-null assignment binds the indicator to that pager. Assigning null leaves the old
     * binding in place.
     */
    var viewPager: ViewPager? = null
        set(value) {
            value?.let {
                bind(it)
            }
            field = value
        }
    /**
     * Stays null until the adapter's getIndicator runs.
     */
    var linePagerIndicator: LinePagerIndicator? = null
    /**
     * Keyed by tab index. A rebuilt title replaces the earlier entry.
     */
    val titleViewMap = mutableMapOf<Int, SimplePagerTitleView>()
    /**
     * Recolours only title views already in the map. Views built later start with the fixed grey
     * set in getTitleView.
     */
    var titleNormalColor: Int? = null
        set(value) {
            value?.let {
                titleViewMap.forEach {
                    it.value.setNormalColor(value)
                }
            }
            field = value
        }
    /**
     * Also recolours the underline, if it has been created. Later title views start with the fixed
     * default colour.
     */
    var titleSelectedColor: Int? = null
        set(value) {
            value?.let {
                titleViewMap.forEach {
                    it.value.setSelectedColor(value)
                }
                linePagerIndicator?.setColors(value)
            }
            field = value
        }


    init {
        View.inflate(context, R.layout.view_tab_view, this)
        // Fixes the strip at full width and 48dp high.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48, context).toInt())
        setBackgroundColor(context.getColor(android.R.color.transparent))
        findViewById<MagicIndicator>(R.id.magicIndicator).setBackgroundColor(
            context.getColor(android.R.color.transparent)
        )
        initIndicator()
    }


    private fun initIndicator() {
        val magicIndicator =
            findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        // Adjust mode spreads the titles evenly across the width instead of letting them scroll.
        commonNavigator.setScrollPivotX(0.25f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Fixed at three, matching the titles read from titleArray.
                return 3
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleArray.get(index)
                simplePagerTitleView.setNormalColor(Color.parseColor("#B3B3B3"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF6F6F"))
                simplePagerTitleView.setTextSize(COMPLEX_UNIT_SP, 16f)
                simplePagerTitleView.setOnClickListener(object : OnClickListener {
                    // Reads viewPager when clicked, so taps before a pager is assigned do nothing.
                    override fun onClick(v: View?) {
                        viewPager?.apply {
                            setCurrentItem(index)
                        }
                    }
                })
                titleViewMap[index] = simplePagerTitleView
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, here 24dp by 2dp, regardless of title
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                linePagerIndicator.lineWidth = DensityUtils.dp2px(24).toFloat()
                linePagerIndicator.lineHeight = DensityUtils.dp2px(2).toFloat()
                linePagerIndicator.setColors(Color.parseColor("#56CCC3"))
                this@TabView.linePagerIndicator = linePagerIndicator
                return linePagerIndicator
            }

        }
        magicIndicator.setNavigator(commonNavigator)
    }

    private fun bind(viewPager: ViewPager) {
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            viewPager
        )
    }

}
