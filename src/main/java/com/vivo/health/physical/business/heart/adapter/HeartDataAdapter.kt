/*
 * Builds the rows of the heart data list: one chart row holding a tabbed pager of day, week and
 * month charts, an optional title row, then one row per heart record. setItems swaps the backing
 * list without notifying, so callers follow it with notifyDataSetChanged. getItemViewType maps
 * each item's class to a view type, onCreateViewHolder builds the matching view and holder, and
 * onBindViewHolder passes the item only to record rows. Tab changes in the chart pager are
 * reported to the tracker with a one-based dimension.
 */
package com.vivo.health.physical.business.heart.adapter

import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.vivo.framework.track.TrackerUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.view.TabView
import com.vivo.health.physical.business.exercise.view.TitleView
import com.vivo.health.physical.business.heart.model.BaseHeartItem
import com.vivo.health.physical.business.heart.model.HeartRecordData
import com.vivo.health.physical.business.heart.model.HeartRecordTitle
import com.vivo.health.physical.business.heart.model.chart.HeartChartModel
import com.vivo.health.physical.business.pressure.view.PressureRecordView
import com.vivo.health.physical.view.MaxHeightViewPager

class HeartDataAdapter(private val fragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_TYPE_CHART = 1
        private const val ITEM_TYPE_TITLE = 2
        private const val ITEM_TYPE_RECORD = 3
    }

    /**
     * Replaced wholesale by setItems; it starts empty, so the list shows nothing until the first
     * update.
     */
    private var items = listOf<BaseHeartItem>()

    fun setItems(items: List<BaseHeartItem>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any item that is not a title or a record falls back to the chart type, so an unknown subtype
     * is drawn as the chart pager.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is HeartChartModel -> ITEM_TYPE_CHART
            is HeartRecordTitle -> ITEM_TYPE_TITLE
            is HeartRecordData -> ITEM_TYPE_RECORD
            else -> ITEM_TYPE_CHART
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ChartViewHolder -> {
                viewHolder.bind()
            }
            is TitleViewHolder -> {
                viewHolder.bind()
            }
            is HeartRateRecordViewHolder -> {
                viewHolder.bind(items[position])
            }
        }
    }

    class ChartViewHolder(viewPager: View) : RecyclerView.ViewHolder(viewPager) {

        private val viewPager: ViewPager?

        init {
            this.viewPager = itemView.findViewById(R.id.chartViewPager)
        }


        /**
         * The chart pages read their data through their own observers, so this only asks the pager
         * to revalidate; a pager holding any other adapter type is left alone.
         */
        fun bind() {
            //只需要刷新Adapter
            (viewPager?.adapter as? HeartChartPagerAdapter)?.run {
                notifyDataSetChanged()
            }
        }
    }

    class TitleViewHolder(private val titleView: TitleView) : RecyclerView.ViewHolder(titleView) {

        fun bind() {
            titleView.textView.text = titleView.resources.getString(R.string.health_daily_heart_rate_record)
        }
    }

    /**
     * Inner so it can read the adapter's itemCount and give the last record row a different
     * background.
     */
    inner class HeartRateRecordViewHolder(exerciseRecordView: PressureRecordView) : RecyclerView.ViewHolder(exerciseRecordView) {

        fun bind(baseExerciseItem: BaseHeartItem) {
            if (baseExerciseItem is HeartRecordData) {
                val itemView = itemView
                if (itemView is PressureRecordView) {
                    itemView.value = "${baseExerciseItem.walkStep}"
                    itemView.unit = baseExerciseItem.unit

                    // setDate runs only when time is non-null.
                    baseExerciseItem.time?.run {
                        itemView.setDate(this, baseExerciseItem.timeUnit)
                    }

                    // Only the final row of the whole list gets the bottom background; with a
                    // chart, a title and three records, that is position 4 of 5.
                    if (position == itemCount - 1) {
                        itemView.setBackgroundResource(R.drawable.background_bottom_record)
                    } else {
                        itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    }
                }
            }
        }
    }

    /**
     * 这个方法用于创建ViewHolder，
     * 当Adapter有需要创建的时候，就会调用这个方法来创建对应viewType的ViewHolder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = viewGroup.context
        return when (viewType) {
            ITEM_TYPE_CHART -> {
                val inflate = View.inflate(context, R.layout.heart_tab_viewpager, null)
                inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val tabView = inflate.findViewById<TabView>(R.id.tabView)
                val viewPager: MaxHeightViewPager = inflate.findViewById(R.id.chartViewPager)
                // A limit of 2 keeps all three chart pages alive from any selected page, even from
                // page 0, where the month page is two pages away.
                viewPager.offscreenPageLimit = 2
                viewPager.adapter = HeartChartPagerAdapter(fragmentManager)

                // day 1 week 2 month 3
                trackTabSelected(0)
                // The day tab is tracked once on creation because the pager starts on page 0, and
                // this listener only reports later page changes.
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        trackTabSelected(position)
                    }
                })
                tabView.titleNormalColor = Color.parseColor("#B3B3B3")
                tabView.titleSelectedColor = Color.parseColor("#FF6F6F")
                tabView.viewPager = viewPager
                ChartViewHolder(inflate)
            }
            ITEM_TYPE_TITLE -> {
                val titleView = TitleView(context)
                TitleViewHolder(titleView)
            }
            ITEM_TYPE_RECORD -> {
                val heartRateRecordView = PressureRecordView(context)
                HeartRateRecordViewHolder(heartRateRecordView)
            }
            else -> {
                // Not reached for the types produced by getItemViewType; any other type gets a
                // plain title row.
                val titleView = TitleView(context)
                TitleViewHolder(titleView)
            }
        }
    }

    private fun trackTabSelected(position: Int) {
        // day 1 week 2 month 3
        val params = LinkedHashMap<String, String>()
        // Converts the zero-based page to the tracked dimension, so selecting the week page at
        // position 1 sends dim 2.
        params["dim"] = (position + 1).toString()
        TrackerUtil.onTraceEvent("A89|47|1|7", params)
    }
}
