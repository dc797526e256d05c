/*
 * Shows one sleep summary from a SleepDetailModel: time range, score, stage durations, nap and an
 * optional evaluation. Init inflates the layout and forces full width with wrapped height.
 * setSleepDetailModel looks up and fills every view on each call, so it can be called again with a
 * new model. setDetailClickListener wires the detail text, and that text is hidden whenever the
 * evaluation is empty.
 */
package com.vivo.health.physical.business.sleep.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.framework.utils.LogUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView
import com.vivo.health.physical.business.sleep.model.SleepDetailModel
import com.vivo.health.physical.business.toHoursMinutes
import com.vivo.health.physical.business.toMinutes
import java.text.SimpleDateFormat
import java.util.Locale

class SleepDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each view has its own formatters because SimpleDateFormat keeps mutable state. Both use the
     * device's default locale.
     */
    private val hourMinuteFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())

    init {
        View.inflate(context, R.layout.view_sleep_data, this)
        // Existing params are changed and then reassigned so the new size is applied. Without
        // existing params, ConstraintLayout params are created with the same size.
        layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            this@SleepDataView.layoutParams = this
        } ?: run {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Passing null removes any listener set earlier.
     */
    fun setDetailClickListener(clickListener: OnClickListener?) {
        findViewById<AppCompatTextView>(R.id.appCompatTextViewDetail).setOnClickListener(
            clickListener
        )
    }

    fun setSleepDetailModel(model: SleepDetailModel) {
        // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds and throws
        // IllegalArgumentException for other types.
        findViewById<AppCompatTextView>(R.id.tvRecentSleepTime).text =
            "${dateTimeFormat.format(model.startTime)}-${dateTimeFormat.format(model.endTime)}"
        findViewById<DataNameView>(R.id.dataNameUnitScore).value = "${model.score}"
        findViewById<DataNameView>(R.id.dataNameUnitTotalTime).value =
            model.totalTime.toHoursMinutes()
        findViewById<DataNameView>(R.id.dataNameUnitViewLightSleepTime).value =
            model.lightTime.toHoursMinutes()
        findViewById<DataNameView>(R.id.dataNameUnitViewDeepSleepTime).value =
            model.deepTime.toHoursMinutes()
        findViewById<DataNameView>(R.id.dataNameUnitViewAwakeTime).value =
            model.awakeTime.toMinutes()
        findViewById<DataNameView>(R.id.dataNameUnitViewQuickEyeMoveTime).value =
            model.eyeMoveTime.toMinutes()
        // If either nap time cannot be formatted, the error is logged and the nap line is left
        // blank instead of crashing the bind. A valid nap reads like "30 分钟 13:00-13:30".
        findViewById<AppCompatTextView>(R.id.tvLittleSleepTime).text =
            try {
                "${model.napTime} 分钟 ${hourMinuteFormat.format(model.napStart)}-${
                    hourMinuteFormat.format(model.napEnd)
                }"
            } catch (e: IllegalArgumentException) {
                LogUtils.e("SleepDataView", e.message, e)
                ""
            }
        // A null or empty evaluation hides the background, title, detail link and description
        // together.
        if (model.sleepEvaluation.isNullOrEmpty()) {
            findViewById<View>(R.id.viewBackgroundBottom).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvSleepEvaluationTitle).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.appCompatTextViewDetail).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvSleepEvaluationTitleDescription).visibility =
                View.GONE
        } else {
            // Visibility is set back explicitly because an earlier call with no evaluation may
            // have hidden these views.
            findViewById<View>(R.id.viewBackgroundBottom).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvSleepEvaluationTitle).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.appCompatTextViewDetail).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvSleepEvaluationTitleDescription).visibility =
                View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvSleepEvaluationTitleDescription).text =
                model.sleepEvaluation
        }
    }
}
