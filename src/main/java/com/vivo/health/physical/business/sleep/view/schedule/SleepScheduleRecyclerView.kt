package com.vivo.health.physical.business.sleep.view.schedule

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of sleep schedules on the sleep page: a vertical list that scrolls with the page
 * rather than on its own.
 */
class SleepScheduleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        isNestedScrollingEnabled = false
    }
}
