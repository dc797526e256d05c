/*
 * Shows a moving position on the AMap as two filled circles of one colour: a fixed dot and a ring
 * drawn over it. The first setPosition adds both circles and starts an endlessly repeating
 * animator that widens the ring and fades it out. Later calls only move the two centres. With
 * follow set, every call also moves the camera to the position at the fixed zoom. remove cancels
 * the animator and takes both circles off the map, so a later setPosition starts over with new
 * circles.
 */
package com.vivo.framework.widgets.amap

import android.animation.ValueAnimator
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng

/**
 * Marks the current position on the map with a dot and a ring that grows and fades ("breathes").
 * With follow on, the camera moves to each new position at the given zoom.
 */
class BreatheMarkerWidget(
    private val mapView: MapView,
    private val map: AMap,
    private val zoom: Float,
    private val follow: Boolean
) {
    /**
     * Null until the first setPosition, and again after remove; its null state is what tells
     * setPosition to create the circles.
     */
    private var dot: Circle? = null
    private var ring: Circle? = null
    private var animator: ValueAnimator? = null

    private val color: Int = Color.parseColor("#0EBDC9")

    fun setPosition(latLng: LatLng) {
        if (dot == null) {
            dot = map.addCircle(CircleOptions().center(latLng).radius(DOT_RADIUS_M).fillColor(color).strokeWidth(0f))
            // The ring starts with the same size and colour as the dot; only the animator makes it
            // differ.
            ring = map.addCircle(CircleOptions().center(latLng).radius(DOT_RADIUS_M).fillColor(color).strokeWidth(0f))
            startBreathing()
        } else {
            dot?.center = latLng
            ring?.center = latLng
        }
        if (follow) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
        }
    }

    private fun startBreathing() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = BREATHE_DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val fraction = it.animatedValue as Float
                // Over each 1.5 s cycle the fraction runs from 0 to 1, so the ring radius goes
                // from 6 m to 18 m while its alpha falls from 0x66 (102) to 0; at fraction 0.5 the
                // radius is 12 m and the alpha 51.
                ring?.radius = DOT_RADIUS_M * (1 + 2 * fraction)
                val alpha = (0x66 * (1 - fraction)).toInt()
                ring?.fillColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                // Repaints the map view on every animation frame so the changed ring shows.
                mapView.invalidate()
            }
            start()
        }
    }

    /** Removes the marker from the map. */
    fun remove() {
        // Stops the update listener before the circles go, so no frame touches the ring after it
        // is removed.
        animator?.cancel()
        animator = null
        dot?.remove()
        ring?.remove()
        dot = null
        ring = null
    }

    private companion object {
        const val DOT_RADIUS_M = 6.0
        const val BREATHE_DURATION_MS = 1500L
    }
}
