package com.vivo.health.physical.util

import android.content.Context
import android.util.TypedValue

/** dp in pixels of context's screen. */
fun dp2px(dp: Number, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

/** sp in pixels of context's screen, with the user's font scale. */
fun sp2px(sp: Number, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

@JvmName("dp2pxOf")
fun Number.dp2px(context: Context): Float = dp2px(this, context)

@JvmName("sp2pxOf")
fun Number.sp2px(context: Context): Float = sp2px(this, context)
