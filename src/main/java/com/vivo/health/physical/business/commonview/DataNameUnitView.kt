/*
 * Compound view showing a value and a key label from an inflated layout; the key starts from the
 * sleepDataKey XML attribute, and child views are reached through a per-instance id cache.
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
class DataNameUnitView@JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    var unit: String? =null
        set(unit) {
            val view = findCachedView(R.id.tvDataKey) as AppCompatTextView
            view.setText(unit)
            field = unit
        }
    var value: String? =null
        set(value) {
            val view = findCachedView(R.id.tvValue) as AppCompatTextView
            view.setText(value)
            field = value
        }
    init {
        // Inflate first, since the lookups below search this view's children.
        View.inflate(context, R.layout.view_data_name_unit, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DataNameUnitView)
        val view =findCachedView(R.id.tvDataKey) as AppCompatTextView
        var dataKey =obtainStyledAttributes.getString(R.styleable.DataNameUnitView_sleepDataKey)
        view.setText(dataKey)
        obtainStyledAttributes.recycle()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each id is looked up once; a null result is retried on the next call.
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
