/*
 * Carries one eSIM profile: the fields read from the watch, plus the number, activation string and
 * unregistered flag that the phone sets. normalizedIccid gives an ICCID form that can be compared.
 * toString leaves out the ICCID and the phone number.
 */
package com.vivo.health.devices.watch.euicc.bean;

import java.io.Serializable;

/**
 * One eSIM profile on the watch as the watch reports it (JSON), completed on the phone with the
 * number, the activation state ("2" activated) and whether the number is unregistered.
 */
public class ProfileBean implements Serializable {

    private String iccid;
    private String serviceProviderName;
    private String profileName;
    private String phoneNumber;
    /** 1 activated, 255 forced activated, other values not activated. */
    private int activationStateFromWatch;
    /**
     * Starts as "0", so a profile does not count as activated until the phone sets "2".
     */
    private String activationState = "0";
    private boolean unregistered;
    private int enabled;

    /**
     * The ICCID without padding: a trailing 'F' filler is dropped and letters are upper case.
     */
    public static String normalizedIccid(String iccid) {
        // Null gives an empty string, never null.
        if (iccid == null) {
            return "";
        }
        String value = iccid.trim().toUpperCase();
        // Every trailing F is removed, not just one: " 12ab34ff " becomes "12AB34FF", then
        // "12AB34". A value made only of F's becomes empty.
        while (value.endsWith("F")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getActivationStateFromWatch() {
        return activationStateFromWatch;
    }

    public void setActivationStateFromWatch(int activationStateFromWatch) {
        this.activationStateFromWatch = activationStateFromWatch;
    }

    public String getActivationState() {
        return activationState;
    }

    public void setActivationState(String activationState) {
        this.activationState = activationState;
    }

    public boolean getUnregistered() {
        return unregistered;
    }

    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // The ICCID and the phone number are left out of the log text.
        return "ProfileBean{provider=" + serviceProviderName + ", name=" + profileName + ", stateFromWatch="
                + activationStateFromWatch + ", state=" + activationState + ", unregistered=" + unregistered
                + ", enabled=" + enabled + "}";
    }
}
