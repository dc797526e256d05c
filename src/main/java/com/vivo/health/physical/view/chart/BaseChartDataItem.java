package com.vivo.health.physical.view.chart;

import android.graphics.Color;
import android.graphics.Rect;

import com.vivo.health.physical.business.base.SingleChartModel;

/**
 * A column of a {@link BaseBarChartView}: the data it stands for ({@link #getRealData()}), the
 * area the chart gave it when it was last drawn ({@link #getBounds()}) and the colours of its bar,
 * from the bottom (startColor) to the top (endColor).
 */
public class BaseChartDataItem<M extends SingleChartModel> {
    private final Rect bounds;
    private final M realData;
    private final int startColor;
    private final int endColor;

    public BaseChartDataItem(Rect bounds, M realData, int startColor, int endColor) {
        this.bounds = bounds == null ? new Rect() : bounds;
        this.realData = realData;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public BaseChartDataItem(Rect bounds, M realData, int startColor) {
        this(bounds, realData, startColor, startColor);
    }

    public BaseChartDataItem(Rect bounds, M realData) {
        this(bounds, realData, Color.BLACK);
    }

    public Rect getBounds() {
        return bounds;
    }

    public M getRealData() {
        return realData;
    }

    /** The data of the column (the same as {@link #getRealData()}). */
    public M getModel() {
        return realData;
    }

    public M getSingleModel() {
        return realData;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    /**
     * The height of the bar as a share of the chart: (value - min) / max; 0 without data or with a
     * scale not above 0.
     */
    public float getRatio() {
        if (realData == null || realData.getMaxValue() <= 0f) {
            return 0f;
        }
        float ratio = (realData.getValue() - realData.getMinValue()) / realData.getMaxValue();
        return Math.max(0f, Math.min(1f, ratio));
    }

    /** Whether the column has a value to show. */
    public boolean hasData() {
        return realData != null && realData.getMaxValue() > 0f && realData.getValue() > 0f;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{realData=" + realData + '}';
    }
}
