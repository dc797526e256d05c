/*
 * Holds a single text string given to the constructor.
 */
package com.vivo.health.devices.watch.health.model;

public class HealthCommonTypeFour {
    public String text;

    public HealthCommonTypeFour(String text) {
        this.text = text;
    }
}
