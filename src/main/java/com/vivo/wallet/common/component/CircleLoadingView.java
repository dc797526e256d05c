/*
 * Shows a spinning gradient ring while work is pending, then a completion animation: a white disc
 * shrinks to reveal a filled gradient circle (blue for success, red for failure), and a tick or a
 * cross is then stroked in. Sizes come from layout attributes in initData, and init builds the
 * paints, gradients, full tick and cross paths and two chained animators from them. mDrawType is
 * the state shared by all methods, and onDraw draws according to it. The circle animator's end
 * moves the state to TICK or FORK and starts the tick animator, whose end calls the listener when
 * one is set. The spin is the view's own rotation, which is paused on detach and resumed on
 * attach.
 */
package com.vivo.wallet.common.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;

/**
 * Description: 圆形的draw类
 */

public class CircleLoadingView extends View {
    public static final String TAG = "CircleLoadingView";
    /**
     * Values of mDrawType. ARC spins, the two CIRCLE states fill the circle, and TICK and FORK
     * stroke the mark.
     */
    public static final int ARC = 1;
    public static final float RADIANS = 141;//度数
    public static final int TICK = 3;
    public static final int CIRCLE_SUCCESS = 2;
    public static final int CIRCLE_FAILED = 5;
    public static final int FORK = 4;
    /**
     * Durations in milliseconds for the spin period, the disc shrink and the mark stroke.
     */
    public static final int ARC_DURATION = 1000;
    public static final int CIRCLE_DURATION = 300;
    public static final int TICK_DURATION = 400;
    public static final float ANGLE_START = 0;
    public static final float ANGLE_END = 360;

    private int mCanvasWidth;
    private int mCanvasHeight;
    private int mArcStrokeWidth; //画圆环粗细
    private int mTickWidth;//画对号宽度
    private int mTickHeight;//画对号高度
    private int mTickStrokeWidth;//对号的画笔粗细
    private int mCircleStrokeWidth;//成功状态画笔粗细
    private int mArcRadius;//圆环半径
    private int mOnePointX; //画对号第一个点的X坐标
    private int mOnePointY;//画对号第一个点的Y坐标
    private int mTwoPointX;//画对号第二个点的X坐标
    private int mTwoPointY;//画对号第二个点的Y坐标
    private int mThreePointX;//画对号第三个点的X坐标
    private int mThreePointY;//画对号第三个点的Y坐标
    private int mForkWidth;//画叉的宽度
    private int mForkHeight;//画叉的高度
    private int mForkOneStartPointX;//画叉第一条线的起点
    private int mForkOneStartPointY;//画叉第一条线的起点
    private int mForkOneEndPointX;//画叉第一条线的终点
    private int mForkOneEndPointY;//画叉第一条线的终点
    private int mForkTwoStartPointX;//画叉第二条线的起点
    private int mForkTwoStartPointY;//画叉第二条线的起点
    private int mForkTwoEndPointX;//画叉第二条线的终点
    private int mForkTwoEndPointY;//画叉第二条线的终点
    /**
     * Top edge of the ring's bounding box, so that the diameter is centred vertically in the
     * canvas height.
     */
    private int mOffsetHeight;//画圆所需偏移的高度
    private int mTickOffsetWidth;//对号偏移的宽度
    private int mTickOffsetHeight;//对号偏移的高度
    private int mForkOffsetWidth;//叉偏移的宽度
    private int mForkOffsetHeight;//叉偏移的高度
    /**
     * Set to ARC by init and loading(), to a CIRCLE state by the complete methods, and to TICK or
     * FORK when the circle animator ends.
     */
    private int mDrawType; //画圆环类型
    private Context mContext;
    private Paint mArcPaint;
    private Paint mCirclePaint;
    private Paint mCircleSuccessFillPaint;
    private Paint mCircleFailedFillPaint;
    private Paint mForkPaint;
    private Paint mTickPaint;
    private Path mTickPath;//画对号的perfect path
    private Path mForkOnePath;//画叉第一条线的路径
    private Path mForkTwoPath;//画叉第二条线的路径
    private Path mTickDynamicPath;//画圆后画的对号动态路径
    private Path mForkOneDynamicPath;//画完圆后画叉的第一条线的动态路径
    private Path mForkTwoDynamicPath;//画完圆后画叉的第二条线的动态路径
    private ObjectAnimator mArcAnimator;
    private ValueAnimator mCircleAnimator;
    private ValueAnimator mTickAnimator;
    private PathMeasure mTickPathMeasure;
    private PathMeasure mForkOnePathMeasure;
    private PathMeasure mForkTwoPathMeasure;
    /**
     * Runs from 0 to 1 under mCircleAnimator and drives the shrinking white disc in onDraw.
     */
    private float mCirclePercent;
    /**
     * Shared by both the tick and the cross drawing, since one animator draws whichever mark is
     * current.
     */
    private float mTickPercent;
    private OnLoadingCompleteListener mOnLoadingCompleteListener;
    private RectF mRec;
    private SweepGradient mSweepGradient;
    private LinearGradient mSuccessGradient;
    private LinearGradient mFailedGradient;
    /**
     * True only while a running spin was cancelled by detaching, so that reattaching restarts it.
     * stop() clears it.
     */
    private boolean mRotateOnAttach;

