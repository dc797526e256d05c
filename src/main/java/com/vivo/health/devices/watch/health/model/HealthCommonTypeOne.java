/*
 * Pairs a title string with an integer value, both set by the only constructor.
 */
package com.vivo.health.devices.watch.health.model;

/**
 * @desc radiobutton+description
 */

public class HealthCommonTypeOne {

    public HealthCommonTypeOne(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public String title;
    public int value;

}
