/*
 * Eager singleton created at class load behind a private constructor, holding a private map of
 * IModule instances keyed by ModuleType.
 */
package com.vivo.health.module;

import com.vivo.framework.module.IModule;

import java.util.HashMap;

public class ModuleFactory {

    private HashMap<ModuleType, IModule> modules = new HashMap<>();

    private ModuleFactory() {

    }

    private static ModuleFactory instance = new ModuleFactory();

    public static ModuleFactory getInstance() {
        return instance;
    }
}
