/*
 * Receives the remote configuration reply requested by SingleManager.refreshConfig. On success it
 * stamps the request time, which makes refreshConfig skip the network for the next 24 hours, then
 * saves and reloads the configuration. A failure only logs and leaves the stamp unchanged, so the
 * next refreshConfig asks again.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.request.RequestError;
import com.vivo.analytics.request.RequestListener2;
import com.vivo.analytics.util.ConfigCache;
import com.vivo.analytics.util.EventLogger;

import org.json.JSONObject;

final class SingleConfigCallback implements RequestListener2 {
    final SingleManager manager;

    SingleConfigCallback(SingleManager singleManager) {
        this.manager = singleManager;
    }

    @Override
    public final void onFailure(RequestError error) {
        EventLogger.logInfo("SingleManager", "onDataLoadFailed() " + error.toString());
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
    	EventLogger.logInfo("SingleManager", "onDataLoadSucceeded");
    	ConfigCache.getInstance(manager.context).setLastRequestTime(System.currentTimeMillis());
        ConfigCache.getInstance(manager.context).saveConfig(jsonObject);
        ConfigCache.getInstance(manager.context).refresh();
    }
}
