package com.vivo.health.physical.business.exerciseV2.base.data;

/**
 * The figure under an exercise chart for the range shown: its title ("total", "daily average"),
 * the value, the range as text, and the daily target with the share of it reached (percent).
 */
public class StatisticalDataModel {
    private final String title;
    private final float data;
    private final String time;
    private final int target;
    private final int progress;

    public StatisticalDataModel(String title, float data, String time, int target, int progress) {
        this.title = title;
        this.data = data;
        this.time = time;
        this.target = target;
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public float getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public int getTarget() {
        return target;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title='" + title + "', data=" + data + ", time='" + time
                + "', target=" + target + ", progress=" + progress + '}';
    }
}
