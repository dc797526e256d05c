package com.vivo.health.physical.business.temperature.model;

/**
 * Which picker panels of the temperature input screen are open.
 */
public class TemperatureInputItemState {
    private boolean dateOpen;
    private boolean timeOpen;

    public boolean isDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(boolean dateOpen) {
        this.dateOpen = dateOpen;
    }

    public boolean isTimeOpen() {
        return timeOpen;
    }

    public void setTimeOpen(boolean timeOpen) {
        this.timeOpen = timeOpen;
    }
}
