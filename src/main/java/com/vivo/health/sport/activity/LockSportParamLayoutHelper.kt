/*
 * Rearranges child views inside a ConstraintLayout into a grid of three or two columns at runtime.
 * Both layouts start from createConstraintSet, which copies the current constraints and clears
 * those of the listed items. Each item is then attached sideways to the baseline view's edges or a
 * vertical guideline, and stacked under the previous item in its column. The first item of each
 * column sits under the baseline view. Nothing changes on screen until applyTo runs.
 */
package com.vivo.health.sport.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vivo.health.utils.log.LogUtils

object LockSportParamLayoutHelper {

    /**
     * 3列*N行
     */
    fun applyFoldDeviceUnFoldMode(
        itemIds: List<Int>,
        baseLineId: Int,
        rootConstraintLayout: ConstraintLayout
    ) {
        LogUtils.d("LockSportParamLayoutHelper", "start applyForFoldDeviceUnFoldMode")
        val set = createConstraintSet(itemIds, rootConstraintLayout)
        var columnFirstLastId = baseLineId
        var columnSecondLastId = baseLineId
        var columnThirdLastId = baseLineId
        itemIds.forEachIndexed { index, id ->
            set.constrainWidth(id, ConstraintSet. WRAP_CONTENT)
            // Items fill rows left to right. With seven items, indices 0, 3 and 6 form the start
            // column, 1 and 4 the middle column, and 2 and 5 the end column.
            when (index % 3) {
                0 -> {
                    set.connect(id, ConstraintSet.START, baseLineId, ConstraintSet.START)
                    set.connect(id, ConstraintSet.TOP, columnFirstLastId, ConstraintSet.BOTTOM)
                    columnFirstLastId = id
                }
                1 -> {
                    // The first middle item is centred by pinning both its sides to the baseline
                    // view. Later middle items align their start with the item above, so the
                    // column follows the first item's position.
                    if (columnSecondLastId == baseLineId) {
                        set.connect(id, ConstraintSet.START, baseLineId, ConstraintSet.START)
                        set.connect(id, ConstraintSet.END, baseLineId, ConstraintSet.END)
                    } else {
                        set.connect(id, ConstraintSet.START, columnSecondLastId, ConstraintSet.START)
                    }
                    set.connect(id, ConstraintSet.TOP, columnSecondLastId, ConstraintSet.BOTTOM)
                    columnSecondLastId = id
                }
                else -> {
                    set.connect(id, ConstraintSet.END, baseLineId, ConstraintSet.END)
                    set.connect(id, ConstraintSet.TOP, columnThirdLastId, ConstraintSet.BOTTOM)
                    columnThirdLastId = id
                }
            }
        }

        set.applyTo(rootConstraintLayout)
    }

    /**
     * 2列*N行
     */
    fun applyVerticalGuideLayout(
        itemIds: List<Int>,
        baseLineId: Int,
        vGuideLine: Int,
        rootConstraintLayout: ConstraintLayout
    ) {
        val set = createConstraintSet(itemIds, rootConstraintLayout)
        var columnLeftLastId = baseLineId
        var columnRightLastId = baseLineId
        itemIds.forEachIndexed { index, id ->
            if (index % 2 == 0) {
                set.connect(id, ConstraintSet.START, baseLineId, ConstraintSet.START)
                set.connect(id, ConstraintSet.END, vGuideLine, ConstraintSet.START)
                set.connect(id, ConstraintSet.TOP, columnLeftLastId, ConstraintSet.BOTTOM)
                columnLeftLastId = id
            } else {
                set.connect(id, ConstraintSet.START, vGuideLine, ConstraintSet.END)
                set.connect(id, ConstraintSet.END, baseLineId, ConstraintSet.END)
                set.connect(id, ConstraintSet.TOP, columnRightLastId, ConstraintSet.BOTTOM)
                columnRightLastId = id
            }
        }
        set.applyTo(rootConstraintLayout)
    }

    fun createConstraintSet(
        itemIds: List<Int>,
        rootConstraintLayout: ConstraintLayout
    ): ConstraintSet {
        val set = ConstraintSet()
        set.clone(rootConstraintLayout)
        itemIds.forEach {
            // Clearing first removes constraints set in XML or by an earlier call, so the new
            // connections are not mixed with old ones.
            set.clear(it)
            set.constrainHeight(it, ConstraintSet.WRAP_CONTENT)
        }
        return set
    }
}
