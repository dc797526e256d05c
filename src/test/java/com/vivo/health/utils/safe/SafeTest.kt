/*
 * Checks the safe wrappers. A span with an out-of-range start is skipped while valid spans stay,
 * and resource lookups for an id with no resource give 0 and null.
 */
package com.vivo.health.utils.safe

import android.text.Spanned
import android.text.style.UnderlineSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SafeTest {

    @Test
    fun spanOutsideTheTextIsLeftOutAndTheRestKept() {
        val text = SafeSpannableStringBuilder()
        text.append("Read the terms")

        // Start -1 lies before the text, so this span is left out.
        text.setSpan(UnderlineSpan(), -1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 9 to 14 covers the last word of the 14-character text, so this span is kept.
        text.setSpan(UnderlineSpan(), 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val spans = text.getSpans(0, text.length, UnderlineSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(9, text.getSpanStart(spans[0]))
    }

    @Test
    fun missingResourceGivesNoColourAndNoDrawable() {
        val app = RuntimeEnvironment.getApplication()

        assertEquals(0, SafeContextCompat.getColor(app, 0x7f7f0001))
        assertNull(SafeContextCompat.getDrawable(app, 0x7f7f0001))
    }
}
