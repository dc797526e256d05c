package com.norsabex.flightsdk.connect;

import com.norsabex.flightsdk.business.api.INorsabexBaseService;

/**
 * The serving side of the flight service: pushes a protocol message to every bound client.
 */
public interface INorsabexServerService extends INorsabexBaseService {
    void callbackData(String data);
}
