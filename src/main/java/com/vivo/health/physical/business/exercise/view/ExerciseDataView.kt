/*
 * Panel of three labeled figures (steps, distance and consumption), each shown in a DataNameView
 * from the inflated layout. Every view starts at "0". Each property setter writes formatted text
 * to its view before storing the number, so the text on screen and the backing field stay in step.
 * The two formatters are created lazily, on first use.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView
import java.text.DecimalFormat

open class ExerciseDataView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {
    /**
     * The pattern always keeps two decimals, so 1.5 shows as "1.50" and 3.456 as "3.46".
     */
    private val distanceDecimalFormat by lazy { DecimalFormat("0.00") }
    /**
     * The pattern rounds to a whole number, so 12.6 shows as "13".
     */
    private val consumptionDecimalFormat by lazy {  DecimalFormat("0") }

    init {
        View.inflate(context,R.layout.view_exercise_data_view,this)
        findViewById<DataNameView>(R.id.dataNameUnitViewWalk).value="0"
        findViewById<DataNameView>(R.id.dataNameUnitViewDistance).value="0"
        findViewById<DataNameView>(R.id.dataNameUnitViewConsumption).value="0"
    }

    var walkStep: Int = 0
        set(value) {
            findViewById<DataNameView>(R.id.dataNameUnitViewWalk).value=value.toString()
            field = value
        }
    var distance : Double =0.0
        set(value) {
            // Zero is handled separately so it shows "0", like the initial text, rather than
            // "0.00".
            if(value==0.0){
                findViewById<DataNameView>(R.id.dataNameUnitViewDistance).value="0"

            }else{
                findViewById<DataNameView>(R.id.dataNameUnitViewDistance).value=distanceDecimalFormat.format(value).toString()
            }
            field=value
        }

    var consumption:Double = 0.0
    set (value) {
        findViewById<DataNameView>(R.id.dataNameUnitViewConsumption).value=consumptionDecimalFormat.format(value).toString()
        field=value
    }
}
