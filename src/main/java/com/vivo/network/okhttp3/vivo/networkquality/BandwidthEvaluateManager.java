/*
 * Keeps a process-wide history of up to 100 timed byte transfers and turns it into a bandwidth
 * estimate in KB/s. Producers append records through addTransferInfo. evaluateByNetwork and
 * evaluateWithCounts copy the history under the instance lock and keep only records from the
 * current network environment type that do not start in the future. They prefer records started
 * within the last length seconds and fall back to older ones when there are none.
 * evaluateWithCounts also counts distinct network types and ids and merges overlapping records
 * before evaluateQuality sums bytes and durations.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class BandwidthEvaluateManager {
    public LinkedList<TransferInfo> transferHistory = new LinkedList<>();
    public volatile static BandwidthEvaluateManager instance;

    /**
     * Double-checked lazy creation; the volatile field makes the finished object visible to other
     * threads.
     */
    public static BandwidthEvaluateManager getInstance() {
        if (instance == null) {
            synchronized (BandwidthEvaluateManager.class) {
                if (instance == null) {
                    instance = new BandwidthEvaluateManager();
                }
            }
        }
        return instance;
    }

    // 最多保留 100 条记录，只记录开始时间有效且不晚于结束时间的传输
    public synchronized void addTransferInfo(int networkEnvType, int networkType, String networkId, Long startTime, Long endTime, long bytes) {
        // The oldest record is dropped whenever the list already holds 100, whether or not the new
        // record passes the check below, so the size stays at 100 or less.
        if (transferHistory.size() == 100) {
            transferHistory.remove(0);
        }
        // A startTime of 0 marks a window that was never opened, which
        // NetworkQualityHelper.recordSample can pass, so such samples are skipped. Unboxing a null
        // startTime or endTime throws NullPointerException.
        if (startTime > 0L && startTime <= endTime) {
            transferHistory.add(new TransferInfo(networkEnvType, networkType, networkId, startTime, endTime, bytes));
        }
    }

    // 带宽单位为 KB/s，时间跨度为当前时间与第一条记录开始时间之差
    public final NetworkQualityOutParameter evaluateQuality(Long l, ArrayList<TransferInfo> transferInfos) {
        // Sums the duration and bytes of every record, so overlapping records count twice unless
        // merged first. Example: 2048 bytes over 2000 ms gives (2048/1024)/(2000/1000) = 1.0 KB/s.
        // With an empty list or a zero total duration, bandwidth keeps the value set by the
        // constructor.
        NetworkQualityOutParameter networkQualityOutParameter = new NetworkQualityOutParameter(-1, -1, -1, -1);
        long totalDuration = 0L;
        long totalBytes = 0L;
        for (int index = transferInfos.size() - 1; index >= 0; index--) {
            TransferInfo transferInfo = transferInfos.get(index);
            totalDuration += transferInfo.endTime - transferInfo.startTime;
            totalBytes += transferInfo.bytes;
        }
        if (totalDuration > 0L && totalBytes >= 0) {
            networkQualityOutParameter.bandwidth = ((((float) totalBytes) / 1024.0f) / (((float) totalDuration) / 1000.0f));
        }
        if (transferInfos.size() > 0) {
            // Measured from element 0, which in lists built from the history is the
            // earliest-inserted matching record; the long difference is truncated to int.
            networkQualityOutParameter.duration = (int) (l - transferInfos.get(0).startTime);
        }
        return networkQualityOutParameter;
    }

    // 优先使用最近 length 秒内的记录，没有时退回到更早的记录
    public synchronized NetworkQualityOutParameter evaluateByNetwork(String networkId, int length) {
        // Only records whose environment type equals the current one from
        // NetEnvironmentParamsManager and whose networkId equals the argument are considered.
        NetworkQualityOutParameter networkQualityOutParameter = new NetworkQualityOutParameter(-1, -1);
        if (transferHistory == null || transferHistory.size() == 0) {
            return networkQualityOutParameter;
        }
        // Starts true and turns false at the first record inside the window. After that, older
        // records are no longer added to oldDataList. A true value at the end selects oldDataList.
        boolean hasRecentData = true;
        int environmentType = NetEnvironmentParamsManager.getInstance().getNetworkEnvType();
        ArrayList<TransferInfo> infoList = new ArrayList<>();
        infoList.addAll(transferHistory);
        Long currentTime = (Long) System.currentTimeMillis();
        ArrayList<TransferInfo> recentDataList = new ArrayList();
        ArrayList<TransferInfo> oldDataList = new ArrayList();
        Iterator<TransferInfo> it = infoList.iterator();
        while (it.hasNext()) {
            TransferInfo transferInfo = it.next();
            // A record that starts after currentTime gives a negative age and is ignored. Example
            // with length 30: a record started 12000 ms ago is recent, and one started 45000 ms
            // ago is old.
            long recentTime = currentTime - transferInfo.startTime;
            if (environmentType == transferInfo.networkEnvType && transferInfo.networkId.equals(networkId) && recentTime >= 0) {
                if (recentTime <= length * 1000) {
                    recentDataList.add(transferInfo);
                    hasRecentData = false;
                } else if (hasRecentData) {
                    oldDataList.add(transferInfo);
                }
            }
        }
        return hasRecentData ? evaluateQuality(currentTime, oldDataList) : evaluateQuality(currentTime, recentDataList);
    }

    /**
     * Uses the same recent-or-old selection as evaluateByNetwork, but across every networkId of
     * the current environment type, and fills networkTypeCount and networkIdCount from the chosen
     * group.
     */
    public synchronized NetworkQualityOutParameter evaluateWithCounts(int length) {
        NetworkQualityOutParameter networkQualityOutParameter2 = new NetworkQualityOutParameter(-1, -1, -1, -1);
        if (transferHistory == null || transferHistory.size() == 0) {
            return networkQualityOutParameter2;
        }
        boolean hasRecentData = true;
        int environmentType = NetEnvironmentParamsManager.getInstance().getNetworkEnvType();
        ArrayList<TransferInfo> infoList = new ArrayList<>();
        infoList.addAll(transferHistory);
        ArrayList<Integer> recentTypes = new ArrayList<>();
        ArrayList<String> recentNetworkIds = new ArrayList<>();
        ArrayList<Integer> oldTypes = new ArrayList<>();
        ArrayList<String> oldNetworkIds = new ArrayList<>();
        ArrayList<TransferInfo> recentDataList = new ArrayList<>();
        ArrayList<TransferInfo> oldDataList = new ArrayList<>();
        Long currentTime = Long.valueOf(System.currentTimeMillis());
        Iterator<TransferInfo> it2 = infoList.iterator();
        while (it2.hasNext()) {
            TransferInfo transferInfo = it2.next();
            long recentTime = currentTime - transferInfo.startTime;
            if (environmentType == transferInfo.networkEnvType && recentTime >= 0) {
                int networkType = transferInfo.networkType;
                String networkId = transferInfo.networkId;
                if (recentTime <= length * 1000) {
                    recentDataList.add(transferInfo);
                    hasRecentData = false;
                    // Nonzero types are counted once each, and non-empty ids once each. A type-0
                    // record with a new non-empty id adds both a 0 to the type list and the id, so
                    // each such id raises the type count too. Example: (1,"a"), (1,"b"), (0,"c"),
                    // (0,"d") gives types [1,0,0] and 4 ids.
                    if (networkType != 0 && !recentTypes.contains(Integer.valueOf(networkType))) {
                        recentTypes.add(Integer.valueOf(networkType));
                    }
                    if (networkType != 0 && !networkId.isEmpty() && !recentNetworkIds.contains(networkId)) {
                        recentNetworkIds.add(networkId);
                    }
                    if (networkType == 0 && !networkId.isEmpty() && !recentNetworkIds.contains(networkId)) {
                        recentTypes.add(Integer.valueOf(networkType));
                        recentNetworkIds.add(networkId);
                    }
                } else if (hasRecentData) {
                    oldDataList.add(transferInfo);
                    if (networkType != 0 && !oldTypes.contains(Integer.valueOf(networkType))) {
                        oldTypes.add(Integer.valueOf(networkType));
                    }
                    if (networkType != 0 && !networkId.isEmpty() && !oldNetworkIds.contains(networkId)) {
                        oldNetworkIds.add(networkId);
                    }
                    if (networkType == 0 && !networkId.isEmpty() && !oldNetworkIds.contains(networkId)) {
                        oldTypes.add(Integer.valueOf(networkType));
                        oldNetworkIds.add(networkId);
                    }
                }
            }
        }
        if (!hasRecentData) {
            // Merging happens after the counts were gathered, so the type 0 and empty id that
            // merged records carry do not affect them.
            mergeTransferInfos(recentDataList);
            NetworkQualityOutParameter networkQualityOutParameter3 = evaluateQuality(currentTime, recentDataList);
            networkQualityOutParameter3.networkTypeCount = recentTypes.size();
            networkQualityOutParameter3.networkIdCount = recentNetworkIds.size();
            return networkQualityOutParameter3;
        }
        mergeTransferInfos(oldDataList);
        NetworkQualityOutParameter networkQualityOutParameter = evaluateQuality(currentTime, oldDataList);
        networkQualityOutParameter.networkTypeCount = oldTypes.size();
        networkQualityOutParameter.networkIdCount = oldNetworkIds.size();
        return networkQualityOutParameter;
    }

    // 从后向前合并时间上重叠的相邻传输记录，字节数相加
    public final void mergeTransferInfos(ArrayList<TransferInfo> arrayList) {
        // Walks backwards so that after a merge at index-1 the next step compares the merged
        // record with the one before it, letting a chain of overlaps collapse into one. Example:
        // [0–1000 ms, 500–1500 ms] becomes 0–1500 ms with summed bytes, which evaluateQuality
        // counts as 1500 ms instead of 2000 ms.
        for (int index = arrayList.size() - 1; index >= 1; index--) {
            TransferInfo transferInfo = arrayList.get(index);
            TransferInfo transferInfo2 = arrayList.get(index - 1);
            long startTime = transferInfo.startTime;
            long endTime = transferInfo.endTime;
            long bytes = transferInfo.bytes;
            long previousStartTime = transferInfo2.startTime;
            long previousEndTime = transferInfo2.endTime;
            long previousBytes = transferInfo2.bytes;
            if (startTime - previousEndTime <= 0) {
                // Removing the higher index first keeps index-1 pointing at the earlier record.
                arrayList.remove(index);
                arrayList.remove(index - 1);
                // The merged record starts at the earlier of the two starts and ends at the later
                // element's endTime.
                if (startTime - previousStartTime <= 0) {
                    arrayList.add(index - 1, new TransferInfo(0, 0, "", startTime, endTime, bytes + previousBytes));
                } else {
                    arrayList.add(index - 1, new TransferInfo(0, 0, "", previousStartTime, endTime, bytes + previousBytes));
                }
            }
        }
    }
}
