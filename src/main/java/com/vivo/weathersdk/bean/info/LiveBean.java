/*
 * Holds the current weather: condition, temperature, release time and url as strings, and an icon
 * id and a background id as ints. The fields are private and have no setters, so a snapshot never
 * changes after it is built.
 */
package com.vivo.weathersdk.bean.info;

/**
 *实况天气
 */
public class LiveBean {

    private String condition;
    private String temperature;
    private int iconId;
    private int background;
    private String releaseTime;
    private String url;

    /**
     * Stores every value as given, in the column order the weather provider is read in.
     */
    public LiveBean(String condition, String temperature, int iconId, int background, String releaseTime, String url) {
        this.condition = condition;
        this.temperature = temperature;
        this.iconId = iconId;
        this.background = background;
        this.releaseTime = releaseTime;
        this.url = url;
    }

    public String getCondition() {
        return condition;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getIconId() {
        return iconId;
    }

    public int getBackground() {
        return background;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Null strings print as "null" and the two ints as digits; a snapshot with only iconId 7
        // and background 1 set prints "(condition:null, temperature:null, iconId:7, background:1,
        // releaseTime:null, url:null)".
        StringBuilder sb = new StringBuilder();
        sb.append("(condition:" + condition);
        sb.append(", temperature:" + temperature);
        sb.append(", iconId:" + iconId);
        sb.append(", background:" + background);
        sb.append(", releaseTime:" + releaseTime);
        sb.append(", url:" + url + ")");
        return sb.toString();
    }
}
