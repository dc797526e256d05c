/*
 * Converts a latitude/longitude to GCJ-02 and starts an asynchronous AMap reverse-geocode query
 * for it. Both listener callbacks have empty bodies, so the search result is not used. Time,
 * altitude and provider are accepted but not read.
 */
package com.vivo.framework.location

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.vivo.framework.CommonInit
import com.vivo.health.mine.model.PersonInfoLocation
import com.vivo.health.utils.log.LogUtils

open class ILocConvertImpl {

    fun reverseGeocode(
        time :Long?,
        latitude: Double?,
        longitude: Double?,
        altitude: Double?,
        provider: String?
    ) {

        // Any exception, including the NullPointerException from `!!` on a null latitude or
        // longitude, is caught and only logged.
        try {
            val geocodeSearch = GeocodeSearch(CommonInit.application)
            geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

                }

                override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {

                }

            })
            // 将坐标转换为 GCJ-02 坐标
            val info = GeoUtils.convertToGCJ02(
                PersonInfoLocation(latitude!!.toDouble(), longitude!!.toDouble())
            )
            // A null conversion result means no query is sent; otherwise index 0 is taken as
            // latitude and index 1 as longitude.
            if (info != null) {
                val latLonPoint = LatLonPoint(info[0], info[1])
                // 200 metre radius with "autonavi", since the point was already converted to
                // GCJ-02 above.
                val regeocodeQuery = RegeocodeQuery(latLonPoint, 200f, "autonavi")
                geocodeSearch.getFromLocationAsyn(regeocodeQuery)
            }
        } catch (e: Exception) {
            LogUtils.e("Geocode Exception = " + e.message)
        }
    }
}
