/*
 * Collects an inflater, text and an optional click block through chained setters; build then makes
 * a white-text TextView on a rounded, translucent black background.
 */
package com.vivo.framework.widgets.amap

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

/**
 * Builds the tip bubble shown over a map marker: one line of text on a rounded dark bubble; a
 * tap on it runs the click block.
 */
class AMapTipsViewBuilder {
    private var inflater: LayoutInflater? = null
    private var content: CharSequence = ""
    private var clickBlock: ((View) -> Unit)? = null

    fun setLayoutInflater(inflater: LayoutInflater): AMapTipsViewBuilder = apply { this.inflater = inflater }

    fun setContent(content: CharSequence): AMapTipsViewBuilder = apply { this.content = content }

    fun setClickBlock(block: (View) -> Unit): AMapTipsViewBuilder = apply { clickBlock = block }

    fun build(): View {
        // Only the inflater's context is used; build throws IllegalArgumentException when no
        // inflater was set.
        val context = requireNotNull(inflater) { "setLayoutInflater first" }.context
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            text = content
            setTextColor(Color.WHITE)
            // Sizes are in dp converted by the screen density: at density 2 the padding is 24 by
            // 16 pixels and the corner radius is 32.
            val horizontal = (12 * density).toInt()
            val vertical = (8 * density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
            background = GradientDrawable().apply {
                cornerRadius = 16 * density
                setColor(0xCC000000.toInt())
            }
            // Without a click block, no click listener is set.
            clickBlock?.let { block -> setOnClickListener { block(it) } }
        }
    }
}
