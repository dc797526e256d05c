/*
 * Request body carrying only productId, shared by queryRecommendNotice and queryBannerList.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

@Keep
class ReqBodyQueryDialCommonByPid : BaseReqBodyBean() {

    var productId = 0
}
