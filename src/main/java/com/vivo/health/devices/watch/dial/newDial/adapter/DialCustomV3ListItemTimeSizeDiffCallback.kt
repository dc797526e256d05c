/*
 * Tells DiffUtil how a time-size list changed. Items match by data.index and contents match by
 * equality, and a changed item gets a Bundle with one key naming the first difference found.
 */
package com.vivo.health.devices.watch.dial.newDial.adapter

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListElementTimeSize
import com.vivo.health.utils.log.LogUtils

class DialCustomV3ListItemTimeSizeDiffCallback(
    private val oldList: MutableList<DialCustomV3ListElementTimeSize>?,
    private val newList: MutableList<DialCustomV3ListElementTimeSize>?
) : DiffUtil.Callback() {
    companion object {
        private const val TAG: String = "DialCustomV3ListItemTimeSizeDiffCallback"
    }

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null list reports size 0, so DiffUtil asks no positions of it; these guards only
        // narrow the lists for indexing.
        oldList ?: return false
        newList ?: return false
        val bean1 = oldList[oldItemPosition]
        val bean2 = newList[newItemPosition]

        // 新旧列表中 时间尺寸 是否相同
        return (bean1.data.index == bean2.data.index)
    }

    @SuppressLint("LongLogTag")
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        oldList ?: return false
        newList ?: return false
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    @SuppressLint("LongLogTag")
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        oldList ?: return null
        newList ?: return null
        val oldTimeSize = oldList[oldItemPosition]
        val newTimeSize = newList[newItemPosition]
        val payloadBundle = Bundle()

        // Each check returns at once, so the priority is selection, then color, then font, then
        // anything else, and the Bundle never holds more than one key. Example: if isSelect and
        // fontIndex both change, only selectChanged is sent.
        if(oldTimeSize.isSelect != newTimeSize.isSelect){
            payloadBundle.putString("selectChanged", "selectChanged")
            LogUtils.d(TAG, "selectChanged: ${newTimeSize.isSelect}")
            return payloadBundle
        }

        // 如果字体颜色索引不同或者颜色值不同，则需要更新
        if(oldTimeSize.colorIndex != newTimeSize.colorIndex ||
            oldTimeSize.colorStr != newTimeSize.colorStr){
            payloadBundle.putString("colorChanged", "colorChanged")
            LogUtils.d(TAG, "colorIndex: ${newTimeSize.colorIndex}")
            return payloadBundle
        }

        if(oldTimeSize.fontIndex != newTimeSize.fontIndex){
            payloadBundle.putString("fontChanged", "fontChanged")
            LogUtils.d(TAG, "fontIndex: ${newTimeSize.fontIndex}")
            return payloadBundle
        }

        // Catches any other difference that the element's equals detects and reports it as
        // timeChanged.
        if(oldTimeSize != newTimeSize){
            payloadBundle.putString("timeChanged", "timeChanged")
            LogUtils.d(TAG, "timeSizeChanged: $newTimeSize")
            return payloadBundle
        }

        // Returned empty only when none of the checks, including equals, finds a difference.
        return payloadBundle
    }
}
