/*
 * Decides whether a card, identified by its aid, should be filtered out because the connected
 * device's NFC OTA version is below that card's minimum. getList rebuilds a table mapping each aid
 * to its minimum version. It first resets the two static thresholds according to device class.
 * filterVersion compares the version reported by BleNfc against that table, and isNeedFilterCard
 * chains the two.
 */
package com.vivo.pay.buscard.utils;

import com.vivo.pay.base.ble.manager.NfcDeviceModule;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.common.util.Logger;

import java.util.HashMap;

public class VersionFilterUtils {

    // 卡片所需的最低NFC版本，按设备类型调整
    public static int aidVersion = 5;
    /**
     * In both device classes, specialAidVersion stays one above aidVersion. Both are mutable
     * statics that each getList call overwrites.
     */
    public static int specialAidVersion = 6;
    public static boolean filterVersion(HashMap<String , Integer> versionList , String aid){
        // A null or empty table returns false, so no card is filtered.
        if (versionList == null || versionList.size() <=0){
            Logger.e("VersionFilterUtils","filterVersion invalue data");
            return false;
        }

        int nfcOtaVersion = BleNfc.get().getNfcOtaVersion();
        // Aids missing from the table are never filtered, whatever the device version.
        if (versionList.containsKey(aid)) {
            int needVersion = versionList.get(aid);
            Logger.d("VersionFilterUtils", "filter need version : " + needVersion +
                    ", watch nfcOtaVersion : " + nfcOtaVersion  + ", aid : " + aid);
            // Filtering happens only when the device is strictly older. For example, with
            // needVersion 5, device version 4 returns true and version 5 returns false.
            if (nfcOtaVersion < needVersion) {
                Logger.d("VersionFilterUtils", "filter aid : " + aid);
                return true;
            }
        }
        return false;
    }

    public static HashMap<String , Integer> getList(){
        // High-version devices raise both thresholds by one: 6 and 7 instead of 5 and 6.
        if (NfcDeviceModule.getInstance().isHighVersionDevice()){
            aidVersion = 6;
            specialAidVersion = 7;
        } else {
            aidVersion = 5;
            specialAidVersion = 6;
        }
        // AID -> 所需的最低NFC OTA版本
        HashMap<String , Integer> versionList = new HashMap<>();

        // The first two aids need version 4 on every device. The entries after them follow
        // aidVersion, and the last one follows specialAidVersion.
        versionList.put("A000005348414E474841494D4F430004" , 4);
        versionList.put("A0000006320101053000300100083010" , 4);
        versionList.put("A0000006320101055800022058100101" , aidVersion);
        versionList.put("A0000006320101055800027758800101" , aidVersion);
        versionList.put("A0000006320101055800028058900101" , aidVersion);
        versionList.put("A0000006320101055800028159200101" , aidVersion);
        versionList.put("A0000006320101055800028559700101" , aidVersion);
        versionList.put("A0000006320101055800028659800101" , aidVersion);
        versionList.put("A0000006320101055800028858200101" , aidVersion);
        versionList.put("A0000006320101055800028960500101" , aidVersion);
        versionList.put("A0000006320101055800029059900101" , aidVersion);
        versionList.put("A0000006320101055800029160400101" , aidVersion);
        versionList.put("A0000006320101055800029260600101" , aidVersion);
        versionList.put("A0000006320101055800022158400101" , aidVersion);
        versionList.put("A0000006320101055800010560300101" , aidVersion);
        versionList.put("A0000006320101055800013558500101" , aidVersion);
        versionList.put("A0000006320101055800016160200101" , aidVersion);
        versionList.put("A0000006320101055800027859500101" , aidVersion);
        versionList.put("A0000006320101055800027958600101" , aidVersion);
        versionList.put("A0000006320101055800028259300101" , aidVersion);
        versionList.put("A0000006320101055800028359100101" , aidVersion);
        versionList.put("A0000006320101055800028459600101" , aidVersion);
        versionList.put("A0000006320101055800028760100101" , aidVersion);
        versionList.put("315041592E5359532E44444630310591" , specialAidVersion);
        return versionList;
    }

    public static boolean isNeedFilterCard(String aid){
        // The table and thresholds are rebuilt on every call, so each check reflects the current
        // device class.
        HashMap<String , Integer> versionList = getList();
        return filterVersion(versionList , aid);
    }
}
