/*
 * Turns a list of (time, value) samples into chart coordinates measured from the smallest time and
 * smallest value, and supplies the axis labels for them. The constructor runs loadData once.
 * loadData wraps each value in WrapperValue, sorts copies of the times and values to find the
 * extremes, and derives timeRange and valueRange, adjusting them per graph type. A chart view then
 * reads the point count, getPoint, applyOffset, both ranges, scale and the labels. Converters set
 * through the setters format the labels; without them String.valueOf is used. An empty list leaves
 * the extremes unset.
 */
package com.vivo.framework.widgets.sportchart;

import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Y must be Double, Float, Long or Integer, since WrapperValue.difference throws for any other
 * type; heart charts also need Integer and altitude charts Double for the casts in the label
 * methods.
 */
public class SportChartAdapter<Y extends Number> {

    //设置类型
    @GraphType
    private int graphType;
    /**
     * Used only for getPointCount; getPoint reads points, which holds the same samples in input
     * order, so both have the same size after loadData.
     */
    private List<Pair<Long, Y>> data;
    /**
     * Optional start and end times; used as the time extent only when it has exactly two entries
     * and its start is earlier than the earliest sample.
     */
    private List<Long> timeBounds;
    private WrapperValue<Y> maxValue;
    private WrapperValue<Y> minValue;
    /**
     * Largest minus smallest value; for heart charts spanning less than 20 it is raised to 20.
     */
    private float valueRange = 0;
    private long timeRange = 0;

    //最小时间和最大时间
    private Long minTime;
    private Long maxTime;
    /**
     * Package-visible factor the view multiplies into its vertical scale; it drops below 1 only
     * for altitude charts whose values span less than 50.
     */
    float scale = 1;
    /**
     * Half of the padding added to a short heart range, so the line sits centred in it; see
     * loadData.
     */
    private float offset = 0;

    private HorizontalTitleDescConverter horizontalConverter;
    private VerticalTitleDescConverter<Y> verticalConverter;

    //线变化的点
    private List<Pair<Long, WrapperValue<Y>>> points = new ArrayList<>();

    //变化的类型
    public @interface GraphType {
        //心率
        int GRAPH_TYPE_HEART = 1;
        //海拔
        int GRAPH_TYPE_ALTITUDE = 2;
        //swolf
        int GRAPH_TYPE_SWOLF = 3;
        //配速
        int GRAPH_TYPE_PACE = 4;
    }

    public SportChartAdapter(@GraphType int type, List<Pair<Long, Y>> list, List<Long> timeBounds) {
        this.graphType = type;
        this.data = list;
        this.timeBounds = timeBounds;
        loadData(list);
    }

    int getPointCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Returns x as time since minTime and y as value above minValue, both in data units, which the
     * view converts to pixels. Needs a non-empty list, as minTime and minValue are set only then.
     */
    final PointF getPoint(int index) {
        Pair<Long, WrapperValue<Y>> lifeDataPoint = points.get(index);
        return new PointF(lifeDataPoint.first - minTime, lifeDataPoint.second.difference(minValue));
    }

    //获取横轴标签
    String getHorizontalLabel(int index, int horizontalDivisions) {
        // timeRange is divided before it is multiplied, so labels step in whole time units:
        // timeRange 1003 with 4 divisions gives steps of 250, and index 2 maps to minTime + 500.
        long time = minTime + timeRange / horizontalDivisions * index;
        return horizontalConverter != null ? horizontalConverter.format(time) : String.valueOf(time);
    }

    String getMaxLabel() {
        Number value = maxValue.value;
        // Altitude data must be Double here; below a 50-unit range the top label is the minimum plus 50.
        if (graphType == SportChartAdapter.GraphType.GRAPH_TYPE_ALTITUDE && valueRange < 50) {
            value = ((Double) minValue.value).doubleValue() + 50;
            return formatValue((Double) value);
        }
        // Heart values must be Integer here; the label grows by offset to match the padded range,
        // so values 60..70 give offset 5 and a top label of 75.
        if (graphType == GraphType.GRAPH_TYPE_HEART) {
            value = Math.round(((Integer) value).intValue() + offset);

        }
        return verticalConverter != null ? ((VerticalTitleDescConverter) verticalConverter).format(value) : String.valueOf(value);
    }

    String getMinLabel() {
        Number value = (Number) minValue.value;
        // Mirrors getMaxLabel: values 60..70 give a bottom label of 55.
        if (graphType == GraphType.GRAPH_TYPE_HEART) {
            value = Math.round(((Integer) value).intValue() - offset);
        }
        return verticalConverter != null ? ((VerticalTitleDescConverter) verticalConverter).format(value) : String.valueOf(value);
    }

