/*
 * Converts a coordinate to screen pixels through the owner's current map projection, returning (0,
 * 0) whenever the map or its projection is unavailable.
 */
package com.vivo.health.v2.result

import android.graphics.Point
import com.amap.api.maps.model.LatLng

class SportNewMapPointsProvider(private val owner: SportNewMapDynamic) : SportMapLayerView.PointsProvider {

    override fun getScreenPoint(latLng: LatLng): Point {
        val p = owner.map?.projection?.toScreenLocation(latLng)
        return p ?: Point(0, 0)
    }
}
