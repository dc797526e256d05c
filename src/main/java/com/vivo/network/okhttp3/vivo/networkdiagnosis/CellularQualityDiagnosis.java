/*
 * Reads the signal-strength level of the registered mobile cell for the default data subscription.
 * getMobileSignalStrength walks the telephony cell list and collects one level per registered cell
 * of a recognised radio type. When it finds two, it uses getDefaultDataSimId to pick the level
 * whose position matches the default data subscription in the active subscription list. Any result
 * it cannot resolve is reported as -1.
 */
package com.vivo.network.okhttp3.vivo.networkdiagnosis;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蜂窝网络质量诊断类
 */
public class CellularQualityDiagnosis {

    private static final String TAG = "CellularQualityDiagnosis";

    /**
     * 获取默认数据SIM卡id
     */
    public static int getDefaultDataSimId(Context context) {
        SubscriptionManager sm = (SubscriptionManager)
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Returns 0 when the subscription service is absent; otherwise the id comes from the
        // static default-data lookup, not from the manager instance.
        if (sm == null)
            return 0;
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    /**
     * 获取手机卡信号强度等级，若返回值是双卡时的值，获取默认卡信号强度
     */
    public static int getMobileSignalStrength(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // Without either service no level can be read, so -1 means unknown, the same value
            // every other unresolved case below returns.
            if (telephonyManager == null || sm == null)
                return -1;
            List<SubscriptionInfo> sl = sm.getActiveSubscriptionInfoList();
            List<Integer> strengthList = new ArrayList<>();
            int level = -1;
            // The SecurityException handler at the end covers this call and the subscription list
            // read above when a permission is lacking, turning both into -1.
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            if (cellInfoList != null) {
                for (int i = 0; i < cellInfoList.size(); i++) {
                    CellInfo cellInfo = cellInfoList.get(i);
                    if (cellInfo.isRegistered()) {
                        // Reset for each cell so an unrecognised cell type is not credited with
                        // the previous cell's level.
                        level = -1;
                        if (cellInfo instanceof CellInfoWcdma) {
                            LogUtils.d(TAG, "cellInfo: CellInfoWcdma");
                            level = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
                        } else if (cellInfo instanceof CellInfoGsm) {
                            LogUtils.d(TAG, "cellInfo: CellInfoGsm");
                            level = ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
                        } else if (cellInfo instanceof CellInfoLte) {
                            LogUtils.d(TAG, "cellInfo: CellInfoLte");
                            level = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            LogUtils.d(TAG, "cellInfo: CellInfoCdma");
                            level = ((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (cellInfo instanceof CellInfoNr) {
                                LogUtils.d(TAG, "cellInfo: CellInfoNr");
                                level = ((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getLevel();
                            }
                        }
                        // Only cells that produced a level enter the list, so its size counts
                        // registered cells of a known type; e.g. two such cells give size 2.
                        if (level != -1) {
                            strengthList.add(level);
                            LogUtils.i(TAG, "level = " + level);
                        }
                    }
                }
            }
            // A single registered cell needs no subscription matching; with zero or more than two
            // levels the method falls through to -1.
            if (strengthList.size() == 1) {
                LogUtils.d(TAG, "strengthList.size() = 1");
                return strengthList.get(0);
            }
            if (strengthList.size() == 2 && sl != null) {
                LogUtils.d(TAG, "strengthList.size() = 2");
                int simId = getDefaultDataSimId(context);
                LogUtils.d(TAG, "simId = " + simId);
                // Levels are paired with subscriptions by position: if the default data id equals
                // the id at index 1 of the active list, the second collected level is returned; no
                // match gives -1.
                for (int i = 0; i < sl.size(); i++) {
                    LogUtils.d(TAG, "activeSubscriptionInfoList " + i + " id:" + sl.get(i).getSubscriptionId());
                    if (simId == sl.get(i).getSubscriptionId()) {
                        return strengthList.get(i);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
