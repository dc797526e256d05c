package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderSingleView
import com.vivo.health.devices.watch.dial.newDial.element.view.VHDialStyleItemView

/**
 * One option of the font or style strip (item_dial_custom_edit_option_generic): a() the framed
 * tile in the watch's shape, b() the element preview inside it, c() the option's name.
 */
open class DialACGElementHolder(itemView: View, shapeType: DialShapeType) : RecyclerView.ViewHolder(itemView) {

    private val border: DialBorderSingleView = itemView.findViewById<DialBorderSingleView>(R.id.iv_option_border)!!
    private val preview: VHDialStyleItemView = itemView.findViewById<VHDialStyleItemView>(R.id.option_element_view)!!
    private val name: TextView = itemView.findViewById<TextView>(R.id.tv_option_name)!!

    init {
        border.setShapeType(shapeType)
    }

    fun a(): DialBorderSingleView = border

    fun b(): VHDialStyleItemView = preview

    fun c(): TextView = name
}

/** A font option. */
class DialACGFontHolder(itemView: View, shapeType: DialShapeType) : DialACGElementHolder(itemView, shapeType)

/** A layout style option. */
class DialACGStyleHolder(itemView: View, shapeType: DialShapeType) : DialACGElementHolder(itemView, shapeType)
