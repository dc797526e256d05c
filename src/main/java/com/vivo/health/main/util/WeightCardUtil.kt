/*
 * Maps a weight record to a BMI level from 0 to 3 and turns that level into display pieces: an
 * icon resource, a palette spec string, or a card bundle of icon, label, color, time text and
 * level. getBmiLevel is the only place the level is computed. getBmiIconRes, getBmiPalette and
 * buildWeightInfo all branch on its four values, so changing a threshold moves all three together.
 * buildChangeInfo works on its own, comparing two records to give the change text, color and arrow
 * icon.
 */
package com.vivo.health.main.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.utils.scale
import com.vivo.health.main.R
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.safe.SafeContextCompat
import java.util.Locale

object WeightCardUtil {

    data class WeightInfo(
        val icon: Drawable?,
        val text: String,
        val color: Int,
        val time: String,
        val level: Int
    )

    fun getBmiIconRes(bean: WeightBean): Int {
        return when (getBmiLevel(bean)) {
            // 体重偏低
            0 -> {
                R.drawable.ic_weight_normal_blue
            }
            // 体重偏高
            2 -> {
                R.drawable.ic_weight_normal_yellow
            }
            // 体重正常
            1 -> {
                R.drawable.ic_weight_normal
            }
            // 肥胖
            3 -> {
                R.drawable.ic_weight_normal_red
            }
            else -> {
                R.drawable.ic_weight_normal
            }
        }
    }

    fun getBmiLevel(bean: WeightBean): Int {
        LogUtils.d("WeightCardUtil", bean.toString())
        // 保留一位小数后再比较，格式化时固定小数点写法以便解析
        val bmi = String.format(Locale.US, "%.1f", bean.calculateBMI()).toFloat()
        // With one decimal the bands are 0 below 18.5, 1 for 18.5 to 23.9, 2 for 24.0 to 27.9, and
        // 3 for 28.0 and above.
        return if (bmi < 18.5f) {
            0
        } else if (bmi in 18.5..23.9) {
            1
        } else if (bmi in 24.0..27.9) {
            2
        } else {
            3
        }
    }

    /**
     * Uses the same level-to-style mapping as getBmiIconRes, but returns palette spec strings;
     * level 1 and any other value share one spec.
     */
    fun getBmiPalette(bean: WeightBean): String {
        return when (getBmiLevel(bean)) {
            // 体重偏低
            0 -> {
                "palette/#ff3f92ff_#333f92ff_default#100%"
            }
            // 体重偏高
            2 -> {
                "palette/#ffffa629_#33ffa629_default#100%"
            }
            // 体重正常
            1 -> {
                "palette/systemTeal#100%_systemTeal#20%_default#100%"
            }
            3 -> {
                "palette/systemRed#100%_systemRed#20%_default#100%"
            }
            else -> {
                "palette/systemTeal#100%_systemTeal#20%_default#100%"
            }
        }
    }

    fun buildWeightInfo(context: Context, bean: WeightBean): WeightInfo {
        val icon: Drawable?
        val text: String
        val color: Int
        val time: String
        // The level is computed once and drives icon, label and color together, so all three
        // always describe the same band.
        val level = getBmiLevel(bean)
        when (level) {
            0 -> {
                icon = SafeContextCompat.getDrawable(context,R.drawable.ic_weight_normal_blue)
                text = context.getString(R.string.weight_thin)
                color = SafeContextCompat.getColor(context,R.color.color_3F92FF)
            }
            2 -> {
                icon = SafeContextCompat.getDrawable(context,R.drawable.ic_weight_normal_yellow)
                text = context.getString(R.string.overweight)
                color = SafeContextCompat.getColor(context,R.color.color_FFA629)
            }
            1 -> {
                icon = SafeContextCompat.getDrawable(context,R.drawable.ic_weight_normal)
                text = context.getString(R.string.oxygen_level_normal)
                color = SafeContextCompat.getColor(context, R.color.color_FF16B898)
            }
            3 -> {
                icon = SafeContextCompat.getDrawable(context,R.drawable.ic_weight_normal_red)
                text = context.getString(R.string.obese)
                color = SafeContextCompat.getColor(context,R.color.color_ED4D47)
            }
            else -> {
                icon = SafeContextCompat.getDrawable(context,R.drawable.ic_weight_normal)
                text = context.getString(R.string.oxygen_level_normal)
                color = SafeContextCompat.getColor(context, R.color.color_FF16B898)
            }
        }
        time = TimeUtil.computeNormalPastTime(bean.createTime.toLong())
        return WeightInfo(icon, text, color, time, level)
    }

    // 构建体重变化提示
    fun buildChangeInfo(context: Context, currentBean: WeightBean, oldBean: WeightBean): Triple<String?, Int, Drawable?> {
        // A positive value means the current record is heavier than the old one. The sign picks
        // the color and icon below and is then dropped from the text.
        val changeWeight =
            currentBean.weight - oldBean.weight.toFloat()

        val changeColor: Int
        val changeText: Int
        if (changeWeight > 0) {
            // 升高
            changeColor = R.color.color_ED4D47
            changeText = R.drawable.ic_weight_rise
        } else if (changeWeight < 0) {
            // 减小
            changeColor = R.color.color_FF16B898
            changeText = R.drawable.ic_weight_decline
        } else {
            // 无变化
            changeColor = R.color.color_FF16B898
            // No change uses the same color and icon as a decrease, so only a positive difference
            // shows the rise icon.
            changeText = R.drawable.ic_weight_decline
        }
        // The text is the absolute difference passed through scale(1), so 60.0 against 61.5 shows
        // 1.5 with the red rise icon. The first element is never null here despite its nullable
        // type.
        return Triple(
            Math.abs(changeWeight).scale(1).toString(),
            SafeContextCompat.getColor(context, changeColor),
            SafeContextCompat.getDrawable(context, changeText)
        )
    }
}
