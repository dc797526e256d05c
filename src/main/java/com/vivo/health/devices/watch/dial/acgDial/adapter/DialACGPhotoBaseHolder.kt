/*
 * Sealed common holder type for the photo list adapter's add and photo holders.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

sealed class DialACGPhotoBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
