/*
 * Draws a SportChartAdapter's samples as a line chart, in this order: a faint gradient over the
 * span of the data, dashed grid lines with time labels underneath, minimum and maximum value
 * labels to the right, then the data path on top. Layout takes two steps. updatePlotRect reserves
 * room on the right for the wider value label and at the bottom for one text line. onSizeChanged
 * then turns that rectangle into xScale and yScale, the pixels per unit of time and of value, and
 * rebuilds the gradient. Measuring, resizing and drawing all read the adapter, so one must be set
 * before the view is laid out; setAdapter repeats the size step if the view already has a width.
 */
package com.vivo.framework.widgets.sportchart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vivo.health.framework.R;

public class SportChartView extends View {

    private SportChartAdapter adapter;

    /**
     * Number of equal time columns; a label is drawn at the left edge of each, none at the right
     * edge of the plot.
     */
    int horizontalDivisions = 4;

    /**
     * These start as dp values and each constructor overwrites them with their pixel sizes, so the
     * conversion must run once per instance.
     */
    int plotPaddingBottom = 2;
    int plotPaddingLeft = 2;
    int plotPaddingRight = 2;
    int plotPaddingTop = 2;
    int labelPaddingRight = 2;
    int labelOffsetBottom = 8;
    int labelGap = 7;

    /**
     * Pixels per unit of time and of value, set in onSizeChanged.
     */
    float xScale;
    float yScale;

    float labelTextSize = 0;
    RectF plotRect = new RectF(); //绘制图表区域
    RectF backgroundRect = new RectF(); //渐变背景区域

    //画布
    Paint backgroundPaint;
    Paint textPaint;
    Paint linePaint;
    Paint gridPaint;

    /**
     * Vertical gradient from the line colour at 10% alpha at plotRect.bottom to fully transparent
     * at plotRect.top; it is fixed to those coordinates, so it is rebuilt whenever plotRect or the
     * colour changes.
     */
    LinearGradient fillGradient;

    int lineWidth;
    int lineColor;

    int textColor;
    int gridColor;
    int gridWidth;

    int gridDashOff;
    int gridDashOn;

    public SportChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        labelPaddingRight = Utils.dpToPx(labelPaddingRight);
        labelOffsetBottom = Utils.dpToPx(labelOffsetBottom);
        labelGap = Utils.dpToPx(labelGap);

        plotPaddingBottom = Utils.dpToPx(plotPaddingBottom);
        plotPaddingTop = Utils.dpToPx(plotPaddingTop);
        plotPaddingLeft = Utils.dpToPx(plotPaddingLeft);
        plotPaddingRight = Utils.dpToPx(plotPaddingRight);

