/*
 * Declares the dial-related capabilities that each product singleton implements. Only the dial
 * count and the dial id must be overridden; every other capability defaults to false, and
 * getBusinessId is fixed at 1.
 */
package com.vivo.health.devices.watch.common.business.dial

import com.vivo.health.devices.watch.common.business.IWatchBaseBusiness

interface IWatchDialBusiness : IWatchBaseBusiness {
    /**
     * Every dial business reports 1 unless an implementation overrides it.
     */
    override fun getBusinessId(): Int = 1

    fun getMaxDialCount(): Int

    /**
     * Implementations return a single fixed id or choose one at call time.
     */
    fun getDialId(): Long

    /**
     * 是否支持自定义表盘主色调
     */
    fun isSupportCustomDialMainColor(): Boolean = false


    /**
     * 是否支持时间偏移
     */
    fun isTimeOffset(styleIndex: Int, widgetInVisibleArray:  Array<Boolean>): Boolean = false

    /**
     * 是否支持相册动态表盘
     */
    fun isSupportDynamicPhotoDial(): Boolean = false


    /**
     * 表盘是否展示主色调名称
     * @param dialId Long
     * @return Boolean
     */
    fun isShowColorNameWhenEditing(dialId: Long): Boolean = false

    /**
     * 表盘组件是否需要方位对齐
     * @return Boolean
     */
    fun isWidgetHorizontalAlign(): Boolean = false

    /**
     * 是否支持相册nfc传输
     */
    fun isSupportPhotoDialNFC(): Boolean = false


}
