/*
 * Tells DiffUtil how two lists of dial wrappers differ. Rows match by info.dialId and contents by
 * equality. For a changed row, the callback returns a Bundle naming which of shape, selected, info
 * or preview differ, so the row can be bound in part. A null list counts as empty.
 */
package com.vivo.health.devices.watch.home

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.vivo.health.devices.watch.dial.generic.model.DialGenericDisplayWrapper

class WatchMainDialDiffCallback(
    private val oldList: List<DialGenericDisplayWrapper>?,
    private val newList: List<DialGenericDisplayWrapper>?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null list reports size 0, so DiffUtil asks for no positions in it; these returns only
        // satisfy the types.
        val oldList = oldList ?: return false
        val newList = newList ?: return false
        val oldItem: DialGenericDisplayWrapper = oldList[oldItemPosition]
        val newItem: DialGenericDisplayWrapper = newList[newItemPosition]
        // A matching dialId marks the same row even when other fields changed, so DiffUtil reports
        // a change instead of a removal and an insertion.
        return oldItem.info.dialId == newItem.info.dialId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldList = oldList ?: return false
        val newList = newList ?: return false
        val oldItem: DialGenericDisplayWrapper = oldList[oldItemPosition]
        val newItem: DialGenericDisplayWrapper = newList[newItemPosition]
        // Equality of the whole wrapper decides whether getChangePayload is asked for a payload.
        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldList = oldList ?: return null
        val newList = newList ?: return null
        val oldItem: DialGenericDisplayWrapper = oldList[oldItemPosition]
        val newItem: DialGenericDisplayWrapper = newList[newItemPosition]

        /**
         * 将发生变化的内容存放到Bundle中
         */
        val bundle = Bundle()
        if (oldItem.shape != newItem.shape) {
            bundle.putString("dial_item_change_type_shape", "shape_changed")
        }
        if (oldItem.selected != newItem.selected) {
            bundle.putString("dial_item_change_type_select", "select_changed")
        }
        if (oldItem.info != newItem.info) {
            bundle.putString("dial_item_change_type_info", "info_changed")
        }
        if (oldItem.preview != newItem.preview) {
            bundle.putString("dial_item_change_type_preview", "preview_changed")
        }
        // An empty bundle becomes null, so the adapter receives no payload and rebinds the row
        // fully.
        return if (bundle.size() > 0) bundle else null
    }

    companion object
}
