/*
 * Keeps the phone-side state of watch dials: a DialBleData snapshot from the watch (dial id order,
 * per-dial states, self-config entries), plus caches of DialInfo and config objects keyed by dial
 * id. Queries such as getDialIds, getDialList and findDial return empty or null until setSyncInfo
 * has stored a snapshot. A dial is reachable through findDial, getDialList and getCurrentDial only
 * when its id is in the snapshot's id list and it also sits in the DialInfo cache. A hash of the
 * snapshot, saved in shared preferences, lets callers tell whether the watch's data differs from
 * the last saved one.
 */
package com.vivo.health.devices.watch.dial.business;

import android.content.SharedPreferences;
import android.util.LongSparseArray;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleData;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSyncInfoResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dial data store
 */
final class DialDataSource {
    /**
     * Last synced hash code
     */
    private long lastSyncedHash;
    /**
     * Current selected dial id
     */
    private long currentDialId = -1L;
    /**
     * Dial entities
     */
    private LongSparseArray<DialInfo> dialInfos = new LongSparseArray<>();
    /**
     * Self config of dials
     */
    private LongSparseArray<DialInfo.DialInfoConfig> dialConfigs = new LongSparseArray<>();
    /**
     * Dial BLE data
     */
    private DialBleData bleData;

    /**
     * Reads the persisted hash at creation, so hasDataChanged can compare against the last saved
     * snapshot before saveDataFlag is ever called in this instance.
     */
    DialDataSource() {
        loadDataFlag();
    }

    private void loadDataFlag() {
        // Mode 0 opens private preferences. When nothing has been saved yet, the default
        // Integer.MIN_VALUE is used, so the first check reports a change unless the snapshot's
        // hash equals that value.
        lastSyncedHash = BusinessAppLifecycleMgr.getApplication().getSharedPreferences("Dial_Data_Flag",
                0).getLong("Dial_Data_Key", Integer.MIN_VALUE);
    }

    void setSyncInfo(BleDialSyncInfoResp resp) {
        // Replaces the whole snapshot but leaves the DialInfo cache alone, so cached dials whose
        // ids are missing from the new list are no longer found by findDial.
        bleData = resp.toDialBleData();
        currentDialId = resp.currentDialId;
    }

    boolean hasDataChanged() {
        // Returns false while no snapshot exists. The int hash is widened to long before it is
        // compared with the stored value.
        return bleData != null && lastSyncedHash != bleData.hashCode();
    }

    void saveDataFlag() {
        // Needs a snapshot stored by setSyncInfo. The field is updated at once, so hasDataChanged
        // returns false right away, while apply writes the preference in the background.
        lastSyncedHash = bleData.hashCode();
        SharedPreferences.Editor editor = BusinessAppLifecycleMgr.getApplication().getSharedPreferences("Dial_Data_Flag",
                0).edit();
        editor.putLong("Dial_Data_Key", lastSyncedHash);
        editor.apply();
    }

    List<Long> getDialIds() {
        if (bleData == null || bleData.dialIds == null) {
            return Collections.emptyList();
        }
        return bleData.dialIds;
    }

    /**
     * Returns 0 when there is no snapshot or state table; otherwise returns the value stored for
     * that id, which insertDial sets to the dial's version.
     */
    int getDialStatus(long dialId) {
        if (bleData == null || bleData.dialStates == null) {
            return 0;
        }
        return bleData.dialStates.get(dialId);
    }

    void updateDialList(List<DialInfo> dialList, long currentDialId) {
        if (dialList == null || dialList.isEmpty() || bleData == null) {
            return;
        }

        List<Long> newDialIds = new ArrayList<>(dialList.size());
        for (DialInfo dial : dialList) {
            if (dial == null) {
                continue;
            }
            newDialIds.add(dial.dialId);
        }

        // Assigned before findDial below, so the new current dial is checked against the new list
        // rather than the old one.
        bleData.dialIds = newDialIds;
        // The old current dial is looked up in the cache directly, so it is unflagged even if it
        // is not in the new list.
        DialInfo current = dialInfos.get(this.currentDialId);
        if (current != null) {
            current.inUsing = false;
        }
        // Uses the parameter, not the field: the new current dial is flagged only if it is both
        // listed and cached, but its id is recorded either way.
        DialInfo dial = findDial(currentDialId);
        if (dial != null) {
            dial.inUsing = true;
        }
        bleData.currentDialId = currentDialId;
        this.currentDialId = currentDialId;
    }

    List<DialBleData.SelfConfig> getSelfConfigs() {
        if (bleData == null || bleData.selfConfigs == null) {
            return Collections.emptyList();
        }
        return bleData.selfConfigs;
    }

    DialInfo getCurrentDial() {
        return findDial(currentDialId);
    }

    void setCurrentDial(long dialId) {
        // Unlike updateDialList, this looks only at the cache and not the id list. If the target
        // is not cached, the old dial is still unflagged and currentDialId keeps the old id.
        DialInfo current = dialInfos.get(currentDialId);
        if (current != null) {
            current.inUsing = false;
        }
        DialInfo target = dialInfos.get(dialId);
        if (target != null) {
            target.inUsing = true;
            currentDialId = dialId;
        }
    }

    long getCurrentDialId() {
        return currentDialId;
    }

    List<DialInfo> getDialList() {
        // Builds the result in the snapshot's id order and skips ids with no cached DialInfo, e.g.
        // ids [3, 1, 7] with 1 and 3 cached give [dial 3, dial 1].
        if (bleData == null || bleData.dialIds == null || bleData.dialIds.isEmpty() || dialInfos == null || dialInfos.size() <= 0) {
            return Collections.emptyList();
        }
        List<DialInfo> dialList = new ArrayList<>(bleData.dialIds.size());
        for (long dialId : bleData.dialIds) {
            DialInfo dialInfo = dialInfos.get(dialId);
            if (dialInfo == null) {
                continue;
            }
            dialList.add(dialInfo);
        }
        return dialList;
    }

    void insertDial(DialInfo dialInfo, int order) {
        if (bleData == null || bleData.dialIds == null) {
            return;
        }
        // An order past the end appends: with 3 ids, order 5 adds at index 3, while order 1
        // inserts at index 1 and shifts the rest.
        if (bleData.dialIds.size() < order) {
            bleData.dialIds.add(dialInfo.dialId);
        } else {
            bleData.dialIds.add(order, dialInfo.dialId);
        }
        bleData.dialStates.put(dialInfo.dialId, dialInfo.version);
    }

    DialInfo findDial(long dialId) {
        // A cached dial whose id is not in the current list counts as absent.
        if (bleData == null || bleData.dialIds.indexOf(dialId) < 0) {
            return null;
        }
        return dialInfos.get(dialId);
    }

    void putDial(DialInfo dialInfo) {
        if (dialInfo == null) {
            return;
        }
        dialInfos.put(dialInfo.dialId, dialInfo);
    }

    void clearDials() {
        dialInfos.clear();
    }

    int getDialCount() {
        return bleData.dialIds.size();
    }

    DialInfo.DialInfoConfig getDialConfig(long dialId) {
        return dialConfigs.get(dialId);
    }

    void putDialConfig(DialInfo.DialInfoConfig config) {
        if (config == null) {
            return;
        }
        dialConfigs.put(config.dialId, config);
        // The config is kept in the config cache even when no listed, cached dial matches, but it
        // is attached to a DialInfo only when findDial finds one.
        DialInfo dial = findDial(config.dialId);
        if (dial == null) {
            return;
        }
        dial.config = config;
    }
}
