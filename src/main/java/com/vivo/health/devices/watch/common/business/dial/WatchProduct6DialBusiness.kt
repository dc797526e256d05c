/*
 * Dial settings for this product: up to 50 dials, id 100266, photo-dial NFC and custom main color
 * enabled. Dynamic photo dials keep the interface default.
 */
package com.vivo.health.devices.watch.common.business.dial

import com.vivo.framework.CenterManager.OnlineDeviceManager

object WatchProduct6DialBusiness : IWatchDialBusiness {
    override fun getBusinessId(): Int = super.getBusinessId()

    override fun getDialId(): Long {
        return 100266L
    }

    override fun getMaxDialCount(): Int {
        return 50
    }

    override fun isSupportPhotoDialNFC(): Boolean {
        return true
    }

    override fun isSupportDynamicPhotoDial(): Boolean {
        return super.isSupportDynamicPhotoDial()
    }

    /**
     * 表盘100272 且版本号>=5 才展示主色调名称
     * @param dialId Long
     * @return Boolean
     */
    override fun isShowColorNameWhenEditing(dialId: Long): Boolean {
        // Both conditions must hold. The argument 1 matches getBusinessId for dial businesses. For
        // example, dial 100272 with version 4 gives false, and dial 100266 gives false at any
        // version.
        return dialId ==100272L && OnlineDeviceManager.getBidSupportVersion(1) >= 5
    }

    override fun isSupportCustomDialMainColor(): Boolean {
        return true
    }
}
