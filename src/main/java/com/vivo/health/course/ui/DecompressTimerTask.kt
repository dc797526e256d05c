/*
 * Animates the start button's decompress label with one to three trailing dots each time a Timer
 * runs this task. Each run increments the shared counter and sets the text on the UI thread.
 */
package com.vivo.health.course.ui

import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.course.R
import com.vivo.health.widget.HealthTextView
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class DecompressTimerTask(
    private val counter: Ref.IntRef,
    private val activity: CourseDetailActivity
) : TimerTask() {
    override fun run() {
        counter.element += 1
        // With counter 1, step is 1 and the label gets one dot. Counter 2 gives two dots, and
        // counter 3 gives step 0 and three dots, so the dots keep cycling.
        val step = counter.element % 3
        activity.runOnUiThread {
        when (step) {
            0 -> {
                activity.findViewById<HealthTextView>(R.id.startButton)!!.text =
                    "${ResourcesUtils.getString(R.string.course_decompress)}..."
            }
            1 -> {
                activity.findViewById<HealthTextView>(R.id.startButton)!!.text =
                    "${ResourcesUtils.getString(R.string.course_decompress)}."
            }
            2 -> {
                activity.findViewById<HealthTextView>(R.id.startButton)!!.text =
                    "${ResourcesUtils.getString(R.string.course_decompress)}.."
            }
        }
        }
    }
}
