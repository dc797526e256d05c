/*
 * Compound view showing a value and its unit in an inflated layout, both seeded from the dateValue
 * and dataUnit XML attributes; later assignments to value and unit replace the texts, and child
 * views come from a per-instance id cache.
 */
package com.vivo.health.physical.business.commonview

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R

/**
 * 数据值  单位的自定义View
 */
class DataNameView@JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    var unit: String? =null
        set(value) {
            val view = findCachedView(R.id.tvUnit) as AppCompatTextView
            // A null unit is shown as an empty field.
            view.text = value ?: ""
            field = value
        }
    var value: String? =null
        set(value) {
            val view = findCachedView(R.id.tvValue) as AppCompatTextView
            // A null value is likewise shown as an empty field.
            view.text = value ?: ""
            field = value
        }
    init {
        // Init fills the views directly rather than through the setters, so value and unit read
        // null until assigned even when XML gave text.
        View.inflate(context, R.layout.view_data_name, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DataNameView)
        val valueView =findCachedView(R.id.tvValue) as AppCompatTextView
        // A missing attribute gives null text.
        val dataKey =obtainStyledAttributes.getString(R.styleable.DataNameView_dateValue)
        valueView.text = dataKey
        val unitView =findCachedView(R.id.tvUnit) as AppCompatTextView
        unitView.text =obtainStyledAttributes.getString(R.styleable.DataNameView_dataUnit)
        obtainStyledAttributes.recycle()
    }
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Caches each id's view after its first lookup; a null result is looked up again next time.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
