package com.vivo.health.devices.watch.health.setting.trainaction.ui.animator

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Reordering of the action list by dragging: the listener moves the data; a drag never goes past
 * the last action (rows after the actions, such as the add row, stay in place).
 */
class DragAnimatorManager {

    interface OnItemMovedListener {
        fun onItemMoved(fromPosition: Int, fromHolder: RecyclerView.ViewHolder, targetPosition: Int, targetHolder: RecyclerView.ViewHolder)
    }

    private var listener: OnItemMovedListener? = null
    private var itemCount = 0

    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder.bindingAdapterPosition in 0 until itemCount) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                0
            }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val to = target.bindingAdapterPosition
            if (to !in 0 until itemCount) {
                return false
            }
            listener?.onItemMoved(viewHolder.bindingAdapterPosition, viewHolder, to, target)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        // Drags start from the handle only, through startDrag.
        override fun isLongPressDragEnabled(): Boolean = false
    })

    fun setOnItemMovedListener(listener: OnItemMovedListener) {
        this.listener = listener
    }

    fun getItemTouchHelper(): ItemTouchHelper = itemTouchHelper

    /** Number of actions, the rows that can be dragged. */
    fun setItemCount(count: Int) {
        itemCount = count
    }
}
