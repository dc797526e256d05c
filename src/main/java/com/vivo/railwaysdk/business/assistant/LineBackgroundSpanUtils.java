/*
 * Span that paints a solid background behind each line of text, stretched above and below by the
 * two paddings.
 */
package com.vivo.railwaysdk.business.assistant;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class LineBackgroundSpanUtils implements LineBackgroundSpan {
    public int backgroundColor; // 背景颜色
    public int topPadding; // 向上偏移
    public int bottomPadding; // 向下偏移

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) { // 绘制背景区域
        int paintColor = paint.getColor();//当前画笔颜色
        paint.setColor(backgroundColor);//设置背景区域颜色
        // Rect runs from x 0 to right; for example, with baseline 40, topPadding 30, bottom 50 and
        // bottomPadding 4 it covers y 10 to 54.
        canvas.drawRect(0, baseline - topPadding, right, bottomPadding + bottom, paint);//绘制矩形
        paint.setColor(paintColor);//还原画笔颜色，防止影响后续的文字颜色
    }
}
