/*
 * Turns a string resource's annotation markup into tappable text inside one TextView. Callers
 * chain setTextResId and setH5AsTarget, which store the resource id and the click action, then
 * call applyText. applyText copies the resource text and puts a themed ClickableSpan over each
 * annotation whose key is "type" and whose value is "goView". When clicked, each span runs the one
 * stored action. If either value is still unset, applyText only logs an error and leaves the
 * view's text alone.
 */
package com.vivo.health.devices.watch.account.ui

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.log.LogUtils

/**
 *  Textview中应用型文字助手
 */
class TextViewWithTipsHelper(private val targetTextView: TextView) {
    private var textResId: Int? = null
    private var jumpAction: (() -> Unit)? = null

    companion object {
        private const val TAG = "TextViewWithTipsHelper"
    }


    private fun setJumpAction(jumpAction: () -> Unit) = apply {
        this.jumpAction = jumpAction
    }

    fun applyText() {
        if (textResId != null && jumpAction != null) {
            // The cast needs a resource that carries markup such as annotation tags; text without
            // spans is not a SpannedString, so the cast would throw.
            val titleText = targetTextView.context.getText(textResId!!) as SpannedString
            LogUtils.i(TAG, "titleText: $titleText")
            val annotations = titleText.getSpans(0, titleText.length, Annotation::class.java)
            val spannableString = SpannableString(titleText)
            annotations.forEach {
                if (it.key == "type" && it.value == "goView") {
                    val span = createGoViewSpan()
                    spannableString.apply {
                        // Offsets come from the original text, and the copy keeps the same
                        // characters, so an annotation over characters 5 to 9 gives a clickable
                        // range from 5 to 9.
                        setSpan(span, titleText.getSpanStart(it), titleText.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            // Without LinkMovementMethod the TextView does not send touches to
            // ClickableSpan.onClick, so the links would show but do nothing.
            targetTextView.movementMethod = LinkMovementMethod.getInstance()
            targetTextView.text = spannableString
        } else {
            LogUtils.e(TAG, "Invalid params: textResId=$textResId, jumpAction=$jumpAction")
        }
    }

    fun createGoViewSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(textView: View) {
                jumpAction?.invoke()
            }

            /**
             * Draws the link in the current theme colour, without the default underline.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color = HealthThemeManager.getThemeColor()
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * The URL is opened only when a span is clicked, using the application context. Because
     * setJumpAction uses apply, this returns the helper and can be chained.
     */
    fun setH5AsTarget(h5Url: String) = setJumpAction {
        ARouter.getInstance().navigation(IBrowserService::class.java).openUrl(CommonInit.application, h5Url)

    }

    fun setTextResId(@StringRes textResId: Int) = apply {
        this.textResId = textResId

    }
}
