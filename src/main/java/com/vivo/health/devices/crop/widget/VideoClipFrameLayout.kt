/*
 * Shows a VideoEditorView under a VideoClipView overlay and lets the user pan and pinch the video
 * by changing that view's translation and scale. initVideoClipPosition must run after layout,
 * because it divides the video size by the view's width and height. It fits the video so the clip
 * is just covered, then sets the zoom range and the pan limits. Drag and pinch work from start
 * values captured when the first or second finger goes down. Finger-up stores the new translation
 * and scale as the next start values and recomputes the limits, which getClipRect later converts
 * back into video pixel coordinates.
 */
package com.vivo.health.devices.crop.widget

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout

import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.utils.DialSpecUtils
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.videoeditorsdk.videoeditor.VideoEditorView

import java.math.BigDecimal
import java.math.RoundingMode

import android.content.Context

import kotlin.math.min
import kotlin.math.sqrt

/**
 *
 * Desc : 可拖动、缩放的视频裁剪预览布局
 *
 */
class VideoClipFrameLayout @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var cover: Bitmap? = null

    /**
     * Tells the host when a gesture begins, on the first finger down, and when it ends, on finger
     * up unless ClickUtils reports a fast click.
     */
    interface OnUserInActionListener {
        /**
         * 正在操作时回调
         */
        fun onActionStateChanged(isInAction: Boolean)
    }

    private var userActionListener: OnUserInActionListener? = null
    private var touchMode: Int = 0
    private var translationStartX = 0f
    private var translationStartY = 0f

    /**
     * Largest allowed translation each way, equal to half of how far the scaled video overhangs
     * the clip. With the view's default centre pivot, panning within ±max keeps the clip covered.
     */
    private var maxOffsetX = 0f
    private var maxOffsetY = 0f

    private val clipView = VideoClipView(context)
    private val videoView = VideoEditorView(context)

    private val touchDownPoint = PointF()//第一个手指按下的位置P1
    private val midPoint = PointF() //两手指中点，两手指开案发的Box中心（默认的缩放中心）

    /**
     * Finger spacing at the start of a pinch, reset on every second finger down.
     */
    private var startDistance = 1.0
    private var mMinScale = 1f
    private var mMaxScale = 2f
    /**
     * Scale captured at the start of a pinch and after each finger-up; the pan limits and
     * getClipRect both read it.
     */
    private var scaleAtGestureStart = 1f

    private var clipWidth = 462
    private var clipHeight = 462
    private var clipRect = Rect()
    private var originVideoWidth = 462
    private var originVideoHeight = 462
    /**
     * Video pixels per view pixel at the minimum zoom, set by initVideoClipPosition.
     */
    private var videoToViewScale = 1f
    private var videoRadio = 1f
    /**
     * Size of the video as fitted in the view before any view scaling; initVideoClipPosition
     * replaces these values.
     */
    private var viewWidthScaled = 1260f
    private var viewHeightScaled = 1855f

    private var shapeType = DialShapeType.CIRCLE
    // 非圆形表盘裁剪区宽高比
    private val gt2Ratio by lazy {
        // Width-to-height ratio of the non-circular clip, computed once on first use from the
        // constants shown.
        415.0f / if (DialSpecUtils.isGT2Pro()) 456f else 466f
    }

    companion object {
        private const val TAG = "VideoClipFrameLayout"
        private const val MODE_DEFAULT = 0
        private const val MODE_MOVING = 1
        private const val MODE_ZOOM = 2
    }

    fun setOnUserInActionListener(listener: OnUserInActionListener) {
        userActionListener = listener
    }

    init {
        val layoutParams = FrameLayout.LayoutParams(-1, -1, Gravity.CENTER)
        addView(videoView, 0, layoutParams)
        addView(clipView, 1, layoutParams)
    }

    fun setClipWH(shapeType: DialShapeType = DialShapeType.CIRCLE) {
        this.shapeType = shapeType
        clipView.setClipWH(shapeType)
    }

    fun setCover(cover: Bitmap?) {
        LogUtils.d(TAG, "setCover:" + if (cover == null) "cover is null" else "cover not null isRecycled=${cover.isRecycled}")
        this.cover = cover
        // invalidate may only be called on the UI thread, so calls from other threads post the
        // invalidation instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    fun initVideoClipPosition(videoRatio: Float, videoWidth: Int, videoHeight: Int) {

        LogUtils.d(TAG, "initVideoClipPosition: videoRadio=$videoRatio,originVideoWidth=$videoWidth,originVideoHeight=$videoHeight")

        // Zero inputs return early and leave all earlier sizing untouched.
        if (videoRatio == 0f) return
        if (videoWidth == 0 || videoHeight == 0) return

        clipWidth = clipView.getClipRoundWH().first
        clipHeight = clipView.getClipRoundWH().second

        originVideoWidth = videoWidth
        originVideoHeight = videoHeight
        //视频比例
        videoRadio = videoRatio

        //算出视频和剪切预览视图的比例
        val widthTranslate = originVideoWidth.toBigDecimal().divide(getWidth().toBigDecimal(), 5, RoundingMode.HALF_UP)
        // Fit test: a 1920x1080 video in a 1260x1855 view gives 1.52381 against 0.58221. The width
        // branch then fits the video to 1260 by 708.75.
        val heightTranslate = originVideoHeight.toBigDecimal().divide(getHeight().toBigDecimal(), 5, RoundingMode.HALF_UP)
        LogUtils.d(TAG, "startClipWidth=$clipWidth,startClipHeight=$clipHeight\n" + "widthTranslate=$widthTranslate,heightTranslate=$heightTranslate")

        // 转变出加载后视频在播放器view上的真实宽高
        if (widthTranslate >= heightTranslate) {
            viewWidthScaled = getWidth().toFloat()
            viewHeightScaled = viewWidthScaled / videoRadio
        } else {
            viewHeightScaled = getHeight().toFloat()
            viewWidthScaled = viewHeightScaled * videoRadio
        }

        // Zoom each axis needs for the fitted video to cover the clip; the larger one covers both.
        // Continuing the example with a 462x462 clip, these are 0.36667 and 0.65185, so the
        // minimum zoom is 0.65185. The height branch below then gives videoToViewScale = 1080/462
        // = 2.33766.
        val adjustClipScaleWidth = clipWidth / viewWidthScaled
        val adjustClipScaleHeight = clipHeight / viewHeightScaled
        val adjustClipScale = maxOf(adjustClipScaleWidth, adjustClipScaleHeight)

        if (adjustClipScaleWidth > adjustClipScaleHeight) {
            videoToViewScale =
                originVideoWidth.toBigDecimal().divide(clipWidth.toBigDecimal(), 5, RoundingMode.HALF_UP).toFloat()
        } else {
            videoToViewScale =
                originVideoHeight.toBigDecimal().divide(clipHeight.toBigDecimal(), 5, RoundingMode.HALF_UP).toFloat()
        }

        mMinScale = adjustClipScale
        limitScale(adjustClipScale)
        scaleAtGestureStart = adjustClipScale
        LogUtils.d(
            TAG,
            "adjustClipScaleWidth=$adjustClipScaleWidth,adjustClipScaleHeight=$adjustClipScaleHeight,startClipHeight=${clipHeight},mMinScale=$mMinScale"
        )
        //初始化视频剪切区整体缩放为最小缩放参数
        videoView.scaleX = scaleAtGestureStart
        videoView.scaleY = scaleAtGestureStart
        videoView.translationX = 0f
        videoView.translationY = 0f

        // Zoom may reach twice the covering scale, 1.3037 in the example.
        mMaxScale = 2f * mMinScale

        // At minimum zoom the example video is 821.3 by 462 on screen. maxOffsetX is then about
        // 179.7 and maxOffsetY is 0, so only horizontal panning is allowed.
        maxOffsetX = (viewWidthScaled * scaleAtGestureStart - clipWidth) / 2f
        maxOffsetY = (viewHeightScaled * scaleAtGestureStart - clipHeight) / 2f

        limitScale(mMaxScale)

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        // Claiming ACTION_DOWN sends the whole gesture to this layout's onTouchEvent instead of to
        // the child views, and reports that an action has started.
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                userActionListener?.onActionStateChanged(true)
                true
            }

            else -> super.onInterceptTouchEvent(ev)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Translation is stored at finger down, and each move adds the finger's total
                // displacement, so moves never build on earlier moves.
                translationStartX = videoView.translationX
                translationStartY = videoView.translationY
                touchDownPoint[event.x] = event.y
                touchMode = MODE_MOVING

            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                touchMode = MODE_DEFAULT
                //针对放大缩小操作，重新改变初始translation位置，放大缩小操作也会在onTouchEvent中接收MotionEvent.ACTION_MOVE进行处理
                translationStartX = videoView.translationX
                translationStartY = videoView.translationY
                scaleAtGestureStart = videoView.scaleX
                // Limits follow the new scale, so a later drag can pan further when zoomed in.
                maxOffsetX = (viewWidthScaled * scaleAtGestureStart - clipWidth) / 2f
                maxOffsetY = (viewHeightScaled * scaleAtGestureStart - clipHeight) / 2f

                if (!ClickUtils.isFastClick()) {
                    userActionListener?.onActionStateChanged(false)
                }

            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                startDistance = calculateSpacing(event)
                calculateMidPoint(midPoint, event)
                touchMode = MODE_ZOOM
                // Zoom factors on later moves are relative to this scale and spacing.
                scaleAtGestureStart = videoView.scaleX
            }

            MotionEvent.ACTION_MOVE -> {
                when (touchMode) {
                    MODE_MOVING -> {
                        val transLationX = translationStartX + (event.x - touchDownPoint.x)
                        val transLationY = translationStartY + (event.y - touchDownPoint.y)

                        // A move out of range is dropped for that axis rather than clamped, so the
                        // video stays at its last valid position on that axis.
                        if (transLationX in -maxOffsetX..maxOffsetX) {
                            videoView.translationX = transLationX
                        }
                        if (transLationY in -maxOffsetY..maxOffsetY) {
                            videoView.translationY = transLationY
                        }
                    }

                    MODE_ZOOM -> {
                        val currentDistance = calculateSpacing(event)

                        // Ratio of current to start spacing, rounded to five places. A start scale
                        // of 0.65185 with fingers going from 100 to 150 pixels apart gives
                        // 0.97778. Results outside mMinScale..mMaxScale are ignored.
                        val distance = BigDecimal(currentDistance).divide(BigDecimal(startDistance), 5, RoundingMode.HALF_UP)
                        val scale = scaleAtGestureStart * distance.toFloat()
                        if (scale in mMinScale..mMaxScale) {
                            // For example, a start translation of 100 going from scale 1 to scale 2
                            // becomes 200.
                            val startTranslationX = translationStartX * scale / scaleAtGestureStart
                            val startTranslationY = translationStartY * scale / scaleAtGestureStart

                            // The pan limits still hold the values from the gesture start; they
                            // are recomputed only on finger up.
                            if (startTranslationX in -maxOffsetX..maxOffsetX) {
                                videoView.translationX = startTranslationX
                            }
                            if (startTranslationY in -maxOffsetY..maxOffsetY) {
                                videoView.translationY = startTranslationY
                            }
                            videoView.scaleX = scale
                            videoView.scaleY = scale
                        }
                    }
                }
            }
        }
        return true
    }

    fun getClipRect(): Rect {
        // Converts view pixels at the current zoom into video pixels. At minimum zoom in the
        // example this is 2.33766, so a 462 clip spans 1080 video pixels; at double that zoom it
        // spans 540.
        val adjustScale = videoToViewScale * (mMinScale / scaleAtGestureStart)
        var zooClipWidth = clipWidth * adjustScale
        var zoomClipHeight = clipHeight * adjustScale
        // A circle takes a square of the smaller side; other shapes keep the height and derive the
        // width from gt2Ratio.
        when (shapeType) {
            DialShapeType.CIRCLE -> {
                val minRadius = min(zooClipWidth, zoomClipHeight)
                zoomClipHeight = minRadius
                zooClipWidth = minRadius
            }

            else -> {
                zooClipWidth = gt2Ratio * zoomClipHeight
            }

        }
        // Centres the clip on the video centre shifted against the translation stored at the last
        // finger-up. For example, a view translated 100 to the right at factor 2.33766 puts the
        // clip about 234 video pixels left of centre.
        clipRect.left = ((originVideoWidth / 2 - translationStartX * adjustScale) - zooClipWidth / 2).toInt()
        clipRect.top = ((originVideoHeight / 2 - translationStartY * adjustScale) - zoomClipHeight / 2).toInt()
        clipRect.right = clipRect.left + zooClipWidth.toInt()
        clipRect.bottom = clipRect.top + zoomClipHeight.toInt()
        LogUtils.d(TAG, "getClipRect: realClipRect=$clipRect")
        return clipRect
    }

    private fun calculateSpacing(event: MotionEvent): Double {
        val x = event.getX(0) - event.getX(1)
        val y = (event.getY(0) - event.getY(1)).toDouble()
        return sqrt(x * x + y * y)
    }

    private fun calculateMidPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point[x / 2] = y / 2
    }

    /**
     * Caps the value at 5.
     */
    private fun limitScale(s: Float) = if (s > 5f) 5f else s

    /**
     * Reruns the sizing with the last stored video dimensions, which also sets the scale back to
     * the minimum and zeroes the translation.
     */
    fun resetScale() {
        videoView.scaleX = 1f
        videoView.scaleY = 1f
        initVideoClipPosition(videoRadio, originVideoWidth, originVideoHeight)
    }

    /**
     * 清除用户交互事件的监听器。
     */
    fun clearUserActionListener() {
        userActionListener = null
    }

    fun getVideoEditorView() = videoView

}
