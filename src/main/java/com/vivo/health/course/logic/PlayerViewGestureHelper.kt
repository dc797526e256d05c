/*
 * Turns gesture amounts from GestureControlView into screen brightness, media volume and seek
 * positions, and decides whether a touch falls inside the content area. Brightness and volume use
 * a 1–900 or 0–900 scale, mapped to the window's 0–1 brightness and to the device's volume range.
 * Seeking accumulates in seekPosition. It starts from the player's current position on the first
 * call and keeps accumulating until resetSeekPosition sets it back to -1. setBrightness has no
 * effect until setActivity has supplied a window.
 */
package com.vivo.health.course.logic

import android.app.Activity
import android.content.Context
import android.view.View
import com.vivo.framework.utils.NavigationUtils
import com.vivo.health.course.ui.GestureControlView
import com.vivo.health.course.utils.currentBrightNess
import com.vivo.health.course.utils.currentVolume
import com.vivo.health.course.utils.maxVolume
import com.vivo.health.course.utils.setVolume
import com.vivo.health.utils.log.LogUtils
import com.vivo.playengine.engine.util.base.StatusBarUtils
import com.vivo.playengine.engine.util.base.WindowUtils
import kotlin.math.abs
import kotlin.math.max

class PlayerViewGestureHelper(private val mContext: Context,val mControlView: GestureControlView) {
    private var activity: Activity? = null
    private val tag = "PlayerViewGestureHelper"
    /**
     * -1 means no seek is in progress, and calculateSeekPosition then reseeds from the current
     * playback position.
     */
    private var seekPosition: Int = -1
    /**
     * 设置屏幕亮度
     */
    fun setBrightness(mTriggerVolumeDistance: Int) {
        var mBrightness: Int = mTriggerVolumeDistance
        // Clamping keeps brightness at no less than 1/900: 450 gives 0.5 and 0 gives about 0.0011.
        // The log below prints the unclamped input.
        val distance = mBrightness.coerceIn(1, 900)
        // Without a prior setActivity there is no window, and the call does nothing.
        val win = this.activity?.window ?: return
        val lp = win.getAttributes()
        LogUtils.d(tag, "changeSettingBrightness brightness=$mBrightness")
        lp.screenBrightness = (distance).toFloat() / 900
        win.setAttributes(lp)

    }
    /**
     * 计算快进和后退指定时间
     * @param seekTimeX 移动的刻度
     * @param ratio 拖动比例
     */
    fun calculateSeekPosition(seekTimeX: Float, ratio: Float): Int {
        // 视频参数错误，拦截处理
        if (mControlView.getPlayerProxy() == null) return 0
        // 视频未设置进度拦截处理
        if (seekPosition < 0) {
            // 以当前播放进度作为起点
            seekPosition = mControlView.getPlayerProxy()?.getCurrentPosition()?.toInt() ?: -1
        }
        // 视频时长
        val duration = mControlView.getPlayerProxy()?.getDuration() ?: 0L
        // 计算快进的总进度值
        val offsetToDurationMs = getSeekDelta(seekTimeX, ratio)
        // Deltas add up over successive calls, so each call moves further from the starting point
        // instead of from the live playback position.
        seekPosition += offsetToDurationMs
        // 防护处理
        seekPosition = seekPosition.coerceIn(0,duration.toInt())
        // The value was clamped to 0..duration in ms, so a delta past either end stops at that
        // boundary.
        return seekPosition
    }

    /**
     * Maps 0–900 onto 0..maxVolume and truncates the result: 450 with a maxVolume of 15 gives 7.5,
     * which is set as 7.
     */
    fun changeVolume(volume: Int) {
        //音量大小控制
        val volumeValue = volume.toFloat() / 900 * maxVolume
        LogUtils.d(tag, "changeVolume volumeValue=$volumeValue")
        setVolume(volumeValue.toInt())
    }

