/*
 * Keeps the device security scan results for the business modules. saveScanResults maps each
 * PaymentResult's item type and status to a "1" or "0" string under a fixed preference key, then
 * reloads all twelve keys into the in-memory params map. getSecurityScanParams2 serves that cached
 * map, or reads the preferences directly when nothing has been saved in this process yet. The
 * single shared instance comes from getInstance. The preferences are the lasting store, so values
 * saved by an earlier run are still seen after a restart.
 */
package com.vivo.wallet.security.scan.utils;

import com.vivo.ic.VLog;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 钱包扫描结果管理类
 */
public class SecurityScanResultUtil {
    /**
     * Published through double-checked locking in getInstance; volatile makes a fully built
     * instance visible to threads that skip the lock.
     */
    private static volatile SecurityScanResultUtil instance = null;

    /**
     * Zero-length array used only as the monitor for creating the instance.
     */
    private static final byte[] lock = new byte[0];

    //业务模块设备安全风险状态信息
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private SecurityScanResultUtil() {
    }

    /**
     * The first check avoids locking once the instance exists; the second, under the lock, stops
     * two threads that both saw null from each creating one.
     */
    public static SecurityScanResultUtil getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new SecurityScanResultUtil();
            }
        }
        return instance;
    }

    /**
     * Saves in list order, so if two results share an item type the later one's value is the one
     * kept. Keys are written one at a time, and params is rebuilt only after the loop.
     */
    public void saveScanResults(ArrayList<PaymentResult> risks) {
        // A null or empty list returns early and leaves both the preferences and params unchanged.
        if (risks == null || risks.isEmpty()) {
            VLog.i("SecurityScanResultUtil", "Risks is Empty");
            return;
        }

        final PreferenceManager sp = PreferenceManager.getInstance();

        for (PaymentResult risk : risks) {
            VLog.d("SecurityScanResultUtil", "Risk:"+risk);
            // getItemType() selects the preference key and values not listed are skipped. The meaning of getStatus()
            // differs by case, so check each branch before reusing one.
            switch (risk.getItemType()) {
                case 11:
                    // For this key and several others, getStatus() == 0 stores "1". The WLan encrypt and
                    // message keys store "0" for it instead.
                    if (risk.getStatus() == 0) {
                        sp.putString("isRoot", "1", true);
                    } else {
                        sp.putString("isRoot", "0", true);
                    }
                    break;

                case 1:
                    // Unlike the other cases, this one compares getStatus() with 6, not 0.
                    if (risk.getStatus() == 6) {
                        // For example, type 1 with status 0 stores "0" here, while type 11 with
                        // status 0 stores "1".
                        sp.putString("isConnectWLan", "1", true);
                    } else {
                        sp.putString("isConnectWLan", "0", true);
                    }
                    break;

                case 2:
                    if (risk.getStatus() == 0) {
                        sp.putString("isWlanEncrypt", "0", true);
                    } else {
                        sp.putString("isWlanEncrypt", "1", true);
                    }
                    break;

                case 3:
                    if (risk.getStatus() == 0) {
                        sp.putString("isWlanFake", "1", true);
                    } else {
                        sp.putString("isWlanFake", "0", true);
                    }
                    break;

                case 6:
                    if (risk.getStatus() == 0) {
                        sp.putString("isDnsHijack", "1", true);
                    } else {
                        sp.putString("isDnsHijack", "0", true);
                    }
                    break;

                case 4:
                    if (risk.getStatus() == 0) {
                        sp.putString("isArpAttacked", "1", true);
                    } else {
                        sp.putString("isArpAttacked", "0", true);
                    }
                    break;

                case 5:
                    if (risk.getStatus() == 0) {
                        sp.putString("isMiddleAttack", "1", true);
                    } else {
                        sp.putString("isMiddleAttack", "0", true);
                    }
                    break;

                case 22:
                    if (risk.getStatus() == 0) {
                        sp.putString("isEvilMessageidentify", "0", true);
                    } else {
                        sp.putString("isEvilMessageidentify", "1", true);
                    }
                    break;

                case 23:
                    if (risk.getStatus() == 0) {
                        sp.putString("isSafeAuthCode", "0", true);
                    } else {
                        sp.putString("isSafeAuthCode", "1", true);
                    }
                    break;

                case 21:
                    if (risk.getStatus() == 0) {
                        sp.putString("isSysMessage", "0", true);
                    } else {
                        sp.putString("isSysMessage", "1", true);
                    }
                    break;

                case 31:
                    if (risk.getStatus() == 0) {
                        sp.putString("isFakePayApp", "1", true);
                    } else {
                        sp.putString("isFakePayApp", "0", true);
                    }
                    break;

                case 32:
                    if (risk.getStatus() == 0) {
                        sp.putString("isVirus", "1", true);
                    } else {
                        sp.putString("isVirus", "0", true);
                    }
                    break;

                // Item types not matched above write nothing and do not stop the loop.
                default:
                    break;
            }

        }
        // Reloading from preferences rather than from risks keeps keys absent from this list at
        // their earlier saved value instead of dropping them.
        params = loadParamsFromPreferences();
    }

    /**
     * Reads the same twelve keys that saveScanResults writes into a new map; a key never saved
     * comes back as "-1", so a caller can tell it apart from a "0" result.
     */
    private HashMap<String, String> loadParamsFromPreferences() {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("isConnectWLan", PreferenceManager.getInstance().getString("isConnectWLan", "-1", true));
        paramsMap.put("isWlanEncrypt", PreferenceManager.getInstance().getString("isWlanEncrypt", "-1", true));
        paramsMap.put("isWlanFake", PreferenceManager.getInstance().getString("isWlanFake", "-1", true));
        paramsMap.put("isDnsHijack", PreferenceManager.getInstance().getString("isDnsHijack", "-1", true));
        paramsMap.put("isArpAttacked", PreferenceManager.getInstance().getString("isArpAttacked", "-1", true));
        paramsMap.put("isMiddleAttack", PreferenceManager.getInstance().getString("isMiddleAttack", "-1", true));
        paramsMap.put("isRoot", PreferenceManager.getInstance().getString("isRoot", "-1", true));
        paramsMap.put("isSafeAuthCode", PreferenceManager.getInstance().getString("isSafeAuthCode", "-1", true));
        paramsMap.put("isSysMessage", PreferenceManager.getInstance().getString("isSysMessage", "-1", true));
        paramsMap.put("isEvilMessageidentify", PreferenceManager.getInstance().getString("isEvilMessageidentify", "-1", true));
        paramsMap.put("isFakePayApp", PreferenceManager.getInstance().getString("isFakePayApp", "-1", true));
        paramsMap.put("isVirus", PreferenceManager.getInstance().getString("isVirus", "-1", true));
        VLog.d("SecurityScanResultUtil", "updateParamsFromSp():"+paramsMap);
        return paramsMap;
    }

    /**
     * Returns the cached map itself, not a copy, so changes made by a caller show up in later
     * calls. Until saveScanResults has run, params is the empty map from its initializer, so each
     * call builds a fresh map from preferences without storing it in params.
     */
    public HashMap<String, String> getSecurityScanParams2() {
        if (params != null && !params.isEmpty()) {
            VLog.d("SecurityScanResultUtil", "getSecurityScanParams() mParams is not empty, mParams:"+params);
            return params;
        }
        VLog.d("SecurityScanResultUtil", "getSecurityScanParams() mParams is empty");
        return loadParamsFromPreferences();
    }

}
