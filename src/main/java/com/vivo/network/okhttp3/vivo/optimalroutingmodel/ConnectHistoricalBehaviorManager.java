/*
 * Keeps per-address connection statistics and uses them to reorder resolved addresses before
 * connecting. recordConnection turns one request's JSON timing sample into an entry, merges it
 * into the in-memory map as running averages and persists it through
 * ConnectHistoricalBehaviorDataBase, while putEntry stores entries directly. sortAddresses reads
 * the map to decide whether the second of the first two addresses should be tried first.
 * sortAddresses, recordConnection and putEntry all synchronize on the single instance, so a
 * lookup-then-put in one never interleaves with another.
 */
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectHistoricalBehaviorManager {
    /**
     * Keys written by recordConnection are serverIp^networkId^clientIp, so one server has separate
     * statistics per network and client address.
     */
    public ConcurrentHashMap<String, ConnectHistoricalBehaviorEntry> entries;

    public static ConnectHistoricalBehaviorManager getInstance() {
        return ConnectHistoricalBehaviorManager.Holder.get();
    }

    private ConnectHistoricalBehaviorManager() {
        entries = new ConcurrentHashMap<>();
    }

    public static class Holder {
        /**
         * Created when Holder is first initialized, normally on the first getInstance call.
         */
        public static ConnectHistoricalBehaviorManager instance = new ConnectHistoricalBehaviorManager();

        public static ConnectHistoricalBehaviorManager get() {
            return instance;
        }
    }

    public synchronized void sortAddresses(List<InetAddress> list, EventListener eventListener) {
        // Nothing is reordered unless the model is enabled, the device is on Wi-Fi and there are
        // at least two addresses; only positions 0 and 1 are ever compared.
        if (SecurityConfigManager.getInstance().getOptimalRoutingModelEnabled() && NetEnvironmentParamsManager.getInstance().isWifi() && list.size() >= 2) {
            int confidence_number = SecurityConfigManager.getInstance().getConfidenceNumber();
            // Built the same way as in recordConnection, so lookups only find entries recorded
            // under the current network and client IP.
            String extension = NetEnvironmentParamsManager.getInstance().getNetworkId() + "^" +
                    NetEnvironmentParamsManager.getInstance().getClientIp();

            String firstIpPort = buildKey(list.get(0).getHostAddress(), extension);
            if (entries.containsKey(firstIpPort)) {
                String secondIpPort = buildKey(list.get(1).getHostAddress(), extension);
                if (entries.containsKey(secondIpPort)) {
                    ConnectHistoricalBehaviorEntry entryFirst = entries.get(firstIpPort);
                    ConnectHistoricalBehaviorEntry entrySecond = entries.get(secondIpPort);
                    // Both entries need at least confidence_number samples; with too few on either
                    // side the list stays as it was and the listener is not called.
                    if (entryFirst.getNum() >= confidence_number && entrySecond.getNum() >= confidence_number) {
                        // isFaster returns true when the second address has the better record, so
                        // the swap moves it to the front.
                        if (isFaster(entryFirst, entrySecond)) {
                            Collections.swap(list, 0, 1);
                            eventListener.J("effected&&swapped");
                        } else {
                            eventListener.J("effected");
                        }
                    }
                }
            }
        }
    }

    /**
     * The lower success ratio loses: 8/10 = 0.8 against 9/10 = 0.9 gives true. Only on an exactly
     * equal ratio does the summed average TCP connect plus response time decide, e.g. 120+80 = 200
     * against 150 also gives true, while equal sums give false, so ties keep the original order.
     */
    public final boolean isFaster(ConnectHistoricalBehaviorEntry connectRateFirst, ConnectHistoricalBehaviorEntry connectRateSecond) {

        double rateFirst = (double) connectRateFirst.getSuccessNum() / connectRateFirst.getNum();
        double rateSecond = (double) connectRateSecond.getSuccessNum() / connectRateSecond.getNum();
        if (rateFirst > rateSecond) {
            return false;
        } else if (Double.compare(rateFirst, rateSecond) == 0) {
            long timeFirst = connectRateFirst.getTcpConnectTime() + connectRateFirst.getReceiveResponseTime();
            long timeSecond = connectRateSecond.getTcpConnectTime() + connectRateSecond.getReceiveResponseTime();
            return timeFirst > timeSecond;
        }
        return true;
    }

    public final String buildKey(String serverIp, String extension) {
        StringBuilder sb = new StringBuilder();
        sb.append(serverIp);
        sb.append("^");
        sb.append(extension);
        return sb.toString();
    }

    /**
     * Builds a single-request entry: num is 1, successNum is 1 only when a response arrived, and
     * connectNum is 1 only when tcp_connect_time is not -1. A -1 time is stored as 0 so it adds
     * nothing to the averages. Returns null only when a response arrived but a timing field is
     * missing, which makes recordConnection drop the sample.
     */
    public final ConnectHistoricalBehaviorEntry createEntry(String serverIp, String extension, JSONObject jsonObject,
                                                            boolean isReceivedResponse) {
        if (!isReceivedResponse) {
            return new ConnectHistoricalBehaviorEntry(serverIp, extension, 1, 0, 0,
                    0, 0, System.currentTimeMillis());
        } else {
            try {
                int connectNum = jsonObject.getLong("tcp_connect_time") == -1 ? 0 : 1;
                long tcpConnectTime = jsonObject.getLong("tcp_connect_time") == -1 ? 0 : jsonObject.getLong("tcp_connect_time");
                long receiveResponseTime = jsonObject.getLong("receive_response_time") == -1 ? 0 : jsonObject.getLong("receive_response_time");
                return new ConnectHistoricalBehaviorEntry(serverIp, extension, 1, 1, connectNum,
                        tcpConnectTime, receiveResponseTime, System.currentTimeMillis());
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public synchronized void recordConnection(JSONObject jsonObject, boolean isReceivedResponse, int baseline_time) {
        if (SecurityConfigManager.getInstance().getOptimalRoutingModelEnabled() && jsonObject != null) {
            String serverIp = "";
            try {
                // A missing server_ip aborts silently; an empty one is rejected just below.
                serverIp = jsonObject.getString("server_ip");
            } catch (JSONException e) {
                return;
            }
            if (serverIp == null || "".equals(serverIp)) {
                return;
            }

            if (NetEnvironmentParamsManager.getInstance().hasNoLocationInfo()) {
                NetEnvironmentParamsManager.getInstance().requestLocation();
            }

            String extension = NetEnvironmentParamsManager.getInstance().getNetworkId() +
                    "^" + NetEnvironmentParamsManager.getInstance().getClientIp();

            // Samples taken off Wi-Fi, with a missing time field, or with either time at or above
            // 1.5 × baseline_time are discarded before any entry is built.
            if (isWithinThreshold(jsonObject, baseline_time)) {
                ConnectHistoricalBehaviorEntry entry = createEntry(serverIp, extension, jsonObject, isReceivedResponse);
                if (entry != null) {
                    String ipPort = buildKey(serverIp, extension);
                    // The first sample for a key is stored as is and inserted into the database;
                    // later samples are merged and the stored row is updated.
                    if (!entries.containsKey(ipPort)) {
                        entries.put(ipPort, entry);
                        ConnectHistoricalBehaviorDataBase.getInstance().save(entry);
                    } else {
                        // Counts are summed into the new entry, which then replaces the stored
                        // one, so the stored timestamp becomes the newest sample's.
                        entry.setNum(entry.getNum() + entries.get(ipPort).getNum());
                        entry.setSuccessNum(entry.getSuccessNum() + entries.get(ipPort).getSuccessNum());
                        entry.setConnectNum(entry.getConnectNum() + entries.get(ipPort).getConnectNum());
                        if (entry.getConnectNum() != 0) {
                            // Running average weighted by connect count; the new entry holds one
                            // sample, or 0 when connectNum is 0. Example: stored average 100 over
                            // 3 connects plus a new 60 gives (60 + 100*3) / 4 = 90. Integer
                            // division truncates.
                            entry.setTcpConnectTime((entry.getTcpConnectTime() + entries.get(ipPort).getTcpConnectTime() * entries.get(ipPort).getConnectNum()) / entry.getConnectNum());
                        } else {
                            entry.setTcpConnectTime(0L);
                        }
                        if (entry.getSuccessNum() != 0) {
                            // Same weighting by successNum for response time; a sample without a
                            // response adds 0 and does not raise successNum.
                            entry.setReceiveResponseTime((entry.getReceiveResponseTime() + entries.get(ipPort).getReceiveResponseTime() * entries.get(ipPort).getSuccessNum()) / entry.getSuccessNum());
                        } else {
                            entry.setReceiveResponseTime(0L);
                        }
                        entries.put(ipPort, entry);
                        ConnectHistoricalBehaviorDataBase.getInstance().update(entry);
                    }
                }
            }
        }
    }


    /**
     * Inserts without merging or persisting, overwriting any entry already under the same key.
     */
    public synchronized void putEntry(ConnectHistoricalBehaviorEntry entry) {
        String ipPort = buildKey(entry.getIp(), entry.getNetworkId());
        entries.put(ipPort, entry);
    }

    /**
     * Returns false off Wi-Fi or when either time field is missing. Example: baseline 200 gives
     * threshold 300, so times 250 and 310 fail because 310 is not below 300. A -1 time passes
     * whenever baselineTime is positive.
     */
    public final boolean isWithinThreshold(JSONObject jsonObject, int baselineTime) {
        try {
            if (!NetEnvironmentParamsManager.getInstance().isWifi()) {
                return false;
            }
            double t1 = jsonObject.getLong("tcp_connect_time");
            double t2 = jsonObject.getLong("receive_response_time");
            double threshold = baselineTime * 1.5;
            if (t1 < threshold && t2 < threshold) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

}
