package com.norsabex.flightsdk.business.impl;

import com.norsabex.flightsdk.business.api.INorsabexBaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of the flight services, one per interface; the host registers the
 * services it offers (net, alarm, server side).
 */
public class ServiceManager {
    private static final Map<Class<? extends INorsabexBaseService>, INorsabexBaseService> services = new HashMap<>();

    public static synchronized INorsabexBaseService getService(Class<? extends INorsabexBaseService> serviceClass) {
        return serviceClass == null ? null : services.get(serviceClass);
    }

    /**
     * Null arguments are ignored; registering an interface again replaces its service.
     */
    public static synchronized void registerService(Class<? extends INorsabexBaseService> serviceClass,
                                                    INorsabexBaseService service) {
        if (serviceClass != null && service != null) {
            services.put(serviceClass, service);
        }
    }
}
