/*
 * Binds one running-posture card in the sport result list. The title, average value and unit come
 * from a ChartGraphInfo, and a SportPointChartView built from the matching SportChartDataModel
 * fills the chart container. The constructor's itemViewType drives both the help page that setP
 * opens and the icon that setIconRes shows, so the two when blocks must stay in step: 32, 33, 43
 * and 44 select ground, flight, step ratio and ground/flight ratio, and any other value falls back
 * to vertical step. setP always ends by setting the icon, in share mode as well.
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
import com.vivo.framework.widgets.sportchart.SportPointChartView
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.R
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.v2.result.cardView.CardHolder
import com.vivo.health.v2.result.filler.ChartGraphInfo
import com.vivo.health.v2.result.model.SportDataDetailItem

/**
 * 跑步姿态卡片
 */
class RunningPostureCardHolder(
    itemView: View,
    context: Context,
    private val pointColorRes: Int,
    private val itemViewType: Int
) :
    CardHolder(itemView, context) {
        /**
         * The average texts and the chart are only filled when getGraphInfo() is non-null;
         * otherwise the chart container is left empty and the average views keep whatever text
         * they already had.
         */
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
            val chartTitle = getView(R.id.chart_title) as TextView
            chartTitle.text = chartGraphInfo.getTitle()
            val chartLayout = getView(R.id.chart_layout) as FrameLayout
            // Clearing first stops a rebound holder from stacking a second chart on top of the
            // previous one.
            chartLayout.removeAllViews()
            chartGraphInfo.getGraphInfo()?.let {
                averageValue.text = chartGraphInfo.getAverageValue()
                averageUnit.text = chartGraphInfo.getAverageUnit()

                // The chart data is looked up by the card's own data type, so a missing key leaves
                // the chart area empty even though the average is shown.
                sportChatMap[chartGraphInfo.getDataType()]?.let {
                    chartLayout.addView(
                        SportPointChartView(
                            context,
                            it,
                            pointColorRes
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

            // In share mode the explain button is hidden and no listener is attached.
            if (isShareMode) {
                explain.visibility = View.GONE
            } else {
                explain.visibility = View.VISIBLE
                // The listener is replaced on every bind, so it always reads the itemViewType of
                // this holder; taps for which isFastClick(300) returns true are ignored.
                explain.setOnClickListener {
                    if (isFastClick(300)) return@setOnClickListener
                    // 按卡片类型打开对应的说明页
                    var h5Url = when (itemViewType) {
                        32 -> {
                            Constant.H5.RUNNING_POSTURE_GROUND_EXPLAIN.get()
                        }

                        33 -> {
                            Constant.H5.RUNNING_POSTURE_FLIGHT_EXPLAIN.get()
                        }

                        43 -> {
                            Constant.H5.RUNNING_POSTURE_STEP_RATIO_EXPLAIN.get()
                        }

                        44 -> {
                            Constant.H5.RUNNING_POSTURE_GROUND_FLIGHT_RATIO_EXPLAIN.get()
                        }

                        else -> {
                            Constant.H5.RUNNING_POSTURE_VERTICAL_STEP_EXPLAIN.get()
                        }
                    }
                    // The browser service is fetched from ARouter on each tap and opened with the
                    // application context, not the card's context.
                    ARouter.getInstance().navigation(IBrowserService::class.java)
                        .openUrl(CommonInit.application, h5Url)
                }

                explain.contentDescription = ResourceUtils.getString(R.string.explain)
            }
            // Called outside the share-mode branch, so the icon is set in both modes.
            setIconRes()
        }

        /**
         * 应用icon资源
         */
        fun setIconRes() {
            // The case values must match those in setP; for example, 43 shows the step ratio icon
            // there and opens the step ratio page there.
            when (itemViewType) {
                32 -> {
                    icon.setImageResource(R.drawable.icon_running_posture_ground)
                }

                33 -> {
                    icon.setImageResource(R.drawable.icon_running_posture_flight)
                }

                43 -> {
                    icon.setImageResource(R.drawable.icon_running_posture_step_ratio)
                }

                44 -> {
                    icon.setImageResource(R.drawable.icon_running_posture_ground_flight_ratio)
                }

                else -> {
                    icon.setImageResource(R.drawable.icon_running_posture_vertical_step)
                }
            }
        }

}
