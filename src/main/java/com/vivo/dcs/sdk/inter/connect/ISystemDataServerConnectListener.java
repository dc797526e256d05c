/*
 * Callback that receives the new connection state, true or false, whenever that state changes.
 */
package com.vivo.dcs.sdk.inter.connect;

public interface ISystemDataServerConnectListener {
    /**
     * 服务连接状态变化
     */
    void onConnectChanged(boolean connected);
}
