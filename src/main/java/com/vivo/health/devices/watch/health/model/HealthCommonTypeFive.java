package com.vivo.health.devices.watch.health.model;

/**
 * A switch row with a title only; type tells which setting it switches.
 */
public class HealthCommonTypeFive {

    public String title;
    public int type;
    public boolean checked;

    public HealthCommonTypeFive(String title, int type, boolean checked) {
        this.title = title;
        this.type = type;
        this.checked = checked;
    }
}
