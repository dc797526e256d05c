/*
 * Install queries are answered from two per-device maps. One holds the installed ids, loaded from
 * the preference set on first use and rewritten whole after each change; the other holds the
 * details last recorded per dial. For the connected device, a dial in DialControlBusiness's live
 * list also counts as installed, and its live details take precedence. Other devices rely only on
 * what was stored. A null device id uses the empty key for ids and never gets cached details.
 */
package com.vivo.health.devices.watch.dial.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.utils.DialAssist;
import com.vivo.health.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which dials are installed on which watch. The set of installed dial ids is kept per device (in
 * memory and in preferences, so it survives restarts); the dial details come from the dial list of
 * the connected watch (DialControlBusiness) or, for other devices, from the last details seen.
 */
public final class WatchDialDataMgr {

    private static final String TAG = "WatchDialDataMgr";
    /**
     * Keys are device ids; values are the installed dial ids as decimal strings.
     */
    private static final String PREF_NAME = "watch_dial_installed";

    private static final class Holder {
        static final WatchDialDataMgr INSTANCE = new WatchDialDataMgr();
    }

    /**
     * Maps each device id, or the empty string for null, to its installed ids; entries are filled
     * lazily by installedOf.
     */
    private final Map<String, Set<Long>> installed = new ConcurrentHashMap<>();
    /**
     * Maps each device id to the details recorded by updateDial; marking a dial uninstalled
     * removes its entry.
     */
    private final Map<String, Map<Long, DialInfo>> infos = new ConcurrentHashMap<>();

    private WatchDialDataMgr() {
    }

    public static WatchDialDataMgr getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences prefs() {
        return CommonInit.INSTANCE.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private Set<Long> installedOf(String deviceId) {
        String key = deviceId == null ? "" : deviceId;
        Set<Long> ids = installed.get(key);
        if (ids == null) {
            ids = Collections.newSetFromMap(new ConcurrentHashMap<>());
            // Stored ids that do not parse as a long are logged and skipped.
            for (String id : prefs().getStringSet(key, Collections.emptySet())) {
                try {
                    ids.add(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    LogUtils.w(TAG, "installedOf: bad id " + id);
                }
            }
            installed.put(key, ids);
        }
        return ids;
    }

    private void persist(String deviceId) {
        Set<String> ids = new HashSet<>();
        for (Long id : installedOf(deviceId)) {
            ids.add(String.valueOf(id));
        }
        // The whole set replaces the previous one under the key, and apply writes it in the
        // background.
        prefs().edit().putStringSet(deviceId == null ? "" : deviceId, ids).apply();
    }

    private boolean isConnectedDevice(String deviceId) {
        // An empty id never matches, so a device without an id never reads the live list.
        return !TextUtils.isEmpty(deviceId) && TextUtils.equals(deviceId, OnlineDeviceManager.getDeviceId());
    }

    /** Records whether the dial is installed on the device. */
    public void setDialState(String deviceId, long dialId, boolean isInstalled) {
        Set<Long> ids = installedOf(deviceId);
        // changed is false when nothing moved, for example when an installed dial is marked
        // installed again; the preferences are then not rewritten.
        boolean changed = isInstalled ? ids.add(dialId) : ids.remove(dialId);
        if (!isInstalled) {
            // Cached details are removed even when the id was not in the set.
            Map<Long, DialInfo> known = deviceId == null ? null : infos.get(deviceId);
            if (known != null) {
                known.remove(dialId);
            }
        }
        if (changed) {
            persist(deviceId);
        }
    }

    /** After an install or update: remembers the dial's current details for the device. */
    public void updateDial(String deviceId, long dialId) {
        // Only the connected watch can refresh details; for another device, or for a dial missing
        // from its live list, nothing changes.
        DialInfo info = isConnectedDevice(deviceId) ? DialControlBusiness.getInstance().getDialInfo(dialId) : null;
        if (info != null) {
            Map<Long, DialInfo> known = infos.get(deviceId);
            if (known == null) {
                known = new ConcurrentHashMap<>();
                infos.put(deviceId, known);
            }
            known.put(dialId, info);
        }
    }

    public boolean queryDialState(String deviceId, long dialId) {
        return isDialInstalled(deviceId, dialId);
    }

    public boolean isDialInstalled(String deviceId, long dialId) {
        if (installedOf(deviceId).contains(dialId)) {
            return true;
        }
        // A dial in the connected watch's live list counts as installed even when it is absent
        // from the stored set, but it is not added to that set.
        return isConnectedDevice(deviceId) && DialControlBusiness.getInstance().getDialInfo(dialId) != null;
    }

    public DialInfo getDialInfo(String deviceId, long dialId) {
        if (isConnectedDevice(deviceId)) {
            DialInfo info = DialControlBusiness.getInstance().getDialInfo(dialId);
            if (info != null) {
                return info;
            }
        }
        // This is the fallback for other devices and for dials the live list lacks: the details
        // recorded by updateDial.
        Map<Long, DialInfo> known = deviceId == null ? null : infos.get(deviceId);
        return known == null ? null : known.get(dialId);
    }

    public DialInfo getDialInfoById(String deviceId, long dialId) {
        return getDialInfo(deviceId, dialId);
    }

    /** The installed dials of the device whose details are known. */
    public List<DialInfo> getInstalledDialList(String deviceId) {
        // Ids without known details are left out, so the list can be shorter than the stored set;
        // the order follows the set's iteration.
        List<DialInfo> result = new ArrayList<>();
        for (Long id : installedOf(deviceId)) {
            DialInfo info = getDialInfo(deviceId, id);
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    /** The photo dial of the device's watch. */
    public long getDialId(String deviceId) {
        return DialAssist.getFilePhotoDialId();
    }
}
