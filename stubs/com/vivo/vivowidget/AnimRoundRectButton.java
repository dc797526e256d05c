// Stand-in for the phone maker's widget library (com.vivo.vivowidget): not served by any registry;
// only the members this project calls.
package com.vivo.vivowidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/** A button with rounded corners whose outline is drawn in the background line colour. */
public class AnimRoundRectButton extends Button {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public AnimRoundRectButton(Context context) {
        this(context, null);
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(0);
    }

    /** Colour of the outline around the button. */
    public void setBgLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = linePaint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, linePaint);
        super.onDraw(canvas);
    }
}
