/*
 * Eager singleton shaped like ModuleFactory: a private constructor, one static instance, and a
 * private map of IService instances keyed by ModuleType.
 */
package com.vivo.health.module;

import com.vivo.framework.module.IService;

import java.util.HashMap;

public class ServiceFactory {

    private HashMap<ModuleType, IService> services = new HashMap<>();

    private static ServiceFactory instance = new ServiceFactory();

    private ServiceFactory() {

    }

    public static ServiceFactory getInstance() {
        return instance;
    }
}
