/*
 * Details of one watch connection, which DeviceModuleService passes to each module's onConnected.
 */
package com.vivo.framework.devices;

/**
 * 连接的信息
 *
 */
public class ConnectInfo {

    public boolean firstBind;
    public int retryTimes;
    public int deviceState;
    /** How the connection started: a ConnStartType code. */
    public int connStartType;

    @Override
    public String toString() {
        // connStartType is not part of this text.
        return "ConnectInfo" +
                " firstBind:" + firstBind +
                ",retryTimes:" + retryTimes +
                ",deviceState:" + deviceState;
    }
}
