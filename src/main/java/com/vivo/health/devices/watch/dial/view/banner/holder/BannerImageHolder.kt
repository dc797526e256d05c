package com.vivo.health.devices.watch.dial.view.banner.holder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** A banner page: one picture filling the page. */
class BannerImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
