package com.vivo.health.lib.router.sport.plan

import androidx.annotation.Keep

/**
 * The animated map of a route plan: the Lottie file for the unfolded and for the folded screen,
 * and the id of the image in the animation that shows the user's avatar.
 */
@Keep
data class RouteLottieResourceBean(
    var resource: String? = null,
    var foldResource: String? = null,
    var idHead: String? = null
) {
    /** True when there is no animation to load. */
    val isInvalid: Boolean
        get() = resource.isNullOrEmpty()
}
