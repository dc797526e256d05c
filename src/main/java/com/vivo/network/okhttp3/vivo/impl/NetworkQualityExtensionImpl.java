package com.vivo.network.okhttp3.vivo.impl;

import com.vivo.network.okhttp3.vivo.Interface.INetworkQualityExtension;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.json.JSONObject;

public class NetworkQualityExtensionImpl implements INetworkQualityExtension {
    public static volatile NetworkQualityExtensionImpl instance;

    /**
     * Double-checked locking. Because instance is volatile, a thread that sees it non-null also
     * sees it fully constructed.
     */
    public static NetworkQualityExtensionImpl getInstance() {
        if (instance == null) {
            synchronized (NetworkQualityExtensionImpl.class) {
                if (instance == null) {
                    instance = new NetworkQualityExtensionImpl();
                }
            }
        }
        return instance;
    }

    public JSONObject getEnvironmentParams() {
        return NetEnvironmentParamsManager.getInstance().toJson();
    }
}
