package com.vivo.health.devices.watch.health.setting.trainaction.ui.animator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animations of the action list: moves are quick so a dragged row follows the finger;
 * changes of a row's content are not cross-faded, so editing a name does not flicker.
 */
class ListItemAnimator : DefaultItemAnimator() {

    init {
        moveDuration = 150
        supportsChangeAnimations = false
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>): Boolean = true
}
