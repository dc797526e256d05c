/*
 * Draws a small filled red circle in the view's top-end corner, on top of the image. onSizeChanged
 * works out the circle's center from the width, end padding and top padding. onDraw paints the
 * circle after the image, but only while setBadgeVisible(true) is in effect, and setBadgeVisible
 * invalidates so the change shows on the next frame.
 */
package com.vivo.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.vivo.framework.utils.DensityUtils;

public class BadgeImageView extends AppCompatImageView {

    /**
     * The radius is 4dp converted to pixels once, when the class loads.
     */
    static final int RADIUS = DensityUtils.dp2px(4);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    boolean badgeVisible = false;

    float badgeX, badgeY;

    public BadgeImageView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {

        paint.setColor(Color.parseColor("red"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center sits RADIUS in from the edge, inside the end padding: width 100, radius 8 and
        // padding 0 give x 92, so the circle touches the right edge.
        badgeX = (getWidth() - RADIUS - getPaddingEnd());
        badgeY = (RADIUS + getPaddingTop());
    }

    public void setBadgeVisible(boolean visible) {
        this.badgeVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeVisible) {
            canvas.drawCircle(badgeX, badgeY, RADIUS, paint);
        }
    }
}
