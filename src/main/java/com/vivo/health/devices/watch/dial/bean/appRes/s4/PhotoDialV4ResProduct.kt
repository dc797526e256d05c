/*
 * Photo-dial S4 product: it keeps the parent's resource handling and only opens the v3 photo edit
 * page with the dial info, with both transition animations set to 0.
 */
package com.vivo.health.devices.watch.dial.bean.appRes.s4

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo

class PhotoDialV4ResProduct(dialInfo: DialInfo): DialCustomResProductS4(dialInfo) {

    override fun openEditPage() {
        ARouter.getInstance().build("/devices/watch/dial/photo/edit/v3")
            .withObject("key_dial_info", dialInfo)
            .withTransition(0, 0)
            .navigation()
    }

}
