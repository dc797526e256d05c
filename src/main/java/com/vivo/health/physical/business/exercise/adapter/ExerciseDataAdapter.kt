/*
 * Renders a mixed list of BaseExerciseItem in a RecyclerView: a chart pager with day, week and
 * month pages, a record title, and record rows. getItemViewType maps each item's class to a type
 * constant, and onCreateViewHolder builds the matching view. onBindViewHolder then dispatches on
 * the holder's class. The chart row holds a ViewPager linked to a TabView, and it logs a tracking
 * event whenever a page is selected.
 */
package com.vivo.health.physical.business.exercise.adapter

import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vivo.framework.track.TrackerUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.BaseExerciseItem
import com.vivo.health.physical.business.exercise.model.ExerciseChartData
import com.vivo.health.physical.business.exercise.model.ExerciseRecordData
import com.vivo.health.physical.business.exercise.model.ExerciseRecordTitle
import com.vivo.health.physical.business.exercise.view.ExerciseRecordView
import com.vivo.health.physical.business.exercise.view.TabView
import com.vivo.health.physical.business.exercise.view.TitleView
import com.vivo.health.physical.view.MaxHeightViewPager
import java.util.concurrent.TimeUnit

class ExerciseDataAdapter(private val fragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
       /**
        * Unknown item classes fall back to the chart type in getItemViewType, and unknown type
        * values fall back to a title holder in onCreateViewHolder.
        */
       const val TYPE_CHART_PAGER = 1
       const val TYPE_RECORD_TITLE = 2
       const val TYPE_RECORD_DATA = 3
    }

    /**
     * Assigning a new list does not notify the RecyclerView; the rows change only after the caller
     * makes a notify call.
     */
    var items:List<BaseExerciseItem>  = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any subtype other than these three is drawn as the chart pager.
     */
    override fun getItemViewType(position: Int): Int {
        val baseExerciseItem = items[position]
        return when (baseExerciseItem) {
            is ExerciseChartData -> {
                TYPE_CHART_PAGER
            }
            is ExerciseRecordTitle -> {
                TYPE_RECORD_TITLE
            }
            is ExerciseRecordData -> {
                TYPE_RECORD_DATA
            }
            else -> TYPE_CHART_PAGER
        }
    }

    /**
     * Chart and title holders ignore the item; only record rows read items[position].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChartViewHolder -> {
                holder.bind()
            }
            is TitleViewHolder -> {
                holder.bind()
            }
            is ExerciseRecordViewHolder -> {
                holder.bind(position, items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            TYPE_CHART_PAGER -> {
                // Inflated without a parent, so explicit layout params are set: full width, height
                // wrapping the content.
                val view = View.inflate(context, R.layout.exercise_tab_viewpager, null)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val tabView = view.findViewById<TabView>(R.id.tabView)
                val viewPager = view.findViewById<MaxHeightViewPager>(R.id.chartViewPager)
                // With a limit of 2, all three pages stay alive once created: from the day page,
                // the week and month pages are both within two positions.
                viewPager.offscreenPageLimit = 2
                // The pager's fragments are managed by the FragmentManager passed to this adapter.
                viewPager.adapter = ExerciseChartPagerAdapter(fragmentManager)

                viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(p0: Int) {
                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        val params = LinkedHashMap<String, String>()
                        // Example: selecting the week page at position 1 sends dim "2".
                        params["dim"] = (position + 1).toString() // 从0开始对应的值是 1
                        TrackerUtil.onTraceEvent("A89|46|1|7", params)
                    }
                })

                // set tabView style
                tabView.titleNormalColor = Color.parseColor("#B3B3B3")
                tabView.titleSelectedColor = Color.parseColor("#56CCC3")
                tabView.viewPager = viewPager

                return ChartViewHolder(view)
            }
            TYPE_RECORD_TITLE -> {
                val titleView = TitleView(context)
                return TitleViewHolder(titleView)
            }
            TYPE_RECORD_DATA -> {
                val recordView = ExerciseRecordView(context)
                return ExerciseRecordViewHolder(recordView)
            }
            else -> {
                val titleView = TitleView(context)
                return TitleViewHolder(titleView)
            }
        }
    }

    // 表格
    class ChartViewHolder(viewPager:View) : RecyclerView.ViewHolder(viewPager) {
        /**
         * Nothing to bind; the row's content comes from the pager fragments, not from the list
         * item.
         */
        fun bind() {
        }
    }

    //title
    class TitleViewHolder(private val titleView:TitleView) : RecyclerView.ViewHolder(titleView) {
        fun bind() {
            // The title text is a fixed string resource, whatever the item holds.
            titleView.textView.text = titleView.resources.getString(R.string.health_daily_step_record)
        }
    }

    //步数记录
    inner class ExerciseRecordViewHolder(exerciseRecordView:ExerciseRecordView) : RecyclerView.ViewHolder(exerciseRecordView) {
        fun bind(position: Int,baseExerciseItem: BaseExerciseItem){
            if(baseExerciseItem is ExerciseRecordData){
                // Guards the cast below; a holder whose view is not an ExerciseRecordView is left
                // unchanged.
                if(itemView !is ExerciseRecordView)return
                val view = itemView as ExerciseRecordView
                view.value = baseExerciseItem.walkStep
                // The record's time is read as milliseconds.
                view.setDate(baseExerciseItem.time, TimeUnit.MILLISECONDS);
                // Both branches set a background because views are recycled. For example, with 5
                // items, position 4 gets the bottom drawable, and a view reused at position 2 gets
                // the plain color back.
                if (position == itemCount -1) {
                    itemView.setBackgroundResource(R.drawable.background_bottom_record)
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
            }
        }
    }

}
