/*
 * Sends a city code and name over BleNfc's client and blocks until a reply arrives, returning an
 * SeResult whose data is a text outcome. A static block registers the request and response bean
 * classes with BleNfc under two ids when the class loads. exec checks feature support, the city
 * code, the calling thread and the client, then parks the caller on a SynchronizedControl until a
 * response callback wakes it.
 */
package com.vivo.pay.base.feature.util;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.feature.bean.NotifyCityUpdateReq;
import com.vivo.pay.base.feature.bean.NotifyCityUpdateRsp;
import com.vivo.pay.base.feature.manager.NfcBaseInfoManager;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.pay.base.secard.synclock.SynchronizedManager;

/**
 * 通知城市信息更新工具类
 */
public class NotifyCityUpdateUtils {

    private static final String TAG = "NotifyCityUpdateUtils";

    static {
        // Registration failures are only logged and do not stop the class from loading.
        try {
            BleNfc.get().register(28, NotifyCityUpdateReq.class);
            BleNfc.get().register(0x9c, NotifyCityUpdateRsp.class);
        } catch (Exception e) {
            Logger.e(TAG, "static: " + e.getMessage());
        }
    }

    /**
     * Both arguments may be null: a missing cityCode is refused, while a missing cityName is sent
     * as an empty string.
     */
    public static SeResult<String> exec(@Nullable String cityCode, @Nullable String cityName) {
        SeResult<String> result = new SeResult<>();

        try {
            if (!NfcBaseInfoManager.getInstance().isSupportNotifyCityUpdate()) {
                result.setData("exec: not support feature");
            } else {
                if (TextUtils.isEmpty(cityCode)) {
                    result.setData("exec: cityCode is null");
                } else {
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = "";
                    }

                    // The call blocks in control.waitForNotify(), so it is refused on the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        result.setData("exec: main loop");
                    } else {
                        INfcBleClient client = BleNfc.get().getClient();
                        if (client == null) {
                            result.setData("exec: bleClient is null");
                        } else {
                            // A new control per call, so concurrent exec calls each wait on their
                            // own.
                            SynchronizedControl control = SynchronizedManager.getInstance().createDefaultControl();
                            NotifyCityUpdateReq req = new NotifyCityUpdateReq(cityCode, cityName);
                            try {
                                // The caller waits only when sendRequest returns true; on false no
                                // wait happens and this branch sets no data.
                                if (client.sendRequest(req, new INfcBleRespCb<NotifyCityUpdateRsp>() {
                                    @Override
                                    public void onError(int errorCode) {
                                        result.setData("exec: err = " + errorCode);
                                        // Data is set before waking the waiter, so exec sees the
                                        // final value once waitForNotify returns.
                                        control.notifyWaiter();
                                    }

                                    @Override
                                    public void onSuccess(NotifyCityUpdateRsp rsp) {
                                        // Stores the response's error code as text, e.g. an
                                        // errCode of 0 gives "0"; a null response gives a fixed
                                        // message instead.
                                        result.setData(rsp == null ? "result is null" : rsp.getErrCode() + "");
                                        control.notifyWaiter();
                                    }
                                })) {
                                    control.waitForNotify();
                                }
                            } catch (Exception e) {
                                // Wakes the control in case it is still pending, then overwrites
                                // the data with the exception message.
                                control.notifyWaiter();
                                result.setData("exec: Exception = " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } finally {
            // Also logs when an exception from the support check escapes the outer try.
            Logger.i(TAG, "exec: result = " + result.getData());
        }

        return result;
    }
}
