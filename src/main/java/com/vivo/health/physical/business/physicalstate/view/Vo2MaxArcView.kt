/*
 * Draws a VO2 max gauge made of seven equal colored arc segments with gaps between them, and
 * writes the value, a unit and an estimate string in the center. The init block builds the color
 * list, the per-gender rank range tables and the segment list once per instance.
 * buildFrontColorArcs returns the segment list. getIndicateAngle returns an angle and a color for
 * the indicator. It picks the segment from mValueEstimateRank, uses the male table when mGender is
 * 1 and the female table otherwise, and places the value proportionally inside that segment's
 * range.
 */
package com.vivo.health.physical.business.physicalstate.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R

class Vo2MaxArcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defSet: Int = 0
) : AbsCircleTurntableView(context, attrs, defSet) {

    companion object

    //弧形数据结构，起始角 扫过角度 颜色
    private val arcSegments = mutableListOf<Triple<Float, Float, Int>>()

    //用于计算排名的区间
    private val maleRanges: MutableList<Pair<Int, Int>> = mutableListOf()
    /**
     * Each pair is (start value, span). Index i matches rank i + 1 and segment i in arcSegments.
     */
    private val femaleRanges: MutableList<Pair<Int, Int>> = mutableListOf()

    private val colors: MutableList<Int> = mutableListOf()

    /**
     * Segment count. It must equal the number of entries in each range table and in arcSegments,
     * or getIndicateAngle indexes out of step.
     */
    private val colorCount = 7
	/**
	 * Width in degrees of one colored segment, without its gap. It is set in initArcSegments and
	 * reused by getIndicateAngle.
	 */
	private var sweepAngle: Float = 0f
    /**
     * Pixel baselines of the three text lines, measured from the y origin that drawContent draws
     * at. The negative value puts the number above the unit and estimate lines.
     */
    private var valueTextY = dpToPx(-5)
    private var unitTextY = dpToPx(16)
    private var estimateTextY = dpToPx(43)

    /**
     * Runs after the base constructor and only once, so the base arc angle and gap values are read
     * only here; later changes to them do not move the segments.
     */
    init {
        initColors()
        initRangeTables()
        initArcSegments()
    }

    /**
     * Hands back the same list instance filled in init, not a copy.
     */
    override fun buildFrontColorArcs(): List<Triple<Float, Float, Int>> {
        return arcSegments
    }

    //绘制中间的文字
    override fun drawContent(canvas: Canvas) {
        val number = mValueData.toString()
        canvas.drawText(number, 0f, valueTextY.toFloat(), valueTextPaint)
        // The unit string is looked up again on every draw.
        val unitText = ResourcesUtils.getString(R.string.vo2_max_unit).toString()
        canvas.drawText(unitText, 0f, unitTextY.toFloat(), estimateUnitTextPaint)
        canvas.drawText(mValueEstimateStr, 0f, estimateTextY.toFloat(), estimateTextPaint)
    }

    /**
     * mValueEstimateRank must be 1 to 7, or the lookups throw IndexOutOfBoundsException. Example:
     * male, rank 3, value 40, sweepAngle 30. The range is (36, 7), so the offset is (40 - 36) / 7
     * * 30 ≈ 17.1 degrees past segment 2's start.
     */
    override fun getIndicateAngle(): Pair<Float, Int> {
        //排名索引
        val finalIndex: Int = mValueEstimateRank - 1
        //在所属色段内的角度
        val indicateAngle: Float = when (mGender) {
            // Only 1 selects the male table. Every other value, unset included, uses the female
            // table.
            1 -> {
                // 男性
                (mValueData.toFloat() - maleRanges[finalIndex].first) / (maleRanges[finalIndex]
                    .second) * sweepAngle
            }

            else -> {
                // 女性或未设置
                (mValueData.toFloat() - femaleRanges[finalIndex].first) / (femaleRanges[finalIndex]
                    .second) * sweepAngle
            }
        }
        // The result is the segment start plus the offset, paired with that segment's color.
        val origAngle: Float = arcSegments[finalIndex].first + indicateAngle
        return Pair(origAngle, arcSegments[finalIndex].third)
    }

    /**
     * Adds the seven colors in the same order that initArcSegments assigns them to segments.
     */
    fun initColors() {
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_FA5A55))
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_FF9C12))
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_FEBA00))
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_28C785))
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_0EBDC9))
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_579CF8))
        colors.add(context.getColor(com.vivo.health.lib.resource.R.color.color_5C5CFF))
    }

    /**
     * Each range starts where the previous one ends (start + span), and both tables end at 80: 60
     * + 20 for males and 50 + 30 for females.
     */
    fun initRangeTables() {
        //排名区间参数：起始值, 区间跨度
        maleRanges.add(Pair(0, 31))
        maleRanges.add(Pair(31, 5))
        maleRanges.add(Pair(36, 7))
        maleRanges.add(Pair(43, 6))
        maleRanges.add(Pair(49, 5))
        maleRanges.add(Pair(54, 6))
        maleRanges.add(Pair(60, 20))

        femaleRanges.add(Pair(0, 26))
        femaleRanges.add(Pair(26, 5))
        femaleRanges.add(Pair(31, 5))
        femaleRanges.add(Pair(36, 5))
        femaleRanges.add(Pair(41, 4))
        femaleRanges.add(Pair(45, 5))
        femaleRanges.add(Pair(50, 30))
    }

    /**
     * The six gaps are removed from the total before dividing by seven. Example: total 270 and gap
     * 3 give sweep (270 - 18) / 7 = 36 and a stride of 39. The last segment then ends at start + 6
     * * 39 + 36, which is start + 270.
     */
    fun initArcSegments() {
        sweepAngle = ((frontArcTotalAngle - (colorCount - 1) * eachColorArcGap) / colorCount)
        // Stride between consecutive segment starts: one segment plus one gap.
        val realAngle = sweepAngle + eachColorArcGap
        arcSegments.add(
            Triple(
                frontArcStartAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_FA5A55)
            )
        )
        arcSegments.add(
            Triple(
                frontArcStartAngle + realAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_FF9C12)
            )
        )
        arcSegments.add(
            Triple(
                frontArcStartAngle + 2 * realAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_FEBA00)
            )
        )
        arcSegments.add(
            Triple(
                frontArcStartAngle + 3 * realAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_28C785)
            )
        )
        arcSegments.add(
            Triple(
                frontArcStartAngle + 4 * realAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_0EBDC9)
            )
        )
        arcSegments.add(
            Triple(
                frontArcStartAngle + 5 * realAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_579CF8)
            )
        )
        arcSegments.add(
            Triple(
                frontArcStartAngle + 6 * realAngle,
                sweepAngle,
                context.getColor(com.vivo.health.lib.resource.R.color.color_5C5CFF)
            )
        )
    }

}
