/*
 * Turns drags on a full-screen video layer into seek, brightness and volume steps, and taps into
 * callback events. onTouchEvent feeds every event to a VelocityTracker and picks a direction once
 * per gesture: horizontal (gestureMode 1) or vertical (gestureMode 2). Each step goes to
 * IGestureProgressCallback, which returns the new level, and PlayerViewGestureHelper then applies
 * that level. Tap detection needs setGestureProgressCallback first, because that call builds the
 * GestureDetector. Seeking needs setPlayerProxy, because a missing proxy reads as zero duration.
 */
package com.vivo.health.course.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.vivo.health.course.logic.IGestureProgressCallback
import com.vivo.health.course.logic.PlayerViewGestureHelper
import com.vivo.health.course.logic.StreamVideoPlayerProxy
import kotlin.math.abs

class GestureControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created in init but public, so it can be replaced or nulled; every use goes through safe
     * calls, so with null those calls do nothing and the getters return 0f.
     */
    var gestureHelper: PlayerViewGestureHelper? = null
    private var gestureDetector: GestureDetector? = null

    private var velocityTracker: VelocityTracker? = null
    /**
     * Raw screen coordinates of the last applied step; they only advance when a step is applied,
     * so small moves add up until they pass the step threshold.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var activePointerId = 0
    /**
     * 0 means undecided and is reset on each ACTION_DOWN; once set to 1 or 2 it stays for the rest
     * of the gesture.
     */
    private var gestureMode = 0
    private var isLeftSide = false
    private val maxFlingVelocity: Int

    private var progressCallback: IGestureProgressCallback? = null
    private var playerProxy: StreamVideoPlayerProxy? = null

    /**
     * Set at the down point from isTouchInContentArea; when false, moves are ignored, the mode
     * stays 0 and ACTION_UP sends nothing.
     */
    private var gestureAllowed = false

    init {
        gestureHelper = PlayerViewGestureHelper(context, this)
        maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    }

    private fun trackVelocity(event: MotionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker!!.addMovement(event)
    }

    fun setBrightnessProgress(progress: Int) {
        gestureHelper?.setBrightness(progress)
    }

    fun setVolumeProgress(progress: Int) {
        gestureHelper?.changeVolume(progress)
    }

    fun getBrightnessFromActivity(activity: Activity): Float {
        return gestureHelper?.getCurrentBrightness(activity) ?: 0f
    }

    /**
     * Rebuilt on each callback change: a confirmed single tap calls onGestureStart, a long press
     * calls onGestureSingleClick and a double tap calls onGestureDoubleClick.
     */
    private fun setupGestureDetector() {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                progressCallback?.onGestureStart()
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                progressCallback?.onGestureSingleClick()
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                progressCallback?.onGestureDoubleClick()
                return true
            }
        })
    }

    fun getPlayerProxy(): StreamVideoPlayerProxy? {
        return playerProxy
    }

    fun setPlayerProxy(videoPlayerProxy: StreamVideoPlayerProxy) {
        playerProxy = videoPlayerProxy
    }

    /**
     * True when there is no proxy or its duration is zero or negative; seekByGesture then does
     * nothing.
     */
    private fun isPlaybackAtStart(): Boolean {
        return (playerProxy?.duration ?: 0L) <= 0L
    }

    fun handleVolumeKey(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // -1 is passed when no helper exists.
                progressCallback?.setProgress(gestureHelper?.adjustVolume(false) ?: -1)
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                progressCallback?.setProgress(gestureHelper?.adjustVolume(true) ?: -1)
            }
        }
    }

    fun getCurrentVolumePercent(): Float {
        return gestureHelper?.getCurrentVolumeRatio() ?: 0f
    }

    fun finishGesture() {
        gestureHelper?.resetSeekPosition()
    }

    fun seekByGesture(horizontalIncrement: Float, velocity: Float) {
        if (isPlaybackAtStart()) {
            return
        }
        // onSeekProgress fires only when the helper returns a non-null position.
        gestureHelper?.calculateSeekPosition(horizontalIncrement, velocity)?.let {
            progressCallback?.onSeekProgress(it)
        }
    }

    private fun adjustBrightness(verticalIncrement: Float) {
        if (verticalIncrement == 0f) return
        // The callback turns the drag into the new level; with no callback the helper receives -1.
        val newBrightness = progressCallback?.onBrightnessChange(verticalIncrement)
        gestureHelper?.setBrightness(newBrightness ?: -1)
    }

    private fun adjustVolume(verticalIncrement: Float) {
        if (verticalIncrement == 0f) return
        val newVolume = progressCallback?.onVolumeChange(verticalIncrement)
        gestureHelper?.changeVolume(newVolume ?: -1)
    }

    fun setGestureProgressCallback(callback: IGestureProgressCallback) {
        progressCallback = callback
        setupGestureDetector()
    }

    /**
     * The detector stays in place, and its handlers become no-ops while the callback is null.
     */
    fun removeGestureCallback() {
        if (progressCallback != null) {
            progressCallback = null
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { trackVelocity(it) }
        val tracker = velocityTracker
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    gestureMode = 0
                    lastX = it.rawX
                    lastY = it.rawY
                    downX = lastX
                    downY = lastY
                    activePointerId = it.getPointerId(0)
                    gestureAllowed = gestureHelper?.isTouchInContentArea(this, lastX, lastY) ?: false
                    // The side is fixed at the down point, so a drag crossing the middle keeps its
                    // first target. The view-local x is compared with half the view's width.
                    isLeftSide = it.x < (width / 2)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!gestureAllowed) return@let

                    val currentX = it.rawX
                    val currentY = it.rawY
                    val deltaX = currentX - lastX
                    val deltaY = currentY - lastY
                    // Read before the mode is chosen, so on the event that picks the direction the
                    // step passes 0. The drift that decided the direction is not applied, but
                    // lastX and lastY still advance.
                    val firstMove = gestureMode == 0
                    val absDeltaX = abs(deltaX)
                    val absDeltaY = abs(deltaY)

                    // Units of 1000 give pixels per second, capped at the system maximum fling
                    // velocity, for the pointer captured at the down point.
                    tracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocityX = tracker?.getXVelocity(activePointerId) ?: 0f

                    if (gestureMode == 0) {
                        when {
                            // Example: deltaX 8 and deltaY 3 give 0.375, so mode 1. With deltaX 0
                            // and deltaY 6 the float division gives Infinity, so mode 2. When both
                            // are 0 the ratio is NaN and neither case matches.
                            absDeltaX >= 5f && absDeltaY / absDeltaX <= 0.5f -> gestureMode = 1
                            absDeltaY >= 5f && absDeltaY / absDeltaX >= 0.5f -> gestureMode = 2
                        }
                    }

                    // The 10-pixel threshold is measured from the last applied point, so in the
                    // mode-1 example above nothing moves until the drag reaches 10.
                    if (gestureMode == 1 && absDeltaX >= 10f) {
                        seekByGesture(if (firstMove) 0f else deltaX, velocityX)
                        lastX = currentX
                        lastY = currentY
                    } else if (gestureMode == 2 && absDeltaY >= 10f) {
                        if (isLeftSide) {
                            adjustBrightness(if (firstMove) 0f else deltaY)
                        } else {
                            adjustVolume(if (firstMove) 0f else deltaY)
                        }
                        lastX = currentX
                        lastY = currentY
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // A horizontal gesture ends with onGestureCancel and then a seek position
                    // reset. A vertical gesture ends with onGestureEnd, and mode 0 sends nothing.
                    if (gestureMode == 1) {
                        progressCallback?.onGestureCancel()
                        finishGesture()
                    } else if (gestureMode == 2) {
                        progressCallback?.onGestureEnd()
                    }
                }
            }
        }

        // The detector sees every event, even outside the content area; returning true claims the
        // whole stream, so moves and up events keep arriving here.
        gestureDetector?.onTouchEvent(event)
        return true
    }

    fun setBrightnessActivity(brightnessActivity: Activity) {
        gestureHelper?.setActivity(brightnessActivity)
    }

    companion object
}
