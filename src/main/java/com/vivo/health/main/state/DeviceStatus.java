/*
 * Connection state codes; device button tracking reports DISCONNECTED as 1 and all others as 2.
 */
package com.vivo.health.main.state;

public @interface DeviceStatus {

    /**
     * 当前首次装载的手表已经连接上了
     */
    int WATCH_CONNECTED = 1;


    /**
     * 当前首次装载的手环已经连接上了
     */
    int BAND_CONNECTED = 2;

    /**
     * 当前手环未连接
     */
    int DISCONNECTED = 3;
}
