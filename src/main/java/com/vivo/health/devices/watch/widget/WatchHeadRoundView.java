/*
 * Draws one filled, anti-aliased circle whose centre lies right of the middle and above the top
 * edge, so only its lower arc shows in the view; size and position come from the screen width when
 * the view is created.
 */
package com.vivo.health.devices.watch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;

public class WatchHeadRoundView extends View {

    Paint paint;
    /**
     * (int) of 1080 × 0.831 gives a 897 px radius, and centerX below gives 737 px on the same
     * screen.
     */
    public int radius = (int) (DensityUtils.getScreenWidth() * 0.831);
    public int centerX = (int) (DensityUtils.getScreenWidth() * 0.683);
    public int centerY = DensityUtils.dp2px(10) * -1;

    public WatchHeadRoundView(Context context) {
        super(context);
        initPaint(context, null, 0);
    }

    public WatchHeadRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs, 0);
    }

    public WatchHeadRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_323542));
        paint.setAntiAlias(true);

    }

    /**
     * Only stores the value; the new radius appears at the next onDraw.
     */
    public void setR(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
