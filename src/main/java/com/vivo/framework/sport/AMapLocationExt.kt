package com.vivo.framework.sport

import com.amap.api.location.AMapLocation

/**
 * The location for logs: provider, accuracy, time and satellites, with the coordinates cut to two
 * decimals (about a kilometre) so the log does not reveal where the user is.
 */
fun AMapLocation.toStringBySecret(): String {
    return "AMapLocation(provider=$provider, lat≈${String.format("%.2f", latitude)}, " +
            "lng≈${String.format("%.2f", longitude)}, accuracy=$accuracy, time=$time, " +
            "satellites=$satellites, errorCode=$errorCode, locationType=$locationType)"
}
