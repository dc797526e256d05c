/*
 * Picks the resource product that handles a dial's app-side resources, based on the dial's ID.
 * Three fixed pairs of IDs map to the photo, ACG and video products. Any other dial gets the
 * generic custom product only when its info reports supportConfig.
 */
package com.vivo.health.devices.watch.dial.bean.appRes.s4

import com.vivo.health.devices.watch.dial.bean.appRes.DialAppNullResProduct
import com.vivo.health.devices.watch.dial.bean.appRes.DialAppResProcessor
import com.vivo.health.devices.watch.dial.bean.appRes.DialAppResProduct
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo

class DialAppResProcessorM4: DialAppResProcessor() {

    override fun createResProduct(dialInfo: DialInfo): DialAppResProduct {
        return when (dialInfo.dialId) {
            100600L, 100266L -> {
                PhotoDialV4ResProduct(dialInfo)
            }
            100272L, 100601L -> {
                DialCustomACGResProductS4(dialInfo)
            }
            100273L, 100602L -> {
                VideoDialResProduct(dialInfo)
            }
            else -> {
                // For example, an unlisted ID with supportConfig false falls through to
                // DialAppNullResProduct.
                if (dialInfo.supportConfig) {
                    DialCustomV4ResProduct(dialInfo)
                } else {
                    DialAppNullResProduct(dialInfo)
                }
            }
        }
    }

}
