package com.vivo.health.lib.router.sport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The step charity campaign: whether it is on (benefitSwitch 1), its picture and link, whether
 * the user takes part (participate not 0), and how many donations were made of the maximum.
 */
@Parcelize
data class StepBenefitBean(
    var benefitSwitch: Int = 0,
    var picturePath: String? = null,
    var jumpLinks: String? = null,
    var participate: Int = 0,
    var benefitNum: Int = 0,
    var benefitMaxNum: Int = 0
) : Parcelable
