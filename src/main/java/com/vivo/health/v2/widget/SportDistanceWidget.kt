package com.vivo.health.v2.widget

import android.widget.TextView

class SportDistanceWidget(private val tvDistance: TextView) {

    // Distance is given in meters and shown in kilometers
    fun setDistance(distance: Float) {
        // Example: 1234.5 meters shows as "1.23". The decimal separator follows the default
        // locale.
        tvDistance.text = String.format("%.2f", distance / 1000)
    }
}
