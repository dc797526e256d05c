package com.vivo.health.devices.watch.health.model;

/**
 * A switch row with a title and a description; type tells which setting it switches.
 */
public class HealthCommonTypeThree {

    public String title;
    public String desc;
    public int type;
    public boolean checked;

    public HealthCommonTypeThree(String title, String desc, int type, boolean checked) {
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.checked = checked;
    }
}
