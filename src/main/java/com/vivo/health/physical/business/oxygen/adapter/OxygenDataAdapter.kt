/*
 * Drives the oxygen detail list from items: each element's class picks a view type, and
 * onCreateViewHolder builds a chart row, a title row or a record row from it. The chart row hosts
 * a tabbed ViewPager over OxygenChartPagerAdapter, and each page selection sends a tracking event.
 * Record rows show a value with a percent unit, an optional time, and a special background on the
 * last row.
 */
package com.vivo.health.physical.business.oxygen.adapter

import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vivo.framework.track.TrackerUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.heart.adapter.HeartDataAdapter
import com.vivo.health.physical.business.oxygen.model.BaseOxygenItem
import com.vivo.health.physical.business.oxygen.model.OxygenRecordData
import com.vivo.health.physical.business.oxygen.model.OxygenRecordTitle
import com.vivo.health.physical.business.oxygen.model.chart.OxygenChartModel
import com.vivo.health.physical.business.oxygen.view.OxygenRecordView
import com.vivo.health.physical.util.dp2px

/**
 * 血氧 健康数据详情页面 数据adapter
 *      图表 :  public static final int  OXYGEN_CHART_EXPOSURE   = 1;
 *      列表标题 : public static final int  OXYGEN_TITLE_EXPOSURE   = 2;
 *      数据列表 : public static final int  OXYGEN_RECORD_EXPOSURE  = 3;
 */

class OxygenDataAdapter(private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val OXYGEN_CHART_EXPOSURE = 1
        const val OXYGEN_TITLE_EXPOSURE = 2
        const val OXYGEN_RECORD_EXPOSURE = 3
    }

    /**
     * Read directly by getItemCount, getItemViewType and record binding. Assigning a new list does
     * not notify the RecyclerView by itself.
     */
    var items: List<BaseOxygenItem> = ArrayList()

    override fun getItemCount(): Int = items.size


    /**
     * Any other item type falls back to the chart type, so it is rendered as another chart row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val viewType: Int
        if (item is OxygenChartModel) {
            viewType = OXYGEN_CHART_EXPOSURE
        } else if (item is OxygenRecordTitle) {
            viewType = OXYGEN_TITLE_EXPOSURE
        } else if (item is OxygenRecordData) {
            viewType = OXYGEN_RECORD_EXPOSURE
        } else {
            viewType = OXYGEN_CHART_EXPOSURE
        }
        return viewType
    }

    /**
     * Chart rows are built as HeartDataAdapter.ChartViewHolder, which none of these branches
     * matches, so they stay as created. Title rows ignore the position, and record rows read
     * items[position].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChartViewHolder -> {
                holder.bind()
            }
            is TitleViewHolder -> {
                holder.bind()
            }
            is OxygenRecordViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context
        return when (viewType) {
            OXYGEN_CHART_EXPOSURE -> {
                // The view is inflated without a parent, so explicit params give it full width and
                // a fixed 476 dp height.
                val viewItem = View.inflate(context, R.layout.heart_tab_viewpager, null)
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    476.dp2px(context).toInt()
                )
                viewItem.layoutParams = lp

                val tabView: com.vivo.health.physical.business.exercise.view.TabView = viewItem.findViewById(R.id.tabView)
                val viewPager: ViewPager = viewItem.findViewById(R.id.chartViewPager)
                // With 3 pages and a limit of 2, every page fragment stays alive once the pager
                // has created it.
                viewPager.offscreenPageLimit = 2

                viewPager.adapter = OxygenChartPagerAdapter(fragmentManager)
                // Page 0 is reported here as the starting tab (dim "1"). Later tab changes are
                // reported by onPageSelected.
                trackDimension(0)
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        trackDimension(position)
                    }

                })
                tabView.titleNormalColor = Color.parseColor("#B3B3B3")
                tabView.titleSelectedColor = Color.parseColor("#FF6F6F")
                tabView.viewPager = viewPager
                HeartDataAdapter.ChartViewHolder(viewItem)
            }
            OXYGEN_TITLE_EXPOSURE -> {
                val headerView =
                    com.vivo.health.physical.business.exercise.view.TitleView(context)
                TitleViewHolder(headerView)
            }
            OXYGEN_RECORD_EXPOSURE -> {
                val itemView = OxygenRecordView(context)
                OxygenRecordViewHolder(itemView)
            }
            else -> TitleViewHolder(
                com.vivo.health.physical.business.exercise.view.TitleView(
                    context
                )
            )
        }
    }

    /**
     * This nested holder is never instantiated by onCreateViewHolder, and its bind does nothing.
     */
    class ChartViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 绑定数据
        fun bind() {
        }
    }

    class TitleViewHolder(private val titleView: com.vivo.health.physical.business.exercise.view.TitleView) :
        RecyclerView.ViewHolder(titleView) {
        /**
         * The text is set on every bind, so a recycled title view always shows the oxygen record
         * heading.
         */
        fun bind() {
            titleView.textView.text =
                titleView.resources.getString(R.string.health_daily_oxygen_blood_record)
        }
    }

    /**
     * Declared inner so that bind can read the adapter's itemCount when deciding the background.
     */
    inner class OxygenRecordViewHolder(oxygenRecordView: OxygenRecordView) : RecyclerView.ViewHolder(oxygenRecordView) {
        fun bind(baseOxygenItem: BaseOxygenItem) {
            when (baseOxygenItem) {
                is OxygenRecordData -> {
                    if (itemView is OxygenRecordView) {
                        val recordView = itemView as OxygenRecordView
                        recordView.value = baseOxygenItem.value
                        recordView.unit = "%"
                        // The time is set only when it is present.
                        baseOxygenItem.time?.let {
                            recordView.setDate(it, baseOxygenItem.timeUnit)
                        }
                        // Only the final row gets the bottom drawable, for example position 4 when
                        // there are 5 items. Every other row is reset to white, because recycled
                        // views may still carry that drawable.
                        if (position == itemCount - 1) {
                            itemView.setBackgroundResource(R.drawable.background_bottom_record)
                        } else {
                            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        }

                    }
                }
                else -> {
                    // nothing
                }
            }
        }
    }

    /**
     * The 0-based page becomes a 1-based dimension, for example the month page at position 2 sends
     * dim "3" with the fixed event id.
     */
    private fun trackDimension(position: Int) {
        val map = LinkedHashMap<String, String>()
        map["dim"] = (position + 1).toString()
        TrackerUtil.onTraceEvent("A89|49|1|7", map)
    }
}
