/*
 * Installs window-inset listeners that rewrite a view's padding so its content clears the system
 * bars. Each listener recomputes padding from the current system-bar insets every time insets are
 * dispatched. It then hands the insets to the view's default handling and returns that result.
 */
package com.vivo.framework.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 功能描述 : 通过 [WindowInsets] for padding
 */
object InsetPaddingHelper {

    @JvmStatic
    fun avoidInsetBottomInGesture(rootView: View?, defaultBottomPadding: Int = 0) {
        if (rootView == null) return
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The system-bar bottom inset is used only when isNotVirtualGesture returns false.
            // Otherwise defaultBottomPadding replaces any earlier bottom padding.
            val bottomPadding: Int = if (!NavigationUtils.isNotVirtualGesture(rootView.context)) {
                statusBars.bottom
            } else {
                defaultBottomPadding
            }
            rootView.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, bottomPadding)
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }

    /**
     * 设置 [WindowInsetsCompat] for view's padding
     *
     * @param rootView 根布局
     * @param avoidTop 是否需要避让顶部
     * @param avoidBottom 是否需要避让底部
     * @param bottomOffset 额外的底部间距
     */
   fun avoidInset(
        rootView: View,
        avoidTop: Boolean = false,
        avoidBottom: Boolean = true,
        bottomOffset: Int = DensityUtils.dp2px(15f)
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding is set, not added, so repeated inset dispatch does not accumulate. With a 48
            // px bottom inset and a 45 px offset, the bottom padding becomes 93, and a side that
            // is not chosen keeps its current value.
            rootView.setPadding(
                rootView.paddingLeft,
                if (avoidTop) statusBars.top else rootView.paddingTop,
                rootView.paddingRight,
                if (avoidBottom) statusBars.bottom + bottomOffset else rootView.paddingBottom
            )
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }
}