    private String formatValue(Double altitude) {
        return verticalConverter != null ? ((VerticalTitleDescConverter) verticalConverter).format(altitude) : String.valueOf(altitude);
    }

    private void loadData(List<Pair<Long, Y>> list) {
        // An empty list returns before anything is set, leaving the extremes and ranges at their
        // defaults.
        if (list.size() <= 0) {
            return;
        }
        points.clear();
        List<Long> timeList = new ArrayList<>();
        List<WrapperValue<Y>> valueList = new ArrayList<>();
        for (Pair<Long, Y> castPair : list) {
            WrapperValue<Y> value = new WrapperValue<>(castPair.second);
            Pair<Long, WrapperValue<Y>> p = new Pair<>(castPair.first, value);
            timeList.add(p.first);
            valueList.add(p.second);
            points.add(p);
        }
        // Only these copies are sorted; points keeps the input order, which is the order the line
        // is drawn in.
        Collections.sort(timeList);
        // Sorting goes through WrapperValue.compareTo, so values of mixed number types throw here.
        Collections.sort(valueList);
        // Bounds replace both ends only when their start precedes the first sample; otherwise the
        // samples' own first and last times are used.
        if (timeBounds != null && timeBounds.size() == 2 && timeBounds.get(0) < timeList.get(0)) {
            minTime = timeBounds.get(0);
            maxTime = timeBounds.get(1);
        } else {
            minTime = timeList.get(0);
            maxTime = timeList.get(timeList.size() - 1);
        }
        minValue = valueList.get(0);
        maxValue = valueList.get(valueList.size() - 1);
        timeRange = maxTime - minTime;
        valueRange = maxValue.difference(minValue);
        // Altitude example: values 100..120 give valueRange 20 and scale 0.4, so the view's yScale
        // becomes height * 0.4 / 20 = height / 50 and the chart height stands for 50 units.
        if (graphType == GraphType.GRAPH_TYPE_ALTITUDE && valueRange < 50) {
            scale = valueRange / 50;
        } else if (graphType == GraphType.GRAPH_TYPE_HEART && valueRange < 20) {
            offset = (20 - valueRange) / 2;
            valueRange = 20;
        }
    }

    float applyOffset(float y) {
        // Heart values are raised by offset so they sit inside the padded 20-unit range; other
        // types pass through unchanged.
        if (graphType == GraphType.GRAPH_TYPE_HEART) {
            return offset + y;
        }
        return y;
    }

    float getValueRange() {
        return valueRange;
    }

    long getTimeRange() {
        return timeRange;
    }

    /**
     * Subtracts and orders boxed numbers of one type; the raw Comparable lets Collections.sort
     * order a list of them.
     */
    public static class WrapperValue<V extends Number> implements Comparable {
        @Override
        public int compareTo(Object o) {
            return compare((WrapperValue<V>) o);
        }

        V value;

        WrapperValue(V value) {
            this.value = value;
        }

        public float difference(WrapperValue<V> otherValue) {
            // Both sides must share one of the four boxed types; any other pairing, mixed types
            // included, throws UnsupportedOperationException.
            if (this.value instanceof Double && otherValue.value instanceof Double) {
                double v = this.value.doubleValue() - ((Double) otherValue.value).doubleValue();
                return (float) v;
            } else if (this.value instanceof Float && otherValue.value instanceof Float) {
                return this.value.floatValue() - ((Float) otherValue.value).floatValue();
            } else if (this.value instanceof Long && otherValue.value instanceof Long) {
                return this.value.longValue() - ((Long) otherValue.value).longValue();
            } else if (this.value instanceof Integer && otherValue.value instanceof Integer) {
                return this.value.intValue() - ((Integer) otherValue.value).intValue();
            }
            throw new UnsupportedOperationException("error unsupported data type " + otherValue.getClass().getSimpleName());
        }

        public int compare(WrapperValue<V> otherValue) {
            // Only the sign of the float difference is kept, giving -1, 0 or 1.
            float difference = difference(otherValue);
            if (difference < 0) {
                difference = -1;
            } else if (difference > 0) {
                difference = 1;
            }
            return (int) difference;
        }
    }

    public void setHorizontalConverter(HorizontalTitleDescConverter horizontalConverter) {
        this.horizontalConverter = horizontalConverter;
    }

    public void setVerticalConverter(VerticalTitleDescConverter<Y> verticalConverter) {
        this.verticalConverter = verticalConverter;
    }

    public interface HorizontalTitleDescConverter {
        String format(Long time);
    }

    public interface VerticalTitleDescConverter<Y> {
        String format(Y y);
    }

}
