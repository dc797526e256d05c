/*
 * Mutable pair of a timestamp and a float stamina value. Nothing is checked or derived, and a
 * default-constructed instance holds 0 for both until set.
 */
package com.vivo.framework.bean;

/**
 * Stamina of the physical state record at timestamp (milliseconds).
 */
public class StaminaBean {

    private long timestamp;
    /**
     * A float, so fractional values are kept as given. No range is enforced here.
     */
    private float stamina;

    public StaminaBean() {
    }

    public StaminaBean(long timestamp, float stamina) {
        this.timestamp = timestamp;
        this.stamina = stamina;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getStamina() {
        return stamina;
    }

    public void setStamina(float stamina) {
        this.stamina = stamina;
    }

    @Override
    public String toString() {
        return "StaminaBean{" + "timestamp=" + timestamp
                + ", stamina=" + stamina + "}";
    }
}
