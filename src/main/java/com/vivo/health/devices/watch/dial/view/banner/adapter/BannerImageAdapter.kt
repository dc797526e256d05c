package com.vivo.health.devices.watch.dial.view.banner.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.watch.dial.view.banner.holder.BannerImageHolder

/**
 * Pages of a banner, one picture per item; onBindView loads the picture. With infinite looping the
 * adapter repeats its items, and realPosition maps a page back to its item.
 */
abstract class BannerImageAdapter<T>(private val data: List<T>?) : RecyclerView.Adapter<BannerImageHolder>() {

    internal var infiniteLoop = false

    val realCount: Int
        get() = data?.size ?: 0

    fun realPosition(position: Int): Int = if (realCount == 0) 0 else position % realCount

    fun getData(realPosition: Int): T? = data?.getOrNull(realPosition)

    override fun getItemCount(): Int = if (infiniteLoop && realCount > 1) Int.MAX_VALUE / 2 else realCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: BannerImageHolder, position: Int) {
        val real = realPosition(position)
        onBindView(holder, getData(real), real, realCount)
    }

    abstract fun onBindView(holder: BannerImageHolder?, data: T?, position: Int, size: Int)
}
