/*
 * DiffUtil asks for both list sizes and pairs old and new rows by the index of their colour data.
 * It compares paired rows with the element's equals, and for paired rows that differ it builds a
 * Bundle naming what changed. A position outside either list gives false or null instead of
 * throwing.
 */
package com.vivo.health.devices.watch.dial.acgDial.diffCallback

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListElementColor

/**
 * DiffUtil callback of the anime dial edit list's colour row. A null list counts as empty. The
 * payload carries "selectChanged" when the choice moved and "colorChanged" when the preview colour changed.
 */
class DialACGListItemColorDiffCallback(
    private val oldList: List<DialCustomV3ListElementColor>?,
    private val newList: List<DialCustomV3ListElementColor>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList?.getOrNull(oldItemPosition) ?: return false
        val new = newList?.getOrNull(newItemPosition) ?: return false
        // Two rows with the same index are the same colour even if its value or selection changed,
        // so DiffUtil reports a change rather than a removal plus an insertion.
        return old.data.index == new.data.index
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList?.getOrNull(oldItemPosition) ?: return false
        val new = newList?.getOrNull(newItemPosition) ?: return false
        return old == new
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList?.getOrNull(oldItemPosition) ?: return null
        val new = newList?.getOrNull(newItemPosition) ?: return null
        val bundle = Bundle()
        if (old.isSelect != new.isSelect) {
            bundle.putString("selectChanged", "selectChanged")
        }
        if (old.data.color != new.data.color) {
            bundle.putString("colorChanged", "colorChanged")
        }
        // The Bundle is returned even when it is empty, e.g. when the rows differ in neither
        // selection nor colour string. DialACGColorAdapter treats any Bundle without
        // "colorChanged" as a selection-only update.
        return bundle
    }
}
