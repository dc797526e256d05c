package com.vivo.health.route.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.sport.R

/**
 * A notice bar over the route plan list: [TYPE_NO_NETWORK] when the phone is offline,
 * [TYPE_SERVER_ERROR] when the server could not be asked, [TYPE_TIME_NOT_SYNC] when the phone's
 * clock is off from the server's while a plan ([setPlanId]) is under way. Hidden until [show].
 */
class RoutePlanStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var stateType = TYPE_NO_NETWORK
    private var planId = -1

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(12)
        setPadding(padding, padding / 2, padding, padding / 2)
        visibility = GONE
    }

    fun setStateType(type: Int): RoutePlanStateView {
        stateType = type
        return this
    }

    fun setPlanId(id: Int): RoutePlanStateView {
        planId = id
        return this
    }

    fun show() {
        setText(
            when (stateType) {
                TYPE_NO_NETWORK -> R.string.route_plan_state_no_network_after
                TYPE_SERVER_ERROR -> R.string.route_plan_state_server_error_after
                else -> R.string.route_plan_state_time_not_sync_after
            },
            TextView.BufferType.NORMAL
        )
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    companion object {
        const val TYPE_NO_NETWORK = 1
        const val TYPE_SERVER_ERROR = 2
        const val TYPE_TIME_NOT_SYNC = 3
    }
}
