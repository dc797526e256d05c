/*
 * Draws its text itself, centred, with a horizontal blue gradient that spans the view's measured
 * width, without calling the superclass onDraw.
 */
package com.vivo.health.mine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @Desc 以水平渐变色居中绘制文字的TextView
 */
public class GradientColorTextView extends AppCompatTextView {

    private Paint paint;
    private LinearGradient gradient;
    private int cachedWidth = 0;

    /**
     * Reused on every draw to hold the pixel bounds of the current text.
     */
    private Rect textBounds = new Rect();

    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is rebuilt on each draw from the current measured width, so after a resize
        // it still runs from 0 to the full width.
        cachedWidth = getMeasuredWidth();
        paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        gradient = new LinearGradient(0, 0, cachedWidth, 0,
                new int[]{0xFF2875F4, 0xFF23BDF2}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // Centres the text by its bounds using integer division: with width 300 and text width
        // 100, x is 150 - 50 = 100, and the baseline sits at half the height plus half the text
        // height.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
    }
}
