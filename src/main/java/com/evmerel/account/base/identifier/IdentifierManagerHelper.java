package com.evmerel.account.base.identifier;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evmerel.account.base.constant.Constants;
import com.evmerel.account.base.utils.BaseLib;
import com.vivo.utils.VALog;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device identifiers sent with account requests. The IMEI comes from the telephony service
 * and the eMMC id from the storage chip; each falls back to the SDK's default value when the
 * system does not give it. The system's own ids (OAID, VAID, AAID) and the advertising id are read
 * from the global settings "oaid", "vaid", "aaid", "advertising_id" and "limit_ad_tracking"; an id
 * that is not set is empty, and no advertising id gives no GaidInfo.
 */
public class IdentifierManagerHelper {

    private static final String TAG = "IdentifierManagerHelper";
    private static final String EMMC_CID_PATH = "/sys/block/mmcblk0/device/cid";

    private static volatile IdentifierManagerHelper sInstance;

    private IdentifierManagerHelper() {
    }

    public static IdentifierManagerHelper getInstance() {
        if (sInstance == null) {
            synchronized (IdentifierManagerHelper.class) {
                if (sInstance == null) {
                    sInstance = new IdentifierManagerHelper();
                }
            }
        }
        return sInstance;
    }

    public String getImei() {
        Context context = BaseLib.getContext();
        if (context != null
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm == null ? null : tm.getImei();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            } catch (RuntimeException e) {
                VALog.w(TAG, "imei not readable", e);
            }
        }
        return Constants.DEFAULT_IMEI;
    }

    public String getEMMC() {
        try (BufferedReader reader = new BufferedReader(new FileReader(EMMC_CID_PATH))) {
            String cid = reader.readLine();
            if (!TextUtils.isEmpty(cid)) {
                return cid.trim();
            }
        } catch (Exception e) {
            VALog.d(TAG, "emmc id not readable");
        }
        return Constants.DEFAULT_EMMC;
    }

    public String getOAID() {
        return globalSetting("oaid");
    }

    public String getVAID() {
        return globalSetting("vaid");
    }

    public String getAAID() {
        return globalSetting("aaid");
    }

    public GaidInfo getGAIDInfo() {
        String gaid = globalSetting("advertising_id");
        if (TextUtils.isEmpty(gaid)) {
            return null;
        }
        return new GaidInfo(gaid, "1".equals(globalSetting("limit_ad_tracking")));
    }

    private static String globalSetting(String name) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return "";
        }
        String value = Settings.Global.getString(context.getContentResolver(), name);
        return value == null ? "" : value;
    }
}
