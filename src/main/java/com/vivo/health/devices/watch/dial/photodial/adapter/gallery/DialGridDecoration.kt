package com.vivo.health.devices.watch.dial.photodial.adapter.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.utils.DensityUtils

/**
 * Spacing of a grid: edgeDp on the left and right of the grid, gapDp between cells, shared so
 * that all columns are equally wide.
 */
class DialGridDecoration(private val edgeDp: Int, private val gapDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val edge = DensityUtils.dp2px(edgeDp)
        val gap = DensityUtils.dp2px(gapDp)
        val column = position % spanCount
        // Each cell gives up the same total width: 2 edges and (spanCount - 1) gaps.
        val total = edge * 2 + gap * (spanCount - 1)
        val perCell = total / spanCount
        outRect.left = edge + column * (gap - perCell)
        outRect.right = perCell - outRect.left
        outRect.top = if (position < spanCount) gap else 0
        outRect.bottom = gap
    }
}
