/*
 * Text view that shrinks its own text size until the text fits its width, checked again on every
 * draw. onDraw lets the parent draw first. fitTextToWidth then measures with a private Paint
 * copied from the view's paint and applies the result with setTextSize in pixels, which takes
 * effect on a later draw.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoFitTextView extends HealthTextView {
    public Paint paint;
    public Rect textBounds;

    public float currentTextSize; // 当前的文字大小

    public AutoFitTextView(Context context) {
        super(context);
        initPaint();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        textBounds = new Rect();
    }

    public final float measureTextWidth(float textSize, String text) {
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString();
        int availableWidth = getWidth();
        fitTextToWidth(text, availableWidth);
    }

    // 核心代码，根据给定宽度适配文本大小
    public final void fitTextToWidth(String text, int availableWidth) {
        // Nothing is resized until layout has given the view a width.
        if (text == null || availableWidth <= 0) {
            return;
        }

        // 基于当前的文本大小进行缩放
        paint.set(getPaint());
        // 当前文本大小
        currentTextSize = getTextSize();
        // 减去左右padding
        availableWidth = availableWidth - getPaddingLeft() - getPaddingRight();
        // 计算文本的宽度
        float textWidth = measureTextWidth(currentTextSize, text);

        // Shrinks in 4 px steps and never grows, so text that later becomes shorter keeps the
        // smaller size; e.g. starting at 40 px it tries 36, 32 and so on, and the size can end at
        // 4 or below, as 6 goes to 2.
        while (currentTextSize > 4 && textWidth > availableWidth) {
            // Decrease the text size by a fixed step each time
            currentTextSize -=4;
            paint.setTextSize(currentTextSize);
            textWidth = measureTextWidth(currentTextSize, text);
        }

        // 应用最终计算出来的文本大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
    }
}
