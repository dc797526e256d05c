/*
 * Notified with the caller label and the location when a ringing call returns to idle.
 */
package com.vivo.health.devices.watch.incall;

public interface InCallMessageLister {

    void onInCallEnded(String phoneNumber, String location);
}
