/*
 * Maps RF configuration property names to two-character hex codes, which NfcRFAdapter uses as item
 * keys. Two naming schemes share the block codes: NXP_RF_CONF_BLK_n and a three-digit number both
 * give 01 to 0C. A second map keeps only the phase keys with their codes.
 */
package com.vivo.pay.base.secard.nfc;

import java.util.HashMap;
import java.util.Map;

public class NfcRFKey {
    /**
     * Unknown names are absent, so getRFKey returns null for them.
     */
    private static Map<String, String> rfKeyCodes = new HashMap<>();
    private static Map<String, String> strictKeyCodes = new HashMap<>();

    /**
     * The same two names that NfcConfigManager looks for when building the phase.
     */
    private static final String[] phaseKeys = new String[] {
        "NXP_RF_CONF_BLK_1",
        "001"
    };

    public static String getRFKey(String name) {
        return rfKeyCodes.get(name);
    }

    public static boolean containsKey(String key) {
        return rfKeyCodes.containsKey(key);
    }

    public static boolean containsStrictKey(String key) {
        return strictKeyCodes.containsKey(key);
    }

    static {
        //init key-word-mapping
        rfKeyCodes.put("UICC_LISTEN_TECH_MASK", "11");
        rfKeyCodes.put("HOST_LISTEN_TECH_MASK", "12");
        rfKeyCodes.put("POLLING_TECH_MASK", "13");
        rfKeyCodes.put("NXP_CORE_CONF", "14");
        rfKeyCodes.put("NXP_CORE_CONF_EXTN", "15");
        rfKeyCodes.put("P2P_LISTEN_TECH_MASK", "16");

        rfKeyCodes.put("NXP_RF_CONF_MAX_NUM", "00");
        rfKeyCodes.put("NXP_RF_CONF_BLK_1", "01");
        rfKeyCodes.put("NXP_RF_CONF_BLK_2", "02");
        rfKeyCodes.put("NXP_RF_CONF_BLK_3", "03");
        rfKeyCodes.put("NXP_RF_CONF_BLK_4", "04");
        rfKeyCodes.put("NXP_RF_CONF_BLK_5", "05");
        rfKeyCodes.put("NXP_RF_CONF_BLK_6", "06");
        rfKeyCodes.put("NXP_RF_CONF_BLK_7", "07");
        rfKeyCodes.put("NXP_RF_CONF_BLK_8", "08");
        rfKeyCodes.put("NXP_RF_CONF_BLK_9", "09");
        rfKeyCodes.put("NXP_RF_CONF_BLK_10", "0A");
        rfKeyCodes.put("NXP_RF_CONF_BLK_11", "0B");
        rfKeyCodes.put("NXP_RF_CONF_BLK_12", "0C");
        rfKeyCodes.put("001", "01");
        rfKeyCodes.put("002", "02");
        rfKeyCodes.put("003", "03");
        rfKeyCodes.put("004", "04");
        rfKeyCodes.put("005", "05");
        rfKeyCodes.put("006", "06");
        rfKeyCodes.put("007", "07");
        rfKeyCodes.put("008", "08");
        rfKeyCodes.put("009", "09");
        rfKeyCodes.put("010", "0A");
        rfKeyCodes.put("011", "0B");
        rfKeyCodes.put("012", "0C");

        // Static initializers run in text order, and this loop sits after the puts, so both phase
        // keys find code 01 rather than null.
        for (String key : phaseKeys) strictKeyCodes.put(key, rfKeyCodes.get(key));
    }
}
