/*
 * Holds the bottom-space view; the adapter binds nothing to it.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DialACGListItemSpaceHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView)
