/*
 * Pairs a home card with an optional drawable resource; null means no drawable.
 */
package com.vivo.health.main.home.editor

import androidx.annotation.DrawableRes

data class HomeCardWithRes(
    @DrawableRes val resId : Int?,
    val card: HomeCard
)
