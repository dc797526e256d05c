/*
 * Holder for the add tile of the photo list, which applies the dial shape to its border view once
 * at construction and forwards every tap to onAddClick.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderSingleView

class DialACGPhotoAddHolder(
    shapeType: DialShapeType,
    itemView: View,
    val clickListener: DialACGPhotoListAdapter.OnPhotoListItemClickListener
) : DialACGPhotoBaseHolder(itemView) {
    /**
     * It is public so the adapter can draw the border after the view is posted.
     */
    val borderView: DialBorderSingleView = itemView.findViewById(R.id.iv_bg)

    init {
        borderView.setShapeType(shapeType)
        itemView.setOnClickListener {
            clickListener.onAddClick()
        }
    }

}
