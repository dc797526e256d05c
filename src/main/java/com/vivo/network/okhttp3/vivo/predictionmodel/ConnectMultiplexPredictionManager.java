/*
 * Learns, per server IP and network id, how long a pooled connection can sit idle and still be
 * reused, and refuses reuse beyond an idle time that has failed. recordResult is fed each outcome,
 * keeps the longest successful idle time and the shortest failing one at or above it, and mirrors
 * each change to ConnectionDataBase. restoreEntry refills both maps from that database without
 * writing back, and isReusable consults them. All three synchronize on the single instance.
 */
package com.vivo.network.okhttp3.vivo.predictionmodel;

import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Route;
import com.vivo.network.okhttp3.internal.connection.StreamAllocation;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectMultiplexPredictionManager {
    public static ConnectMultiplexPredictionManager getInstance() {
        return ConnectMultiplexPredictionManager.Holder.get();
    }

    public ConcurrentHashMap<String, ConnectionEntry> successEntries;
    public ConcurrentHashMap<String, ConnectionEntry> failureEntries;

    private ConnectMultiplexPredictionManager() {
        successEntries = new ConcurrentHashMap<>();
        failureEntries = new ConcurrentHashMap<>();
    }

    public static class Holder {
        public static ConnectMultiplexPredictionManager instance =
                new ConnectMultiplexPredictionManager();

        public static ConnectMultiplexPredictionManager get() {
            return instance;
        }
    }

    public final String buildKey(String ip, int networkType) {
        return ip + "^" +
                networkType;
    }

    /**
     * Blocks reuse only when a failure is recorded for this key and the connection has been idle
     * strictly longer. Example: with a failure at 30000 ms idle, 45000 gives false and 30000 gives
     * true. When the model is disabled or the route lacks an address, reuse is allowed.
     */
    public synchronized boolean isReusable(Route route, long idleTime, EventListener eventListener) {
        if (SecurityConfigManager.getInstance().getConnectMultiplexModelEnabled()) {

            if (route != null && route.socketAddress() != null && route.socketAddress().getAddress() != null) {
                String ip = route.socketAddress().getAddress().getHostAddress();
                String ipPort = buildKey(ip, NetEnvironmentParamsManager.getInstance().getNetworkId());
                if (failureEntries.containsKey(ipPort) && idleTime > failureEntries.get(ipPort).getIdleTime()) {
                    // Z is called only when a success entry also exists, with the ip, the
                    // successful idle time and the failing idle time joined by hyphens.
                    if (eventListener != null && successEntries.containsKey(ipPort)) {
                        eventListener.Z(ip + "-" + successEntries.get(ipPort).getIdleTime()
                                + "-" + failureEntries.get(ipPort).getIdleTime());
                    }
                    LogUtils.info("ConnectMultiplexPredictionManager", "meet prediction condition, so do not reuse it");
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    public synchronized void recordResult(StreamAllocation streamAllocation, Exception exception) {
        if (streamAllocation == null || !SecurityConfigManager.getInstance().getConnectMultiplexModelEnabled()) {
            return;
        }
        long idleTime = 0;
        // A negative value from s0() leaves idleTime at 0, which fails the check below so nothing
        // is recorded; e0(-1) still runs on every call that passes the guard.
        if (streamAllocation.e.s0() >= 0) {
            idleTime = streamAllocation.e.s0();
        }
        streamAllocation.e.e0(-1);

        // A null exception counts as success; an exception whose message is null skips recording.
        String exceptionString = exception != null ? exception.getMessage() : "";

        if (exceptionString != null && idleTime != 0
                && streamAllocation.connection() != null &&
                streamAllocation.connection().route() != null &&
                streamAllocation.connection().route().socketAddress() != null &&
                streamAllocation.connection().route().socketAddress().getAddress() != null) {
            String ip = streamAllocation.connection().route().socketAddress().getAddress().getHostAddress();
            int networkType = NetEnvironmentParamsManager.getInstance().getNetworkId();
            String ipPort = buildKey(ip, networkType);
            ConnectionEntry connectionEntry = new ConnectionEntry(networkType, ip, System.currentTimeMillis(), idleTime, exceptionString);

            // Success keeps the largest idle time seen and drops any failure entry at or below
            // that idle time, since reuse has now worked there. Example: a success at 30000
            // removes a failure at 22000.
            if (exceptionString.isEmpty()) {
                if (!successEntries.containsKey(ipPort)) {
                    successEntries.put(ipPort, connectionEntry);
                    ConnectionDataBase.getInstance().save(connectionEntry);
                } else if (idleTime > successEntries.get(ipPort).getIdleTime()) {
                    successEntries.put(ipPort,
                            connectionEntry);
                    ConnectionDataBase.getInstance().update(connectionEntry);
                }
                if (failureEntries.containsKey(ipPort) && failureEntries.get(ipPort).getIdleTime() <= idleTime) {
                    ConnectionDataBase.getInstance().delete(failureEntries.get(ipPort));
                    failureEntries.remove(ipPort);
                }
            } else {
                // A failure counts only if a success is known at a shorter or equal idle time.
                // Example: with a success at 20000, a failure at 15000 is ignored but one at 25000
                // is stored.
                if (!successEntries.containsKey(ipPort) || (successEntries.containsKey(ipPort) &&
                        successEntries.get(ipPort).getIdleTime() > idleTime)) {
                    return;
                }
                // Keeps the smallest failing idle time, so a later failure at 22000 replaces one
                // at 25000.
                if (!failureEntries.containsKey(ipPort)) {
                    failureEntries.put(ipPort, connectionEntry);
                    ConnectionDataBase.getInstance().save(connectionEntry);
                } else if (failureEntries.get(ipPort).getIdleTime() > idleTime) {
                    failureEntries.put(ipPort,
                            connectionEntry);
                    ConnectionDataBase.getInstance().update(connectionEntry);
                }
            }
        }
    }

    /**
     * The exception text picks the map, as in recordResult; no comparison is made, so the last row
     * loaded for a key wins.
     */
    public synchronized void restoreEntry(ConnectionEntry connectionEntry) {
        String ipPort = buildKey(connectionEntry.getIp(), connectionEntry.getNetworkType());
        if (connectionEntry.getException().isEmpty()) {
            successEntries.put(ipPort, connectionEntry);
        } else {
            failureEntries.put(ipPort, connectionEntry);
        }
    }
}
