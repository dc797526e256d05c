/*
 * Keeps one shared IBleClient in a lazily created singleton. Callers store the client with
 * setBleClient and read it back with getBleClient, which returns null until something has been
 * set.
 */
package com.vivo.framework.CenterManager;

import com.vivo.health.lib.ble.api.IBleClient;

/**
 * Description:管理设备客户端
 */
@Deprecated
public class DeviceClientManager {

    private IBleClient bleClient;

    private static DeviceClientManager instance;

    public static DeviceClientManager getInstance(){
        synchronized (DeviceClientManager.class){
            if(instance == null){
                instance = new DeviceClientManager();
            }
            return instance;
        }
    }
    public IBleClient getBleClient() {
        return bleClient;
    }

    public void setBleClient(IBleClient bleClient) {
        this.bleClient = bleClient;

    }

}
