package com.vivo.health.utils.safe

import android.text.SpannableStringBuilder
import com.vivo.health.utils.log.LogUtils

/**
 * A span whose range does not fit the text (for example start -1 when a piece was not found in a
 * translated string) is logged and left out instead of throwing.
 */
class SafeSpannableStringBuilder : SpannableStringBuilder() {

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        try {
            super.setSpan(what, start, end, flags)
        } catch (e: IndexOutOfBoundsException) {
            LogUtils.e("SafeSpannableStringBuilder", "setSpan [$start, $end) of $length", e)
        }
    }
}
