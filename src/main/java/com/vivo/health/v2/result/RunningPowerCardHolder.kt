/*
 * Binds the running power card in the sport result list. setData fills the title, the average
 * value and unit, and the max and min labels from the ChartGraphInfo, then draws a SportChartView
 * in a fixed colour from the chart data stored under key 30. setP shows or hides the explain
 * button, which opens the running power help page. Unlike the posture card, it sets no icon.
 */
package com.vivo.health.v2.result

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.constant.Constant
import com.vivo.framework.widgets.sportchart.SportChartDataModel
import com.vivo.framework.widgets.sportchart.SportChartView
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.R
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.v2.result.cardView.CardHolder
import com.vivo.health.v2.result.filler.ChartGraphInfo
import com.vivo.health.v2.result.model.SportDataDetailItem

/**
 * Has no fields of its own; all views are looked up through CardHolder's getView and explain.
 */
class RunningPowerCardHolder(itemView: View, context: Context) : CardHolder(itemView, context) {
    override fun setData(
        chartGraphInfo: ChartGraphInfo<*>,
        sportChatMap: MutableMap<Int, SportChartDataModel>,
        sportSource: SportSource?,
        userGender: Int,
        userAge: Int
    ) {
        super.setData(chartGraphInfo, sportChatMap, sportSource, userGender, userAge)
        val averageValue = getView(R.id.average_value) as TextView
        val averageUnit = getView(R.id.average_unit) as TextView
        val maxValueUnit = getView(R.id.max_value_unit) as TextView
        val minValueUnit = getView(R.id.min_value_unit) as TextView
        val chartTitle = getView(R.id.chart_title) as TextView
        chartTitle.text = chartGraphInfo.getTitle()
        val chartLayout = getView(R.id.chart_layout) as FrameLayout
        chartLayout.removeAllViews()
        // Every value label and the chart depend on getGraphInfo() being non-null; otherwise only
        // the title is updated and the chart container stays empty.
        chartGraphInfo.getGraphInfo()?.let {
            averageValue.text = chartGraphInfo.getAverageValue()
            averageUnit.text = chartGraphInfo.getAverageUnit()

            // The maximum and minimum are formatted with zero decimal places and then inserted
            // into their localized label strings.
            maxValueUnit.text = getString(
                R.string.max_running_power_card_title,
                it.getMaxValue().decimalPlacesStr(0)
            )
            minValueUnit.text = getString(
                R.string.min_running_power_card_title,
                it.getMinValue().decimalPlacesStr(0)
            )

            // 30: 跑步功率图表数据
            sportChatMap[30]?.let {
                chartLayout.addView(
                    SportChartView(
                        context,
                        it,
                        "#0ECA97"
                    )
                )
            }
        }
    }

    override fun setP(
        sportType: Int,
        sportDetailData: SportDataDetailItem,
        sportChatMap: MutableMap<Int, SportChartDataModel>,
        isShareMode: Boolean
    ) {

        // Share mode hides the explain button; otherwise each tap on it, unless isFastClick(300)
        // returns true, opens the running power help page.
        if (isShareMode) {
            explain.visibility = View.GONE
        } else {
            explain.visibility = View.VISIBLE
            explain.setOnClickListener {
                if (isFastClick(300)) return@setOnClickListener
                ARouter.getInstance().navigation(IBrowserService::class.java)
                    .openUrl(CommonInit.application, Constant.H5.RUNNING_POWER_EXPLAIN.get())
            }
            explain.contentDescription = ResourceUtils.getString(R.string.explain)
        }
    }
}
