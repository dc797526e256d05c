/*
 * ARouter provider for watch photo dials: check support and status, send a Bitmap with progress
 * reported through ISettingPhotoDialCallback, and release resources when done.
 */
package com.vivo.health.lib.router.devices

import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.template.IProvider

interface IWatchDialService : IProvider {

    /**
     * 手表是否支持photo表盘功能
     */
    fun isDialSupported(): Boolean

    fun getDialStatus(): WatchDialStatus

    /**
     *  发送照片表盘
     */
    fun setPhotoDial(bitmap: Bitmap, callback: ISettingPhotoDialCallback)

    fun release()
}
