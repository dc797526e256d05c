/*
 * Holds a title and a value TextView, setting the title from a string resource and the value from
 * either a resource or a plain string.
 */
package com.vivo.health.v2.widget

import android.support.annotation.StringRes
import android.widget.TextView

class TitleValueWidget(private val tvTitle: TextView, private val tvValue: TextView) {

    fun setTitleRes(@StringRes id: Int) {
        tvTitle.setText(id)
    }

    fun setValue(value: String) {
        tvValue.text = value
    }

    fun setValueRes(@StringRes id: Int) {
        tvValue.setText(id)
    }
}
