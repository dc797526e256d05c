package com.vivo.framework.interfaces;

/**
 * Handles events of a watch of the other platform.
 */
public interface IIWatchEventHandler {
    /** The user switched call transfer to the watch on or off. */
    void onCallTransferStateChange(String deviceId, boolean isOpen);
}
