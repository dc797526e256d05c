/*
 * Holds a divider row's view; nothing is bound to it.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DialACGListItemDividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
