/*
 * Holds business-type and error-code constants, checks card-specific error codes, and answers
 * device capability questions for the wallet. Bus-card support comes from system properties. eID
 * support is cached in shared preferences under "EID_FLAG" once the eID manager reports ready. The
 * single instance is created by a holder class.
 */
package com.vivo.pay.base.core;

import android.os.Handler;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.eid.helper.EidManagerImpl;
import com.vivo.pay.base.util.PropertyUtil;

/**
 * 功    能：用于判断设备支持的方式
 * <p>
 */
public class WalletNfcMgmt {
    private static final String TAG = "WalletNfcMgmt";
    public final static String BIZTYPE_ISSUE_AND_TOPUP = "3";
    public final static String BIZTYPE_ISSUERCARD = "1";
    public final static String BIZTYPE_TOPUP = "2";
    public final static String BIZTYPE_DELETE_APP = "9";
    public final static String BIZTYPE_SHIFT_IN = "5";
    public final static String BIZTYPE_SHIFT_OUT = "4";
    /**
     * These error codes are negative numbers stored as strings. isBJTErrorCode also accepts the
     * no-data and period-date codes alongside the card's own codes.
     */
    public static final String ERROR_CODE_BALANCELOW_TYPE = "-1111";
    public static final String ERROR_CODE_NODATA_TYPE = "-1112";
    public static final String ERROR_CODE_PERIOD_DATE_TYPE = "-1113";
    // 是否拥有激活卡
    public static final int ACTIVIE_CARD_TYPE = 1;
    public static final int NO_ACTIVIE_CARD_TYPE = 0;

    private Handler mHandler;

    public static WalletNfcMgmt getInstance() {
        return SingletonInstance.INSTANCE;
    }

    static class SingletonInstance {
        private static final WalletNfcMgmt INSTANCE = new WalletNfcMgmt();

        private SingletonInstance() {}
    }

    /**
     * BJT卡内错误码判断
     **/
    public static boolean isBJTErrorCode(String aid, String Errorcode) {
        // Only one fixed aid can have these codes, and any other aid gives false. The
        // constant-first equals means a null code gives false. Example: that aid with "1003" is
        // true, and the same code under another aid is false. Codes 1001 to 1006 are the ones
        // SeCardMgrEngine.queryCardNo passes through for CardDetailBJT.
        if ("A00000063201010510009156000014A1".equals(aid)) {
            return "1001".equals(Errorcode) ||
                    "1002".equals(Errorcode) ||
                    "1003".equals(Errorcode) ||
                    "1004".equals(Errorcode) ||
                    "1005".equals(Errorcode) ||
                    "1006".equals(Errorcode)||
                    ERROR_CODE_NODATA_TYPE.equals(Errorcode) ||
                    ERROR_CODE_PERIOD_DATE_TYPE.equals(Errorcode);

        }
        return false;
    }

    public static boolean isXMTErrorCode(String aid, String Errorcode) {
        // Only one fixed aid is checked, and only codes 1011 and 1013 count. A null aid or code
        // gives false.
        if ("A0000000033610869807010000000000".equals(aid)) {
            return "1011".equals(Errorcode) ||
                    "1013".equals(Errorcode);
        }
        return false;
    }

    /**
     * Reads the installed card for this aid from the local bus-card database, not from the SE.
     */
    public InstallCardInfo queryInstallBusCard(String aid){
        return NfcBusCardDbHelper.getInstance().queryInstallBusCard(aid);
    }

    // 手机是否支持交通卡
    public boolean isSupportBusCard() {
        return PropertyUtil.checkESESystemProperties();
    }

    // 手机是否支持eid
    public boolean isSupportEid() {
        // "EID_FLAG" defaults to "0". While it is "0" or "1", each call asks the eID manager
        // again. A ready manager stores "2" and returns true, and a manager that is not ready
        // stores "1" and returns false. Once "2" is stored, or if any other value is found, the
        // method returns true without checking.
        VivoSharedPreferencesHelper sharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication());
        String eidFlag = String.valueOf(sharedPreferencesHelper.get("EID_FLAG", "0"));
        if (eidFlag.equalsIgnoreCase("0") || eidFlag.equalsIgnoreCase("1")) {
            if (EidManagerImpl.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).isReady()) {
                sharedPreferencesHelper.put("EID_FLAG", "2");
            } else {
                sharedPreferencesHelper.put("EID_FLAG", "1");
                return false;
            }
        }
        return true;
    }

    /**
     * Always returns true, and reads no device state.
     */
    public boolean isSupportDoubleClick() {
        return true;
    }


}
