/*
 * A square ImageView that draws a track circle and a progress arc over its image, working as a
 * press-and-hold control. A touch down starts a one-second linear animation of progress from 0 to
 * 100 through setCurrent; lifting or cancelling tells OnClickShowListener whether the hold
 * completed and resets progress to 0. When a draw sees progress 100 and an
 * OnLoadingCompleteListener is set, it calls the listener and sets completed, after which onDraw
 * skips the ring until the next touch.
 */
package com.vivo.health.sport.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R;

@SuppressLint("AppCompatCustomView")
public class ViVoProgressCircleView extends ImageView {
    /**
     * One animator reused by every touch; each touch down replaces its update listener and
     * restarts it.
     */
    private ValueAnimator animator;

    private OnClickShowListener clickShowListener;

    //标识位置
    private int location;

    //当前的进度
    private int current;

    //画笔宽度
    private float paintWidth;

    //背景色
    private static int trackColor = 0xFFFFFF;

    //进度条颜色
    private int progressColor = 0xB3FFFFFF;

    //进度文字颜色
    private int progressTextColor = 0xFF000000;

    private Bitmap icon;

    private Paint textPaint;//进度文字的绘制paint
    private Paint trackPaint;//背景的绘制paint
    private Paint progressPaint;//进度的绘制paint
    private float textSize;
    /**
     * Arc start in degrees, clockwise from the 3 o'clock position, chosen by location.
     */
    private float startAngle;

    /**
     * Set once the completion listener has fired; the ring is skipped until a touch down or
     * release clears it.
     */
    private boolean completed = false;
    private String text = null;

    public ViVoProgressCircleView(Context context) {
        this(context, null);
    }

    public ViVoProgressCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViVoProgressCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //实例化画笔并设置属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        // Without the attribute, location is 2, so the arc starts at the top.
        location = typedArray.getInt(R.styleable.CircleProgressView_location, 2);
        // Stroke width defaults to 4dp and text size to 20dp, converted with dipToPx.
        paintWidth = typedArray.getDimension(R.styleable.CircleProgressView_progress_paint_width, dipToPx(context, 4));
        progressColor = typedArray.getColor(R.styleable.CircleProgressView_progress_paint_color, progressColor);
        textSize = typedArray.getDimension(R.styleable.CircleProgressView_progress_text_size, dipToPx(context, 20));
        progressTextColor = typedArray.getColor(R.styleable.CircleProgressView_progress_text_color, progressTextColor);
        typedArray.recycle();

        //背景画笔
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);//抗锯齿
        trackPaint.setStrokeWidth(paintWidth);
        trackPaint.setStyle(Paint.Style.STROKE);//空心
        trackPaint.setColor(trackColor);//背景的颜色
        trackPaint.setStrokeCap(Paint.Cap.ROUND);//圆角风格

        //进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setStrokeWidth(paintWidth);
        progressPaint.setStyle(Paint.Style.STROKE);//空心
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//圆角风格

        //进度条上绘制文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressTextColor);
        textPaint.setTextSize(textSize);

        // A location outside 1..4 leaves startAngle at 0, the same as 3.
        if (location == 1) { //左
            startAngle = -180;
        } else if (location == 2) { //上
            startAngle = -90;
        } else if (location == 3) { //右
            startAngle = 0;
        } else if (location == 4) { //下
            startAngle = 90;
        }

        animator = ValueAnimator.ofFloat(0,100);
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.625 is 10.5 + 0.5 = 11 px.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //让视图变成正方形
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller spec size for both sides, whatever the spec modes, and ignores padding.
        if (width > height) {
            width = height;
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After completion only the ImageView's own drawing from super.onDraw remains.
        if (completed) {
            LogUtils.d("ViVoProgressCircleView", "onDraw1  " + current);
            return;
        }

        //画中间的圆
        RectF oval = new RectF();
        // Inset by half the stroke plus 10 px so the round-capped stroke stays inside the view.
        oval.left = paintWidth/2 + 10;//左上角x
        oval.top = paintWidth/2 + 10;//左上角y
        oval.right = getWidth() - paintWidth/2 - 10;//右下角x
        oval.bottom = getHeight() - paintWidth/2 - 10;//右下角y

        canvas.drawArc(oval, 0, 360, false, trackPaint); //绘制背景

        // Integer arithmetic before the float conversion: current 33 gives 11880 / 100 = 118
        // degrees, and 100 gives a full 360.
        float currSweepAngle = 360 * current / 100;
        canvas.drawArc(oval, startAngle, currSweepAngle, //环形的起始角度
            false, progressPaint);//绘制进度圆弧（不含背景）

        if(icon != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(icon, paintWidth/2,paintWidth/2, paint);
        }

        // Without a completion listener, completed stays false, so a full ring keeps being drawn.
        if (loadingCompleteListener != null && current == 100) {
            loadingCompleteListener.onLoadingComplete();
            completed = true;
            LogUtils.d("ViVoProgressCircleView", "onDraw2 complete");
        }
    }

    public int getCurrent(){
        return current;
    }

    /**
     * 设置当前进度值
     * @param current
     */
    public void setCurrent(int current){
        // No range check: at 100 or more the arc is a full circle, and negative values sweep
        // counterclockwise.
        this.current = current;
        invalidate();
    }

    public interface OnLoadingCompleteListener {
        void onLoadingComplete();
    }

    private OnLoadingCompleteListener loadingCompleteListener;

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        this.loadingCompleteListener = listener;
    }

    public interface OnClickShowListener {
        void onPress();
        void onRelease(boolean isCompleted);
    }

    public void setOnClickShowListener(OnClickShowListener listener) {
        this.clickShowListener = listener;
    }

    /**
     * Overrides dispatch rather than onTouchEvent and returns true for every event, so the view
     * takes the whole gesture itself. getAction is not masked, so secondary-pointer actions match
     * no case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickShowListener != null) {
                    clickShowListener.onPress();
                }
                // A new hold starts from an incomplete state.
                completed = false;
                animator.setDuration(1000);
                animator.setInterpolator(new LinearInterpolator());
                // Cleared first so repeated presses do not stack listeners on the shared animator.
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The animated value runs 0..100 and is truncated to an int; the last
                        // frame yields exactly 100, which lets onDraw detect completion.
                        float current = (float)valueAnimator.getAnimatedValue();
                        setCurrent((int)(current));
                    }
                });
                animator.start();
                LogUtils.d("ViVoProgressCircleView", "ACTION_DOWN");

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("ViVoProgressCircleView", "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d("ViVoProgressCircleView", "ACTION_UP");
                // completed is read before the reset, so the listener learns whether the hold
                // reached 100 and the completion listener fired.
                if (clickShowListener != null) {
                    clickShowListener.onRelease(completed);
                }
                completed = false;
                // Progress drops to 0 before cancel; cancel stops the animator without jumping to
                // its end value, so the 0 stays.
                setCurrent(0);
                animator.cancel();
                break;
        }

        return true;
    }
}
