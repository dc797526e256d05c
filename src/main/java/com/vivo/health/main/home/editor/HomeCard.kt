package com.vivo.health.main.home.editor

/**
 * One card of the home page: its type ("distance", "sleep"...) and whether it is shown.
 */
data class HomeCard(
    val type: String,
    var isShown: Boolean = true
)
