package com.vivo.framework.CenterManager;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.health.lib.router.account.IAccountService;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.iwatch.data.AppleWatchDynamicInfo;
import com.vivo.framework.devices.process.dev.ConnProcessManager;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.impl.BaseBleClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:管理设备在线信息
 */
public class OnlineDeviceManager {


    /**
     * Static state shared across threads; volatile makes a newly assigned device or connection
     * flag visible to readers without locking.
     */
    public volatile static DeviceInfoBean deviceInfo;
    public volatile static boolean connected;

    /**
     * 开启蓝牙适配器
     */
    public static void openBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothAdapter.enable();
    }

    /**
     * 判断蓝牙是否开启,并且处于可用状态
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // True only when an adapter exists, is enabled and is exactly STATE_ON. A missing adapter
        // counts as off, and an adapter still turning on is rejected.
        return mBluetoothAdapter != null ? (mBluetoothAdapter.isEnabled() && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) : false;
    }


    /**
     * 获取ID
     */
    public static String getDeviceId() {
        // With no device recorded, the string getters return an empty string instead of null.
        if (deviceInfo == null) return "";
        return deviceInfo.getDeviceId();
    }


    public static String getDeviceMac() {
        if (deviceInfo == null) return "";
        return deviceInfo.getMacAddress();
    }


    public static String getOpenId() {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        return accountService.getOpenId();
    }

    /**
     * 获取名字
     */
    public static String getDeviceName() {
        if (deviceInfo == null) return "";
        return deviceInfo.getDeviceName();
    }


    /**
     * 获取设备信息
     */
    public static DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }


    /**
     * 获取设备信息
     */
    public static String getDeviceInfoToString() {
        // Returns the text "null" when no device is set, unlike the empty string from the other
        // getters.
        if (deviceInfo == null) return "null";
        return deviceInfo.toString();
    }

    /**
     * 获取剩余空间
     */
    public static long getFreeStorage() {
        // Numeric getters fall back to 0 when no device is recorded.
        if (deviceInfo == null) return 0;
        return deviceInfo.getFreeStorage();
    }

    /**
     * 获取电池电量
     */
    public static long getBattry() {
        if (deviceInfo == null) return 0;
        return deviceInfo.getBattry();
    }

    /**
     * 设备是否连接上
     *
     * @return 返回true，设备已连接
     */
    public static boolean isConnected() {
        // The stored flag alone is not enough. Turning Bluetooth off reads as disconnected even
        // before the flag is cleared.
        boolean isConnected = connected && OnlineDeviceManager.isBluetoothEnabled();
        Log.i("OnlineDeviceManager", "isConnected: " + isConnected);
        return isConnected;
    }

    /**
     * 获取设备基础信息
     */
    public static Map<String, String> getBasisMap() {
        // Precondition: a device must be recorded, because every entry reads getDeviceInfo()
        // directly.
        Map<String, String> rd = new HashMap<>();
        rd.put("device_sn", getDeviceInfo().getSeries());
        rd.put("device_os_version", getDeviceInfo().getOSVersion());
        rd.put("device_hardware_version", getDeviceInfo().getHardVersion());
        rd.put("device_model", getDeviceInfo().getModel());
        rd.put("device_mac", getDeviceInfo().getMacAddress());
        rd.put("device_name", getDeviceInfo().getDeviceName());
        return rd;
    }

    /** Bound to a watch and connected to it; set by the connection state receivers. */
    public volatile static boolean boundAndConnected;

    /** Battery charging state and wearing state of the watch, as its last normal sync reported. */
    public volatile static int batteryState;
    public volatile static int wearState;

    /** The version the watch supports for business id bid; 0 when the watch reported none. */
    public static int getBidSupportVersion(int bid) {
        return getBidSupportVersion(bid, 0);
    }

    /** The version the watch supports for business id bid, or defaultVersion when it reported none. */
    public static int getBidSupportVersion(int bid, int defaultVersion) {
        WatchVersionData data = ConnProcessManager.getInstance().getWatchVersionData();
        if (data == null || data.watchBidVersions == null) {
            return defaultVersion;
        }
        for (BidVersion bidVersion : data.watchBidVersions) {
            if (bidVersion != null && bidVersion.bid == bid) {
                return bidVersion.version;
            }
        }
        return defaultVersion;
    }

    /** The product series of the recorded watch (its product id); 0 when none is recorded. */
    public static int getProductSeriesType() {
        if (deviceInfo == null) return 0;
        return deviceInfo.getProductId();
    }

    /** Whether the watch with this device id is the connected one. */
    public static boolean isConnected(String deviceId) {
        return isConnected() && deviceId != null && deviceId.equals(getDeviceId());
    }

    /** Whether the watch with this MAC address is the connected one. */
    public static boolean isMacConnected(String mac) {
        return isConnected() && mac != null && mac.equalsIgnoreCase(getDeviceMac());
    }

    /** The protocol version of the current connection; 0 without one. */
    public static int getProtocolVer() {
        IBleClient client = DeviceModuleService.getInstance().getClient();
        if (client instanceof BaseBleClient) {
            return ((BaseBleClient) client).getProtocolVersion();
        }
        return 0;
    }

    /** Every watch bound to this phone, from the database. */
    public static List<DeviceInfoBean> getBoundWatchList() {
        return CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().loadAll();
    }

    /** Records what the watch reported in its normal sync. */
    public static void updateStorageAndBattry(long freeStorage, int battery, int batteryState, int wearState) {
        DeviceInfoBean info = deviceInfo;
        if (info != null) {
            info.setFreeStorage(freeStorage);
            info.setBattry(battery);
        }
        OnlineDeviceManager.batteryState = batteryState;
        OnlineDeviceManager.wearState = wearState;
    }

    /** The DeviceType code of the recorded watch; a vivo watch when none is recorded. */
    public static int getNowDeviceType() {
        DeviceInfoBean info = deviceInfo;
        return info == null ? DeviceType.VIVO_WATCH.getCode() : info.device_type;
    }

    /** Whether a watch is recorded to work with. */
    public static boolean isDeviceAvailable() {
        return deviceInfo != null;
    }

    /** MAC address of the bound watch. */
    public static String getBindMac() {
        return getDeviceMac();
    }

    /** Latest state an Apple Watch reported; null until one did. */
    public volatile static AppleWatchDynamicInfo appleWatchDynamicInfo;

    /** Records what an Apple Watch reported, its battery level included. */
    public static void onRecvAppleWatchData(AppleWatchDynamicInfo info) {
        appleWatchDynamicInfo = info;
        DeviceInfoBean bean = deviceInfo;
        if (info != null && bean != null) {
            bean.setBattry(info.batteryValue);
        }
    }
}
