package com.vivo.util

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Gives views of the card lists their rounded corners.
 */
object G2CornerAdaptUtils {

    /**
     * Clips the view to a rounded rectangle with the given radius in dp.
     */
    fun applyCorner(radiusDp: Float, view: View?) {
        if (view == null) {
            return
        }
        val radiusPx = radiusDp * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radiusPx)
            }
        }
        view.clipToOutline = true
    }

    /**
     * Like applyCorner; a shape background of the view gets the same radius, so it is drawn with
     * the corners it is clipped to.
     */
    fun adaptCorner(radiusDp: Float, view: View?) {
        if (view == null) {
            return
        }
        val background = view.background
        if (background is GradientDrawable) {
            background.mutate()
            background.cornerRadius = radiusDp * view.resources.displayMetrics.density
        }
        applyCorner(radiusDp, view)
    }
}
