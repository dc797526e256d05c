/*
 * Process-wide registry that maps a service interface class to one IRailwayBaseService instance.
 * Every method is synchronized on the class, so lookups and changes are serialized. The map is
 * created lazily on the first registration and discarded by clear().
 */
package com.dorrelix.trainsdk.business.impl;

import com.dorrelix.trainsdk.business.api.IRailwayBaseService;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    /**
     * Null until the first successful registerService and again after clear().
     */
    private static Map<Class<? extends IRailwayBaseService>, IRailwayBaseService> serviceMap;

    public synchronized static IRailwayBaseService getService(Class<? extends IRailwayBaseService> name) {
        // Returns null for a null key, before any registration, or when nothing is registered
        // under the key.
        if (name == null || serviceMap == null) {
            return null;
        }

        return serviceMap.get(name);
    }

    public synchronized static void registerService(Class<? extends IRailwayBaseService> name, IRailwayBaseService service) {
        if (name == null || service == null) {
            return;
        }
        if (serviceMap == null) {
            serviceMap = new HashMap<>();
        }
        // Registering again under the same key replaces the earlier instance.
        serviceMap.put(name, service);
    }

    public static synchronized void unregisterService(Class<? extends IRailwayBaseService> name) {
        if (name == null || serviceMap == null) {
            return;
        }

        serviceMap.remove(name);
    }

    public static synchronized void clear() {
        if (serviceMap == null) {
            return;
        }
        serviceMap.clear();
        // Setting the map to null makes the next registerService start with a new map.
        serviceMap = null;
    }
}
