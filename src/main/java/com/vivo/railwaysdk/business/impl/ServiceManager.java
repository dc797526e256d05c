/*
 * Keeps a process-wide registry that maps service interface classes to instances. Every method
 * synchronizes on the class, so the lazily created map is created, read and dropped under one
 * lock. Registering again for a class replaces the earlier instance. After clear the map is null
 * and lookups return null until the next registration, and null arguments are ignored.
 */
package com.vivo.railwaysdk.business.impl;

import com.vivo.railwaysdk.business.api.IRailwayBaseService;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    public static Map<Class<? extends IRailwayBaseService>, IRailwayBaseService> services;

    public static synchronized void clear() {
        if (services == null) {
            return;
        }
        services.clear();

        services = null;
    }

    public static synchronized IRailwayBaseService getService(Class<? extends IRailwayBaseService> serviceClass) {
        if (serviceClass == null || services == null) {
            return null;
        }
        return services.get(serviceClass);
    }

    public static synchronized void registerService(Class<? extends IRailwayBaseService> serviceClass, IRailwayBaseService service) {
        if (serviceClass == null || service == null) {
            return;
        }
        if (services == null) {
            services = new HashMap<>();
        }
        services.put(serviceClass, service);
    }

    public static synchronized void unregisterService(Class<? extends IRailwayBaseService> serviceClass) {
        if (serviceClass == null || services == null) {
            return;
        }
        services.remove(serviceClass);
    }
}
