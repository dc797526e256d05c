/*
 * Receives the quick-app list that QuickAppsUtils.getHistoryHybridList loads asynchronously.
 */
package com.vivo.framework.quickapp;

import java.util.List;

public interface IHybridCallback {
    void onHybridAppsLoaded(List<HybridAppInfo> hybridAppInfos);
}
