/*
 * Gives a RelativeLayout the same 95% press scale and 200 ms spring back as its linear sibling,
 * applied in dispatchTouchEvent before the normal dispatch, so the children's touch handling is
 * unchanged.
 */
package com.vivo.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that shrinks a little while pressed and springs back on release, like
 * AnimLinearLayout. Type 0 means no animation; setAnimEnable switches the animation off whatever
 * the type.
 */
public class AnimRelativeLayout extends RelativeLayout {
    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION_MS = 200;

    private boolean animEnable = true;
    /**
     * Defaults to 0, so a new layout does not animate until setAnimType is given a non-zero value.
     */
    private int animType;

    public AnimRelativeLayout(Context context) {
        // There is no three-argument constructor here; each constructor goes straight to the
        // matching RelativeLayout constructor, and the four-argument one needs API level 21 or
        // higher.
        super(context);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (animEnable && animType != 0) {
            // Moves fall to default, so a press dragged outside keeps the shrink until up or
            // cancel. Restarting animate() on the same scale properties cancels the running
            // animation, so the reverse starts from the current scale.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // With the default centre pivot, a 300 px tall layout appears 285 px tall
                    // while pressed.
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION_MS).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
                    break;
                default:
                    break;
            }
        }
        // The result comes entirely from RelativeLayout's dispatch; the scale animation never
        // consumes or alters an event.
        return super.dispatchTouchEvent(event);
    }
}
