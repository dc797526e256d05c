/*
 * Receives raw byte chunks delivered for one registered device.
 */
package com.vivo.framework.devices.iwatch;

public interface IDataCallback {

    void onReceiveData(byte[] data);
}
