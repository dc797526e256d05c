/*
 * Draws a switch on a canvas: a filled rounded track, a one-dp ring over it and a round thumb.
 * Each part is coloured by blending its off and on colours by position. setChecked animates
 * position between 0 and 1 and redraws each frame, so colour and thumb place move together.
 * Colours live in one six-entry array that U resets and n0 overrides entry by entry.
 */
package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a ring and a round thumb that slides to the end when on.
 * Each part blends from its begin colour (off) to its end colour (on). A click toggles it.
 */
public class VMoveBoolButton extends View {
    /** Told every change of the state. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton button, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float density;
    /**
     * Pairs of begin and end colours: 0–1 track, 2–3 ring, 4–5 thumb.
     */
    private int[] colors = new int[6];
    private boolean checked;
    /**
     * Animated thumb place, 0 at off and 1 at on. blend and onDraw read it.
     */
    private float position;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        U(false);
        setClickable(true);
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // An unchanged state returns early, so the listener hears only real changes.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current position, so reversing mid-slide continues from where the thumb
        // is. The old animator is cancelled first so its updates stop overwriting position.
        animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        // The listener runs at once with the new state, before the 200 ms slide finishes.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Default colours, the night set when nightMode. */
    public void U(boolean nightMode) {
        int off = nightMode ? 0xFF4D4D4D : 0xFFE0E0E0;
        // A new array replaces any colours set through n0.
        colors = new int[]{off, 0xFF3A7BFF, off, 0xFF3A7BFF, 0xFFFFFFFF, 0xFFFFFFFF};
        invalidate();
    }

    /** Colours of track, ring and thumb, each as begin (off) then end (on). */
    public void n0(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin, ColorStateList ringEnd,
                   ColorStateList thumbBegin, ColorStateList thumbEnd) {
        ColorStateList[] lists = {bgBegin, bgEnd, ringBegin, ringEnd, thumbBegin, thumbEnd};
        for (int i = 0; i < lists.length; i++) {
            if (lists[i] != null) {
                // Only the default colour of each list is used. A null list keeps the entry
                // already there.
                colors[i] = lists[i].getDefaultColor();
            }
        }
        invalidate();
    }

    private int blend(int begin, int end) {
        float t = position;
        // Linear blend per channel: at position 0.5, red E0 (224) toward 3A (58) gives round(112 +
        // 29) = 141. The unsigned shift keeps the alpha byte free of sign extension.
        int a = Math.round(((begin >>> 24) & 0xFF) * (1 - t) + ((end >>> 24) & 0xFF) * t);
        int r = Math.round(((begin >> 16) & 0xFF) * (1 - t) + ((end >> 16) & 0xFF) * t);
        int g = Math.round(((begin >> 8) & 0xFF) * (1 - t) + ((end >> 8) & 0xFF) * t);
        int b = Math.round((begin & 0xFF) * (1 - t) + (end & 0xFF) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 46 by 26 dp, and resolveSize lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize(Math.round(46 * density), widthMeasureSpec),
                resolveSize(Math.round(26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(colors[0], colors[1]));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(blend(colors[2], colors[3]));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(colors[4], colors[5]));
        float inset = 2 * density;
        // The thumb centre slides from radius to width minus radius. At 46 by 26 dp and density 1
        // that is 13 to 33, with a thumb radius of 11.
        float cx = radius + (getWidth() - 2 * radius) * position;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
