/*
 * Plain mutable holder for weather values. Setters store exactly what they are given, with no
 * parsing or range check, so callers decide what the strings and levels contain.
 */
package com.vivo.skin.utils;

/**
 * Jovi 建议卡片的天气数据：城市、紫外线、湿度、体感温度与 PM2.5；等级为 -1 表示未知
 */
public class Weather {
    private String location;
    /**
     * Each reading is kept as a string, as given, next to its level.
     */
    private String uvValue;
    /**
     * Each int level keeps its -1 start value until its setter is called.
     */
    private int uvLevel = -1;
    private String humidityValue;
    private int humidityLevel = -1;
    private String bodyTempValue;
    private int bodyTempLevel = -1;
    private String pm25Value;
    /**
     * Unlike the other levels, the PM2.5 level is a string, and it starts as null rather than -1.
     */
    private String pm25Level;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUvValue() {
        return uvValue;
    }

    public void setUvValue(String uvValue) {
        this.uvValue = uvValue;
    }

    public int getUvLevel() {
        return uvLevel;
    }

    public void setUvLevel(int uvLevel) {
        this.uvLevel = uvLevel;
    }

    public String getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(String humidityValue) {
        this.humidityValue = humidityValue;
    }

    public int getHumidityLevel() {
        return humidityLevel;
    }

    public void setHumidityLevel(int humidityLevel) {
        this.humidityLevel = humidityLevel;
    }

    public String getBodyTempValue() {
        return bodyTempValue;
    }

    public void setBodyTempValue(String bodyTempValue) {
        this.bodyTempValue = bodyTempValue;
    }

    public int getBodyTempLevel() {
        return bodyTempLevel;
    }

    public void setBodyTempLevel(int bodyTempLevel) {
        this.bodyTempLevel = bodyTempLevel;
    }

    public String getPm25Value() {
        return pm25Value;
    }

    public void setPm25Value(String pm25Value) {
        this.pm25Value = pm25Value;
    }

    public String getPm25Level() {
        return pm25Level;
    }

    public void setPm25Level(String pm25Level) {
        this.pm25Level = pm25Level;
    }
}
