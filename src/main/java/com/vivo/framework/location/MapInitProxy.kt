/*
 * Switches the map, search and location services of the map SDK to HTTPS, so their later requests
 * use that protocol once applyHttpsProtocol has run.
 */
package com.vivo.framework.location

import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings

object MapInitProxy {

    // Protocol 2 selects HTTPS for the map and search services
    fun applyHttpsProtocol() {
        MapsInitializer.setProtocol(2)
        ServiceSettings.getInstance().protocol = 2
        // The location client takes an enum constant here, unlike the integer protocol used by the
        // two calls above.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
    }
}
