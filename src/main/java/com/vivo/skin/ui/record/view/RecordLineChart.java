/*
 * Draws detection scores as a polyline with dots above a baseline. setScores copies the data,
 * sorts it by record time so the leftmost point is the oldest, and invalidates. onDraw spreads the
 * points evenly across the width inside 12dp padding and maps score 0..100 from the bottom to the
 * top. Passing null or an empty list leaves only the baseline.
 */
package com.vivo.skin.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.skin.model.report.item.SkinScoreBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 检测记录折线图：按检测时间由旧到新连接各次评分（纵轴 0..100）
 */
public class RecordLineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The chart's own sorted copy; the caller's list is never reordered.
     */
    private final List<SkinScoreBean> scores = new ArrayList<>();

    public RecordLineChart(Context context) {
        this(context, null);
    }

    public RecordLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#2F7BFF"));
        pointPaint.setColor(Color.parseColor("#2F7BFF"));
        axisPaint.setColor(Color.parseColor("#1F000000"));
        axisPaint.setStrokeWidth(density);
    }

    public void setScores(List<SkinScoreBean> data) {
        scores.clear();
        if (data != null) {
            scores.addAll(data);
            Collections.sort(scores, Comparator.comparingLong(SkinScoreBean::getRecordTime));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The same padding applies on all four sides, so width and height are the drawable area.
        float pad = 12 * density;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        canvas.drawLine(pad, pad + height, pad + width, pad + height, axisPaint);
        // The baseline is drawn before this check, so it shows even with no data. A view no larger
        // than 24dp in either direction draws nothing else.
        if (scores.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        path.reset();
        int count = scores.size();
        for (int i = 0; i < count; i++) {
            // With 3 points and width 300, x is pad, pad+150 and pad+300. A single point is
            // centred, which also avoids dividing by zero.
            float x = count == 1 ? pad + width / 2f : pad + width * i / (count - 1);
            // Scores are clamped to 0..100, e.g. 120 is drawn at the top (y = pad), and 50 with
            // height 200 gives y = pad+100.
            int score = Math.max(0, Math.min(scores.get(i).getMainScoreValue(), 100));
            float y = pad + height * (1f - score / 100f);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, pointPaint);
        }
        // The path is stroked after the dots, so the line is drawn over them.
        canvas.drawPath(path, linePaint);
    }
}
