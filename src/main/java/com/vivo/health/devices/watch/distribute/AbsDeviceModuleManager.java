/*
 * Holds device modules keyed by name and drives them in bulk: startModules calls startBackup on
 * each one and stopModules calls startRestore, each walk skipping keys mapped to null.
 */
package com.vivo.health.devices.watch.distribute;

import com.vivo.health.lib.router.devices.AbsDeviceModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public abstract class AbsDeviceModuleManager {

    private HashMap<String, AbsDeviceModule> modules = new HashMap<>();

    public void startModules() {
        // The lock is the class object rather than this instance, so the two walks exclude each
        // other across every manager instance, subclasses included.
        synchronized (AbsDeviceModuleManager.class) {
            Iterator<Map.Entry<String, AbsDeviceModule>> iter = modules.entrySet().iterator();
            if(iter != null) {
                while (iter.hasNext()) {
                    AbsDeviceModule module = modules.get(iter.next().getKey());
                    if (module != null) {
                        module.startBackup();
                    }
                }
            }
        }
    }

    public void stopModules() {
        synchronized (AbsDeviceModuleManager.class) {
            Iterator<Map.Entry<String, AbsDeviceModule>> iter = modules.entrySet().iterator();
            if(iter != null) {
                while (iter.hasNext()) {
                    AbsDeviceModule module = modules.get(iter.next().getKey());
                    if (module != null) {
                        module.startRestore();
                    }
                }
            }
        }

    }

}
