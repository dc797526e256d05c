package com.vivo.health.devices.watch.dial.multiLanguage

import com.vivo.health.devices.watch.dial.generic.utils.DialSpecUtils

/**
 * Picks the localized texts for a dial: the photo dials have their own; every other dial keeps the
 * texts of its config.
 */
object MulLanguageManager {

    private val PHOTO_DIALS = setOf(100266, 100600)

    private val NONE = object : BaseMulLanguage {
        override fun getStyleName(position: Int): String? = null
        override fun getColorName(position: Int): String? = null
        override fun getExchangeTitle(position: Int): String? = null
        override fun getExchangeText(position: Int): String? = null
        override fun getSectionName(position: Int): String? = null
        override fun getSecondaryText(position: Int): String? = null
        override fun getTertiaryText(position: Int): String? = null
    }

    @JvmStatic
    fun CreateMulLanguage(dialId: Int): BaseMulLanguage {
        return when {
            dialId in PHOTO_DIALS && DialSpecUtils.isGT2Pro() -> PhotoGTDialMulLanguage.getInstance()
            dialId in PHOTO_DIALS -> PhotoDialMulLanguage.getInstance()
            else -> NONE
        }
    }
}
