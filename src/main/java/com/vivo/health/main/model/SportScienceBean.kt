package com.vivo.health.main.model

import androidx.annotation.DrawableRes

/**
 * A card of the sport science list: its title, its picture and the article it opens.
 */
data class SportScienceBean(
    val title: String,
    @DrawableRes val imageRes: Int,
    val url: String
)
