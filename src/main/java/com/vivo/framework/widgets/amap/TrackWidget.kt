package com.vivo.framework.widgets.amap

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions

/**
 * Draws a workout route on the map point by point. Each point carries the colour of the segment
 * that ends at it; a paused point ends the line, and the next point starts a new one.
 */
class TrackWidget(private val map: AMap) {

    /** One point of the route. */
    class TrackPointBean(val latLng: LatLng, val color: Int, val isPaused: Boolean)

    private val lines = ArrayList<Polyline>()
    private var current: Polyline? = null
    private val currentPoints = ArrayList<LatLng>()
    private val currentColors = ArrayList<Int>()
    private var visible = true

    fun addPoint(point: TrackPointBean) {
        if (point.isPaused) {
            currentPoints.add(point.latLng)
            currentColors.add(point.color)
            redrawCurrent()
            current = null
            currentPoints.clear()
            currentColors.clear()
            return
        }
        currentPoints.add(point.latLng)
        currentColors.add(point.color)
        redrawCurrent()
    }

    private fun redrawCurrent() {
        if (currentPoints.size < 2) {
            return
        }
        current?.let {
            it.remove()
            lines.remove(it)
        }
        val options = PolylineOptions()
            .addAll(ArrayList(currentPoints))
            .colorValues(ArrayList(currentColors))
            .width(LINE_WIDTH_PX)
            .visible(visible)
        current = map.addPolyline(options).also { lines.add(it) }
    }

    fun setVisible(isVisible: Boolean) {
        visible = isVisible
        lines.forEach { it.isVisible = isVisible }
    }

    /** Removes the whole route from the map. */
    fun clear() {
        lines.forEach { it.remove() }
        lines.clear()
        current = null
        currentPoints.clear()
        currentColors.clear()
    }

    private companion object {
        const val LINE_WIDTH_PX = 12f
    }
}
