/*
 * Returns a new, empty ArrayList of SilentCardData on each call.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData
import java.util.ArrayList

private object ServerShiftListInitializer : () -> ArrayList<SilentCardData> {
    override fun invoke(): ArrayList<SilentCardData> = ArrayList<SilentCardData>()
}
