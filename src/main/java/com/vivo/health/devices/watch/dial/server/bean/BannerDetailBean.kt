package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo

/**
 * A banner of the dial shop opened as a page: its title, picture, description and the dials it
 * presents.
 */
@Keep
class BannerDetailBean(
    val bannerId: Long?,
    val title: String?,
    val fileUrl: String?,
    val description: String?,
    val dialList: List<NetDialBaseInfo>?
)
