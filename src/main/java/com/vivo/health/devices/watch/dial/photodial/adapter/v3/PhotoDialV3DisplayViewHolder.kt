package com.vivo.health.devices.watch.dial.photodial.adapter.v3

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder of the photo dial edit list. */
abstract class PhotoDialV3DisplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
