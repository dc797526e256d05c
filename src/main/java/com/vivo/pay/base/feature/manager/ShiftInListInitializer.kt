/*
 * Returns a new, empty LinkedList of SilentCardData each time it is invoked.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData
import java.util.LinkedList

private object ShiftInListInitializer : () -> LinkedList<SilentCardData> {
    override fun invoke(): LinkedList<SilentCardData> = LinkedList<SilentCardData>()
}
