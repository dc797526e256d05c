/*
 * Holds a set of NFC properties and builds typed configs from them, so far only the phase block.
 * initConfig looks for a phase key and wraps its value as an ArrayConfig stored under that key. It
 * then builds a Phase over it, through which getPhaseId and checkPhase read or set the phase
 * number. exportProperties writes each stored config's current value back under its key.
 */
package com.vivo.pay.base.secard.nfc;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.nfc.config.Phase;
import com.vivo.pay.base.secard.nfc.config.base.ArrayConfig;
import com.vivo.pay.base.secard.nfc.config.base.BaseConfig;

import java.util.HashMap;
import java.util.Properties;

public class NfcConfigManager {
    private Properties properties;
    private HashMap<String, BaseConfig> configs = new HashMap<>();
    private Phase phase;

    public NfcConfigManager(Properties props) {
        properties = props;
    }

    /**
     * Clears the map because initConfig does nothing while the map holds entries.
     */
    public boolean updateConfig(Properties props) {
        Logger.d("NfcConfigManager", "update config");
        properties = props;
        configs.clear();
        return initConfig();
    }

    /**
     * When neither phase key exists, nothing is stored and true is still returned, so a later call
     * looks again. False only when building the config throws.
     */
    public boolean initConfig() {
        Logger.d("NfcConfigManager", "init config");
        if (!configs.isEmpty()) {
            Logger.d("NfcConfigManager", "config has already initialized");
            return true;
        }

        try {
            initPhase();
        } catch (Exception e) {
            Logger.e("NfcConfigManager", "init config failed, exception " + e.toString());
            return false;
        }

        return true;
    }

    private void initPhase() {
        String key = null;
        // NXP_RF_CONF_BLK_1 wins when both keys are present.
        if (properties.containsKey("NXP_RF_CONF_BLK_1")) key = "NXP_RF_CONF_BLK_1";
        else if (properties.containsKey("001")) key = "001";

        if (key != null) {
            ArrayConfig arrCfg = new ArrayConfig(key, properties.getProperty(key));
            configs.put(key, arrCfg);
            phase = new Phase(arrCfg);
        } else {
            Logger.d("NfcConfigManager", "Properties not contain config name for phase");
        }
    }

    /**
     * Changes and returns the same Properties instance given to the constructor or to
     * updateConfig.
     */
    public Properties exportProperties() {
        for (String key : configs.keySet()) {
            BaseConfig config = configs.get(key);
            properties.setProperty(key, config.getValue());
        }

        return properties;
    }

    public int getPhaseId() {
        // -1 until a phase has been built.
        if (phase != null) return phase.getPhaseNum();
        else return -1;
    }

    public boolean checkPhase(int id) {
        if (phase != null) return phase.setPhaseNum(id);
        else return false;
    }
}
