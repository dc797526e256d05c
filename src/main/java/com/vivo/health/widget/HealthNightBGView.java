/*
 * Draws a rounded rectangle that fills the view, and picks its colour on each draw from the
 * night-mode bits of the current configuration. The colour and radius setters only store the value
 * and invalidate. A configuration change also invalidates, so the next draw picks up the other
 * colour.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The background of a card that follows night mode: a light rounded card by day, a dark one at
 * night. Colours and corner radius may be changed by code.
 */
public class HealthNightBGView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int dayColor = Color.WHITE;
    private int nightColor = Color.rgb(0x1E, 0x1E, 0x1E);
    private float cornerRadius;

    public HealthNightBGView(Context context) {
        this(context, null);
    }

    public HealthNightBGView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthNightBGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 16 dp in pixels: on a screen of density 3.0 that is 48 px.
        cornerRadius = 16 * getResources().getDisplayMetrics().density;
    }

    public void setColors(int dayColor, int nightColor) {
        this.dayColor = dayColor;
        this.nightColor = nightColor;
        invalidate();
    }

    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        invalidate();
    }

    public boolean isNight() {
        // Only the night bits of uiMode count, so an undefined night mode is drawn as day.
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onDraw reads the mode afresh, so this redraw is what swaps the colour when day and night
        // switch; without it the old colour stays until something else invalidates the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(isNight() ? nightColor : dayColor);
        // The rectangle is rebuilt from the current size on every draw, so a resize needs no
        // handling; paint and rect are reused so that drawing allocates nothing.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
