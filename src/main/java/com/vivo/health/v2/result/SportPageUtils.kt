/*
 * Helpers for the sport result page: two speed-to-colour functions that blend three fixed colours
 * with ArgbEvaluator, a sport-type-to-title lookup, and a drawable-to-bitmap helper for map
 * markers. The two-argument colour function uses fixed speed bands chosen by sport type;
 * SportMapLayerView calls it for each route segment. The three-argument variant instead scales
 * against a route's own minimum and maximum speed.
 */
package com.vivo.health.v2.result

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType

fun fetchColorBySpeed(speed: Float, type: Int): Int {
    var defaultColor = Color.parseColor("#ffeb7979")
    val cloverColor = Color.parseColor("#ffffd45e")
    val jungleGreenColor = Color.parseColor("#ff56ccc3")
    val evaluator = ArgbEvaluator()
    // Outdoor cycling uses the band bounds 3.62, 4.31 and 5.0; every other type uses 1.67, 2.23
    // and 2.78.
    if (type == SportType.TYPE_OUTDOOR_CYCLING.typeServer) {
        if (speed < 3.62f) {
            defaultColor = defaultColor
        } else if (speed >= 3.62f && speed < 4.31f) {
            // The blend fraction is speed divided by the band's upper bound, not the position
            // inside the band: 4.0 gives 4.0/4.31, about 0.93, so the result is mostly
            // cloverColor.
            defaultColor =
                evaluator.evaluate(speed / 4.31f, defaultColor, cloverColor) as Int
        } else if (speed >= 4.31f && speed < 5.0f) {
            defaultColor =
                evaluator.evaluate(
                    speed / 5f,
                    cloverColor,
                    jungleGreenColor
                ) as Int
        } else {
            defaultColor = jungleGreenColor
        }
    } else {
        // Below the first bound the colour stays defaultColor, and at or above the last bound it
        // is jungleGreenColor. For example, 2.5 falls in the upper band and blends cloverColor
        // toward jungleGreenColor by 2.5/2.78, about 0.90.
        if (speed < 1.67f) {
            defaultColor = defaultColor
        } else if (speed >= 1.67f && speed < 2.23f) {
            defaultColor =
                evaluator.evaluate(speed / 2.23f, defaultColor, cloverColor) as Int
        } else if (speed >= 2.23f && speed < 2.78f) {
            defaultColor =
                evaluator.evaluate(
                    speed / 2.78f,
                    cloverColor,
                    jungleGreenColor
                ) as Int
        } else {
            defaultColor = jungleGreenColor
        }
    }
    return defaultColor
}

fun fetchTitleByType(type: Int): String {
    // Titles are resolved through the application context, so callers need not pass a context.
    val context = BusinessAppLifecycleMgr.getApplication().applicationContext
    val resId = when (type) {
        SportType.TYPE_INDOOR_RUNNING.typeServer -> R.string.running_inside
        SportType.TYPE_OUTDOOR_RUNNING.typeServer -> R.string.running_outside
        SportType.TYPE_OUTDOOR_WALKING.typeServer -> R.string.working_outside
        SportType.TYPE_CROSS_COUNTRY_RUNNING.typeServer -> R.string.trail_running
        SportType.TYPE_CLIMBING.typeServer -> R.string.climbing
        SportType.TYPE_OUTDOOR_CYCLING.typeServer -> R.string.cycling_outside
        SportType.TYPE_INDOOR_CYCLING.typeServer -> R.string.cycling_inside
        SportType.TYPE_ELLIPTICAL_TRAINER.typeServer -> R.string.elliptical
        SportType.TYPE_HIIT.typeServer -> R.string.hiit_training
        SportType.TYPE_FREE_TRAINING.typeServer -> R.string.free_training
        SportType.TYPE_POOL_SWIMMING.typeServer -> R.string.swimming
        else -> -1
    }
    // Unmatched types map to -1, which fails this check and returns an empty string.
    return if (resId > 0) {
        context.getString(resId)
    } else {
        ""
    }
}

/**
 * Colours a speed by where it lies between the slowest and the fastest speed of a route: the
 * slowest is red, the middle clover, the fastest green. An empty range gives green.
 */
fun fetchColorBySpeed(speed: Float, minSpeed: Float, maxSpeed: Float): Int {
    val red = Color.parseColor("#ffeb7979")
    val clover = Color.parseColor("#ffffd45e")
    val green = Color.parseColor("#ff56ccc3")
    if (maxSpeed <= minSpeed) return green
    // Speeds outside the range are clamped, so they take the end colours.
    val fraction = ((speed - minSpeed) / (maxSpeed - minSpeed)).coerceIn(0f, 1f)
    val evaluator = ArgbEvaluator()
    // Each half of the range covers one blend: with min 2, max 4 and speed 3.5, the fraction is
    // 0.75, which gives (0.75 - 0.5) * 2 = 0.5 between clover and green.
    return if (fraction < 0.5f) {
        evaluator.evaluate(fraction * 2, red, clover) as Int
    } else {
        evaluator.evaluate((fraction - 0.5f) * 2, clover, green) as Int
    }
}

/**
 * A map marker image from a drawable resource (bitmap or vector), at its intrinsic size.
 */
fun getMarkBitmapFromResId(context: Context, @DrawableRes resId: Int): Bitmap? =
    ContextCompat.getDrawable(context, resId)?.toBitmap()
