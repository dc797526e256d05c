package com.vivo.health.widget.dailyActivity.view.chart;

/**
 * One point of a daily-activity chart: when it was taken, its value, and an optional tag the
 * chart may carry along (for example the source of the value).
 */
public class BasePoint<T> {
    public long timestamp;
    public T value;
    public Object extra;

    public BasePoint(long timestamp, T value, Object extra) {
        this.timestamp = timestamp;
        this.value = value;
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public T getValue() {
        return value;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "BasePoint{timestamp=" + timestamp + ", value=" + value + ", extra=" + extra + '}';
    }
}
