/*
 * A round button that calls its ClickListener only after a one-second hold. Touch down starts a 0
 * to 100 animator whose updates store progress and redraw. Lifting or cancelling resets progress
 * to 0. onDraw turns progress into a ring arc and calls onClick once the sweep reaches 360
 * degrees. An icon with a label below it is drawn in the top 72dp when an icon is set. A
 * progressView, if any, is visible only while progress is strictly between 0 and 100.
 */
package com.vivo.health.sport.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.health.sport.R;
import com.vivo.health.sport.utils.DensityUtil;

public class SportBtnView extends View {
    private Bitmap icon;
    private View progressView;


    public interface ClickListener {
        void onClick(View v);
    }

    private ValueAnimator animator;
    private int progress;
    private ClickListener clickListener;


    public SportBtnView(Context context) {
        super(context, null);
    }

    public SportBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Paint textPaint;
    private Paint ringPaint;
    private String label;
    private float radius;

    private void init() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FF545454"));
        textPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.parseColor("#B3ffffff"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        // Pixel radius that fixes the icon's left edge and, scaled by 0.8, the ring's size.
        radius = getContext().getResources().getDimension(R.dimen.sport_btn_radius);

        // A single animator is built here and restarted on every press.
        animator = ValueAnimator.ofFloat(0, 100);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without a listener the view handles touches normally and onDraw draws no ring.
        if (clickListener == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按住 1 秒进度走满后触发点击
                animator.setDuration(1 * 1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        progress = (int) animatedValue;
                        invalidate();
                    }
                });
                animator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing early clears the ring and, through onDraw, hides progressView before
                // the animator is stopped.
                progress = 0;
                invalidate();
                animator.cancel();
                break;
        }
        // Every event is consumed so the view keeps receiving the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x is the horizontal centre, taken with integer division of the width; y is the middle of
        // the top 72dp band, and icon and ring are centred on it.
        float x =  getWidth() / 2;
        float y = DensityUtil.dip2px(getContext(), 72) / 2;

        if (icon != null) {

            canvas.drawBitmap(icon, x - radius, y-icon.getHeight()/2, new Paint());
            // The label's baseline sits at the centre of the area from 12dp below the icon to the
            // view's bottom, centred horizontally by the paint's CENTER alignment.
            Rect targetRect = new Rect(0, (int) (y + icon.getHeight()/2+DensityUtil.dip2px(getContext(), 12)),
                    getWidth(), getHeight());
            canvas.drawText(label, targetRect.centerX(), targetRect.centerY(), textPaint);
        }

        if (clickListener != null) {
            // Integer math runs first: progress 25 gives 9000 / 100 = 90 degrees, and progress 100
            // gives 360.
            float sweepAngle = (progress * 360) / 100;
            if (sweepAngle < 360) {//最大不能超过360度，否则显示整圆
                float s = (float) (radius*0.8);
                // The arc starts at the top (-90 degrees) and sweeps clockwise on a circle of 0.8
                // times radius.
                canvas.drawArc(new RectF(x - s, y - s, x + s, y + s), -90, sweepAngle, false, ringPaint);
            } else if (sweepAngle >= 360) {
                // Reached only when progress hits 100, which takes the full second of holding.
                clickListener.onClick(this);
            }
            if (progressView != null) {//仅在进度进行中显示进度条
                if (progress > 0 && progress < 100)
                    progressView.setVisibility(VISIBLE);
                else
                    progressView.setVisibility(GONE);
            }
        }

    }


}
