/*
 * Turns a list of sleep items into three row kinds for a RecyclerView: a chart row for detail
 * data, a fixed title row and record rows. getItemViewType picks the kind from the item's class,
 * onCreateViewHolder builds the matching view, and onBindViewHolder hands the item to that holder.
 * The view model set from outside is passed only to chart rows, whose detail click posts to its
 * record count.
 */
package com.vivo.health.physical.business.sleep.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.view.TitleView
import com.vivo.health.physical.business.sleep.model.BaseSleepItem
import com.vivo.health.physical.business.sleep.model.SleepDetailModel
import com.vivo.health.physical.business.sleep.model.SleepRecordData
import com.vivo.health.physical.business.sleep.model.SleepRecordTitle
import com.vivo.health.physical.business.sleep.view.SleepDataView
import com.vivo.health.physical.business.sleep.view.SleepRecordView
import com.vivo.health.physical.business.sleep.viewmodel.SleepViewModel

class SleepDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var viewModel: SleepViewModel? = null

    fun setViewModel(viewModel: SleepViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * setItems only swaps this reference; the RecyclerView shows the new list after the adapter is
     * notified.
     */
    private var items: List<BaseSleepItem> = ArrayList()

    fun setItems(items: List<BaseSleepItem>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Items of any other class fall back to TYPE_ITEM. The chart holder then binds nothing for
     * them, because it checks for SleepDetailModel.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is SleepDetailModel -> TYPE_ITEM
            is SleepRecordTitle -> TYPE_TITLE
            is SleepRecordData -> TYPE_RECORD
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ChartViewHolder -> viewHolder.bind(items[position], viewModel)
            is TitleViewHolder -> viewHolder.bind()
            is SleepRecordViewHolder -> viewHolder.bind(items[position])
        }
    }

    /**
     * An unknown view type produces a title row, so a holder is always returned.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, which: Int): RecyclerView.ViewHolder {
        val context = viewGroup.context
        return when (which) {
            TYPE_ITEM -> ChartViewHolder(SleepDataView(context))
            TYPE_TITLE -> TitleViewHolder(TitleView(context))
            TYPE_RECORD -> SleepRecordViewHolder(SleepRecordView(context))
            else -> TitleViewHolder(TitleView(context))
        }
    }

    class ChartViewHolder(sleepDataView: SleepDataView) : RecyclerView.ViewHolder(sleepDataView) {

        fun bind(baseSleepItem: BaseSleepItem, viewModel: SleepViewModel?) {
            val itemView = itemView
            if (itemView is SleepDataView) {
                if (baseSleepItem is SleepDetailModel) {
                    itemView.setSleepDetailModel(baseSleepItem)
                    // Writing null to recordCount serves only as a signal: the activity's observer
                    // reacts to any emission by pushing the description fragment.
                    itemView.setDetailClickListener(View.OnClickListener {
                        viewModel?.run {
                            recordCount?.value = null
                        }
                    })
                }
            }
        }
    }

    class TitleViewHolder(private val titleView: TitleView) : RecyclerView.ViewHolder(titleView) {

        fun bind() {
            titleView.textView.text = titleView.resources.getString(R.string.health_daily_sleep_record)
        }
    }

    /**
     * Declared inner so that bind can read the adapter's itemCount to spot the last row.
     */
    inner class SleepRecordViewHolder(sleepRecordView: SleepRecordView) : RecyclerView.ViewHolder(sleepRecordView) {

        fun bind(baseExerciseItem: BaseSleepItem) {
            val itemView = itemView
            if (baseExerciseItem is SleepRecordData && itemView is SleepRecordView) {
                itemView.value = baseExerciseItem.sleepTimeLong
                itemView.unit = baseExerciseItem.unit
                itemView.setDate(baseExerciseItem.startTime, baseExerciseItem.timeUnit)
                // The last row gets the rounded bottom background; with five items, position 4
                // matches itemCount - 1. Every other row is set back to white, since a recycled
                // view may still carry the bottom drawable.
                if (position == itemCount - 1) {
                    itemView.setBackgroundResource(R.drawable.background_bottom_record)
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
            }
        }
    }

    /**
     * Distinct view-type ids; getItemViewType and onCreateViewHolder must agree on them.
     */
    companion object {
        const val TYPE_ITEM = 1

        const val TYPE_TITLE = 2

        const val TYPE_RECORD = 3
    }
}
