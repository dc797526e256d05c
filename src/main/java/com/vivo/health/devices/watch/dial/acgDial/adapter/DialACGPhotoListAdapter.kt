/*
 * Adapter for the photo list, in which each entry's itemType picks the holder: 10 builds an add
 * holder and 11 builds a photo holder, both sharing the shape type and click listener. setData
 * replaces the list and records the index of the first selected photo. RecyclerView calls the
 * payload bind, which first applies edge padding through super, then fills photo holders, sets
 * accessibility descriptions and records the selection again. Callers receive taps through
 * OnPhotoListItemClickListener and drop entries with removeItem.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.TalkBackUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplayPhotoBase
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplayPhotoItem
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils

class DialACGPhotoListAdapter(
    val shapeType: DialShapeType,
    val itemClickListener: OnPhotoListItemClickListener
) : RecyclerView.Adapter<DialACGPhotoBaseHolder>() {

    companion object {
        private const val TAG = "DialACGPhotoListAdapter"
    }
    /**
     * A value of -1 means no selection. setData resets it, and binding a selected photo sets it,
     * but binding an unselected one never clears it.
     */
    var selectedPosition = -1
        private set
    var dataList: List<PhotoDialDisplayPhotoBase> = emptyList()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialACGPhotoBaseHolder {
        // The view type comes from each entry's itemType, and any value other than 10 or 11
        // throws.
        when (viewType) {
            10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acg_dial_edit_add, parent, false)
                return DialACGPhotoAddHolder(shapeType, view, itemClickListener)
            }
            11 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_acg_dial_edit_option, parent, false)
                return DialACGPhotoItemHolder(shapeType, view, itemClickListener)
            }
            else -> throw IllegalArgumentException("Illegal PhotoDialPhotoListAdapter viewType: $viewType")
        }
    }

    interface OnPhotoListItemClickListener {
        fun onItemClick(selectItem: PhotoDialDisplayPhotoItem, pos : Int)
        fun onDeleteClick(delItem: PhotoDialDisplayPhotoItem, pos : Int)
        fun onAddClick()
    }

    fun removeItem(pos: Int) {
        // This builds a new list without the entry at pos, so an out-of-range pos drops nothing.
        // selectedPosition is not shifted here, and the full rebind that follows updates it only
        // when a selected photo is bound.
        dataList = dataList.filterIndexed { index, item -> index != pos }
        notifyDataSetChanged()
    }

    fun setData(list: List<PhotoDialDisplayPhotoBase>) {
        this.dataList = list
        selectedPosition = -1
        // The scan stops at the first selected PhotoDialDisplayPhotoItem. For example, [add,
        // photo, selected photo] gives 2, and with no selected photo the value stays -1.
        if(dataList.isNotEmpty()) {
            for ((index, item) in dataList.withIndex()) {
                if (item is PhotoDialDisplayPhotoItem && item.isSelected) {
                    selectedPosition = index
                    LogUtils.d(TAG , "init currentSelectPosition = $selectedPosition")
                    break
                }
            }
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList.count()
    }

    override fun getItemViewType(position: Int): Int {
        // This must return 10 or 11, since onCreateViewHolder accepts no other type.
        return dataList[position].itemType
    }

    override fun onBindViewHolder(holder: DialACGPhotoBaseHolder, pos: Int) {
        // The first row gets 24dp start padding, the last row gets 22dp start and 24dp end, and
        // all others get 22dp start. A one-entry list takes the first branch and so gets no end
        // padding.
        if(pos == 0){
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(24), 0, 0, 0)
        }else if(pos == dataList.size - 1){
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(22), 0, DensityUtils.dp2px(24), 0)
        }else{
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(22), 0, 0, 0)
        }
    }

    override fun onBindViewHolder(
        holder: DialACGPhotoBaseHolder,
        pos: Int,
        payloads: MutableList<Any>
    ) {
        // The base call delegates to the two-argument onBindViewHolder, so padding is applied
        // before content is bound.
        super.onBindViewHolder(holder, pos, payloads)
        if (holder is DialACGPhotoItemHolder) {
            val item = dataList[pos] as PhotoDialDisplayPhotoItem
            if (item.isSelected) {
                // Because the selection is recorded during binding, selectedPosition ends up at
                // the last selected photo bound.
                selectedPosition = pos
                LogUtils.d(TAG , "set currentSelectPosition = $pos")
                //添加无障碍描述
                holder.itemView.contentDescription = ResourceUtils.getString(R.string.mark_selected) + "," + ResourceUtils.getString(R.string.talk_back_picture) + pos
            }else{
                // The description ends with the adapter position, so position 2 reads as the
                // unselected mark, the picture label with 2 appended, then the double-click hint.
                holder.itemView.contentDescription = ResourceUtils.getString(R.string.mark_unselected)  + "," + ResourceUtils.getString(R.string.talk_back_picture) + pos + "," + ResourceUtils.getString(R.string.talkback_double_click)
            }
            TalkBackUtils.removeAccessibilityAction(holder.itemView,16)
            holder.bind(item, pos)
        } else if (holder is DialACGPhotoAddHolder) {
            // The border is drawn in a runnable posted to the view's queue, so it runs after this
            // bind returns.
            holder.borderView.post {
                holder.borderView.showBorder(borderWidth = 3)
            }
            //添加无障碍描述
            holder.itemView.contentDescription = ResourceUtils.getString(R.string.common_add) + "," + ResourceUtils.getString(R.string.talkback_button)
        }
    }
}
