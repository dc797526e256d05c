/*
 * Keeps a table that links the three ids held in one DdsDeviceIdInfo (bleDeviceId, vdfsDeviceId
 * and connCenterId) and turns any one of them into another. Entries are keyed by bleDeviceId and
 * written through the two updateDeviceIdInfo overloads or putDeviceIdInfo. The three public
 * getters read them, first by direct key and then by scanning every entry for a match on any of
 * its three ids. On a table miss, getBleDeviceId and getConnCenterId ask the DdsServiceManager
 * obtained from DdsClient. For non-empty input, each getter returns its input unchanged when
 * nothing is found. Every read and write holds the map's own monitor, so a scan never runs in the
 * middle of an update.
 */
package com.vivo.proxy.util;

import android.text.TextUtils;

import com.vivo.proxy.bean.DdsDeviceIdInfo;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.proxy.service.DdsServiceManager;
import com.vivo.vdfs.sdk.log.VdfsLog;
import com.vivo.vdfs.sdk.util.LogStringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DdsDeviceIdUtils {
    private static final String TAG = "DdsDeviceIdUtils";
    /**
     * getBleDeviceId returns ids of this length or shorter unchanged, with no lookup; only longer
     * ids are translated.
     */
    private static final int MAX_BLE_DEVICE_ID_LENGTH = 6;
    /**
     * Keyed by the bleDeviceId passed to putDeviceIdInfo. Compound access also synchronizes on
     * this map, so get-then-scan lookups and read-modify-write updates cannot interleave.
     */
    private final Map<String, DdsDeviceIdInfo> mDeviceIdInfoMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: INSTANCE is created on first access to this nested class, and JVM class
     * initialization makes that happen exactly once.
     */
    public static final class InstanceHolder {
        public static final DdsDeviceIdUtils INSTANCE = new DdsDeviceIdUtils();
    }

    private DdsDeviceIdUtils() {}

    public static DdsDeviceIdUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * After this runs, the getters fall back to the service manager or to their input until the
     * update methods fill the table again.
     */
    public void clearDeviceIdMap() {
        VdfsLog.log(TAG, "clearDeviceIdMap");

        synchronized (mDeviceIdInfoMap) {
            mDeviceIdInfoMap.clear();
        }
    }

    /**
     * Resolves deviceId to a bleDeviceId. Null or empty input gives an empty string, and ids of at
     * most six characters come back unchanged. A longer id is looked up in the table, then through
     * getBleDeviceIdByConnId on a miss; if both come up empty, the input is returned. Example: a
     * six-character id returns at once, while a seven-character id found nowhere is also returned
     * unchanged, but only after one log line.
     */
    public String getBleDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        if (deviceId.length() > MAX_BLE_DEVICE_ID_LENGTH) {
            String bleDeviceId = getBleDeviceIdFromMap(deviceId);
            if (TextUtils.isEmpty(bleDeviceId)) {
                // When getManager returns null the remote lookup is skipped, and bleDeviceId keeps
                // the empty table result.
                DdsServiceManager ddsServiceManager =
                        (DdsServiceManager) DdsClient.getInstance().getManager("VdfsServiceManager");
                if (ddsServiceManager != null) {
                    bleDeviceId = ddsServiceManager.getBleDeviceIdByConnId(deviceId);
                }
                // Logged only on a table miss, with the result passed through VdfsLog.mask.
                VdfsLog.log(TAG, LogStringUtils.append(deviceId, new StringBuilder("getBleDeviceId DFlag: "), ", bDFlag: ")
                        .append(VdfsLog.mask(bleDeviceId)).toString());
            }

            if (!TextUtils.isEmpty(bleDeviceId)) {
                return bleDeviceId;
            }
        }

        return deviceId;
    }

    /**
     * Returns a bleDeviceId or an empty string. A direct key hit returns deviceId itself, since
     * entries are keyed by bleDeviceId. Otherwise the first entry whose bleDeviceId, vdfsDeviceId
     * or connCenterId equals deviceId supplies its bleDeviceId. The scan follows ConcurrentHashMap
     * iteration order, so if two entries share a value, which one wins is not fixed.
     */
    private String getBleDeviceIdFromMap(String deviceId) {
        synchronized (mDeviceIdInfoMap) {
            DdsDeviceIdInfo deviceIdInfo = mDeviceIdInfoMap.get(deviceId);
            if (deviceIdInfo == null) {
                for (DdsDeviceIdInfo idInfo : mDeviceIdInfoMap.values()) {
                    if (TextUtils.equals(idInfo.getBleDeviceId(), deviceId) ||
                            TextUtils.equals(idInfo.getVdfsDeviceId(), deviceId) ||
                            TextUtils.equals(idInfo.getConnCenterId(), deviceId)) {
                        return idInfo.getBleDeviceId();
                    }
                }

                return "";
            }

            return deviceId;
        }
    }

    /**
     * Unlike getBleDeviceId, this consults only the table. It has no length threshold and no
     * service-manager query, so an unknown id comes back unchanged.
     */
    public String getVdfsDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        String vdfsDeviceId = getVdfsDeviceIdFromMap(deviceId);
        if (TextUtils.isEmpty(vdfsDeviceId)) {
            return deviceId;
        } else {
            return vdfsDeviceId;
        }
    }

    /**
     * Uses the same lookup order as getBleDeviceIdFromMap but yields the matched entry's
     * vdfsDeviceId. That value may be null or empty, and the caller treats either as a miss.
     */
    private String getVdfsDeviceIdFromMap(String deviceId) {
        synchronized (mDeviceIdInfoMap) {
            DdsDeviceIdInfo deviceIdInfo = mDeviceIdInfoMap.get(deviceId);
            if (deviceIdInfo == null) {
                for (DdsDeviceIdInfo idInfo : mDeviceIdInfoMap.values()) {
                    if (TextUtils.equals(idInfo.getBleDeviceId(), deviceId) ||
                            TextUtils.equals(idInfo.getVdfsDeviceId(), deviceId) ||
                            TextUtils.equals(idInfo.getConnCenterId(), deviceId)) {
                        return idInfo.getVdfsDeviceId();
                    }
                }

                return "";
            }

            // An entry made on the cloud transport path was created with a null vdfsDeviceId, so
            // this returns null for it.
            return deviceIdInfo.getVdfsDeviceId();
        }
    }

    /**
     * Resolves to a connCenterId: the table first, then getConCenterDeviceId on a miss, then the
     * input itself. Unlike getBleDeviceId, there is no length threshold, so short ids also reach
     * the service manager.
     */
    public String getConnCenterId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        String connCenterId = getConnCenterIdFromMap(deviceId);
        if (TextUtils.isEmpty(connCenterId)) {
            DdsServiceManager ddsServiceManager =
                    (DdsServiceManager) DdsClient.getInstance().getManager("VdfsServiceManager");
            if (ddsServiceManager != null) {
                connCenterId = ddsServiceManager.getConCenterDeviceId(deviceId);
            }
            VdfsLog.log(TAG, LogStringUtils.append(deviceId, new StringBuilder("getConnCenterId DFlag: "), ", cDFlag: ")
                    .append(VdfsLog.mask(connCenterId)).toString());
        }

        if (TextUtils.isEmpty(connCenterId)) {
            return deviceId;
        }

        return connCenterId;
    }

    /**
     * Mirrors the other map readers but returns the matched entry's connCenterId.
     */
    private String getConnCenterIdFromMap(String deviceId) {
        synchronized (mDeviceIdInfoMap) {
            DdsDeviceIdInfo deviceIdInfo = mDeviceIdInfoMap.get(deviceId);
            if (deviceIdInfo == null) {
                for (DdsDeviceIdInfo idInfo : mDeviceIdInfoMap.values()) {
                    if (TextUtils.equals(idInfo.getBleDeviceId(), deviceId) ||
                            TextUtils.equals(idInfo.getVdfsDeviceId(), deviceId) ||
                            TextUtils.equals(idInfo.getConnCenterId(), deviceId)) {
                        return idInfo.getConnCenterId();
                    }
                }

                return "";
            }

            return deviceIdInfo.getConnCenterId();
        }
    }

    /**
     * Stores deviceIdInfo under bleDeviceId, replacing any earlier entry. The update methods call
     * this while already holding the map's monitor, which works because Java monitors are
     * reentrant. The log prints deviceIdInfo through its toString.
     */
    public void putDeviceIdInfo(String bleDeviceId, DdsDeviceIdInfo deviceIdInfo) {
        VdfsLog.log(TAG, "putDeviceIdInfo bDFlag: " + VdfsLog.mask(bleDeviceId) + ", deviceIdInfo: " + deviceIdInfo);

        synchronized (mDeviceIdInfoMap) {
            if (mDeviceIdInfoMap.containsKey(bleDeviceId)) {
                mDeviceIdInfoMap.remove(bleDeviceId);
            }
            mDeviceIdInfoMap.put(bleDeviceId, deviceIdInfo);
        }
    }

    /**
     * Records dFlag for the entry keyed by bDFlag. When isDdsVersionGte9() is true, the two listed
     * transport types put dFlag into connCenterId. Any other type puts it into vdfsDeviceId and
     * fills a missing connCenterId from the service manager. Otherwise dFlag always goes to
     * vdfsDeviceId and transportType is ignored. An existing entry is changed in place, so anyone
     * holding the same DdsDeviceIdInfo sees the new values.
     */
    public void updateDeviceIdInfo(String dFlag, String bDFlag, int transportType) {
        VdfsLog.log(TAG, LogStringUtils.append(dFlag, new StringBuilder("updateDeviceIdInfo dFlag: "), ", bDFlag: ")
                .append(VdfsLog.mask(bDFlag)).append(", connectType: ").append(transportType).toString());

        synchronized (mDeviceIdInfoMap) {
            DdsDeviceIdInfo deviceIdInfo = mDeviceIdInfoMap.get(bDFlag);
            if (DdsClient.getInstance().isDdsVersionGte9()) {
                DdsServiceManager ddsServiceManager =
                        (DdsServiceManager) DdsClient.getInstance().getManager("VdfsServiceManager");
                String connCenterDeviceId = null;
                if (deviceIdInfo == null) {
                    // 64 and 33554432 are the cloud connect types
                    if (transportType == 64 || transportType == 33554432) {
                        // For the cloud types the entry gets no vdfsDeviceId, and dFlag becomes
                        // its connCenterId.
                        deviceIdInfo = new DdsDeviceIdInfo(bDFlag, null, dFlag);
                    } else {
                        if (ddsServiceManager != null) {
                            // Looked up by bDFlag; the value stays null when no manager is
                            // available.
                            connCenterDeviceId = ddsServiceManager.getConCenterDeviceId(bDFlag);
                        }
                        deviceIdInfo = new DdsDeviceIdInfo(bDFlag, dFlag, connCenterDeviceId);
                    }
                    putDeviceIdInfo(bDFlag, deviceIdInfo);
                } else {
                    if (transportType == 64 || transportType == 33554432) {
                        // Overwrites when the stored connCenterId is empty, or when dFlag is
                        // non-empty and differs. So an empty dFlag never clears a stored value.
                        // Example: stored "A" with dFlag "" keeps "A", but stored "" with dFlag
                        // null sets null.
                        if (TextUtils.isEmpty(deviceIdInfo.getConnCenterId()) ||
                                (!TextUtils.isEmpty(dFlag) && !TextUtils.equals(deviceIdInfo.getConnCenterId(), dFlag))) {
                            deviceIdInfo.setConnCenterId(dFlag);
                            VdfsLog.log(TAG, "updateDeviceIdInfo cloud cDFag: " + VdfsLog.mask(dFlag));
                        }
                    } else {
                        if (TextUtils.isEmpty(deviceIdInfo.getVdfsDeviceId()) ||
                                (!TextUtils.isEmpty(dFlag) && !TextUtils.equals(deviceIdInfo.getVdfsDeviceId(), dFlag))) {
                            deviceIdInfo.setVdfsDeviceId(dFlag);
                            VdfsLog.log(TAG, "updateDeviceIdInfo set vDFlag: " + VdfsLog.mask(dFlag));
                        }
                        // Only a missing connCenterId is filled in here; a stored one is never
                        // refreshed. With no manager, null is written and the log shows it.
                        if (TextUtils.isEmpty(deviceIdInfo.getConnCenterId())) {
                            if (ddsServiceManager != null) {
                                connCenterDeviceId = ddsServiceManager.getConCenterDeviceId(bDFlag);
                            }
                            deviceIdInfo.setConnCenterId(connCenterDeviceId);
                            VdfsLog.log(TAG, "updateDeviceIdInfo set cDFlag: " + VdfsLog.mask(connCenterDeviceId));
                        }
                    }
                }
            } else {
                // On this path dFlag only ever becomes vdfsDeviceId, and connCenterId is left
                // untouched.
                if (deviceIdInfo == null) {
                    putDeviceIdInfo(bDFlag, new DdsDeviceIdInfo(bDFlag, dFlag, null));
                } else {
                    if (TextUtils.isEmpty(deviceIdInfo.getVdfsDeviceId()) ||
                            (!TextUtils.isEmpty(dFlag) && !TextUtils.equals(deviceIdInfo.getVdfsDeviceId(), dFlag))) {
                        deviceIdInfo.setVdfsDeviceId(dFlag);
                        VdfsLog.log(TAG, "updateDeviceIdInfo old vDFlag: " + VdfsLog.mask(dFlag));
                    }
                }
            }
        }
    }

    /**
     * Takes all three ids at once. It creates the entry if absent, or merges vdfsDeviceId and
     * connCenterId separately under the same rule: replace when the stored value is empty, or when
     * the new value is non-empty and different.
     */
    public void updateDeviceIdInfo(String bleDeviceId, String vdfsDeviceId, String connCenterId) {
        VdfsLog.log(TAG, LogStringUtils.append(vdfsDeviceId,
                LogStringUtils.append(bleDeviceId, new StringBuilder("updateDeviceIdInfo-2 bDFlag: "), ", vDFlag: "),
                ", cDFlag: ").append(VdfsLog.mask(connCenterId)).toString());

        synchronized (mDeviceIdInfoMap) {
            DdsDeviceIdInfo deviceIdInfo = mDeviceIdInfoMap.get(bleDeviceId);
            if (deviceIdInfo == null) {
                // A new entry stores the arguments exactly as given, nulls included.
                putDeviceIdInfo(bleDeviceId, new DdsDeviceIdInfo(bleDeviceId, vdfsDeviceId, connCenterId));
            } else {
                if (TextUtils.isEmpty(deviceIdInfo.getVdfsDeviceId()) ||
                        (!TextUtils.isEmpty(vdfsDeviceId) && !TextUtils.equals(deviceIdInfo.getVdfsDeviceId(), vdfsDeviceId))) {
                    deviceIdInfo.setVdfsDeviceId(vdfsDeviceId);
                    VdfsLog.log(TAG, "updateDeviceIdInfo-2 set vDFlag: " + VdfsLog.mask(vdfsDeviceId));
                }

                if (TextUtils.isEmpty(deviceIdInfo.getConnCenterId()) ||
                        (!TextUtils.isEmpty(connCenterId) && !TextUtils.equals(deviceIdInfo.getConnCenterId(), connCenterId))) {
                    deviceIdInfo.setConnCenterId(connCenterId);
                    VdfsLog.log(TAG, "updateDeviceIdInfo-2 set cDFlag: " + VdfsLog.mask(connCenterId));
                }
            }
        }
    }
}
