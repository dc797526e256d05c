package com.vivo.health.devices.watch.health.model;

/**
 * A row with a title and a state text (on/off) that leads to the setting's own screen, chosen by
 * type.
 */
public class HealthCommonTypeTwo {

    public String title;
    public int type;
    public String state;
    public String summary;

    public HealthCommonTypeTwo(String title, int type, String state) {
        this.title = title;
        this.type = type;
        this.state = state;
        this.summary = state;
    }
}
