/*
 * Configures a HealthButton from state held in one shared builder. Callers bind a button, then set
 * status, progress and a string resource through chained with* calls. They then call build or
 * buildDefault, which push colors, sizes, stroke, fill, progress, text and a click listener onto
 * the button. build first applies a common progress-style setup and text, and then lets the status
 * branch override draw type, colors and text. Values set by earlier calls stay in the singleton
 * until they are overwritten, so every build reuses them.
 */
package com.vivo.health.devices.watch.utils

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes

import com.vivo.framework.utils.DensityUtils
import com.vivo.health.devices.R
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.widget.HealthButton

import utils.DisplayUtils

/**
 * HealthButton构造器，封装了UI的复杂逻辑
 */
class HealthButtonBuilder private constructor() {

    /**  按钮的状态 未安装、进行中、暂停、安装中、安装完成   */
    private var status: ButtonStatus = ButtonStatus.None

    /**  文字，收入指定string   */
    @StringRes
    private var textResId: Int? = null

    /** 本地显示数字的进度值，百分比显示   */
    @IntRange(from = 0, to = 100)
    private var progress: Int? = null

    /** ui显示模式：  1 为文字&百分比同行显示，其他值为百分比与文字换行显示   */
    var displayMode: Int = 0

    /** 是否开启按钮动画 */
    private var animEnabled: Boolean = true

    /**   未安装  ui设置start   */

    /** 字体颜色   */
    private var textColor: Int = HealthThemeManager.getThemeColor()

    /** 字体大小   */
    private var textSize: Float = 16f

    /**   未安装  ui设置end  */

    /**   进行中  ui设置start   */

    /** 字体颜色   */
    @ColorRes
    private var progressTextColorRes = R.color.color_cc000000_e6FFFFFF

    /** 字体大小   */
    private var progressTextSize: Float = 16f

    //副文字颜色
    @ColorRes
    private var progressSubTextColorRes: Int = R.color.progressTipTextColor
    /**   进行中  ui设置end   */

    /** 暂停状态 文字颜色   */
    private var pauseTextColor: Int = HealthThemeManager.getThemeColor()

    /** 暂停状态 文字字体   */
    private var pauseTextSize: Float = 16f

    /**
     * Text color resource for the Installing and Finish branch of build. It is resolved through
     * ResourceUtils at build time, unlike textColor and pauseTextColor, which already hold
     * resolved colors.
     */
    @ColorRes
    /**   安装中、安装完成  ui设置start   */
    private var finishTextColorRes: Int = R.color.finishTextColor
    private var finishTextSize: Float = 16f
    /**   安装中、安装完成  ui设置end   */

    /** 描边及填充颜色   */
    private val strokeColor: Int = HealthThemeManager.getThemeColor()

    /**
     * Target of build, set only by bind; while it is null, build returns without doing anything.
     */
    private var button: HealthButton? = null

    /**
     * Stored as given, null included. build draws a null progress as 0, while updateText treats
     * null as having no percentage.
     */
    fun withProgress(@IntRange(from = 0, to = 100) progress: Int?): HealthButtonBuilder {
        this.progress = progress
        return this
    }

    fun withStatus(status: ButtonStatus): HealthButtonBuilder {
        this.status = status
        return this
    }

    fun withTextResId(@StringRes textResId: Int?): HealthButtonBuilder {
        this.textResId = textResId
        return this
    }

    /**
     * Same as build with a null listener, which replaces any click listener passed to an earlier
     * build.
     */
    fun buildDefault() {
        build(null)
    }

