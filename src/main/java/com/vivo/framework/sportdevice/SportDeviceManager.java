/*
 * Process-wide singleton that looks up the account's bound devices, caches one SportDevice per
 * uid, and keeps the uid of the last added device in shared preferences so getRecentAddSportDevice
 * can rebuild that device later. Its own AddDeviceDelegate reports added devices back to it, and
 * static helpers check ROM and heart-rate support and open a device's detail screen.
 */
package com.vivo.framework.sportdevice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlanex.sporthealth.SportHealthManager;
import com.evlanex.sporthealth.bean.DeviceInfo;
import com.vivo.framework.CommonInit;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.healthview.util.FtBuild;

import java.util.HashMap;
import java.util.List;

public class SportDeviceManager implements AddDeviceDelegate.IOnAddDeviceListener {
    private static final String LOG_TAG = "vz-" + SportDeviceManager.class.getSimpleName();

    private static final SportDeviceManager INSTANCE = new SportDeviceManager();

    public static SportDeviceManager getInstance() {
        return INSTANCE;
    }

    private SportDeviceManager() {

    }

    private SportDevice connectedDevice;
    private final AddDeviceDelegate addDeviceDelegate = new AddDeviceDelegate(this);
    /**
     * Only getOrCreateSportDevice reads or fills it, under the manager lock.
     */
    private HashMap<String, SportDevice> deviceMap = new HashMap<>();

    /**
     * Needs both the ROM version gate and the health service's support for current heart rate.
     */
    public static boolean isVHomeSupport() {
        return isSupportRomVersion() && SportHealthManager.getInstance(getApplicationContext()).supportCurrentHeart();
    }
    public static boolean isSupportRomVersion() {
        // ROM 4.0 or later passes; the version is compared as a float.
        return FtBuild.getRomVersion() >= 4.0f;
    }

    public static void startDeviceDetailActivity(DeviceInfo info) {
        if (info == null) {
            return;
        }
        SportHealthManager.getInstance(getApplicationContext()).jumpToDevice(info);
    }

    public SportDevice getConnectedDevice() {
        return connectedDevice;
    }

    private String getLastAddedUid() {
        return CommonSharePreference.getInstance().getLastDeviceUid();
    }

    private void saveLastAddedUid(String uid) {
        CommonSharePreference.getInstance().setLastDeviceUid(uid);
    }

    public static Context getApplicationContext() {
        return CommonInit.INSTANCE.getApplication().getApplicationContext();
    }

    @Nullable
    public List<DeviceInfo> getBindDeviceList() {
        // The open id comes from the account service found through ARouter; an empty one returns
        // null without asking the health service.
        String openId = ((IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation()).getOpenId();
        if (TextUtils.isEmpty(openId)) {
            LogUtils.w(LOG_TAG, "getBindDeviceList openId is empty " + openId);
            return null;
        }
        List<DeviceInfo> list = SportHealthManager.getInstance(getApplicationContext()).getBindDeviceList(openId);
        // A null or empty result is only logged, so callers must handle both.
        if (list == null || list.isEmpty()) {
            LogUtils.d(LOG_TAG, "getBindDeviceList error " + list);
        }
        return list;
    }

    @Nullable
    public DeviceInfo findBindedDeviceByUid(String uid) {
        // Fetches the bound list afresh on each call and returns the first entry whose uid
        // matches; no match or no list gives null.
        List<DeviceInfo> list = this.getBindDeviceList();
        if (list != null && list.size() > 0) {
            for (DeviceInfo deviceInfo : list) {
                if (TextUtils.equals(deviceInfo.getUid(), uid)) {
                    return deviceInfo;
                }
            }
            LogUtils.d(LOG_TAG, "findBindedDeviceByUid2 not find uid=" + uid + ", list=" + list);
            return null;
        } else {
            LogUtils.w(LOG_TAG, "findBindedDeviceByUid1 list is empty " + list);
            return null;
        }
    }


    @Override
    public void onDeviceAdded(DeviceInfo deviceInfo) {
        // Assumes a non-null info, which AddDeviceConfigListener guarantees by calling only for
        // non-null infos.
        saveLastAddedUid(deviceInfo.getUid());
        LogUtils.i(LOG_TAG, "onConfigSuccess " + deviceInfo.getUid());
    }

    public static boolean isValidDeviceInfo(DeviceInfo deviceInfo) {
        return !(deviceInfo == null || TextUtils.isEmpty(deviceInfo.getUid()));
    }

    @Nullable
    public synchronized SportDevice getOrCreateSportDevice(DeviceInfo deviceInfo) {
        if (!isValidDeviceInfo(deviceInfo)) {
            LogUtils.w(LOG_TAG, "getOrCreateSportDevice Invalid info " + deviceInfo);
            return null;
        }
        SportDevice sportDevice = deviceMap.get(deviceInfo.getUid());
        if (sportDevice == null) {
            sportDevice = new SportDevice(deviceInfo);
            deviceMap.put(deviceInfo.getUid(), sportDevice);
        }
        return sportDevice;
    }

    @Nullable
    public SportDevice getRecentAddSportDevice() {
        String lastUid = this.getLastAddedUid();
        if (TextUtils.isEmpty(lastUid)) {
            LogUtils.w(LOG_TAG, "getRecentAddSportDevice1 lastUid " + lastUid);
            return null;
        }
        DeviceInfo deviceInfo = findBindedDeviceByUid(lastUid);
        if (deviceInfo == null) {
            LogUtils.w(LOG_TAG, "getRecentAddSportDevice2 info is null " + lastUid);
            return null;
        } else {
            return getOrCreateSportDevice(deviceInfo);
        }
    }
}
