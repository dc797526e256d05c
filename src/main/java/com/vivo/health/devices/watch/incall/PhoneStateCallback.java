/*
 * Receives ringing, off-hook, or 5 for idle after ringing, along with the phone number.
 */
package com.vivo.health.devices.watch.incall;

public interface PhoneStateCallback {
    void onPhoneStateChanged(int state, String line);
}
