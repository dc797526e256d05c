package com.vivo.pay.base.buscard.utils;

import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.BleParseDetail;
import com.vivo.pay.base.ble.bean.BleParserHciEvent;
import com.vivo.pay.base.ble.bean.UpdateBuscardRequest;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.contract.ApduResultCallback;
import com.vivo.pay.base.contract.ApduResultData;

/**
 * Sends a bus card's details (name, card picture, how to read its balance and records) to the
 * watch. The outcome reaches the callback as the bus-card module's APDU result: action
 * "action.apdu.success" or "action.adpu.fail".
 */
public class SyncBuscardInfoUtils {

    private static final String TAG = "SyncBuscardInfoUtils";

    private static final int MODULE_BUS = 102;

    private static final String ACTION_SUCCESS = "action.apdu.success";
    private static final String ACTION_FAIL = "action.adpu.fail";

    private SyncBuscardInfoUtils() {
    }

    /**
     * Sends the details together with the card picture (downloaded and sent first).
     */
    public static void updateBuscardInfo(BleCardInfo bleCardInfo, BleParseDetail bleParseDetail,
                                         BleParserHciEvent bleParserHciEvent, ApduResultCallback callback) {
        UpdateBuscardRequest request = new UpdateBuscardRequest(bleCardInfo, bleParseDetail, bleParserHciEvent);
        SendRequestManager.getInstance().sendUpdateRequest(request, resultCallback(bleCardInfo.aid, callback));
    }

    /**
     * Sends the details without sending the card picture again (the watch has it already).
     */
    public static void sendUpdateWithSkipCardbg(BleCardInfo bleCardInfo, BleParseDetail bleParseDetail,
                                                BleParserHciEvent bleParserHciEvent, ApduResultCallback callback) {
        UpdateBuscardRequest request = new UpdateBuscardRequest(bleCardInfo, bleParseDetail, bleParserHciEvent);
        SendRequestManager.getInstance().sendCardUpdate(request, resultCallback(bleCardInfo.aid, callback));
    }

    private static SendRequestManager.RequestManagerCallback resultCallback(final String aid,
                                                                            final ApduResultCallback callback) {
        return new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int result) {
                Logger.d(TAG, "update bus card info success, result " + result);
                deliver(callback, aid, ACTION_SUCCESS, result, null);
            }

            @Override
            public void onError(int errorCode) {
                Logger.e(TAG, "update bus card info failed, error " + errorCode);
                deliver(callback, aid, ACTION_FAIL, errorCode, String.valueOf(errorCode));
            }
        };
    }

    private static void deliver(ApduResultCallback callback, String aid, String action, int resultCode, String errorCode) {
        if (callback == null) {
            return;
        }
        ApduResultData data = new ApduResultData(MODULE_BUS, action, null);
        data.aid = aid;
        data.resultCode = resultCode;
        data.errorCode = errorCode;
        callback.onResult(data);
    }

    /**
     * How a caller hears whether the details reached the watch.
     */
    public interface RequestCallback {
        void requestSucceed();

        void requestFail(int error);
    }
}
