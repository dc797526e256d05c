/*
 * Holds one day of forecast: seven strings and an int icon id. The fields are private and have no
 * setters, so a day never changes after it is built. The high, low and prob values stay text, so
 * callers parse them before doing arithmetic.
 */
package com.vivo.weathersdk.bean.info;

/**
 *每日预报
 */
public class DayBean {

    private String date;
    private String week;
    private String high;
    private String low;
    private String prob;
    private String url;
    private String condition;
    private int iconId;

    /**
     * Stores every value as given, in the column order the weather provider is read in.
     */
    public DayBean(String date, String week, String high, String low, String prob, String url, String condition, int iconId) {
        this.date = date;
        this.week = week;
        this.high = high;
        this.low = low;
        this.prob = prob;
        this.url = url;
        this.condition = condition;
        this.iconId = iconId;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getProb() {
        return prob;
    }

    public String getUrl() {
        return url;
    }

    public String getCondition() {
        return condition;
    }

    public int getIconId() {
        return iconId;
    }

    @Override
    public String toString() {
        // The int iconId prints as digits and null strings print as "null"; an empty day with
        // iconId 3 ends ", condition:null, iconId:3)".
        StringBuilder sb = new StringBuilder();
        sb.append("(date:" + date);
        sb.append(", week:" + week);
        sb.append(", high:" + high);
        sb.append(", low:" + low);
        sb.append(", prob:" + prob);
        sb.append(", url:" + url);
        sb.append(", condition:" + condition);
        sb.append(", iconId:" + iconId + ")");
        return sb.toString();
    }
}
