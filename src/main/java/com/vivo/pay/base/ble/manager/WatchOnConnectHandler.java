/*
 * Static helpers that run when a watch connects. They resolve the phone's current city, reapply
 * the watch RF config when needed, and decide whether the connected watch is the one the stored
 * cache belongs to. Shared state lives in VivoSharedPreferencesHelper under keys such as
 * watch_rf_config, mobile_mac and watch_cplc. A false result from checkAndHandleSameWatch parks
 * the new watch's mac and CPLC in static fields, and clearLastWatchAllCache writes them after
 * wiping the old caches. clearLastWatchAllCache therefore depends on that earlier false result.
 */
package com.vivo.pay.base.ble.manager;

import android.location.Address;
import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.NfcDb;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.secard.nfc.NfcRFAdapter;
import com.vivo.wallet.common.utils.AppUtils;

public class WatchOnConnectHandler {
    /**
     * Set only by a false result from checkAndHandleSameWatch, and written to preferences by
     * clearLastWatchAllCache.
     */
    private static String pendingMac;
    private static String pendingCplc;

    public static String querryAddressToCityName() {
        String cityName = "";
        String[] lngAndLat = AppUtils.getInstance().getLngAndLat();
        // Expects longitude then latitude; an array of any other shape leaves the result empty.
        if (lngAndLat != null && lngAndLat.length == 2) {
            String lng = AppUtils.getInstance().getLngAndLat()[0];
            String lat = AppUtils.getInstance().getLngAndLat()[1];
            Address address = AppUtils.convertAddress(lat, lng);
            if (address != null && address.getLocality() != null) {
                cityName = address.getLocality();
                // Strips a trailing 市, so that 广州市 becomes 广州 and names compare without the
                // suffix.
                if (cityName.endsWith("市")) {
                    cityName = cityName.substring(0, cityName.lastIndexOf("市"));
                }
            }
        }
        return cityName;
    }

    public static void handleUpdateRfConfig(String cityName){
        Logger.d("WatchOnConnectHandler", "currentCityName " + cityName);
        // An empty name returns here and leaves the stored city and RF state unchanged.
        if (!cityName.isEmpty()) {
            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("current_city_name", cityName);
            SeCardMgmt.getInstance().getNoCardInfo(cityName);
        } else {
            return;
        }

        // watch_rf_config becomes true only after an apply returns 0, so a failed or never-run
        // apply is retried on every call that has a city.
        if (!(Boolean) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("watch_rf_config", false)) {
            Logger.d("WatchOnConnectHandler", "last RfConfig update error");
            applyRfConfig();
            return;
        }

        // With no stored name, the default is a single space, which differs from any real city
        // name, so the config is applied.
        String lastCityName = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("last_city_name", " ");
        if (!cityName.equals(lastCityName)) {
            Logger.d("WatchOnConnectHandler", "handleUpdateRfConfig: detected  city changed");
            applyRfConfig();
        }
    }

    /**
     * Applies the RF config again when no apply has succeeded yet (watch_rf_config false); from
     * names the caller for the log.
     */
    public static void checkRfConfigAndReset(String from) {
        boolean applied = (Boolean) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("watch_rf_config", false);
        Logger.d("WatchOnConnectHandler", "checkRfConfigAndReset from " + from + ", applied " + applied);
        if (!applied) {
            applyRfConfig();
        }
    }

    private static void applyRfConfig(){
        int err;
        try {
            // Any exception is turned into err -1 so it takes the same failure branch.
            err = NfcRFAdapter.get().applyRFConfigFromPath(VivoNfcPayApplication.getInstance().getVivoPayApplication(), SeCardMgmt.getInstance().getConfigFilePath());
        } catch (Exception e ) {
            Logger.e("WatchOnConnectHandler", "NfcRFAdapter setConfig error " + e.getMessage());
            err = -1;
        }
        // Only success sets the flag. A failure leaves it as it was, so the next check tries
        // again.
        if (err == 0) {
            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("watch_rf_config", true);
        } else {
            Logger.e("WatchOnConnectHandler", "NfcRFAdapter setConfig error ");
        }
    }

    /**
     * Returns true when the connected watch matches the cached one, first by mac or device id and
     * then by CPLC.
     */
    public static boolean checkAndHandleSameWatch(DeviceInfoBean deviceInfoBean) {
        String mac = "";
        if (deviceInfoBean != null) {

            // deviceInfoBean only gates this block; the version, mac and device id are all read
            // from OnlineDeviceManager.
            String lastWatchOsVersion = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("watch_os_version", "");
            String watchOsVersion = OnlineDeviceManager.getDeviceInfo().getVersion();
            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("watch_os_version", watchOsVersion);
            // An empty or changed OS version reopens the config check.
            if (TextUtils.isEmpty(watchOsVersion) || !watchOsVersion.equals(lastWatchOsVersion)) {
                Logger.d("WatchOnConnectHandler", "Watch os version changed, openCheckConfig");
                CheckConfigInfoBle.openCheckConfig();
            }

            mac = OnlineDeviceManager.getDeviceInfo().getMacAddress();
            // Falls back to the device id when the mac is empty, so mobile_mac may hold either
            // value.
            if (TextUtils.isEmpty(mac)) {
                mac = OnlineDeviceManager.getDeviceInfo().getDeviceId();
            }

            String mobileMac = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("mobile_mac", "");
            if (!TextUtils.isEmpty(mac) && mac.equals(mobileMac)) {
                Logger.d("WatchOnConnectHandler", "same mac: " + mobileMac);
                String lastCplc = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("watch_cplc", "");
                // The value setCplc returns is taken as the watch's current CPLC and is stored if
                // it differs from the saved one.
                String currentCplc = NfcDeviceModule.getInstance().setCplc(lastCplc);
                if (!TextUtils.equals(lastCplc, currentCplc)) {
                    VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("watch_cplc", currentCplc);
                }
                return true;
            }
        }

        // Without a mac match, the CPLC is compared instead. A non-empty match also stores the
        // mac, so the next connect can match on it.
        String currentCplc = NfcDeviceModule.getInstance().setCplc("");
        String lastCplc = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("watch_cplc", "");
        if (!TextUtils.isEmpty(currentCplc) && TextUtils.equals(currentCplc, lastCplc)) {
            Logger.i("WatchOnConnectHandler", "same cplc");
            if (!TextUtils.isEmpty(mac)) {
                VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("mobile_mac", mac);
            }
            return true;
        }
        pendingMac = mac;
        pendingCplc = currentCplc;
        return false;
    }


    public static void clearLastWatchAllCache() {
        SendRequestManager.getInstance().clearAllSyncStatus();
        // Clearing every helper preference also resets watch_rf_config, so the next city update
        // reapplies the RF config.
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).clear();
        NfcEseDBHelper.getInstance().truncateDb(NfcDb.getNfcDbHelper().getWritableDatabase());
        // Written after the clears, which would otherwise wipe them, so the next connect of this
        // watch matches on its mac or CPLC.
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("mobile_mac", pendingMac);
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("watch_cplc", pendingCplc);
        Logger.i("WatchOnConnectHandler", "watch changed, clear cache, current mac " + pendingMac);
    }

}
