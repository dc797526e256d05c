package com.vivo.pay.base.feature.manager;

import com.vivo.framework.devices.control.bind.util.FeatureItemUtil;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

/**
 * Basic facts of the watch's NFC wallet: whether its NFC main switch is on and which features the
 * connected watch has.
 */
public class NfcBaseInfoManager {

    private static final String SP_KEY_NFC_MAIN_SWITCH = "nfc_main_switch";

    private static final NfcBaseInfoManager INSTANCE = new NfcBaseInfoManager();

    private NfcBaseInfoManager() {
    }

    public static NfcBaseInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The NFC main switch as last stored; on until it has been switched off.
     */
    public boolean isNfcMainSwitchOn() {
        return (Boolean) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(SP_KEY_NFC_MAIN_SWITCH, Boolean.TRUE);
    }

    /**
     * True when the connected watch takes city updates (to switch its bus card by city): watches
     * of the third generation and later.
     */
    public boolean isSupportNotifyCityUpdate() {
        return FeatureItemUtil.isOverOrEqualWThirdGeneration();
    }
}
