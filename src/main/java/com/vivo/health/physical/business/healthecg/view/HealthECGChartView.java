/*
 * Draws a fixed-scale ECG strip: a red millimetre grid with the sample trace on top. widthPx, the
 * pixel width of 750 mm on this display, sets every size: the measured height is widthPx/25 (30
 * mm), one grid cell is widthPx/750 (1 mm), and one sample step is widthPx/15000 (0.05 mm).
 * onMeasure fixes the height, onLayout derives the geometry fields, and onDraw paints the grid and
 * then the wave, so layout must run before drawing gives a useful result. setData swaps in the
 * sample list and requests a redraw.
 */
package com.vivo.health.physical.business.healthecg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.physical.R;

import java.util.ArrayList;
import java.util.List;

public class HealthECGChartView extends View {

    /**
     * Never null: initData seeds an empty list and setData ignores null or empty input. setData
     * keeps the caller's list itself, so later edits to that list appear on the next redraw.
     */
    public List<Float> data;
    /**
     * Bounds the sample loop in drawEcgWave and divides widthPx into dataIntervalX; 15000 samples
     * across 750 mm gives 0.05 mm per sample.
     */
    public static int maxPoints = 15000;
    /**
     * onLayout turns this into rowCount + 1 horizontal lines, 31 by default, spanning the 30 mm
     * height.
     */
    public int rowCount = 30;
    public int timeNum = 30;
    public float viewHeight;
    public float viewWidth;
    public float scaleX;//每个横格的宽度
    public float dataIntervalX;//每个坐标点的宽度
    public final int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 750, getResources().getDisplayMetrics());
    public final int offset = 0;//表格起始偏移
    public float verticalLineCount;//竖线数目
    public float horizontalLineCount;//横线数目
    public float waveHeight;//波形高度

    public HealthECGChartView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.black));
        initData(context);

    }
    public final void drawEcgWave(Canvas canvas) {
        LogUtils.d("HealthECGChartView", "DrawECGWave");
        if (data.size() == 0) {
            return;
        }
        Paint rowPaint = new Paint();
        rowPaint.setStyle(Paint.Style.STROKE);
        rowPaint.setColor(getResources().getColor(R.color.red_ecg));
        rowPaint.setStrokeWidth(4);
        Path path = new Path();
        path.moveTo(offset, valueToY(data.get(0)));
        // Stops at maxPoints samples or at the right edge, whichever comes first; a 100 mm wide
        // view shows about 2000 samples, since 100 / 0.05 = 2000.
        for (int i = 0; i < maxPoints; i++) {
            float canvasX = offset + i * dataIntervalX;
            if (canvasX > viewWidth) {
                break;
            }
            // Past the end of the data the trace runs flat at value 0 up to the edge.
            if (i >= data.size()) {
                path.lineTo(canvasX, valueToY(0));
                continue;
            }
            float ecgY = data.get(i);
            //wave
            path.lineTo(canvasX, valueToY(ecgY));
        }
        canvas.drawPath(path, rowPaint);
    }

    //根据米电压值得到屏幕y轴坐标
    public final float valueToY(float value) {
        // Value 0 maps to two thirds of the way down (the baseline), 1 to one third, 2 to the top
        // and -1 to the bottom, so the visible range is -1 to 2 with one unit per 10 mm.
        return (2 + value * -1) * viewHeight / 3;
    }

    public final void drawGrid(Canvas canvas) {
        LogUtils.d("HealthECGChartView", "DrawGrid");
        //横线
        for (int i = 0; i < horizontalLineCount; i++) {
            Paint rowPaint = new Paint();
            rowPaint.setStyle(Paint.Style.STROKE);
            rowPaint.setColor(getResources().getColor(R.color.red));
            Path path = new Path();
            float y = i * scaleX;
            path.moveTo(0,y);
            path.lineTo(viewWidth, y);

            rowPaint.setStrokeWidth((float) 0.1);
            // Outer borders get width 4, every fifth line gets width 2 (5 mm major squares), and
            // the rest are 0.1 hairlines.
            if ((i == 0)||(i==horizontalLineCount-1)) {
                rowPaint.setStrokeWidth(4);
                rowPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (i%5 == 0) {
                rowPaint.setStrokeWidth(2);
                rowPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                rowPaint.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawPath(path, rowPaint);
        }
        //竖线
        for (int i = 1; i < verticalLineCount; i++) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.red));
            Path path = new Path();
            float x = i * scaleX;
            if (x > viewWidth) {
                break;
            } else {
                path.moveTo(x, 0);
                path.lineTo(x, viewHeight);
            }
            paint.setStrokeWidth((float) 0.1);
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (i == horizontalLineCount-1) {
                paint.setStrokeWidth(2);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawPath(path, paint);
        }
    }

    public final void initData(Context context) {
        data = new ArrayList<>();
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtils.d("HealthECGChartView", "onDraw");
        super.onDraw(canvas);
        drawGrid(canvas);
        drawEcgWave(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtils.d("HealthECGChartView", "onLayout");
        // Geometry is recomputed only when the bounds changed; before the first layout these
        // fields are 0.
        if (changed == true) {
            viewHeight = widthPx / 25f;
            viewWidth = getWidth();
            LogUtils.d("HealthECGChartView", "height:" + viewHeight + " width:" + viewWidth);
            //横线 h:1格+rowCount格
            horizontalLineCount = rowCount + 1;
            //竖线 v:750格
            verticalLineCount = 750;
            scaleX = widthPx / verticalLineCount;
            waveHeight = viewHeight * 2 / 3;

            dataIntervalX = (float) widthPx / (float) maxPoints;
            LogUtils.d("HealthECGChartView", "data_interval_x:" + dataIntervalX);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.d("HealthECGChartView", "onLayout");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int resultWidth = 0, resultHeight = 0;
        // Height is widthPx/25 in every mode and heightMeasureSpec is ignored. AT_MOST and EXACTLY
        // take the offered width, while UNSPECIFIED takes the full 750 mm so a scrolling parent
        // can show the whole strip.
        if (specModeWidth == MeasureSpec.AT_MOST) {
            resultWidth = MeasureSpec.getSize(widthMeasureSpec);
            resultHeight = widthPx / 25;
        }
        if (specModeWidth == MeasureSpec.EXACTLY) {
            resultWidth = MeasureSpec.getSize(widthMeasureSpec);
            resultHeight = widthPx / 25;
        }
        if (specModeWidth == MeasureSpec.UNSPECIFIED) {
            resultWidth = widthPx;
            resultHeight = widthPx / 25;
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtils.d("HealthECGChartView", "onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setData(List<Float> data) {
        // The earlier data stays on screen.
        if ((data == null) || (data.size() == 0)) {
            return;
        }
        LogUtils.d("HealthECGChartView", "setData:" + data.size());
        this.data = data;
        LogUtils.d("HealthECGChartView", "this.data_source:" + this.data.size());
        invalidate();
    }

    public void setTimeNum(int timeNum) {
        this.timeNum = timeNum;
        invalidate();
    }

    public HealthECGChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white));
        initData(context);
    }

    public HealthECGChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

}
