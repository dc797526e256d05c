/*
 * Clickable span that draws its text in #456FFF with no underline and passes clicks to an optional
 * listener. With a null listener, clicks do nothing.
 */
package com.vivo.health.physical.util

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 描述文字	中点击查看详情	颜色	456FFF	是否下划线	无	尺寸参考设计稿
 **/
class TextClickableSpan(private val listener: View.OnClickListener?) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint?) {
        // Runs first, so the colour and underline set below replace the defaults it applies.
        super.updateDrawState(ds)
        ds?.apply {
            color = Color.parseColor("#456FFF")
            isUnderlineText = false
        }
    }

    override fun onClick(widget: View?) {
        listener?.onClick(widget)
    }
}
