/*
 * Wraps SPUtil for a few app-wide settings: whether the privacy agreement was accepted, whether
 * the last device UID was synced, that UID itself, and the fitness-tab switch. The two boolean
 * flags are read from storage once and cached in volatile fields. Their setters write storage
 * first and then the cache, so later gets skip SPUtil.
 */
package com.vivo.framework.common;

import com.vivo.framework.utils.SPUtil;

public class CommonSharePreference {
    public static CommonSharePreference getInstance(){
        return instance;
    }

    private CommonSharePreference(){}

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CommonSharePreference instance = new CommonSharePreference();

    private static final String KEY_PRIVACY_AGREEMENT = "key_privacy_agreement";
    private static final String KEY_IS_LAST_DEVICE_UID_SYNC = "key_is_last_device_uid_sync";
    private static final String KEY_LAST_DEVICE_UID = "key_last_device_uid";


    /**
     * null means not yet loaded; the first matching get fills it and false is the default passed
     * for an unset key.
     */
    private volatile Boolean privacyAgreement = null; //隐私协议
    private volatile Boolean lastDeviceUidSync = null;

    public boolean getPrivacyAgreement() {
        if (privacyAgreement == null) {
            privacyAgreement = SPUtil.get(KEY_PRIVACY_AGREEMENT, false );
        }
        return privacyAgreement;
    }

    public void setPrivacyAgreement(boolean state) {
        SPUtil.put(KEY_PRIVACY_AGREEMENT, state);
        privacyAgreement = state;
    }

    /**
     * 上一次的设备UID是否已同步
     * @return 状态
     */
    public boolean getLastDeviceUidSync() {
        if (lastDeviceUidSync == null) {
            lastDeviceUidSync = SPUtil.get(KEY_IS_LAST_DEVICE_UID_SYNC, false);
        }
        return lastDeviceUidSync;
    }

    public void setLastDeviceUidSync(boolean state) {
        SPUtil.put(KEY_IS_LAST_DEVICE_UID_SYNC, state);
        lastDeviceUidSync = state;
    }

    /**
     * 获取上一次保存的设备UID
     *
     * @return 设备UID
     */
    public String getLastDeviceUid() {
        // Not cached, so every call goes to SPUtil, with an empty string passed as the default.
        return SPUtil.get(KEY_LAST_DEVICE_UID, "");
    }

    public void setLastDeviceUid(String lastDeviceUid) {
        SPUtil.put(KEY_LAST_DEVICE_UID, lastDeviceUid);
    }

    /**
     * Whether the home page shows the fitness tab (stored under key_fitness_tab_enabled); false
     * when nothing has been stored.
     */
    public boolean isFitnessTabEnabled() {
        return SPUtil.get("key_fitness_tab_enabled", false);
    }
}
