/*
 * Holds a result's map data: a validity flag that defaults to false, plus three lists that start
 * empty and can be filled later.
 */
package com.vivo.health.v2.result.filler

import com.amap.api.maps.model.LatLng
import com.vivo.health.v2.result.SportMapItem

class SportMapInfo( var valid:Boolean = false,
                    val mapItems:ArrayList<SportMapItem> = ArrayList(),
                    val mapPoints :ArrayList<LatLng> = ArrayList(),
                    val bounds :ArrayList<LatLng> = ArrayList()
)
