/*
 * Loading view that shows its no-content state on creation; hideAll is overridden to do nothing.
 */
package com.vivo.health.physical.business.commonview

import android.content.Context
import android.util.AttributeSet
import com.vivo.framework.widgets.LoadingView

class EmptyErrorView@JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyle: Int = 0) : LoadingView(context, attrs, defStyle) {
    override fun hideAll() {
    }
    init {
        showNoContent()
    }
}
