package com.vivo.health.devices.watch.euicc.bean;

/**
 * Change of a profile sent to the watch: its activation state (1 activated).
 */
public class UpdateProfileBean {

    private int activationState;

    public int getActivationState() {
        return activationState;
    }

    public void setActivationState(int activationState) {
        this.activationState = activationState;
    }
}
