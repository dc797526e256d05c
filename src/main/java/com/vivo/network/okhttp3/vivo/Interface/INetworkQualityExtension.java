package com.vivo.network.okhttp3.vivo.Interface;

import org.json.JSONObject;

/**
 * What the SDK tells an app about the network it is on.
 */
public interface INetworkQualityExtension {
    JSONObject getEnvironmentParams();
}
