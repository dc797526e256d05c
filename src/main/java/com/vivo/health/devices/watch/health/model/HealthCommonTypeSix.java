package com.vivo.health.devices.watch.health.model;

/**
 * A row with a title, a description and the chosen value, which opens a picker by type; a
 * disabled row is dimmed and not clickable.
 */
public class HealthCommonTypeSix {

    public String title;
    public String desc;
    public int type;
    public String state;
    public String content;
    public boolean enabled = true;

    public HealthCommonTypeSix(String title, String desc, int type, String state) {
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.state = state;
        this.content = state;
    }
}
