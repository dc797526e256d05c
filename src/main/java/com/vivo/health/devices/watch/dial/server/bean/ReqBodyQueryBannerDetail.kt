/*
 * Request body for queryBannerDetail: the banner to open and the product, both 0 by default.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

@Keep
class ReqBodyQueryBannerDetail : BaseReqBodyBean() {

    var bannerId:Long=0

    var productId: Int = 0
}
