package com.vivo.health.share

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One share target of the sport share sheet: its name, its icon and what a tap on it does.
 */
data class ShareSportViewData(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val clickListener: View.OnClickListener
)
