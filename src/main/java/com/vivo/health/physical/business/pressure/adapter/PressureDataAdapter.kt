/*
 * Renders a pressure list whose items are mapped by model class to three row kinds: a chart row
 * holding a tabbed pager of day, week and month fragments, a section title, and one row per
 * recorded pressure value. setItems only swaps the list reference and does not notify the
 * RecyclerView, so a refresh is up to the caller. The chart row wires the tab strip to the pager
 * and sends a tracking event for the first page on creation and for each later page selection.
 * Record rows show the value, a level label derived from it, the time, and a distinct background
 * on the last row.
 */
package com.vivo.health.physical.business.pressure.adapter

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
import com.vivo.health.physical.business.heart.adapter.HeartDataAdapter
import com.vivo.health.physical.business.pressure.model.BasePressureItem
import com.vivo.health.physical.business.pressure.model.PressureChartModel
import com.vivo.health.physical.business.pressure.model.PressureRecordData
import com.vivo.health.physical.business.pressure.model.PressureRecordTitle
import com.vivo.health.physical.business.pressure.view.PressureRecordView
import com.vivo.health.physical.view.MaxHeightViewPager

class PressureDataAdapter(private val fragmentManager: FragmentManager) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty and is replaced wholesale by setItems; this adapter never mutates it.
     */
    private var items:List<BasePressureItem> = mutableListOf()

    companion object{
        const val VIEW_TYPE_PRESSURE_CHART = 1
        const val VIEW_TYPE_PRESSURE_RECORD_TITLE = 2
        const val VIEW_TYPE_PRESSURE_RECORD_VALUE = 3
    }

    fun setItems(items: List<BasePressureItem>){
        this.items = items
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Defaults to the chart type, so an item of any other BasePressureItem subclass renders as
        // a chart row.
        var viewType = VIEW_TYPE_PRESSURE_CHART
        val item = items[position]
        when{
            item is PressureChartModel->viewType = VIEW_TYPE_PRESSURE_CHART
            item is PressureRecordTitle->viewType= VIEW_TYPE_PRESSURE_RECORD_TITLE
            item is PressureRecordData->viewType= VIEW_TYPE_PRESSURE_RECORD_VALUE
        }
        return viewType
    }

    /**
     * Only record rows read their item; chart and title rows bind no data.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ChartViewHolder -> {
                viewHolder.bind()
            }
            is TitleViewHolder -> {
                viewHolder.bind()
            }
            is PressureRecordViewHolder -> {
                viewHolder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder  {
        val context = viewGroup.context
        return when (viewType) {
            VIEW_TYPE_PRESSURE_CHART -> {
                val view = View.inflate(context, R.layout.pressure_tab_viewpager, null)
                // Inflated without a parent, the root has no layout params, so full width and
                // wrapped height are set here.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val tabView = view.findViewById<TabView>(R.id.tabView)
                val viewPager = view.findViewById<MaxHeightViewPager>(R.id.chartViewPager)
                // With three pages, a limit of 2 keeps every other page alive beside the current
                // one, so switching tabs does not recreate them.
                viewPager.offscreenPageLimit = 2
                // Page fragments are managed through the fragment manager passed to this adapter's
                // constructor.
                val pagerAdapter = PressureChartPagerAdapter(fragmentManager)
                viewPager.adapter = pagerAdapter
                // The first page gets no onPageSelected callback when the pager is set up, so it
                // is tracked here as position 0, logged as dim 1.
                trackPageSelected(0)
                viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        trackPageSelected(position)
                    }

                })
                tabView.titleNormalColor = Color.parseColor("#B3B3B3")
                tabView.titleSelectedColor = Color.parseColor("#899CDA")
                tabView.viewPager = viewPager
                // The chart row uses the holder type from the heart adapter.
                HeartDataAdapter.ChartViewHolder(view)
            }
            VIEW_TYPE_PRESSURE_RECORD_TITLE->{
                val view = TitleView(context)
                TitleViewHolder(view)
            }
            VIEW_TYPE_PRESSURE_RECORD_VALUE->{
                val recordView = PressureRecordView(context)
                PressureRecordViewHolder(recordView)
            }
            else -> {
                // Unknown view types fall back to a title row.
                val view = TitleView(context)
                TitleViewHolder(view)
            }
        }
    }





    /**
     * Declared inner so bind can compare the row position with the adapter's itemCount.
     */
    inner class PressureRecordViewHolder(recordView: PressureRecordView):RecyclerView.ViewHolder(recordView){
        fun bind(model:BasePressureItem){
            // Non-record items are ignored, leaving whatever the recycled view showed before.
            if(model is PressureRecordData){
                val data = model
                if(itemView is PressureRecordView){
                    // A null pressure becomes empty text here, and the level lookup below
                    // treats it as 0.0 and gets an empty title.
                    val value = data.value?.toInt()?.toString() ?: ""
                    (itemView as PressureRecordView).value = value
                    val unit = getPressureLevelTitle(data.value ?: 0.0)
                    (itemView as PressureRecordView).unit = unit
                    // Without a time, the date is left as it was; otherwise the time is passed as
                    // a long together with its unit.
                    data.time?.apply {
                        val timeS = this.toLong()
                        (itemView as PressureRecordView).setDate(timeS, data.timeUnit)
                    }
                    // Only the last row gets the bottom background drawable. Every other row is
                    // reset to white, which matters because views are recycled and a former last
                    // row may be reused mid-list.
                    if(position == itemCount-1){
                        itemView.setBackgroundResource(R.drawable.background_bottom_record)
                    }else{
                        itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    }
                }
            }
        }

        /**
         * Maps a score to a level label by band: for example 20 gives the relax title, 50 the
         * medium title and 80 the height title. A value at or below 0, or above 100, gets an empty
         * string.
         */
        private fun getPressureLevelTitle(value: Double): String {
           var des = ""
            when {
                (value > 0.0) && (value <= 33.0) -> {
                    des = itemView.resources.getString(R.string.health_pressure_relax_title)
                }
                (value >= 34.0) && (value <= 66.0) -> {
                    des = itemView.resources.getString(R.string.health_pressure_medium_title)
                }
                (value >= 67.0) && (value <= 100.0) -> {
                    des = itemView.resources.getString(R.string.health_pressure_height_title)
                }
            }
            return des
        }
    }

    class TitleViewHolder(private val titleView: TitleView):RecyclerView.ViewHolder(titleView){
        fun bind(){
            // The heading is always the daily pressure record text and does not depend on any
            // item.
            titleView.textView.text = titleView.resources.getString(R.string.health_daily_pressure_record)
        }
    }

    /**
     * Logs the page position one-based under the dim key, so the day, week and month pages log 1,
     * 2 and 3.
     */
    private fun trackPageSelected(position: Int) {
        val metaArray = mutableMapOf<String,String>()
        metaArray["dim"] = (position+1).toString()
        TrackerUtil.onTraceEvent("A89|48|1|7",metaArray)
    }


    class ChartViewHolder protected constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        fun bind(){

        }
    }

}
