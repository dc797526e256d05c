/*
 * Draws an on/off switch with no animation. The state lives in one boolean, and onDraw paints the
 * track in the on or off colour with the thumb at the matching end. Every change of state redraws
 * through invalidate. View's click handling calls performClick, which flips the state and then
 * notifies the listener; setChecked and toggle change the state without notifying.
 */
package com.vivo.healthview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A click (or performClick) flips it
 * and tells the listener; setChecked only shows a state, so code can set the switch without being
 * called back. A touch listener that consumes the touch keeps the switch from flipping.
 */
public class BbkMoveBoolButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean checked);
    }

    private static final int TRACK_ON_COLOR = 0xFF7582FF;
    private static final int TRACK_OFF_COLOR = 0xFFD6D6D6;
    /**
     * Alpha used for both track and thumb when the view is disabled: 0x4D out of 0xFF, about 30
     * percent.
     */
    private static final int DISABLED_ALPHA = 0x4D;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean checked;

    private OnCheckedChangeListener onCheckedChangeListener;

    public BbkMoveBoolButton(Context context) {
        this(context, null);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on an actual change, so setting the current state again does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling comes before the listener call, so the listener receives the new state.
        // super.performClick then runs any OnClickListener, after the state has already flipped.
        toggle();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp plus padding, and resolveSize lets the parent's constraint win. For
        // example, at density 3 with no padding that is 144 by 84 pixels.
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A corner radius of half the height gives the track fully round ends.
        float radius = (bottom - top) / 2f;
        int alpha = isEnabled() ? 0xFF : DISABLED_ALPHA;

        paint.setColor(checked ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        // setColor also replaces the alpha, so the alpha is applied again after each colour
        // change.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);

        float thumbRadius = radius * 0.8f;
        // The thumb's centre sits one track radius in from the right end when on and from the left
        // end when off. Its radius is 80 percent of the track radius, which leaves a margin inside
        // the track.
        float centerX = checked ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, top + radius, thumbRadius, paint);
    }
}
