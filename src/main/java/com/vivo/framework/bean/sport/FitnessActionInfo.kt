package com.vivo.framework.bean.sport

import java.io.Serializable

/**
 * One action of a fitness course: its id, name and how many times (or seconds) it is done (num).
 */
data class FitnessActionInfo(
    var id: Long? = null,
    var actionName: String? = null,
    var num: Int = 0
) : Serializable {
    /** Where the action starts in a yoga video: minute and second. */
    var startMinute: Int? = null
    var startSecond: Int? = null
}