    /**
     * A negative screenBrightness means the window follows the system setting, so the system value
     * on a 0–255 scale is used instead; either way the result is scaled to 0–1.
     */
    fun getCurrentBrightness(activity: Activity):Float{
        val lp = activity.window.attributes
        val brightness =
            if (lp.screenBrightness < 0) currentBrightNess else (255 * lp.screenBrightness).toInt()
        return brightness / 255f
    }

    fun getCurrentVolumeRatio(): Float {
        // 计算音量占最大音量的比例
        return currentVolume / maxVolume.toFloat()
    }
    /**
     * 计算手势触发的快进刻度
     *
     * @param distanceX 滑动距离X
     * @param ratio 拖动时间占控件的比例
     */
    private fun getSeekDelta(distanceX: Float, ratio: Float): Int {
        if (mControlView.getPlayerProxy() == null) return 0
        // 视频时长
        val duration = mControlView.getPlayerProxy()?.getDuration() ?: 0L

        // A distanceX of zero or less counts as rewinding.
        val toSeconds = if(distanceX > 0) 1000 else -1000
        // 总长度的分钟数，至少为1
        val totalSeconds = max(duration /1000 /60,1L)
        // The magnitude is |ratio|/500 seconds, at least 1 and at most the duration in whole
        // minutes (minimum 1). For a 10-minute video, ratio 2000 gives 4000 ms, ratio 100 gives
        // 1000 ms, and ratio 10000 is capped at 10000 ms.
        return (toSeconds * (max(1f, abs(ratio / 500f)).coerceAtMost(totalSeconds.toFloat()))).toInt()
    }

    private var statusBarHeight = 0
    fun setActivity(activity: Activity){
        this.activity = activity
    }
    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(): Int {
        // 0 doubles as "not yet known", so a failed or zero lookup is retried on the next call.
        if (statusBarHeight != 0) {
            return statusBarHeight
        }
        statusBarHeight = try {
            StatusBarUtils.getStatusBarHeight()
        } catch (e: Exception) {
            LogUtils.e(tag, "getStatusBarHeight e=$e")
            0
        }
        return statusBarHeight
    }
    /**
     * 判断触摸的坐标是否处于内容区域
     */
    fun isTouchInContentArea(view: View, x: Float, y: Float): Boolean {
        // Touches count as inside whenever the view is not in an Activity or the activity is in
        // multi-window mode.
        if (view.context !is Activity) {
            return true
        }
        val activity = view.context as Activity
        val isMultiWindow = WindowUtils.isInMultiWindowMode(activity)
        if (isMultiWindow) {
            return true
        }
        // A y at or above the status bar's bottom edge is excluded.
        if (y <= getStatusBarHeight()) {
            // 在顶部触摸区域
            return false
        }
        // In landscape the navigation bar height is subtracted from the width, which treats the
        // bar as a strip on the right edge.
        val isLandScreen = WindowUtils.isLandScreen(activity)
        // 确定是否在导航栏区域
        return if (isLandScreen) {
            // 横屏，计算导航栏在右侧的情况
            x < view.width - NavigationUtils.getNavigationBarHeight(activity)
        } else {
            // 竖屏，计算导航栏在底部的情况
            y < view.height - NavigationUtils.getNavigationBarHeight(activity)
        }
    }

    fun adjustVolume(up: Boolean): Int {

        // 获取当前音量
        val maxVolume = maxVolume
        var currentVolume = currentVolume

        // 计算步长
        val times = maxVolume / 15 // 总的 15 个格子，计算每次增加/减少的音量步长
        // The step is maxVolume / 15 with integer division, so a maxVolume of 30 gives 2 and a
        // maxVolume below 15 gives 0.
        val step = if (up) times else -times // 根据 up 决定方向

        // 更新音量
        currentVolume += step
        // The new value is passed to setVolume and returned without any clamping in this method.
        setVolume(currentVolume)
        return currentVolume
    }

    fun resetSeekPosition() {
        seekPosition = -1
    }

    companion object

}
