/*
 * Shows live sport metrics as a grid of cells in a RecyclerView, one cell per integer metric code
 * in mTypeList. Each cell is bound in three separate parts: edit styling, width, and title/value
 * text. A full bind runs all three in that order. setSportingData, setEditState, refreshConfig and
 * replaceType notify every item with a payload string, so only the matching part reruns. The inner
 * holder reads mEditState, mSportType, mSportingData and the activity from the adapter at bind or
 * tap time. In edit mode, tapping a cell opens an editor route started for result with request
 * code 1.
 */
package com.vivo.health.sport.view

import android.app.Activity
import android.icu.util.MeasureUnit
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.responsive.VGridDelegate
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.getIcuNumber
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.number.SportFormatUtils
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.utils.SportUtil
import com.vivo.health.widget.HealthImageView
import com.vivo.widget_loader.utils.DisplayUtils
import java.math.BigDecimal
import java.math.RoundingMode
import utils.TypefaceUtils

class SportingSubInfoRecyclerViewAdapter(
    val activity: Activity,
    val mVGridDelegate: VGridDelegate
) : RecyclerView.Adapter<SportingSubInfoRecyclerViewAdapter.SubInfoViewHolder>() {

    /**
     * Switches the cells between edit styling and plain styling, and decides whether a tap opens
     * the editor; only setEditState changes it.
     */
    var mEditState = false
        private set
    /**
     * Passed to the editor route on tap; null falls back to the outdoor running server type.
     */
    var mSportType : Int? = null
        private set

    /**
     * The partial bind compares payloads to these strings by equality, and any other payload
     * object is ignored.
     */
    companion object {
        @JvmStatic
        val PAYLOAD_EDIT_STATE = "payload_edit_state"
        @JvmStatic
        val PAYLOAD_CONFIG = "payload_config"
        @JvmStatic
        val PAYLOAD_CONTENT = "payload_content"
        /**
         * Number of column gaps by default: one gap gives two columns, and an unfolded foldable
         * adds one gap for three columns.
         */
        private const val SPORT_SUB_SPACING = 1
    }

    /**
     * Each entry is a metric code, and the adapter position indexes straight into this list.
     */
    var mTypeList = ArrayList<Int>()
        private set

    /**
     * One snapshot shared by all cells; every content bind formats its own field from it.
     */
    private var mSportingData = SportNormalDetailView.SportingData()

    /**
     * Holds the caller's list by reference, so a later replaceType writes into that same list.
     */
    fun setTypeList(typeList: ArrayList<Int>){
        mTypeList = typeList
        notifyDataSetChanged()
    }

    /**
     * Every cell inflates the same layout, and viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubInfoViewHolder =
        SubInfoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.widget_new_vertical_title_value_sporting_editing, parent, false
            )
        )

    /**
     * Runs all three parts so a recycled holder is fully restyled and refilled for its new
     * position.
     */
    override fun onBindViewHolder(holder: SubInfoViewHolder, position: Int) {
        val type = mTypeList[position]
        holder.applyEditState()
        holder.applyConfigWidth()
        holder.applyContent(type, mSportingData)
    }

    override fun onBindViewHolder(
        holder: SubInfoViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // An empty payload list means a full rebind was requested, so the part-by-part path is
        // skipped.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val type = mTypeList[position]
        // RecyclerView can merge several notifications into one bind, so each payload is applied
        // in turn, and a repeated payload just reruns that part.
        for (payload in payloads) {
            if (payload == PAYLOAD_EDIT_STATE) {
                holder.applyEditState()
            } else if (payload == PAYLOAD_CONFIG) {
                holder.applyConfigWidth()
            } else if (payload == PAYLOAD_CONTENT) {
                holder.applyContent(type, mSportingData)
            }
        }
    }

    override fun getItemCount(): Int = mTypeList.size

    fun setSportingData(data: SportNormalDetailView.SportingData) {
        // Equal data causes no redraw; otherwise the stored value is the result of copy(), and the
        // next call compares against it.
        if (data == mSportingData) {
            return
        }
        mSportingData = data.copy()
        notifyItemRangeChanged(0, itemCount, PAYLOAD_CONTENT)
    }

    fun setEditState(editState: Boolean) {
        // Redrawing is skipped when the state is unchanged.
        if (editState == mEditState) {
            return
        }
        mEditState = editState
        notifyItemRangeChanged(0, itemCount, PAYLOAD_EDIT_STATE)
    }

    /**
     * Changes no state; it only makes every cell recompute its width from the current screen width
     * and fold state.
     */
    fun refreshConfig() {
        notifyItemRangeChanged(0, itemCount, PAYLOAD_CONFIG)
    }

    /**
     * No notify is needed, because the click listener reads mSportType when the cell is tapped.
     */
    fun setSportType(sportType: Int?) {
        mSportType = sportType
    }

    /**
     * Out-of-range positions are ignored; a valid one updates the list and refreshes the content
     * of every cell, not just the changed one.
     */
    fun replaceType(position: Int, type: Int) {
        if (position >= 0 && position < mTypeList.size) {
            mTypeList[position] = type
            notifyItemRangeChanged(0, itemCount, PAYLOAD_CONTENT)
        }
    }

    /**
     * Inner, so its bind methods can read the adapter's edit state, sport type, activity and grid
     * delegate directly.
     */
    inner class SubInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val mTvValue: TextView = itemView.findViewById(R.id.tvValue)
        private val mIvIcon: HealthImageView = itemView.findViewById(R.id.ivEditIcon)
        private var mBoundType = -1

        init {
            // Applied once when the holder is created rather than on every bind.
            TypefaceUtils.setSystemTypeface(mTvValue, 75, true)
        }

        /**
         * Both branches set background, bottom padding, icon visibility and value margins, so a
         * recycled cell never keeps the other mode's look.
         */
        fun applyEditState() {
            val valueParam = mTvValue.layoutParams as ConstraintLayout.LayoutParams
            if (mEditState) {
                itemView.background = ResourceUtils.getDrawable(R.drawable.bg_sub_info)
                itemView.setPadding(0, 0, 0, DisplayUtils.dp2px(10f))
                mIvIcon.visibility = View.VISIBLE
                valueParam.setMargins(DisplayUtils.dp2px(14f), DisplayUtils.dp2px(10f), 0, 0)
            } else {
                itemView.background = null
                itemView.setPadding(0, 0, 0, DisplayUtils.dp2px(6f))
                mIvIcon.visibility = View.INVISIBLE
                valueParam.setMargins(0, 0, 0, 0)
            }
            // The edited params object is assigned back so the view picks up the new margins.
            mTvValue.layoutParams = valueParam
            LogUtils.d("SportingSubInfoRecyclerViewAdapter", "applyEditState mEditState=$mEditState")
        }

        fun applyConfigWidth() {
            var spacing = SPORT_SUB_SPACING
            if (FoldScreenUtils.isFoldableDevice() && !FoldScreenUtils.isFoldState(activity)) {
                //适配折叠屏，非折叠屏态，3列，绘制间距加倍
                spacing++
            }
            val screenWidth = activity.resources.displayMetrics.widthPixels
            val param = itemView.layoutParams
            // A grid indent of zero or less falls back to 20dp on each side.
            val sideIndent = if (mVGridDelegate.gridIndent > 0) mVGridDelegate.gridIndent else DisplayUtils.dp2px(20f)
            // Screen width minus gaps and both indents, split evenly with integer division.
            // Example at 3x density with a 1080px screen and a 60px indent: one gap gives
            // (1080-36-120)/2 = 462px, and two gaps give (1080-72-120)/3 = 296px.
            param.width = (screenWidth - DisplayUtils.dp2px(12f) * spacing - sideIndent * 2)/(spacing + 1)
            itemView.layoutParams = param
            LogUtils.d("SportingSubInfoRecyclerViewAdapter", "applyConfigWidth spacing=$spacing,sideIndent=$sideIndent")
        }

        fun applyContent(type: Int, data: SportNormalDetailView.SportingData) {
            // Replaced on every content bind and captures this bind's type and data. The position
            // is read through bindingAdapterPosition when the tap happens, and taps outside edit
            // mode do nothing.
            itemView.setOnClickListener {
                if (mEditState) {
                    ARouter.getInstance().build("/sport/sportLinkageEditActivity")
                        .withInt("OLD_TYPE", type).withInt("CHANGE_POSITION",bindingAdapterPosition).withObject("SPORT_DATA", data).withInt("SPORT_TYPE",mSportType?:SportType.TYPE_OUTDOOR_RUNNING.typeServer).navigation(activity,1)
                }
            }

            LogUtils.d(
                "SportingSubInfoRecyclerViewAdapter",
                "applyContent type=$type,SportingData=$data"
            )
            mBoundType = type
            // Codes not listed here leave the title and value that the recycled holder already
            // showed.
            when (type) {
                7 -> {
                    mTvTitle.text = getString(R.string.plan_detail_speed_text)
                    // Average speed is formatted directly as km/h. When it is not positive, the
                    // zero placeholder string is put into the km/h template instead.
                    val unit = if (data.avgSpeed > 0) SportFormatUtils.formatSpeedKMh(data.avgSpeed) else getString(R.string.speed_zero);
                    val unitStr = if (data.avgSpeed > 0) SportFormatUtils.formatSpeedKMHWithUnit(data.avgSpeed) else ResourceUtils.getString(R.string.km_hour_section_with_unit,unit);
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                8 -> {
                    mTvTitle.text = getString(R.string.running_speed)
                    // There is no zero guard here, so a zero or negative speed goes straight to
                    // the pace formatter.
                    val content =  SportUtil.toPaceString(data.speed)
                    mTvValue.text = content
                }
                2 -> {
                    mTvTitle.text = getString(R.string.heart_speed)
                    val unit = if (data.heartRate > 0) getIcuNumber(data.heartRate) else getString(R.string.speed_zero);
                    val unitStr = ResourceUtils.getString(R.string.heart_rate_unit,unit)

                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)

                }
                4 -> {
                    mTvTitle.text = getString(R.string.time_cost_title)
                    // Both branches format a duration, and a non-positive duration shows the
                    // formatted 0L.
                    val content = if (data.duration > 0) SportUtil.formatDuration(data.duration) else SportUtil.formatDuration(0L);
                    mTvValue.text = content
                }
                1 -> {
                    mTvTitle.text = getString(R.string.health_distance)
                    // Distance is divided by 1000 before kilometre formatting, so 5230 becomes
                    // 5.23; a non-positive distance formats 0.
                    val unit = SportFormatUtils.formatKmSporting((if (data.distance > 0) (data.distance / 1000f).toDouble() else 0));
                    val unitStr = SportFormatUtils.formatKmSportingWithUnit((if (data.distance > 0) (data.distance / 1000f).toDouble() else 0));
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)

                }
                5 -> {
                    mTvTitle.text = getString(R.string.consumption_count)
                    // A non-positive calorie value shows an ICU-formatted 0 with the normal
                    // calorie unit.
                    val unit = if (data.calorie > 0) SportFormatUtils.formatCalorie(data.calorie) else getIcuNumber(0f);
                    val unitStr = if (data.calorie > 0)  SportFormatUtils.formatCalorieWithUnit(data.calorie) else SportFormatUtils.formatCalorieWithUnit(0f);

                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                3 -> {
                    mTvTitle.text = getString(R.string.cycle_realtime_speed)
                    // Unlike the average-speed case, the raw speed is first converted through
                    // SportUtil.speedKmh and then formatted.
                    val unit =  if (data.speed > 0) SportFormatUtils.formatSpeedKMh(SportUtil.speedKmh(data.speed)) else getString(R.string.speed_zero);
                    val unitStr =  if (data.speed > 0) SportFormatUtils.formatSpeedKMHWithUnit(SportUtil.speedKmh(data.speed)) else ResourceUtils.getString(R.string.km_hour_section_with_unit,unit);
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                6 -> {
                    mTvTitle.text = getString(R.string.sport_result_mountain_total_height_new)
                    val unit =  if (data.climbUp > 0) SportFormatUtils.formatMeter(data.climbUp) else getString(R.string.speed_zero);
                    // For zero, the unit string is built for 0f and its formatted number is
                    // swapped for the placeholder, so the localized unit text stays while the
                    // number shows the placeholder. The same swap is used below for stride, ground
                    // time, flight time, power and vertical amplitude.
                    val unitStr =  if (data.climbUp > 0) SportFormatUtils.formatMeterWithUnit(data.climbUp) else SportFormatUtils.formatMeterWithUnit(0f).replace(SportFormatUtils.formatMeter(0f),unit);
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                18 -> {
                    mTvTitle.text = getString(R.string.sport_result_total_steps)
                    val unit = if (data.step > 0) getIcuNumber(data.step) else getIcuNumber(0);
                    // The plural form is chosen from the step count, with negative counts clamped
                    // to 0.
                    val unitStr =  ResourceUtils.getQuantityString(R.plurals.plural_unit_step,if (data.step > 0) data.step else 0,unit);
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                17 -> {
                    mTvTitle.text = getString(R.string.realtime_step_frequency)
                    val unit =  if (data.realStepFrequency > 0) getIcuNumber(data.realStepFrequency) else getString(R.string.speed_zero);
                    // The plural form is chosen from the raw frequency, even when the displayed
                    // number is the placeholder.
                    val unitStr = ResourceUtils.getQuantityString(R.plurals.step_per_min,data.realStepFrequency,unit)
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                15 -> {
                    mTvTitle.text = getString(R.string.realtime_stride)
                    val unit =  if (data.realStepLength > 0) ICUFormatUtils.getFormatNumber(data.realStepLength) else getString(R.string.speed_zero);
                    // Stride is shown in centimetres through the ICU unit formatter.
                    val unitStr = if (data.realStepLength > 0) ICUFormatUtils.formatWithUnit(data.realStepLength,
                        MeasureUnit.CENTIMETER) else ICUFormatUtils.formatWithUnit(0,
                        MeasureUnit.CENTIMETER).replace(ICUFormatUtils.getFormatNumber(0),unit)
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                9 -> {
                    mTvTitle.text = getString(R.string.ground_time)
                    val unit =  if (data.groundTime > 0) ICUFormatUtils.getFormatNumber(data.groundTime) else getString(R.string.speed_zero);
                    // Ground time is shown in milliseconds; the zero case uses the same number
                    // swap as the climb case.
                    val unitStr = if (data.groundTime > 0) ICUFormatUtils.formatWithUnit(data.groundTime,
                        MeasureUnit.MILLISECOND) else ICUFormatUtils.formatWithUnit(0f,
                        MeasureUnit.MILLISECOND).replace(ICUFormatUtils.getFormatNumber(0f),unit)
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                10 -> {
                    mTvTitle.text = getString(R.string.flight_time)
                    val unit =  if (data.flightTime > 0) ICUFormatUtils.getFormatNumber(data.flightTime) else getString(R.string.speed_zero);
                    // Flight time follows the same millisecond formatting and zero handling as
                    // ground time.
                    val unitStr = if (data.flightTime > 0) ICUFormatUtils.formatWithUnit(data.flightTime,
                        MeasureUnit.MILLISECOND) else ICUFormatUtils.formatWithUnit(0f,
                        MeasureUnit.MILLISECOND).replace(ICUFormatUtils.getFormatNumber(0f),unit)
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
                11 -> {
                    mTvTitle.text = getString(R.string.rolling_pace)
                    // No zero guard: the raw rolling pace goes straight to its formatter.
                    val content =  SportUtil.formatRollingPace(data.rollingPace)
                    mTvValue.text = content
                }
                13 -> {
                    mTvTitle.text = getString(R.string.ground_flight_ratio)
                    // Floored to two decimals; building the BigDecimal from toString() avoids the
                    // long binary expansion of the float, so 1.238 shows as 1.23. The result is
                    // shown as a bare number with no unit styling.
                    val content =  if (data.groundFlightRatio > 0) ICUFormatUtils.getFormatNumber(2,
                        RoundingMode.FLOOR.ordinal,  BigDecimal(data.groundFlightRatio.toString())) else getString(R.string.speed_zero);
                    mTvValue.text =  content
                }
                16 -> {
                    mTvTitle.text = getString(R.string.vertical_step_ratio)
                    // Floored to one decimal, so 8.96 becomes 8.9, and then put into the percent
                    // template below.
                    val unitStr =  if (data.verticalLengthRatio > 0) ICUFormatUtils.getFormatNumber(1,
                        RoundingMode.FLOOR.ordinal,  BigDecimal(data.verticalLengthRatio.toString())) else getString(R.string.speed_zero);
                    val content = ResourceUtils.getString(R.string.unit_percent,unitStr);

                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        content, unitStr,14,
                        75,R.color.white)
                }
                12 -> {
                    mTvTitle.text = getString(R.string.running_power)
                    val unit =  if (data.runPower > 0) ICUFormatUtils.getFormatNumber(data.runPower) else getString(R.string.speed_zero);
                    // Power is shown in watts, with the same zero swap as the other ICU unit
                    // cases.
                    val unitStr = if (data.runPower > 0) ICUFormatUtils.formatWithUnit(data.runPower,
                        MeasureUnit.WATT) else ICUFormatUtils.formatWithUnit(0f,
                        MeasureUnit.WATT).replace(ICUFormatUtils.getFormatNumber(0f),unit)
                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)

                }
                14 -> {
                    mTvTitle.text = getString(R.string.vertical_amplitude)
                    val unit =  if (data.verticalAmplitude > 0) ICUFormatUtils.getFormatNumber(1,
                            RoundingMode.FLOOR.ordinal,  BigDecimal(data.verticalAmplitude.toString())) else getString(R.string.speed_zero);
                    // Both the number and the unit string use one decimal with FLOOR. The zero
                    // case replaces the one-decimal formatted zero, so the text being replaced
                    // matches what the unit formatter produced.
                    val unitStr = if (data.verticalAmplitude > 0) ICUFormatUtils.formatWithUnitSpFractionDigits(data.verticalAmplitude,
                        MeasureUnit.CENTIMETER,1,RoundingMode.FLOOR.ordinal) else ICUFormatUtils.formatWithUnitSpFractionDigits(0f,
                        MeasureUnit.CENTIMETER,1,RoundingMode.FLOOR.ordinal).replace(ICUFormatUtils.getFormatNumber(1,RoundingMode.FLOOR.ordinal,0f),unit)

                    mTvValue.text = ICUFormatUtils.getFormatDataAndUnit(
                        unitStr, unit,14,
                        75,R.color.white)
                }
            }
        }
    }
}