    /**
     * Interface of CircleLoadingView complete callback
     */
    public interface OnLoadingCompleteListener {
        void onLoadingComplete();
    }


    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData(attrs);
        init();
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData(attrs);
        init();
    }

    /**
     * With null attrs this returns before anything is set, so all geometry and stroke widths stay
     * 0. Integer division truncates: a 100x100 canvas with radius 40 gives mOffsetHeight 10, and a
     * 30x20 tick gives the points (35,50), (45,60) and (65,40).
     */
    private void initData(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);
        mCanvasWidth = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_canvas_width, 0);
        mCanvasHeight = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_canvas_height, 0);
        mTickWidth = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_tick_width, 0);
        mTickHeight = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_tick_height, 0);
        mForkWidth = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_fork_width, 0);
        mForkHeight = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_fork_height, 0);
        mArcRadius = ta.getDimensionPixelSize(R.styleable.CircleLoadingView_radius, 0);
        ta.recycle();
        mArcStrokeWidth = (int) mContext.getResources().getDimension(R.dimen.common_circle_loading_stroke_width);
        mCircleStrokeWidth = (int) mContext.getResources().getDimension(R.dimen.common_circle_loading_circle_stroke_width);
        mTickStrokeWidth = (int) mContext.getResources().getDimension(R.dimen.common_circle_loading_tick_stroke_width);
        mOffsetHeight = (mCanvasHeight - mArcRadius * 2) / 2;
        mTickOffsetWidth = (mCanvasWidth - mTickWidth) / 2;
        mTickOffsetHeight = (mCanvasHeight - mTickHeight) / 2;
        mForkOffsetWidth = (mCanvasWidth - mForkWidth) / 2;
        mForkOffsetHeight = (mCanvasHeight - mForkHeight) / 2;
        mOnePointX = mTickOffsetWidth;
        mOnePointY = mTickOffsetHeight + mTickHeight / 2;
        // The tick bends one third of the way across at the bottom edge. The short leg runs down
        // and right, and the long leg runs up to the top-right corner.
        mTwoPointX = mTickOffsetWidth + mTickWidth / 3;
        mTwoPointY = mTickOffsetHeight + mTickHeight;
        mThreePointX = mTickOffsetWidth + mTickWidth;
        mThreePointY = mTickOffsetHeight;
        // The cross is the two diagonals of its centred box: top-left to bottom-right, then
        // top-right to bottom-left.
        mForkOneStartPointX = mForkOffsetWidth;
        mForkOneStartPointY = mForkOffsetHeight;
        mForkOneEndPointX = mForkOffsetWidth + mForkWidth;
        mForkOneEndPointY = mForkOffsetHeight + mForkHeight;
        mForkTwoStartPointX = mForkOffsetWidth + mForkWidth;
        mForkTwoStartPointY = mForkOffsetHeight;
        mForkTwoEndPointX = mForkOffsetWidth;
        mForkTwoEndPointY = mForkOffsetHeight + mForkHeight;
    }

    /**
     * Must run after initData, because the rectangle, gradients and paths all use the geometry
     * that initData computed.
     */
    private void init() {
        mTickDynamicPath = new Path();
        mForkOneDynamicPath = new Path();
        mForkTwoDynamicPath = new Path();
        mTickPath = new Path();
        mForkOnePath = new Path();
        mForkTwoPath = new Path();
        mTickPathMeasure = new PathMeasure();
        mForkOnePathMeasure = new PathMeasure();
        mForkTwoPathMeasure = new PathMeasure();
        mArcPaint = new Paint();
        mCirclePaint = new Paint();
        mCircleSuccessFillPaint = new Paint();
        mCircleFailedFillPaint = new Paint();
        mTickPaint = new Paint();
        mForkPaint = new Paint();
        mDrawType = ARC;
        mRec = new RectF();
        // A square of side 2 * radius, centred horizontally and starting at mOffsetHeight. It
        // bounds the ring drawn by drawArc.
        mRec.set(mCanvasWidth / 2 - mArcRadius, mOffsetHeight, mCanvasWidth / 2 + mArcRadius, mOffsetHeight + mArcRadius * 2);
        int[] sweepColors = {mContext.getResources().getColor(R.color.common_white),
                mContext.getResources().getColor(R.color.common_circle_loading_blue)};//扫描渐变色
        // With null positions the two colours spread evenly around the full turn about the canvas
        // centre. The gradient turns with the view while it rotates.
        mSweepGradient = new SweepGradient(mCanvasWidth / 2, mCanvasHeight / 2, sweepColors, null);
        // The fill gradient's axis runs between two points on the circle 51 degrees from vertical,
        // from upper-left to lower-right. For centre 50 and radius 40 the int casts give (18,24)
        // to (81,75).
        int startX = (int) (mCanvasWidth / 2 - mArcRadius * Math.sin(Math.toRadians(51.0)));
        int startY = (int) (mCanvasHeight / 2 - mArcRadius * Math.cos(Math.toRadians(51.0)));
        int endX = (int) (mCanvasWidth / 2 + mArcRadius * Math.sin(Math.toRadians(51.0)));
        int endY = (int) (mCanvasHeight / 2 + mArcRadius * Math.cos(Math.toRadians(51.0)));
        int[] successColors = {
                mContext.getResources().getColor(R.color.common_circle_loading_success_blue_start),
                mContext.getResources().getColor(R.color.common_circle_loading_suucess_blue_end)};//成功状态的渐变色
        mSuccessGradient = new LinearGradient(startX, startY, endX, endY, successColors, null,
                Shader.TileMode.CLAMP);
        int[] failedColors = {
                mContext.getResources().getColor(R.color.common_circle_loading_failed_red_start),
                mContext.getResources().getColor(R.color.common_circle_loading_failed_red_end)};//失败状态的渐变色
        mFailedGradient = new LinearGradient(startX, startY, endX, endY, failedColors, null,
                Shader.TileMode.CLAMP);
        //进度圆环
        mArcPaint.setShader(mSweepGradient);//设置扫描渐变色
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(mContext.getResources().getColor(R.color.common_white));
        mArcPaint.setStrokeWidth(mArcStrokeWidth);
        //没渐变的圆圈，在成功和失败状态用
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mContext.getResources().getColor(R.color.common_white));
        mCirclePaint.setStrokeWidth(mCircleStrokeWidth);
        // 渐变的成功圈
        mCircleSuccessFillPaint.setStyle(Paint.Style.FILL);
        mCircleSuccessFillPaint.setAntiAlias(true);
        mCircleSuccessFillPaint.setStrokeWidth(mCircleStrokeWidth);
        mCircleSuccessFillPaint.setShader(mSuccessGradient);
        //渐变的失败圈
        mCircleFailedFillPaint.setStyle(Paint.Style.FILL);
        mCircleFailedFillPaint.setAntiAlias(true);
        mCircleFailedFillPaint.setStrokeWidth(mCircleStrokeWidth);
        mCircleFailedFillPaint.setShader(mFailedGradient);
        //对号
        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setAntiAlias(true);
        // Round caps and joins give the tick rounded ends and a rounded corner.
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setStrokeJoin(Paint.Join.ROUND);
        mTickPaint.setColor(mContext.getResources().getColor(R.color.common_white));
        mTickPaint.setStrokeWidth(mTickStrokeWidth);
        //叉
        mForkPaint.setStyle(Paint.Style.STROKE);
        mForkPaint.setAntiAlias(true);
        mForkPaint.setColor(mContext.getResources().getColor(R.color.common_white));
        mForkPaint.setStrokeWidth(mTickStrokeWidth);

        //以下为对号和叉的路径初始化
        mTickPath.moveTo(mOnePointX, mOnePointY);
        mTickPath.lineTo(mTwoPointX, mTwoPointY);
        mTickPath.lineTo(mThreePointX, mThreePointY);
        // forceClosed is false, so the measured length is just the two legs. onDraw cuts a
        // fraction of this length each frame.
        mTickPathMeasure.setPath(mTickPath, false);
        mForkOnePath.moveTo(mForkOneStartPointX, mForkOneStartPointY);
        mForkOnePath.lineTo(mForkOneEndPointX, mForkOneEndPointY);
        mForkOnePathMeasure.setPath(mForkOnePath, false);
        mForkTwoPath.moveTo(mForkTwoStartPointX, mForkTwoStartPointY);
        mForkTwoPath.lineTo(mForkTwoEndPointX, mForkTwoEndPointY);
        mForkTwoPathMeasure.setPath(mForkTwoPath, false);

        //初始化画圈动画
        mCircleAnimator = ValueAnimator.ofFloat(0, 1);
        mCircleAnimator.setDuration(CIRCLE_DURATION);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                VLog.d(TAG, "start");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                VLog.d(TAG, "end");
                // The state moves on before the tick animator starts, so its frames draw the mark
                // over the gradient fill. Android also calls onAnimationEnd after a cancel, so
                // this path runs then too.
                if (mDrawType == CIRCLE_SUCCESS)
                    mDrawType = TICK;
                else if (mDrawType == CIRCLE_FAILED)
                    mDrawType = FORK;
                // When the state is neither CIRCLE value, for example after loading() was called
                // mid-animation, the tick animator still runs, but ARC drawing ignores
                // mTickPercent.
                mTickAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                VLog.d(TAG, "cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCirclePercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        //初始化画对号和叉的动画
        mTickAnimator = ValueAnimator.ofFloat(0, 1);
        mTickAnimator.setDuration(TICK_DURATION);
        mTickAnimator.setInterpolator(new LinearInterpolator());
        mTickAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is stored by setOnLoadingCompleteListener and stays set across
                // later completions.
                if (mOnLoadingCompleteListener != null) {
                    mOnLoadingCompleteListener.onLoadingComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mTickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTickPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Any previous spin is cancelled first, so two animators never drive the rotation at once. The
     * property name "rotation" makes the animator call setRotation from 0 to 360 degrees every
     * 1000 ms, repeating until stop() or detach.
     */
    private void rotate() {
        if (mArcAnimator != null) {
            mArcAnimator.cancel();
        }
        mArcAnimator = ObjectAnimator.ofFloat(this, "rotation", ANGLE_START, ANGLE_END);
        mArcAnimator.setInterpolator(new LinearInterpolator());
        mArcAnimator.setDuration(ARC_DURATION);
        mArcAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mArcAnimator.start();
    }

    /**
     * The rotation is reset to 0 only when a spin animator exists. This draws the completion
     * states upright, since the whole view, gradients included, is rotated.
     */
    public void stop() {
        mRotateOnAttach = false;
        if (mArcAnimator != null) {
            mArcAnimator.cancel();
            setRotation(ANGLE_START);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the same animator, so the spin resumes from 0 degrees, not from where it was
        // cancelled.
        if (mRotateOnAttach && mArcAnimator != null) {
            mRotateOnAttach = false;
            mArcAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The resume flag is set only when the spin was actually running, so a stopped view stays
        // still after reattaching.
        if (mArcAnimator != null && mArcAnimator.isRunning()) {
            mArcAnimator.cancel();
            mRotateOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The dynamic paths are cleared because onDraw only appends segments to them. Without the
     * reset the previous tick or cross would show on the next completion. The percent fields are
     * left as they were.
     */
    public void loading() {
        mDrawType = ARC;
        mTickDynamicPath.reset();
        mForkOneDynamicPath.reset();
        mForkTwoDynamicPath.reset();
        invalidate();
        rotate();
    }

    public void completeSuccess() {
        // With a null listener, setOnLoadingCompleteListener keeps any listener registered
        // earlier, which then fires again.
        completeSuccess(null);
    }

    public void completeSuccess(OnLoadingCompleteListener listener) {
        // The state is set before stop() and the start, so the first redraw already shows the
        // filled circle rather than the ring.
        mDrawType = CIRCLE_SUCCESS;
        setOnLoadingCompleteListener(listener);
        stop();
        mCircleAnimator.start();
    }

    public void completeFailed() {
        mDrawType = CIRCLE_FAILED;
        completeFailed(null);
    }

    /**
     * Same sequence as completeSuccess, with the red fill state that the circle animator later
     * turns into FORK.
     */
    public void completeFailed(OnLoadingCompleteListener listener) {
        mDrawType = CIRCLE_FAILED;
        setOnLoadingCompleteListener(listener);
        stop();
        mCircleAnimator.start();
    }


    /**
     * Null is ignored, so this method can replace the listener but never clear it.
     */
    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        if (listener != null) {
            mOnLoadingCompleteListener = listener;
        }
    }

    /**
     * Draws one shape set per state. Each frame depends on mDrawType plus the percent last written
     * by an animator.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawType == ARC) {
            // A full 360-degree ring. The apparent motion comes from rotating the view, not from
            // changing the sweep.
            canvas.drawArc(mRec, ANGLE_START, ANGLE_END, false, mArcPaint);
        } else if (mDrawType == CIRCLE_SUCCESS) {
            canvas.drawCircle(mCanvasWidth / 2, mCanvasHeight / 2, mArcRadius, mCircleSuccessFillPaint);
            // The white disc shrinks from the full radius to 0 as the fill grows. With radius 40
            // at 0.25 it is 30, leaving a 10 px gradient band.
            float radius = mArcRadius * (1 - mCirclePercent);
            canvas.drawCircle(mCanvasWidth / 2, mCanvasHeight / 2, radius, mCirclePaint);
        } else if (mDrawType == CIRCLE_FAILED) {
            canvas.drawCircle(mCanvasWidth / 2, mCanvasHeight / 2, mArcRadius, mCircleFailedFillPaint);
            float radius = mArcRadius * (1 - mCirclePercent);
            canvas.drawCircle(mCanvasWidth / 2, mCanvasHeight / 2, radius, mCirclePaint);
        } else if (mDrawType == TICK) {
            // Each segment starts at distance 0 and is appended to a path that is not reset here,
            // so every frame redraws the earlier part plus the newly reached length.
            mTickPathMeasure.getSegment(0, mTickPercent * mTickPathMeasure.getLength(), mTickDynamicPath, true);// 截取一段path路径
            mTickDynamicPath.rLineTo(0, 0);
            canvas.drawCircle(mCanvasWidth / 2, mCanvasHeight / 2, mArcRadius, mCircleSuccessFillPaint);
            canvas.drawPath(mTickDynamicPath, mTickPaint);
        } else if (mDrawType == FORK) {
            // Both lines of the cross grow together from the same fraction, and the fill is drawn
            // first so they sit on top of it.
            canvas.drawCircle(mCanvasWidth / 2, mCanvasHeight / 2, mArcRadius, mCircleFailedFillPaint);
            mForkOnePathMeasure.getSegment(0, mTickPercent * mForkOnePathMeasure.getLength(), mForkOneDynamicPath, true);
            mForkOneDynamicPath.rLineTo(0, 0);
            mForkTwoPathMeasure.getSegment(0, mTickPercent * mForkTwoPathMeasure.getLength(), mForkTwoDynamicPath, true);
            mForkTwoDynamicPath.rLineTo(0, 0);
            canvas.drawPath(mForkOneDynamicPath, mForkPaint);
            canvas.drawPath(mForkTwoDynamicPath, mForkPaint);
        }
    }
}
