/*
 * Holds one hour of forecast: time, temperature, rain chance and url as strings, and the icon id
 * and count as ints. The fields are private and have no setters, so an hour never changes after it
 * is built.
 */
package com.vivo.weathersdk.bean.info;

/**
 *逐小时预报
 */
public class HourBean {

    private String time;
    private String temp;
    private int iconId;
    private int count;
    private String url;
    private String prob;

    /**
     * Stores every value as given, in the column order the weather provider is read in.
     */
    public HourBean(String time, String temp, int iconId, int count, String url, String prob) {
        this.time = time;
        this.temp = temp;
        this.iconId = iconId;
        this.count = count;
        this.url = url;
        this.prob = prob;
    }

    public String getTime() {
        return time;
    }

    public String getTemp() {
        return temp;
    }

    public int getIconId() {
        return iconId;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getProb() {
        return prob;
    }

    @Override
    public String toString() {
        // The ints always print as digits, never as null; an hour built with only iconId 2 and
        // count 0 prints "(time:null, temp:null, iconId:2, count:0, url:null, prob:null)".
        StringBuilder sb = new StringBuilder();
        sb.append("(time:" + time);
        sb.append(", temp:" + temp);
        sb.append(", iconId:" + iconId);
        sb.append(", count:" + count);
        sb.append(", url:" + url);
        sb.append(", prob:" + prob + ")");
        return sb.toString();
    }
}
