/*
 * Holds a process-wide map of plugin tasks keyed by app id, with lookup and removal serialized on
 * the single instance. getInstance synchronizes every call, so the first caller creates the
 * instance and all later callers share it.
 */
package com.vivo.wallet.pay.plugin;

import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class PluginService {
    private static PluginService instance;
    private Logger logger = LoggerFactory.getLogger(PluginService.class);

    public static synchronized PluginService getInstance() {
        if (instance == null) {
            instance = new PluginService();
        }

        return instance;
    }

    public Map<String, PluginTask> tasks = new HashMap<String, PluginTask>();

    public synchronized void removeTask(String appid) {
        tasks.remove(appid);
    }

    public synchronized PluginTask getTask(String appid) {
        return tasks.get(appid);
    }
}
