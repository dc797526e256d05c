package com.vivo.health.physical.business.oxygen.view

import android.graphics.Typeface
import utils.TypefaceUtils

/**
 * Weights of the system font the charts draw their labels in, on the font setting's scale (55 is
 * the regular weight).
 */
enum class BaseFontIndex(val weight: Int) {
    REGULAR(55);

    val typeface: Typeface
        get() = TypefaceUtils.getDefaultSystemTypeface(weight)
}
