/*
 * Stacks a video editor view under a clip rectangle overlay, starts playback from the beginning
 * when the layout is built, and stops and releases the player when the layout leaves the window.
 * Touches drive a Matrix. Each gesture first copies it into savedMatrix, and every move rebuilds
 * it from that copy plus a drag offset or a pinch factor, so changes never pile up across move
 * events. After each move, constrainToClip compares the video view's drawing rect with the
 * overlay's clip rect and posts a corrective translation.
 */
package com.vivo.health.devices.crop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.vivo.framework.utils.DensityUtils
import com.vivo.health.devices.watch.dial.acgDial.view.ClipRectangleView
import com.vivo.health.utils.log.LogUtils
import com.vivo.videoeditorsdk.layer.Clip
import com.vivo.videoeditorsdk.videoeditor.VideoEditorView
import com.vivo.videoeditorsdk.videoeditor.VideoFactory
import com.vivo.videoeditorsdk.videoeditor.VideoFactoryListener
import com.vivo.videoeditorsdk.videoeditor.VideoProject

import kotlin.math.sqrt

/**
 *
 * Desc : 视频裁切界面
 *
 */
class CropVideoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var clipView: ClipRectangleView

    private var clipTop = 0f
    private var clipBottomOffset = 0f

    /**
     * Holds NONE, DRAG or ZOOM from the companion object; finger down and up events set it and
     * each move reads it.
     */
    private var touchMode = 0

    private var minScale = 0f
    private var matrix = Matrix() // 视频矩阵
    private val videoFactory = VideoFactory()
    private val matrixValues = FloatArray(9)
    private val videoEditorView = VideoEditorView(context)

    /**
     * Upper scale bound, checked before a pinch enlarges the matrix.
     */
    private val maxScale = 4.0f

    private val project = VideoProject()
    private val clip = Clip.getSupportedClip("")

    private val savedMatrix = Matrix() //触屏开始时的矩阵
    private val downPoint = PointF() //第一个手指按下的位置P1
    private val midPoint = PointF() //两手指中点，两手指开案发的Box中心（默认的缩放中心）

    private var startSpacing = 1f //两指手势中间值

    private var screenWidth = DensityUtils.getScreenWidth()
    private var screenHeight = DensityUtils.getScreenHeight()

    companion object {

        const val NONE = 0
        const val DRAG = 1
        const val ZOOM = 2

    }

    init {

        LogUtils.d("CropVideoLayout", "screen width is $screenWidth, screen height is $screenHeight")
        // The player is bound to its view and project before seeking and playing. The video view
        // is added before the overlay, so the overlay draws on top.
        videoFactory.setVideoView(videoEditorView)
        videoFactory.setProject(project)

        val rlParams = LayoutParams(-1, -1)

        addView(videoEditorView, rlParams)
        clipView = ClipRectangleView(context)
        addView(clipView, rlParams)

        videoFactory.seekTo(0)
        videoFactory.play()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoFactory.stopSync()
        videoFactory.release()
    }

    /**
     * Reads the horizontal scale entry of the matrix; pinches scale both axes by the same factor,
     * so this stands for the uniform zoom.
     */
    private fun getScale(): Float {
        matrix.getValues(matrixValues)
        return matrixValues[Matrix.MSCALE_X]
    }

    /**
     * Acts only on an axis where the video is at least as wide or tall as the clip, with a 0.01
     * tolerance. For example, a video left edge at 10 with the clip left at 0 gives dx = -10,
     * which moves the video so the edges meet.
     */
    private fun constrainToClip() {
        val videoRect = Rect()
        videoEditorView.getDrawingRect(videoRect)
        val clipRect = clipView.getClipRect()
        var dx = 0
        var dy = 0

        if (videoRect.width() + 0.01 >= clipRect.width()) {
            if (videoRect.left > clipRect.left) {
                dx += -videoRect.left + clipRect.left
            }

            if (videoRect.right < clipRect.right) {
                dx = clipRect.right - videoRect.right
            }
        }
        if (videoRect.height() + 0.01 >= clipRect.height()) {
            if (videoRect.top > clipRect.top) {
                dy += -videoRect.top + clipRect.top
            }
            if (videoRect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - videoRect.bottom
            }
        }
        matrix.postTranslate(dx.toFloat(), dy.toFloat())
    }

    /**
     * 计算移动中点位置
     *
     * @param point
     * @param event
     */
    private fun calculateMidPoint(point: PointF, event: MotionEvent) {
        // Averages the first two pointers, e.g. (100,200) and (300,400) give (200,300); the result
        // is the pinch pivot.
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point[x / 2] = y / 2
    }

    /**
     * 计算两指间的距离。
     *
     * @param event 触摸事件。
     * @return 距离。
     */
    private fun calculateSpacing(event: MotionEvent): Float {
        // Euclidean distance between pointers 0 and 1, e.g. offsets of 30 and 40 give 50.
        val x = event.getX(0) - event.getX(1)
        val y = (event.getY(0) - event.getY(1)).toDouble()
        return sqrt(x * x + y * y).toFloat()
    }


    /*
      * 处理触控事件。
      */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Masking strips the pointer index bits, so a second finger going down or up matches the
        // POINTER_ cases.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                savedMatrix.set(matrix)
                downPoint[event.x] = event.y
                touchMode = DRAG
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                touchMode = NONE
            }

            // 通过距离的变化来计算放大倍数
            MotionEvent.ACTION_POINTER_DOWN -> {
                // 计算两手指间的距离
                startSpacing = calculateSpacing(event)
                // 当两个手指间的距离大于10时，计算两指中心点
                if (startSpacing > 10f) {
                    // The copy and the pivot are taken again here, so the pinch scales from the
                    // matrix as it was when the second finger landed.
                    savedMatrix.set(matrix)
                    calculateMidPoint(midPoint, event)
                    touchMode = ZOOM
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Clip bounds are refreshed on every move; clipBottomOffset is the gap between the
                // clip's bottom edge and the layout's bottom.
                clipTop = clipView.getClipRect().top.toFloat()
                clipBottomOffset = height - clipView.getClipRect().bottom.toFloat()
                // 移动状态
                if (touchMode == DRAG) {
                    matrix.set(savedMatrix)
                    val dx = event.x - downPoint.x // 水平距离。
                    val dy = event.y - downPoint.y // 垂直距离。
                    matrix.postTranslate(dx, dy)
                } else if (touchMode == ZOOM) { // 缩放状态
                    val distance = calculateSpacing(event)
                    if (distance > 10f) { // 两个手指的距离超过一定数值
                        // Factor relative to the start spacing: fingers moving from 100 to 200
                        // pixels apart give 2. Because it is applied to savedMatrix, the result is
                        // twice the starting zoom.
                        val scale = distance / startSpacing // 两个手指的相对位移
                        if (scale < 1) { // 缩小
                            if (getScale() > minScale) {
                                matrix.set(savedMatrix)
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y)
                                // If the pinch goes below minScale, the matrix is scaled up again
                                // around the same pivot by the missing factor until it reaches
                                // minScale.
                                while (getScale() < minScale) {
                                    val realMinScale = minScale / getScale()
                                    matrix.postScale(realMinScale, realMinScale, midPoint.x, midPoint.y)
                                }
                            }
                        } else { // 放大
                            // The bound is checked against the scale as it stands before this move
                            // rebuilds the matrix.
                            if (getScale() <= maxScale) {
                                matrix.set(savedMatrix)
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y)
                            }
                        }
                    }
                }
                // Runs after both drag and zoom, so every move ends with the video edges pulled
                // back to the clip rectangle.
                constrainToClip()
            }
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true
    }


    /**
     * Forwards player events to the caller's listener through the factory.
     */
    fun setVideoFactoryListener(listener: VideoFactoryListener) {
        videoFactory.setEventHandler(listener)
    }
}
