/*
 * Shows weight records as cards and supports a multi-select mode for picking records. setData
 * wraps each WeightBean in a WeightItem, and that item's isChecked flag is the only selection
 * state. selectAll, toggleItem, clearSelection, the checkbox and row clicks all write that flag,
 * and most of them then call notifySelectionChanged so the listener learns whether all or any
 * items are checked. Outside selection mode a tap opens the record detail route with the bean, and
 * a long press reports the position to the long-click listener.
 */
package com.vivo.health.physical.business.weight.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.listitem.VListContent
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.utils.scale
import com.vivo.health.physical.R
import com.vivo.health.physical.business.getDynamicDateString
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.widget.HealthCheckBox
import com.vivo.health.widget.card.HealthLinearLayout

class WeightListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Pairs a record with its checked flag; the flag survives rebinding but is reset to false by
     * setData.
     */
    data class WeightItem(
        val bean: WeightBean,
        var isChecked: Boolean = false
    )

    /**
     * Replaced wholesale by setData; its indices are the adapter positions used by toggleItem and
     * the click listeners.
     */
    private val weightItems: MutableList<WeightItem> = mutableListOf()
    private var selectionMode: Boolean = false
    private var longClickListener: ((Int) -> Unit)? = null
    private var selectionListener: OnSelectionChangeListener? = null

    interface OnItemClickListener

    // 选择模式状态通知
    interface OnSelectionChangeListener {
        fun onAllSelectionChanged(isAllSelected: Boolean)
        fun onHasSelectionChanged(hasSelected: Boolean)
    }

    // 是否全部选中（列表为空时为 false）
    private val isAllSelected: Boolean
        get() = weightItems.isNotEmpty() && weightItems.all { it.isChecked }

    /**
     * True as soon as one item is checked; false for an empty list.
     */
    val hasSelected: Boolean
        get() = weightItems.any { it.isChecked }

    // 通知监听
    fun notifySelectionChanged() {
        selectionListener?.onAllSelectionChanged(isAllSelected)
        selectionListener?.onHasSelectionChanged(hasSelected)
    }

    // 进入/退出选择模式
    fun setSelectionMode(enable: Boolean) {
        // Repeated calls with the same value do nothing. Turning the mode on keeps existing checks
        // and sends no listener update; turning it off clears every check and reports false for
        // both flags. The full rebind shows or hides every checkbox.
        if (selectionMode != enable) {
            selectionMode = enable
            if (!enable) {
                clearSelection()
                notifySelectionChanged()
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Sets every item to the same state; on an empty list the listener still hears all-selected as
     * false.
     */
    fun selectAll(selectAll: Boolean) {
        weightItems.forEach { it.isChecked = selectAll }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Out-of-range positions are ignored without any notification.
     */
    fun toggleItem(position: Int) {
        if (position in weightItems.indices) {
            weightItems[position].isChecked = !weightItems[position].isChecked
            notifyItemChanged(position)
            notifySelectionChanged()
        }
    }

    override fun getItemCount() = weightItems.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = weightItems[position]
        val holder = viewHolder as WeightListHolder
        holder.currentPosition = position

        // 设置复选框状态
        holder.checkBox.setOnCheckedChangeListener(null) // 清除旧监听
        // The old listener captured the item this recycled view showed last, so assigning
        // isChecked while it was still attached would flip that other item's flag.
        holder.checkBox.isChecked = item.isChecked
        holder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE

        //设置复选框可用状态
        holder.checkBox.isEnabled = selectionMode

        // 复选框点击事件
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (selectionMode) {
                // Checkbox changes count only in selection mode, and the box is also disabled
                // outside it.
                item.isChecked = isChecked
                notifySelectionChanged()
            }
        }

        // 条目点击事件
        holder.itemView.setOnClickListener { _ ->
            when {
                // Toggles the flag and rebinds this row, so the checkbox shows the new state
                // without firing the checkbox listener.
                selectionMode -> {
                    item.isChecked = !item.isChecked
                    notifyItemChanged(position)
                    notifySelectionChanged()
                }

                else -> {
                    // Outside selection mode a tap opens the detail route, passing the bean as a
                    // parcelable under the key weight.
                    ARouter.getInstance()
                        .build("/physical/weight/record/detail")
                        .withParcelable("weight", item.bean)
                        .navigation()
                }
            }
        }

        // 长按事件
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press in both modes, so it never also triggers the
            // click.
            if (!selectionMode) longClickListener?.invoke(position)
            true
        }
        // 设置卡片样式
        holder.rootLayout.cardModeLowVersion = 0

        // The first matching branch wins: a lone item gets style 1 even though it is both first
        // and last. Otherwise the first, last and middle rows get 2, 3 and 4.
        when {
            // 单item情况
            weightItems.size == 1 -> holder.rootLayout.cardStyle = 1

            // 首item
            position == 0 -> holder.rootLayout.cardStyle = 2

            // 尾item
            position == weightItems.size - 1 -> {
                holder.rootLayout.cardStyle = 3
                holder.content.e(false, false)
            }

            // 中间item
            else -> holder.rootLayout.cardStyle = 4
        }

        // 数据绑定
        holder.content.title =
            "${item.bean.getWeight().scale(1)}${ResourceUtils.getString(R.string.user_weight)}"
        // A null body fat and a zero body fat both show the placeholder dash.
        val bodyFat = item.bean.getBodyFat() ?: 0f
        holder.content.subtitle = if (bodyFat == 0f) {
            "${ResourceUtils.getString(R.string.weight_bfr)} --"
        } else {
            ResourceUtils.getString(R.string.body_fat_percentage, bodyFat.scale(1).toString())
        }

        // createTime must be non-null here, otherwise binding throws.
        val time = item.bean.createTime!!.getDynamicDateString(context)
        holder.content.summary = time
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_weight_list, parent, false)
        return WeightListHolder(view)
    }

    //设置数据并更新
    fun setData(newData: List<WeightBean>) {
        // All previous check states are dropped, and the listener is then told that nothing is
        // selected.
        weightItems.clear()
        weightItems.addAll(newData.map { WeightItem(it) })
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    // 长按监听
    fun setOnItemLongClickListener(listener: (Int) -> Unit) {
        longClickListener = listener
    }

    // 设置选择监听器
    fun setSelectionListener(v: OnSelectionChangeListener?) {
        selectionListener = v
    }

    // 清空选择
    fun clearSelection() {
        // Changes flags only; callers must rebind and notify themselves, as setSelectionMode does.
        weightItems.forEach { it.isChecked = false }
    }

    // 获取选中项
    fun getSelectedBeans(): List<WeightBean> =
        weightItems.filter { it.isChecked }.map { it.bean }

    class WeightListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: HealthCheckBox = itemView.findViewById(R.id.checkbox)
        val content: VListContent = itemView.findViewById(R.id.vListContent)
        val rootLayout: HealthLinearLayout = itemView.findViewById(R.id.root_layout)
        var currentPosition: Int = RecyclerView.NO_POSITION // 存储当前位置
    }
}
