/*
 * Sends card update and card removal requests through the shared SendRequestManager and adapts its
 * callbacks to the simpler RequestCallback. Each public method wraps its input in a request
 * object. It then passes the request to a helper that carries an attempt counter and the last
 * error code. The helper reports that error to the caller once the counter exceeds one.
 */
package com.vivo.pay.buscard.utils;

import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.BleParseDetail;
import com.vivo.pay.base.ble.bean.BleParserHciEvent;
import com.vivo.pay.base.ble.bean.RemoveCardInfoRequest;
import com.vivo.pay.base.ble.bean.UpdateBuscardRequest;
import com.vivo.pay.base.ble.manager.SendRequestManager;

public class SyncBuscardInfoUtils {
    /**
     * Fetched once when the class loads and shared by both request paths.
     */
    private static volatile SendRequestManager requestManager = SendRequestManager.getInstance();

    public static void updateBuscardInfo(BleCardInfo bleCardInfo, BleParseDetail bleParseDetail,
                                         BleParserHciEvent bleParserHciEvent, RequestCallback callback ) {
        UpdateBuscardRequest request = new UpdateBuscardRequest(bleCardInfo, bleParseDetail, bleParserHciEvent);
        // Starts with counter 1 and error code 0. Trace: the first send fails with code e, the
        // helper is re-entered with counter 2, and callback.onError(e) fires, so the request goes
        // out once.
        sendUpdateWithRetry(request, callback , 1, 0);
    }

    /**
     * retry sending request
     */
    private static void sendUpdateWithRetry(final UpdateBuscardRequest request, final RequestCallback callback, final int i, int errorCode) {
        // A counter above one ends the chain and forwards the error code from the previous failed
        // send; callback is used without a null check, so it must be non-null.
        if (i > 1) {
            callback.onError(errorCode);
            return;
        }
        requestManager.sendUpdateRequest(request, new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int result) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode) {
                // Re-enters with the counter raised by one and the manager's error code, which the
                // check at the top then hands to the caller.
                sendUpdateWithRetry(request, callback, i + 1, errorCode);
            }
        });
    }

    public static void removeCardBusInfo(String aid, RequestCallback callback) {
        RemoveCardInfoRequest request = new RemoveCardInfoRequest(aid);
        // Same counter and error handling as the update path, but through sendRequest instead of
        // sendUpdateRequest.
        sendRemoveWithRetry(request, callback, 1, 0);
    }

    /**
     * retry sending request
     */
    private static void sendRemoveWithRetry(final RemoveCardInfoRequest request, final RequestCallback callback, final int i, int errorCode) {
        if (i > 1) {
            callback.onError(errorCode);
            return;
        }
        requestManager.sendRequest(request, new SendRequestManager.RequestManagerCallback() {

            @Override
            public void onSuccess(int result) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode) {
                sendRemoveWithRetry(request, callback, i + 1, errorCode);
            }
        });
    }

    public interface RequestCallback {
        void onSuccess();

        void onError(int errorCode);
    }
}