        initAttributes(context, attrs);
    }

    public SportChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        labelPaddingRight = Utils.dpToPx(labelPaddingRight);
        labelOffsetBottom = Utils.dpToPx(labelOffsetBottom);
        labelGap = Utils.dpToPx(labelGap);

        plotPaddingBottom = Utils.dpToPx(plotPaddingBottom);
        plotPaddingTop = Utils.dpToPx(plotPaddingTop);
        plotPaddingLeft = Utils.dpToPx(plotPaddingLeft);
        plotPaddingRight = Utils.dpToPx(plotPaddingRight);

        initAttributes(context, attrs);
    }

    /**
     * A chart of one workout value in lineColor ("#RRGGBB"): one point per sample of model, time
     * across. Without samples the view is gone.
     */
    public SportChartView(Context context, SportChartDataModel model, String lineColor) {
        this(context, (AttributeSet) null);
        // Values are boxed as Float, a type WrapperValue can subtract; graph type 0 triggers
        // neither the heart nor the altitude adjustment.
        java.util.List<android.util.Pair<Long, Float>> samples = new java.util.ArrayList<>();
        for (SportChartDataModel.Point point : model.getPoints()) {
            samples.add(new android.util.Pair<>(point.getTimestamp(), point.getValue()));
        }
        if (!samples.isEmpty()) {
            setAdapter(new SportChartAdapter<>(0, samples, null));
        } else {
            // Measuring and drawing read the adapter, so an empty chart is not laid out at all.
            setVisibility(GONE);
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setLineColor(Color.parseColor(lineColor));
    }

    public SportChartAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SportChartAdapter adapter) {
        // Recomputes the plot area for the new labels and, if the view is already laid out,
        // rescales as though its size had changed, since onSizeChanged would not run again by
        // itself.
        this.adapter = adapter;
        updatePlotRect();
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(this.lineColor);
        // Built from the current plotRect, which is empty before the first layout; onSizeChanged
        // builds it again from the real bounds.
        fillGradient = new LinearGradient(0, plotRect.bottom, 0, plotRect.top, new int[]{Utils.withAlpha(0.1f, lineColor), Utils.withAlpha(0.0f, lineColor)}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults when an attribute is not set: black colours, 2dp widths and 13sp label text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportChartView);

        gridColor = typedArray.getColor(R.styleable.SportChartView_coordinateColor, Color.parseColor("#000000"));
        gridWidth = typedArray.getDimensionPixelSize(R.styleable.SportChartView_coordinateWidth, Utils.dpToPx(2));
        gridDashOff = typedArray.getDimensionPixelSize(R.styleable.SportChartView_coordinateWidth, Utils.dpToPx(2));
        gridDashOn = typedArray.getDimensionPixelSize(R.styleable.SportChartView_coordinateWidth, Utils.dpToPx(2));

        lineColor = typedArray.getColor(R.styleable.SportChartView_lineColor, Color.parseColor("#000000"));
        textColor = typedArray.getColor(R.styleable.SportChartView_descTextColor, Color.parseColor("#000000"));
        labelTextSize = typedArray.getDimension(R.styleable.SportChartView_descTitleSize, Utils.spToPx(13));
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.SportChartView_lineWidth, Utils.dpToPx(2));

        typedArray.recycle();

        // The paints are built from the values just read, so this call must come after them.
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the plot area in step with the current width and label sizes on each measure pass.
        updatePlotRect();
    }

    private void initPaints() {
        backgroundPaint = new Paint();

        //初始化画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(labelTextSize);

        //初始化表格画笔
        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(gridWidth);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{gridDashOn, gridDashOff}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setShader(fillGradient);
        canvas.drawRect(backgroundRect, backgroundPaint);
        drawGrid(canvas);
        drawDataLine(canvas);
    }

    //绘制点和线
    private void drawDataLine(Canvas canvas) {
        Path p = new Path();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // Points are joined in adapter list order, not sorted by time.
        for (int i = 0; i < adapter.getPointCount(); i++) {
            PointF point = adapter.getPoint(i);
            // x is time since the first time, scaled, plus the left padding.
            float x = point.x * xScale + plotPaddingLeft;
            // y is measured up from the plot's bottom and then flipped, because canvas y grows
            // downward: with plot height 200, yScale 10, bottom padding 4 and an offset value of
            // 5, y = 200 - (50 + 4) = 146.
            float y = adapter.applyOffset(point.y) * yScale + plotPaddingBottom;
            y = plotRect.height() - y;
            if (i == 0) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y); //绘制轨迹
            }
        }
        canvas.drawPath(p, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePlotRect();
        fillGradient = new LinearGradient(0, plotRect.bottom, 0, plotRect.top, new int[]{Utils.withAlpha(0.1f, lineColor), Utils.withAlpha(0.0f, lineColor)}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
        // Example: a plot 300 pixels wide with 4-pixel paddings on both sides and a time range of
        // 1000 gives xScale 0.292 pixels per time unit.
        xScale = (plotRect.width() - plotPaddingLeft - plotPaddingRight) / adapter.getTimeRange();
        // adapter.scale below 1 makes a short altitude range fill only part of the height; a short
        // heart range is already padded to 20 in getValueRange.
        yScale = (plotRect.height() - plotPaddingBottom - plotPaddingTop) * adapter.scale / adapter.getValueRange();
        // The gradient box runs from the x of the first point to the x of the last point in list
        // order and covers the full plot height.
        if (adapter.getPointCount() > 0) {
            PointF topLeft = adapter.getPoint(0);
            PointF bottomRight = adapter.getPoint(adapter.getPointCount() - 1);
            backgroundRect = new RectF(topLeft.x * xScale + plotPaddingLeft, plotRect.top, bottomRight.x * xScale + plotPaddingLeft, plotRect.bottom);
        }
    }

    private void updatePlotRect() {
        float labelWidth = getMaxLabelWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The right edge leaves room for the wider of the min and max labels plus labelGap and
        // labelPaddingRight; the bottom edge leaves one text size plus labelOffsetBottom for the
        // time labels.
        int right = (int) (getWidth() - labelWidth - labelPaddingRight - labelGap);
        int bottom = (int) (getHeight() - labelTextSize - labelOffsetBottom);
        plotRect = new RectF(left, top, right, bottom);
    }

    private void drawGrid(Canvas canvas) {
        // Horizontal lines at the very top (y 0) and at the plot bottom; both start at x 0, not at
        // the view's left padding.
        canvas.drawLine(0, 0, plotRect.right, 0, gridPaint);
        canvas.drawLine(0, plotRect.bottom, plotRect.right, plotRect.bottom, gridPaint);
        int count = 0;
        // With 4 divisions, vertical lines go at 25%, 50% and 75% of plotRect.right and labels at
        // 0%, 25%, 50% and 75%; no columns or time labels are drawn when there are no points.
        while (adapter.getPointCount() != 0 && count < horizontalDivisions) {
            float x = plotRect.right * (float) count / horizontalDivisions;
            if (count != 0) {
                canvas.drawLine(x, 0, plotRect.right * (float) count / horizontalDivisions, plotRect.bottom, gridPaint);
            }
            drawLabel(canvas, adapter.getHorizontalLabel(count, horizontalDivisions), x, plotRect.bottom + labelOffsetBottom);
            count++;
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(adapter.getMinLabel(), 0, adapter.getMinLabel().length(), bounds);
        // The min label is placed plotRect.height() minus its own height from the top, so it ends
        // near the plot bottom; the max label is placed at the top, y 0.
        drawLabel(canvas, adapter.getMinLabel(), plotRect.right + labelGap, plotRect.height() - bounds.height());
        drawLabel(canvas, adapter.getMaxLabel(), plotRect.right + labelGap, 0);
    }

    private float getMaxLabelWidth() {
        // Returns the width of the wider value label in pixels, which decides how much room
        // updatePlotRect reserves right of the plot.
        Rect leftGridTextRect = new Rect();
        Rect bounds2 = new Rect();
        this.textPaint.getTextBounds(adapter.getMinLabel(), 0, adapter.getMinLabel().length(), leftGridTextRect);
        this.textPaint.getTextBounds(adapter.getMaxLabel(), 0, adapter.getMaxLabel().length(), bounds2);
        return Math.max(bounds2.width(), leftGridTextRect.width());
    }

    private void drawLabel(Canvas canvas, String text, float x, float y) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // y is treated as a top position: the baseline goes to y - top - descent, and since top is
        // negative the text's top edge lands descent pixels above y.
        canvas.drawText(text, x, y - (fontMetricsInt.top + fontMetricsInt.descent), textPaint);
    }

    static class Utils {

        private Utils() {
        }

        static int withAlpha(float alpha, int color) {
            // Keeps the RGB bits and replaces the alpha byte: 0.1 gives (int) 25.5 = 25 as the new
            // alpha, and results outside 0..255 are clamped.
            int round = (int) (alpha * 255f);
            round = Math.min(255, Math.max(0, round));
            return (round << 24) + (color & 0x00ffffff);
        }

        static int dpToPx(int dp) {
            // Uses the system display metrics rather than this view's context, and the cast
            // truncates any fraction of a pixel.
            Resources resources = Resources.getSystem();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
            return px;
        }

        static int spToPx(int sp) {
            Resources resources = Resources.getSystem();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
            return px;
        }

    }

}
