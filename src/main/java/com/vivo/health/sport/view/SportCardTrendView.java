/*
 * Draws a day trend chart with 13 vertical grid lines labelled 0 to 24 in two-hour steps. A
 * gradient Bézier curve runs through the data points, and a value bubble appears over the point
 * the user touches. setData keeps one value per two-hour slot that has started by the current
 * time, stores them in reverse order and asks for a redraw. onMeasure derives the column spacing
 * and chart height. onDraw rebuilds the point coordinates from data and then draws axis, curve and
 * bubble in that order. A touch down selects the column nearest the finger; the next draw
 * highlights its label and shows the bubble.
 */
package com.vivo.health.sport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R;
import com.vivo.health.sport.utils.DensityUtil;

import java.util.Arrays;
import java.util.Date;

public class SportCardTrendView extends View {

    private final String tag = SportCardTrendView.class.getSimpleName();

    private int chartWidth;
    private Paint curvePaint;
    private Paint gridPaint;
    private Paint labelPaint;
    private Paint valuePaint;
    private RectF bubbleRect;
    private Bitmap bubbleBitmap;
    private int bubblePaddingLeft;
    private int bubblePaddingRight;
    private int bubbleTextOffset;
    private Path curvePath;
    private float chartHeight;

    private int[] data;
    /**
     * Thirteen labels fix the number of grid columns, so stepX splits the width into twelve gaps.
     */
    private String[] labels = new String[]{"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22","24"};
    
    private float stepX;
    private float stepY;
    private float topPadding;
    private float leftPadding;

    private boolean touched;

    private int highlightColor = Color.rgb(0, 101, 218);
    private Rect textBounds = new Rect();
    
    /**
     * Screen coordinates of each data value as {x, y} pairs, rebuilt from data before every curve
     * draw.
     */
    private float[][] points;
    
    /**
     * -1 means no column is selected; drawBubble and the label highlight check it together with
     * touched.
     */
    private int selectedIndex = -1;

