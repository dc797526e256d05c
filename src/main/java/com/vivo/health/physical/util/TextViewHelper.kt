/*
 * Sets a TextView's text and makes the first match of the detail-description string resource
 * clickable, wiring link movement so taps reach the listener.
 */
package com.vivo.health.physical.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.vivo.health.physical.R

import java.util.regex.Pattern

fun TextView.lastWordRender(text: String, listener: View.OnClickListener?) {
    // The resource string is compiled as a regular expression, so its special characters are not
    // matched literally.
    val pattern = Pattern.compile(context.getString(R.string.detail_description))
    val matcher = pattern.matcher(text)

    var textValue: CharSequence = text
    if (matcher.find()) {
        val spanText = SpannableStringBuilder()
        spanText.append(text)
        spanText.setSpan(TextClickableSpan(listener), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textValue = spanText
    }
    this.text = textValue
    // Without LinkMovementMethod the span gets no clicks. It is set even when nothing matched.
    movementMethod = LinkMovementMethod.getInstance()
}
