/*
 * Holds one route point ready to draw: its position, speed, status and sport type, with a colour
 * computed once from speed and sport type.
 */
package com.vivo.health.v2.result

import com.amap.api.maps.model.LatLng

class SportMapItem(val point: LatLng,
                            val speed: Float,
                            val status: Int,
                            val sportType: Int) {
    val color: Int = fetchColorBySpeed(speed, sportType)

    override fun toString(): String {
        return "SportMapItem(point=$point, speed=$speed, status=$status, sportType=$sportType, color=$color)"
    }
}