    public SportCardTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rounds to the nearest pixel: 14dp at density 3 is 42.5 and casts to 42.
     */
    private int dpToPx(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    private void init() {
        leftPadding = dpToPx(14);

        curvePaint = new Paint();
        gridPaint = new Paint();
        labelPaint = new Paint();
        valuePaint = new Paint();
        curvePath = new Path();

        bubbleTextOffset = dpToPx(2);

        curvePaint.setAntiAlias(true);
        gridPaint.setAntiAlias(true);
        labelPaint.setAntiAlias(true);
        valuePaint.setAntiAlias(true);
        
        gridPaint.setStrokeWidth(2);

        gridPaint.setColor(getResources().getColor(R.color.sport_trend_color));
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setTextSize(50);
        curvePaint.setStyle(Paint.Style.STROKE);
        // Sizes and stroke widths here are raw pixels, so 320 dpi screens get a smaller set than
        // every other density.
        if (DensityUtil.getDensityDpi(getContext()) == 320) {
            labelPaint.setTextSize(18);
            valuePaint.setTextSize(24);
            curvePaint.setStrokeWidth(3);
            bubblePaddingLeft = dpToPx(6);
            bubblePaddingRight = dpToPx(6);
        } else {
            labelPaint.setTextSize(30);
            valuePaint.setTextSize(35);
            curvePaint.setStrokeWidth(5);
            bubblePaddingLeft = dpToPx(8);
            bubblePaddingRight = dpToPx(8);
        }
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sport_valid_bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout values are recomputed on every measure, so a size change also rebuilds the
        // gradient.
        computeLayout();
    }
    
    private void computeLayout() {
        chartWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        topPadding = dpToPx(18);
        // With chartWidth 1000 and leftPadding 42, stepX = (1000 - 84) / 12 ≈ 76.3, which leaves
        // leftPadding free on both sides.
        stepX = (chartWidth - leftPadding * 2) / (labels.length - 1);
        stepY = availableHeight / 10f;
        // 42dp of the height stays below the grid for the hour labels; stepY only spaces those
        // labels.
        chartHeight = availableHeight - dpToPx(42);
        // The gradient runs diagonally from the grid's top-left towards its bottom-right; with
        // null positions the three colours are spread evenly.
        LinearGradient lg = new LinearGradient(leftPadding, topPadding, leftPadding + chartWidth, chartHeight,
                new int[]{Color.parseColor("#52EBE4"),Color.parseColor("#AA8CF9"),Color.parseColor("#FF9AF3")},
                null, Shader.TileMode.CLAMP);
        curvePaint.setShader(lg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (data == null) { //设置数据之后再显示
            return;
        }
        
        // Any exception while drawing is logged, and the rest of that frame is skipped.
        try {
        drawAxis(canvas);
        drawCurve(canvas);
        drawBubble(canvas);
        } catch (Exception e) {
            LogUtils.e(tag,"onDraw, e = ", e);
        }
        
    }

    private void drawAxis(Canvas canvas) {
        int labelLength = labels.length;
        for (int i = 0; i < labelLength; i++) {
            // One vertical grid line per label, from the grid's top to its baseline.
            canvas.drawLine(leftPadding + stepX * i, topPadding, leftPadding + stepX * i,
                    topPadding + chartHeight, gridPaint);

            labelPaint.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
            // The paint is shared across labels, so its colour is set for each one: the highlight
            // colour for the selected column, black otherwise.
            if (touched && this.selectedIndex == i) {
                labelPaint.setColor(highlightColor);
            } else {
                labelPaint.setColor(Color.BLACK);
            }
            // Each label is centred under its line and placed one text height plus half a stepY
            // plus 2dp below the grid.
            canvas.drawText(labels[i], leftPadding + stepX * i - textBounds.width() / 2,
                    topPadding + chartHeight + textBounds.height() + stepY / 2 + dpToPx(2), labelPaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        
        // Points are rebuilt before each curve so they match the current data and layout.
        getDataRoords();
        
        float lastX = Float.NaN, lastY = Float.NaN, currentX = Float.NaN, currentY = Float.NaN, previousX = Float.NaN, previousY = Float.NaN;
        
        // Weight of the neighbouring slopes in the control points; at 0 both controls would sit on
        // the end points and every segment would be straight.
        final float bend = 0.16f;
        
        // Grid baseline; a larger Y is lower on screen.
        float maxY = topPadding + chartHeight;
        
        for (int i = 0; i < data.length; i++) {//贝塞尔曲线

            // The NaN checks fire only on the first pass, where missing neighbours fall back to
            // the first point; after that the shift at the loop's end supplies each value, and the
            // last point stands in for its own next point.
            if (Float.isNaN(currentX)) {
                currentX = this.points[i][0];
                currentY = this.points[i][1];
            }

            if (Float.isNaN(lastX)) {
                if (i > 0) {
                    lastX = points[i - 1][0];
                    lastY = points[i - 1][1];
                } else {
                    lastX = currentX;
                    lastY = currentY;
                }
            }

            if (Float.isNaN(previousX)) {
                if (i > 1) {
                    previousX = points[i - 2][0];
                    previousY = points[i - 2][1];
                } else {
                    previousX = lastX;
                    previousY = lastY;
                }
            }

            // next point
            final float nextX;
            final float nextY;
            if (i < data.length - 1) {
                nextX = this.points[i + 1][0];
                nextY = this.points[i + 1][1];
            } else {
                nextX = currentX;
                nextY = currentY;
            }

            if (i == 0) {
                curvePath.moveTo(currentX, currentY);
            } else {
                // The controls follow the slope around each end. For Y values 100, 200 and 150 at
                // i = 1, where previous equals last, the first control Y is 100 + 0.16 * 100 = 116
                // and the second is 200 - 0.16 * 50 = 192.
                final float firstDiffX = (currentX - previousX);
                final float firstDiffY = (currentY - previousY);
                final float secondDiffX = (nextX - lastX);
                final float secondDiffY = (nextY - lastY);
                final float firstControlX = lastX + (bend * firstDiffX);
                float firstControlY = lastY + (bend * firstDiffY);
                final float secondControlX = currentX - (bend * secondDiffX);
                float secondControlY = (currentY - (bend * secondDiffY));
                
                // Two points at the same height get a straight segment, so flat runs stay flat.
                if (currentY == lastY) {
                    curvePath.lineTo(currentX, currentY);
                } else {
                    // Capping control Y at the baseline keeps a segment whose ends are at or above
                    // the grid bottom from bending below it, since a cubic stays inside its
                    // control points' hull.
                    if (firstControlY > maxY) {
                        firstControlY = maxY;
                    }
                    if (secondControlY > maxY) {
                        secondControlY = maxY;
                    }
                    curvePath.cubicTo(firstControlX, firstControlY,
                            secondControlX, secondControlY,
                            currentX, currentY);
                }

            }

            // Slide the window one point forward for the next segment.
            previousX = lastX;
            previousY = lastY;
            lastX = currentX;
            lastY = currentY;
            currentX = nextX;
            currentY = nextY;
        }
        
        canvas.drawPath(curvePath, curvePaint);
        // The path is a reused field, so it is cleared after drawing; otherwise the next frame
        // would append to it.
        curvePath.reset();
    }

    private int valueToY(int value) {
        // The top of the scale is 1.5 times the largest value, so the highest point sits one third
        // of chartHeight below the grid top: with max 100 and chartHeight 300, value 100 maps to
        // topPadding + 300 - 200 = topPadding + 100.
        double max = getDataMax() * 1.5;
        // A largest value of 0 would divide by zero, so every point goes on the baseline.
        if (max == 0) {
            return (int) (topPadding + chartHeight);
        }
        return (int) (topPadding + chartHeight - chartHeight * value / max);
    }

    /**
     * Sorts a copy so data keeps its order; after setData, data holds at least one value, since
     * availableCount is at least 1.
     */
    private int getDataMax() {
        int [] s = new int[data.length];
        for(int i = 0 ;i< data.length; i++){
            s[i] = data[i];
        }
        Arrays.sort(s);
        return s[s.length-1];
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) { //onTouch需要在data有数据之后才触发
            return true;
        }
        // Only ACTION_DOWN changes the selection; the return value then comes from the default
        // View handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          handleTouch(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void handleTouch(float x, float y) {
        try {
            
        // Points are rebuilt when setData has changed the data length since the last draw; any
        // exception here, such as points not yet built, is logged.
        if (data.length != points.length) {
            getDataRoords();
        }
        
        for (int i = 0; i < data.length; i++) {
            float pointX = points[i][0];
            float pointY = points[i][1];
            // A touch within half a stepX of a point's x selects it, and the loop stops at the
            // first match; if none matches, selectedIndex ends at -1. touched stays true after the
            // first hit.
            if (Math.abs(x - pointX) < stepX / 2) {
                touched = true;
                this.selectedIndex = i;
                break;
            } else {
                this.selectedIndex = -1;
            }
        }

        invalidate();
        } catch (Exception e) {
            LogUtils.e(tag,"dealValidTouch, e = ", e);
        }
    }

    
    private void drawBubble(Canvas canvas) {
        if (touched && this.selectedIndex > -1) {
            String bubbleText = String.valueOf(data[this.selectedIndex]);

            valuePaint.getTextBounds(bubbleText, 0, bubbleText.length(), textBounds);

            // The bubble's width is the text width plus side padding, but never less than the
            // bitmap's width; the nine-patch stretches to fill it.
            int bubbleWidth = textBounds.width() + bubblePaddingLeft + bubblePaddingRight;
            if (bubbleWidth <= this.bubbleBitmap.getWidth()) {
                bubbleWidth = this.bubbleBitmap.getWidth();
            }

            // The bubble is centred over the point with its bottom edge 2/5 of stepX above it,
            // about 30.5 px when stepX is 76.3.
            bubbleRect = new RectF(points[this.selectedIndex][0] - bubbleWidth / 2,
                    points[this.selectedIndex][1] - bubbleBitmap.getHeight() - stepX / 5 * 2,
                    points[this.selectedIndex][0] + bubbleWidth / 2, points[this.selectedIndex][1] - stepX / 5 * 2);
           NinePatch patch = new NinePatch(bubbleBitmap, bubbleBitmap.getNinePatchChunk(), null);
            patch.draw(canvas, bubbleRect);

            // The text baseline sits at the bubble's vertical middle, moved down by
            // bubbleTextOffset.
            canvas.drawText(bubbleText, points[this.selectedIndex][0] - textBounds.width() / 2,
                    points[this.selectedIndex][1] - bubbleBitmap.getHeight() / 2 + bubbleTextOffset - stepX / 5 * 2, valuePaint);
        }
    }
    
    private void getDataRoords() {
        try {
        points = null;
        // One {x, y} pair per value: x steps by stepX from leftPadding, and y comes from valueToY.
        points = new float[data.length][2];
        for (int i = 0; i < data.length; i++) {
            this.points[i][0] = leftPadding + i * stepX;
            this.points[i][1] = valueToY(data[i]);
        }
        } catch (Exception e) {
            LogUtils.e(tag,"getDataRoords, e = ", e);
        }
    }

    public void setData(int[] data) {
        if (data == null) {
            LogUtils.d(tag, "setData null");
            return;
        }
        
       for (int j = 0; j < data.length; j++) {
           LogUtils.d(tag, "setData = " + data[j]);
       }
       
       
       // The local hour decides how many two-hour slots have started: at 14:30, 14 / 2 + 1 = 8
       // values are kept; at 0:00, 1 value is kept, and all 13 are kept only from 23:50.
       Date date = new Date();
       int h = date.getHours();
       int minute = date.getMinutes();

       // 每两个小时一个点，23:50 之后显示全部 13 个点
       int availableCount = 0;
       if (h == 23) {
           if (minute >= 50) {
               availableCount = 13;
           } else {
               availableCount = h / 2 + 1;
           }
       } else {
           availableCount = h / 2 + 1;
       }
       if (this.data != null) {
           this.data = null;
       }
       // The input must hold at least availableCount values. Entry availableCount - 1 becomes the
       // first point and entry 0 the last, so input {5, 7, 9} with 3 kept gives {9, 7, 5}.
       this.data = new int[availableCount];
       // 取前 availableCount 个数据并倒序存放
       for (int i = 0; i < this.data.length; i++) {
           this.data[i] = data[this.data.length - i - 1];
       }
        
        invalidate();
        
    }
}
