/*
 * Tells DiffUtil how a font list changed. Items match by data.index and contents match by
 * equality, and a changed item gets a Bundle payload that names what changed, so the adapter can
 * do a partial rebind.
 */
package com.vivo.health.devices.watch.dial.newDial.adapter

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListElementFont
import com.vivo.health.utils.log.LogUtils

class DialCustomV3ListItemFontDiffCallback(
    private val oldList: MutableList<DialCustomV3ListElementFont>?,
    private val newList: MutableList<DialCustomV3ListElementFont>?
) : DiffUtil.Callback() {
    companion object {
        private const val TAG: String = "DialCustomV3ListItemFontDiffCallback"
    }

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null list reports size 0, so DiffUtil never asks for positions in it; these guards
        // only narrow the lists for the indexing below.
        oldList ?: return false
        newList ?: return false
        val bean1 = oldList[oldItemPosition]
        val bean2 = newList[newItemPosition]

        // 新旧列表中 字体 是否相同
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
        val oldFont = oldList[oldItemPosition]
        val newFont = newList[newItemPosition]
        val payloadBundle = Bundle()

        // A selection change is recorded without returning, so one payload can carry both
        // selectChanged and fontChanged.
        if(oldFont.isSelect != newFont.isSelect){
            payloadBundle.putString("selectChanged", "selectChanged")
            LogUtils.d(TAG, "selectChanged: ${newFont.isSelect}")
        }

        // 不可换色元素
        if(oldFont.data.isMarkDialStyleElement){
            if(oldFont.markDialIndex != newFont.markDialIndex){
                payloadBundle.putString("fontChanged", "fontChanged")
                LogUtils.d(TAG, "fontChanged: $newFont")
                return payloadBundle
            }
        }else{
            // 如果字体颜色索引不同或者颜色值不同，则需要更新
            if(oldFont.colorIndex != newFont.colorIndex ||
                oldFont.colorValue != newFont.colorValue){
                payloadBundle.putString("fontChanged", "fontChanged")
                LogUtils.d(TAG, "fontChanged: $newFont")
                return payloadBundle
            }
        }

        // Holds only selectChanged, or nothing, when none of the font fields compared above
        // differ.
        return payloadBundle
    }
}
