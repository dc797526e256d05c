/*
 * Wraps one text string supplied at construction.
 */
package com.vivo.health.devices.watch.health.model;

public class HealthCommonTypeSeven {

    public String text;

    public HealthCommonTypeSeven(String text) {
        this.text = text;
    }
}
