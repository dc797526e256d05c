/*
 * Per-binding handler contract: bindView applies UI changes to a binding whose context may be
 * null, and release clears them.
 */
package com.vivo.health.uiadapter

import android.content.Context
import androidx.viewbinding.ViewBinding

interface UIAdapterHandler<T : ViewBinding> {
    fun bindView(viewBinding: T, context: Context?)
    fun release()
}
