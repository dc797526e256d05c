package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep
import java.util.Locale

/**
 * Common part of the dial server request bodies: the phone's language and region, which the
 * server uses to pick localized names and regional offers.
 */
@Keep
open class BaseReqBodyBean {
    var locale: String = Locale.getDefault().toLanguageTag()
    var region: String = Locale.getDefault().country
}
