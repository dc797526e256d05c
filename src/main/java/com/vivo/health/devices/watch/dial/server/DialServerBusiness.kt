package com.vivo.health.devices.watch.dial.server

import com.vivo.framework.network.NetworkManager
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo
import com.vivo.health.devices.watch.dial.dao.server.DialServerHelper
import com.vivo.health.devices.watch.dial.server.api.NewDialApiService
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryDialByDialId
import io.reactivex.Single
import java.util.Locale

/**
 * Looks up one dial on the dial server: through the old interface, or for the domestic shop
 * through the new one, which also needs the watch product.
 */
object DialServerBusiness {

    @JvmStatic
    fun queryDialInfoById(dialId: Long): Single<NetDialBaseInfo> = DialServerHelper.queryDialInfoById(dialId)

    /** Fails with NoSuchElementException when the server knows no such dial. */
    @JvmStatic
    fun queryDialInfoByIdDomestic(dialId: Long, productId: Int): Single<NetDialBaseInfo> {
        val body = ReqBodyQueryDialByDialId()
        body.dialId = dialId
        body.productId = productId
        body.language = Locale.getDefault().language
        return NetworkManager.getApiService(NewDialApiService::class.java)
            .queryDialByDialId(body)
            .firstOrError()
            .map { response -> response.data ?: throw NoSuchElementException("dial $dialId not found") }
    }
}
