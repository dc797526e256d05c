/*
 * Draws a score ring and its rounded number from shownScore. setProgress sets that value at once,
 * while startProgressAnim moves it from 0 to the score over one second. Both paths cancel any
 * running animator first, so only one writer updates shownScore at a time.
 */
package com.vivo.skin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 肌肤评分圆环：环的长度与圆心数字为评分（0..100）
 */
public class ScoreRingView extends View {
    private static final long ANIM_DURATION = 1000L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float shownScore;
    private ValueAnimator animator;

    public ScoreRingView(Context context) {
        this(context, null);
    }

    public ScoreRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(Color.parseColor("#1A2F7BFF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#2F7BFF"));
        scorePaint.setColor(Color.parseColor("#222222"));
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setTextSize(36 * density);
        scorePaint.setFakeBoldText(true);
    }

    /**
     * Clamps to 0..100 and returns a float, which feeds ValueAnimator.ofFloat and the sweep math:
     * 120 gives 100 and -3 gives 0.
     */
    private static float clamp(int score) {
        return Math.max(0, Math.min(score, 100));
    }

    /**
     * 直接显示评分
     */
    public void setProgress(int score) {
        // Without this cancel, a running animation would keep overwriting the directly set score.
        if (animator != null) {
            animator.cancel();
        }
        shownScore = clamp(score);
        invalidate();
    }

    /**
     * 从 0 增长到评分的动画
     */
    public void startProgressAnim(int score) {
        if (animator != null) {
            animator.cancel();
        }
        // Always starts from 0, not from the score currently shown, so each call replays the full
        // rise.
        animator = ValueAnimator.ofFloat(0f, clamp(score));
        animator.setDuration(ANIM_DURATION);
        // The rise is fast at first and slows toward the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            shownScore = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels when detached so no further updates reach a view that is off screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Sweeps 360 * shownScore / 100 degrees clockwise from 12 o'clock; a score of 75 sweeps
        // 270 degrees.
        canvas.drawArc(oval, -90, 360f * shownScore / 100f, false, ringPaint);
        float y = getHeight() / 2f - (scorePaint.descent() + scorePaint.ascent()) / 2f;
        // Rounds the animated value for display: 87.6 shows 88.
        canvas.drawText(String.valueOf(Math.round(shownScore)), getWidth() / 2f, y, scorePaint);
    }
}