    /**
     * Applies every stored setting in two passes. The first is a common setup: draw type 4,
     * progress fraction, stroke color, text with percentage, listener and a 100dp corner. The
     * status branch then runs last and overrides parts of that setup.
     */
    fun build(listener: View.OnClickListener?) {
        val curButton = button ?: return
        // A progress of 42 gives setProgress(0.42f), and a null progress draws as 0.
        val curProgress = progress ?: 0
        curButton.setDrawType(4)
        curButton.setProgress(curProgress / 100f)
        curButton.setEnableAnim(animEnabled)
        curButton.setStrokeColor(strokeColor)
        // Sets the progress-aware text; only the Progress branch keeps it, and the other branches
        // replace it through updateSimpleText.
        updateText(curButton, true)
        curButton.setOnClickListener(listener)
        curButton.setFillet(DensityUtils.dp2px(100))

        when (status) {
            // Outline style: draw type 2 with a 3dp stroke, white fill, progress reset to 0 and
            // font weight 600, with the text shown without any percentage.
            ButtonStatus.None, ButtonStatus.UnInstall -> {
                curButton.setFollowColor(true)
                curButton.setBackgroundResource(R.color.transparent)
                curButton.setFillColor(ResourceUtils.getColor(R.color.color_FFFFFF))
                curButton.setStrokeColor(strokeColor)
                curButton.setStrokeWidth(DensityUtils.dp2px(3))
                curButton.setDrawType(2)
                curButton.setTextColor(textColor)
                curButton.setTextSize(textSize)
                curButton.setProgress(0f)
                curButton.setFontWeight(600)

                updateSimpleText(curButton, true)
            }
            // Only branch that keeps the common draw type 4, the progress fraction and the
            // percentage text; the fill takes the theme color.
            ButtonStatus.Progress -> {
                curButton.setBackgroundResource(R.drawable.bg_trans)
                curButton.setTextColor(ResourceUtils.getColor(progressTextColorRes))
                curButton.setTextSize(progressTextSize)
                curButton.setSubTextColor(ResourceUtils.getColor(progressSubTextColorRes))
                curButton.setFillColor(strokeColor)
                curButton.setFontWeight(500)
            }
            // Same outline setup as the UnInstall branch, except that it uses pauseTextColor and
            // pauseTextSize.
            ButtonStatus.Pause -> {
                curButton.setFollowColor(true)
                curButton.setBackgroundResource(R.color.transparent)
                curButton.setFillColor(ResourceUtils.getColor(R.color.color_FFFFFF))
                curButton.setStrokeColor(strokeColor)
                curButton.setStrokeWidth(DensityUtils.dp2px(3))
                curButton.setDrawType(2)
                curButton.setTextColor(pauseTextColor)
                curButton.setTextSize(pauseTextSize)
                curButton.setProgress(0f)
                curButton.setFontWeight(600)

                updateSimpleText(curButton, true)
            }
            // Keeps draw type 4 but zeroes the progress and uses a gray background drawable. In
            // displayMode 1 it shows the plain text in the secondary color.
            ButtonStatus.Installing, ButtonStatus.Finish -> {
                curButton.setFollowColor(true)
                curButton.setBackgroundResource(R.drawable.bg_gray_0d000000)
                curButton.setTextColor(ResourceUtils.getColor(finishTextColorRes))
                curButton.setTextSize(finishTextSize)
                curButton.setProgress(0f)
                curButton.setFontWeight(500)
                updateSimpleText(curButton, false)
            }
        }
    }

    /**
     * Shows the string resource without progress: in mode 1 as a styled single line, otherwise as
     * main text with the sub text cleared. A null textResId yields an empty string.
     */
    private fun updateSimpleText(curBtn: HealthButton, isCenterShow: Boolean) {
        val str = if (textResId == null) "" else ResourceUtils.getString(textResId!!)
        when (displayMode) {
            1 -> {
                curBtn.setText(createStyledText(str, isCenterShow))
            }
            else -> {
                curBtn.setText(str)
                curBtn.setSubText(null)
            }
        }
    }

    /**
     * Combines text and progress according to displayMode. In mode 1, progress 42 shows "<text>
     * 42%" on one line, and progress 0 or null shows only the text. Any other mode puts "42%" as
     * the main text (null when progress is null) and the string as sub text.
     */
    private fun updateText(curBtn: HealthButton, isCenterShow: Boolean) {
        val str = if (textResId == null) "" else ResourceUtils.getString(textResId!!)
        when (displayMode) {
            1 -> {
                if (progress == null) {
                    curBtn.setText(createStyledText(str, isCenterShow))
                } else {
                    curBtn.setText(
                        createStyledText(
                            if (progress!! > 0) "$str $progress%" else str,
                            isCenterShow
                        )
                    )
                }
                curBtn.setSubText(null)
            }
            else -> {
                curBtn.setText(if (progress == null) null else "$progress%")
                curBtn.setSubText(str)
            }
        }
    }

    /**
     * Wraps the whole string in a 16sp absolute size span and a color span, both covering its full
     * length. The color is text_color_high when centered and text_color_title_second otherwise.
     */
    private fun createStyledText(content: String, isCenterShow: Boolean): SpannableString {
        val fullText = SpannableString(content)

        // 设置文字大小
        fullText.setSpan(
            AbsoluteSizeSpan(DisplayUtils.sp2px(16f)),
            0,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (isCenterShow) {
            // 设置文字颜色
            fullText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.text_color_high)),
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return fullText
        } else {
            // 设置文字颜色
            fullText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.text_color_title_second)),
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return fullText
        }
    }

    companion object {
        /**
         * Created on first access and then shared, so every bind and getBuilder caller works on
         * one builder and its leftover settings.
         */
        private val instance = lazy { HealthButtonBuilder() }

        @SuppressLint("StaticFieldLeak")
        fun bind(button: HealthButton): HealthButtonBuilder {
            // Replaces the previously bound button; the returned builder still holds the status,
            // progress and text from earlier use.
            getBuilder().button = button
            return getBuilder()
        }

        fun getBuilder(): HealthButtonBuilder {
            return instance.value
        }
    }
}
